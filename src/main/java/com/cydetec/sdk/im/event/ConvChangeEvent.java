/*
 * Mutable event with two constructors: the three-argument one leaves newAvatar null, and neither
 * sets peerUcid, which stays null unless the public field is assigned afterwards.
 */
package com.cydetec.sdk.im.event;

/**
 * Title, avatar or member count of a conversation changed.
 */
public class ConvChangeEvent {
    public long convId;
    public String newTitle;
    public boolean needUpdateNum;
    public String newAvatar;
    public String peerUcid;

    public ConvChangeEvent(long convId, String newTitle, boolean needUpdateNum) {
        this.convId = convId;
        this.newTitle = newTitle;
        this.needUpdateNum = needUpdateNum;
    }

    public ConvChangeEvent(long convId, String newTitle, boolean needUpdateNum, String newAvatar) {
        this.convId = convId;
        this.newTitle = newTitle;
        this.needUpdateNum = needUpdateNum;
        this.newAvatar = newAvatar;
    }
}
