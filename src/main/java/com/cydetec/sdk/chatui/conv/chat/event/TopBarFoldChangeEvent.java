/*
 * Immutable event with two independent flags set in the constructor, so isFold is carried even
 * when needShow is false; toString prints both.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

/**
 * The conversation top bar changed: whether the fold switch is needed and whether the bar is folded.
 */
public class TopBarFoldChangeEvent {
    public final boolean needShow;
    public final boolean isFold;

    public TopBarFoldChangeEvent(boolean needShow, boolean isFold) {
        this.needShow = needShow;
        this.isFold = isFold;
    }

    @Override
    public String toString() {
        return "TopBarFoldChangeEvent{" +
                "needShow=" + needShow +
                ", isFold=" + isFold +
                '}';
    }
}
