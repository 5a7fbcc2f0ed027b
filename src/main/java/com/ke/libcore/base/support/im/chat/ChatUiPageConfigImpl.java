/*
 * Adjusts the chat UI SDK's default page config in three ways. Empty-list views for types 1 and 2
 * are inflated from this module's layout. Every page uses DesignAppTheme. One page switch is
 * forced on. Every other type and switch key falls back to the parent defaults or to null.
 */
package com.ke.libcore.base.support.im.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ke.libcore.R;
import com.cydetec.sdk.chatui.init.dependency.impl.DefaultChatUiPageConfigDependency;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChatUiPageConfigImpl extends DefaultChatUiPageConfigDependency {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ChatUiPageConfigImpl() {
    }

    @Override
    public View getNoDataView(Context context, ViewGroup parent, boolean attachToRoot, int type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, parent, attachToRoot ? (byte) 1 : 0, type}, this, changeQuickRedirect, false, 968, new Class[]{Context.class, ViewGroup.class, Boolean.TYPE, Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        } else if (type != 1 && type != 2) {
            return null;
        } else {
            // The parent and attachToRoot go straight to inflate. With attachToRoot true, the
            // layout is added to parent and parent is returned, and the title lookup still
            // searches within it.
            View view = LayoutInflater.from(context).inflate(R.layout.lib_interactive_empty, parent, attachToRoot);
            ((TextView) view.findViewById(R.id.title)).setText(R.string.im_empty);
            return view;
        }
    }

    /**
     * The theme is the same for every page class and is not patchable, unlike the other methods.
     */
    @Override
    public int getActivityThemeResId(Class pageClass) {
        return R.style.DesignAppTheme;
    }

    @Override
    public boolean getPageSwitchConfig(String key, boolean defValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, defValue ? (byte) 1 : 0}, this, changeQuickRedirect, false, 969, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            byte keyIndex = -1;
            // The hash selects a candidate and equals confirms it, so a different key with the
            // same hash still falls to the default. key must be non-null, because hashCode is
            // called on it.
            switch (key.hashCode()) {
                case 1866160971:
                    if (key.equals("chatui.conv.list.msg_status_display")) {
                        keyIndex = 0;
                    }
            }

            switch (keyIndex) {
                case 0:
                    // The message-status display on the conversation list is always on, whatever
                    // defValue the caller passes.
                    return true;
                default:
                    return super.getPageSwitchConfig(key, defValue);
            }
        }
    }
}
