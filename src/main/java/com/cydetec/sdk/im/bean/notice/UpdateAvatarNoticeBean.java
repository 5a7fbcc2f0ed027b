/*
 * Public-field holder with no behaviour, keyed by convId and peerUcid, carrying avatar, remark,
 * text icon, categories and an updateTextIcon flag.
 */
package com.cydetec.sdk.im.bean.notice;

public class UpdateAvatarNoticeBean {
    public long convId;
    public String peerUcid;
    public String convAvatar;
    public String remark;
    public String textIcon;
    public boolean updateTextIcon;
    public String categories;
}
