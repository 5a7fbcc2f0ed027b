/*
 * Response of the pre-upload request: an error number, error text and the upload target.
 */
package com.ke.httpserver.s3file;

/**
 * Answer of the pre-upload request.
 */
public class LJS3PreUploadRespBean {
    public int errno;
    public String error;
    public LJS3PreUploadResultBean data;
}
