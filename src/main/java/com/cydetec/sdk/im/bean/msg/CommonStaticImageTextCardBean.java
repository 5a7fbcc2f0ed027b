/*
 * Static image-and-text card: a title, two content lines, an image, a label, click targets, and
 * preview and push texts.
 */
package com.cydetec.sdk.im.bean.msg;

public class CommonStaticImageTextCardBean {
    public String text_title;
    public String text_content1;
    public String text_content2;
    public String image_url;
    public String label_text;
    public String click_url;
    public String click_scheme;
    public String desc;
    public String push_content;
}
