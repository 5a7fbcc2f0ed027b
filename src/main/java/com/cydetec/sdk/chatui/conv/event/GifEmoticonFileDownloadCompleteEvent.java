/*
 * Event object reporting the outcome of a GIF emoticon file download, identified by bag id and
 * emoticon id; the final fields are set only in the constructor.
 */
package com.cydetec.sdk.chatui.conv.event;

public class GifEmoticonFileDownloadCompleteEvent {
    public final boolean succeed;
    public final int bagId;
    public final int emoticonId;
    /**
     * Name and remote URL are not constructor arguments, so they stay null until assigned
     * afterwards.
     */
    public String emoticonName;
    public String emoticonRemoteUrl;

    public GifEmoticonFileDownloadCompleteEvent(boolean succeed, int bagId, int emoticonId) {
        this.succeed = succeed;
        this.bagId = bagId;
        this.emoticonId = emoticonId;
    }

    @Override
    public String toString() {
        return "GifEmoticonFileDownloadCompleteEvent{" +
                "succeed=" + succeed +
                ", bagId=" + bagId +
                ", emoticonId=" + emoticonId +
                ", emoticonName=" + emoticonName +
                ", emoticonRemoteUrl=" + emoticonRemoteUrl +
                '}';
    }
}
