/*
 * Handles the chat UI's request to log in by calling the app's login route through Router, passing
 * the caller's context along.
 */
package com.ke.libcore.support.im.engine.lib.dependency;

import android.content.Context;

import com.cydetec.router2.Router;
import com.cydetec.sdk.chatui.init.dependency.IChatUiPostLoginDependency;

public class ChatLoginDependency implements IChatUiPostLoginDependency {

    @Override
    public void goToLogin(Context context) {
        Router.create("beikejinggong://method/justonelogin")
                .with("context", context)
                .call();
    }
}
