/*
 * Plain holder for an audio upload's url, size and type.
 */
package com.cydetec.sdk.im.net.response;

public class AudioUploadResult {
    public String url;
    public long size;
    public String type;
}
