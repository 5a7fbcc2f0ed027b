/*
 * Plain value holder; its four public fields stay mutable after construction.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * A place in the message list the user can jump to (the first unread message): its index, the
 * list position from which the prompt is offered, the prompt text and whether to show it.
 */
public class FastReadPosition {
    public int position;
    public int minShowPosition;
    public String desc;
    public boolean show;

    /**
     * Copies the four arguments as given, with no check on the positions or on a null desc.
     */
    public FastReadPosition(int position, int minShowPosition, String desc, boolean show) {
        this.position = position;
        this.minShowPosition = minShowPosition;
        this.desc = desc;
        this.show = show;
    }
}
