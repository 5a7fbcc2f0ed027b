/*
 * Plain holder of a channel's id, display name and importance, all set through its one
 * constructor; the fields stay public and mutable.
 */
package com.cydetec.sdk.push.bean;

/**
 * A system notification channel (Android 8+).
 */
public class NoticeChannel {
    public String channelId;
    public String channelName;
    /** NotificationManager.IMPORTANCE_* */
    public int importance;

    public NoticeChannel(String channelId, String channelName, int importance) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.importance = importance;
    }
}
