package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.im.db.table.Msg;

/**
 * One chat row: creates its view once, then binds a message to it on every (re)use.
 */
public interface MsgItemHandler {

    /**
     * Creates the row view for the given list parent (not attached).
     */
    View getView(ViewGroup parent);

    /**
     * Binds the message at the adapter position to a view made by {@link #getView(ViewGroup)}.
     */
    void bindView(View view, Msg msg, int position);
}
