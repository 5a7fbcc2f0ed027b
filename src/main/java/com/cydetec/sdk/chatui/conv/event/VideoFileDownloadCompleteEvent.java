/*
 * Event object reporting whether a video file download succeeded for the given URL and MD5, with a
 * mutable progress value.
 */
package com.cydetec.sdk.chatui.conv.event;

public class VideoFileDownloadCompleteEvent {
    public final boolean succeed;
    public final String url;
    public final String md5;
    public int progress;

    public VideoFileDownloadCompleteEvent(boolean succeed, String url, String md5) {
        this.succeed = succeed;
        this.url = url;
        this.md5 = md5;
    }

    @Override
    public String toString() {
        // Only succeed and url are printed; md5 and progress are left out.
        return "VideoFileDownloadCompleteEvent{" +
                "succeed=" + succeed +
                ", url=" + url +
                '}';
    }
}
