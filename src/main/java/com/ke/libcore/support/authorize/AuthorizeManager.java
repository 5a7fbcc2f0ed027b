/*
 * Keeps a singleton list of consent listeners with no duplicates or nulls. notifyObserver and
 * finish call every listener in turn, and listeners stay registered afterwards, so each must be
 * removed explicitly.
 */
package com.ke.libcore.support.authorize;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered listeners how the user answered the first-launch consent dialog.
 */
public class AuthorizeManager {
    private static final AuthorizeManager INSTANCE = new AuthorizeManager();
    private final List<AuthorizeListener> listeners = new ArrayList<>();

    public static AuthorizeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(AuthorizeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(AuthorizeListener listener) {
        listeners.remove(listener);
    }

    /** The user agreed: every listener gets authorized(). */
    public void notifyObserver() {
        for (AuthorizeListener l : snapshot()) {
            l.authorized();
        }
    }

    /** The user declined: every listener gets finish(). */
    public void finish() {
        for (AuthorizeListener l : snapshot()) {
            l.finish();
        }
    }

    /**
     * Copied under the lock so the callbacks run outside it, and a listener may add or remove
     * listeners while being notified without disturbing the loop.
     */
    private synchronized List<AuthorizeListener> snapshot() {
        return new ArrayList<>(listeners);
    }
}
