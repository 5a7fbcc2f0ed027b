/*
 * A chat screen that adds nothing to the SDK's ChatActivity. onCreate only defers to the
 * superclass, after a Robust patch-proxy check that skips the whole body when the proxy reports
 * the call as supported.
 */
package com.cydetec.designer.activity.im.activity;

import android.os.Bundle;

import com.cydetec.sdk.chatui.conv.chat.ChatActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChatDetailActivity extends ChatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6097, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

    }

}
