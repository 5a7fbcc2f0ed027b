/*
 * One method, called with a Context that can start the host's login page.
 */
package com.cydetec.sdk.chatui.init.dependency;

import android.content.Context;

/**
 * Chat pages shown before sign-in send the user to the host app's login through this.
 */
public interface IChatUiPostLoginDependency {
    void goToLogin(Context context);
}
