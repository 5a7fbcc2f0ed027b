/*
 * Holds the single url field of an upload reply.
 */
package com.ke.libcore.support.net.bean.photo;

/**
 * Result of a photo upload: the address of the stored image.
 */
public class UploadPhotoBean {
    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
