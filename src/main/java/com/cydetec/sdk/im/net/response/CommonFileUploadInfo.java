/*
 * Plain holder for an uploaded file's urls, name, size and type.
 */
package com.cydetec.sdk.im.net.response;

public class CommonFileUploadInfo {
    public String image_url;
    public String url;
    public String name;
    public long size;
    public String type;
}
