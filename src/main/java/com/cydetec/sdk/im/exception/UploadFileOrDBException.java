/*
 * IMException subclass that passes its cause to the IMException constructor and also keeps it in a
 * public final field.
 */
package com.cydetec.sdk.im.exception;

/**
 * Marks a send failure that happened while uploading the media or writing the local database,
 * before the send request; mRealThrowable is the original cause.
 */
public class UploadFileOrDBException extends IMException {
    /**
     * Final, so the stored cause cannot be replaced after construction.
     */
    public final Throwable mRealThrowable;

    public UploadFileOrDBException(Throwable realThrowable) {
        super(realThrowable);
        mRealThrowable = realThrowable;
    }
}
