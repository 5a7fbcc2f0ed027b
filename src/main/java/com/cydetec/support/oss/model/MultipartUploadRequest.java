package com.cydetec.support.oss.model;

import com.cydetec.support.oss.callback.OSSProgressCallback;
import com.cydetec.support.oss.common.OSSConstants;

public class MultipartUploadRequest<T extends MultipartUploadRequest> extends OSSRequest {
    /**
     * 3 * 1024 * 1024 = 3145728 bytes per part unless setPartSize is called.
     */
    protected long partSize = OSSConstants.UPLOAD_PART_DEFAULT; //default part size(option): 3 * 1024 * 1024
    protected String uploadFilePath;

    protected OSSProgressCallback<T> progressCallback; //progress callback(progress)

    protected int index;


    /**
     * mUploadId is accepted but not stored.
     */
    public MultipartUploadRequest(String mUploadId, String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }

    /**
     * Sets the progress callback.
     *
     * @param callback - Progress callback.
     */
    public void setProgressCallback(OSSProgressCallback<T> callback) {
        this.progressCallback = callback;
    }

    public long getPartSize() {
        return partSize;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    /**
     * Sets the part size.
     *
     * @param partSize 分块长度(优选) Default Part Size: 3 * 1024 * 1024.
     */
    public void setPartSize(int partSize) {
        // Widened from int, so a part size cannot exceed Integer.MAX_VALUE through this setter.
        this.partSize = partSize;
    }

    /**
     * Gets the progress callback.
     *
     * @return Get progress callback.
     */
    public OSSProgressCallback<T> getProgressCallback() {
        return progressCallback;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
