/*
 * Tracks one red point's read flag by its key, which is passed to the ChatUiSp singleton both to
 * mark the flag and to query it. The key is the only state held here.
 */
package com.cydetec.sdk.chatui.conv.redpoint;

import com.cydetec.sdk.chatui.util.ChatUiSp;

public class RedPointHandler implements IRedPointHandler {
    private String mRedPointKey;

    public RedPointHandler(String redPointKey) {
        this.mRedPointKey = redPointKey;
    }


    @Override
    public void setHasRead() {
        ChatUiSp.getInstance().setHasRedPointRead(mRedPointKey);

    }

    @Override
    public boolean isRead() {
        return ChatUiSp.getInstance().isRedPointRead(mRedPointKey);
    }
}
