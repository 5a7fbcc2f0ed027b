/*
 * Interface letting shared helpers set the click listener on the detail layout without depending
 * on a concrete handler class.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;

/**
 * What the shared message helpers need from the handler that uses them.
 */
public interface MsgHelperDependency {

    void setDetailLayoutOnClickListener(View.OnClickListener listener);
}
