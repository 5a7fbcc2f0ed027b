package com.cydetec.support.oss.model;

import java.util.List;

/**
 * 分片上传 完成结果
 */

public class CompleteMultipartUploadResult extends OSSResult{
    /**
     * image : {"path":"images/utopia/1300/06031420.png","height":1080,"width":638,"labels":["tag-1"]}
     * uploadId : eedb833fac4d4df88ce668213459c470
     * success : true
     */

    public ImageBean image;
    /**
     * Server id of the multipart upload this result closes.
     */
    public String uploadId;
    /**
     * CompleteMultipartUploadTask throws when this is false, so a returned result always has it
     * true.
     */
    public boolean success;

    public static class ImageBean {
        /**
         * path : images/utopia/1300/06031420.png
         * height : 1080
         * width : 638
         * labels : ["tag-1"]
         */

        public String url;
        public String path;
        public int height;
        public int width;
        public List<String> labels;
    }
}
