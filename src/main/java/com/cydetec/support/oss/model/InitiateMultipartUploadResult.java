/*
 * Server reply to starting a multipart upload: the upload id plus presigned URL entries keyed by
 * part number, which getUploadUrl searches.
 */
package com.cydetec.support.oss.model;

import java.util.List;

/**
 * 初始化分片上传 返回结果
 */

public class InitiateMultipartUploadResult extends OSSResult {

    /**
     * uploadId : eedb833fac4d4df88ce668213459c470
     */

    public String uploadId;
    public List<PresignedBean> presigned;

    /**
     * Scans linearly and returns the URL of the first entry whose partNumber matches. It returns
     * null when no entry matches and throws when presigned is null.
     */
    public String getUploadUrl(int num) {
        for (int i = 0; i < presigned.size(); i++) {
            PresignedBean presignedBean = presigned.get(i);
            if (presignedBean.partNumber == num) {
                return presignedBean.presignedUrl;
            }
        }
        return null;
    }


    public static class PresignedBean {
        /**
         * partNumber : 1
         */

        public String presignedUrl;
        public int partNumber;
    }
}
