/*
 * Link card content: a title, text, the target url and a cover image url.
 */
package com.cydetec.sdk.im.bean.msg;

public class UrlCardBean {
    public String title;
    public String content;
    public String url;
    public String coverUrl;
}
