/*
 * Base for push handlers: it holds the ICallAction given at construction, which each subclass's
 * action calls after parsing a push.
 */
package com.cydetec.sdk.chatui.component.voip.cmd.response;

import android.content.Context;

import com.cydetec.sdk.chatui.component.voip.state.ICallAction;
import com.cydetec.sdk.mars.MarsPushData;

public abstract class BaseCmd {

    protected ICallAction mICallAction;

    public BaseCmd(ICallAction action) {
        mICallAction = action;
    }

    public abstract void action(Context context, MarsPushData data);
}
