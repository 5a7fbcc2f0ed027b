/*
 * Declares what every link of a request chain answers: building the target fragment, starting the
 * target from a context or from either fragment type, calling a method route, and, when the link
 * supports them, an intent or a cross-process result.
 */
package com.cydetec.router2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * One link of the handler chain built for a request (plugin routes, then the route table, then
 * the empty handle). A link that cannot serve the request passes it to the next one.
 */
public interface RequestHandle {
    Object getFragment(Context context);

    boolean navigate(Context context);

    /**
     * Overloads for the support and platform Fragment classes, so a route can be started from
     * either kind of fragment.
     */
    boolean navigate(androidx.fragment.app.Fragment fragment);

    boolean navigate(android.app.Fragment fragment);

    Object call();

    /**
     * Intent for the target activity, or null when this link has none.
     */
    default Intent getIntent(Context context) {
        return null;
    }

    /**
     * Result of a cross-process route, or null when this link has none.
     */
    default Bundle ipc(Context context) {
        return null;
    }
}
