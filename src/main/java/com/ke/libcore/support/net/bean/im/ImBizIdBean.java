/*
 * Plain holder for a schema, push content text and an IM JSON string.
 */
package com.ke.libcore.support.net.bean.im;

/**
 * 创建一条session
 */

public class ImBizIdBean {
    public String schema;
    public String pushContent;
    public String jsonForIm;
}
