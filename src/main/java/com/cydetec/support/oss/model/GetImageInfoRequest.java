/*
 * Holds the image paths to look up and joins them into the comma-separated value that
 * GetImageInfoTask appends as its path query parameter.
 */
package com.cydetec.support.oss.model;

import java.util.List;

/**
 * 获取图片信息
 */

public class GetImageInfoRequest extends OSSRequest {
    public List<String> list;

    public GetImageInfoRequest(List<String> list) {
        this.list = list;
    }

    /**
     * A null or empty list yields an empty query; ["a.png","b.png"] yields "a.png,b.png".
     */
    public String getQuery() {
        if (list == null || list.size() == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            stringBuilder.append(list.get(i));
            // The comma goes only between items, so there is no trailing separator.
            if (i < list.size() -1){
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }
}
