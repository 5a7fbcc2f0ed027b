/*
 * Plain holder for a video's url and thumbnail_url strings.
 */
package com.cydetec.sdk.im.net.response;

public class VideoUploadResult {
    public String url;
    public String thumbnail_url;
}
