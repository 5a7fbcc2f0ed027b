/*
 * Holds one animated emoticon for the emoticon management screen: its id, the id of the pack it
 * belongs to, its name, and preview, animation and remote addresses.
 */
package com.cydetec.sdk.chatui.conv.bean;

import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;

/**
 * 表情包管理使用
 */
public class GifEmoticonManageBean {
    public int id;
    public int pId;
    public String name;
    public String pName;
    public String pngPath;
    public String gifPath;
    public String url;

    public GifEmoticonManageBean() {
    }

    public GifEmoticonManageBean(int id, int pId, String name, String pngPath, String gifPath, String url) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.pName = pName;
        this.pngPath = pngPath;
        this.gifPath = gifPath;
        this.url = url;
    }

    /**
     * Copies an emoticon from a chat message. Both gifPath and url take the message's remote URL,
     * and pngPath takes its preview URL. pName is left unset.
     */
    public GifEmoticonManageBean(GifEmoticonMsgBean gifEmoticonMsgBean) {
        this.id = gifEmoticonMsgBean.emoticonId;
        this.pId = gifEmoticonMsgBean.emoticonBagId;
        this.pngPath = gifEmoticonMsgBean.emoticonPreviewUrl;
        this.gifPath = gifEmoticonMsgBean.emoticonRemoteUrl;
        this.name = gifEmoticonMsgBean.emoticonName;
        this.url = gifEmoticonMsgBean.emoticonRemoteUrl;
    }

    @Override
    public String toString() {
        return "GifEmoticonManageBean{" +
                "id=" + id +
                ", pId=" + pId +
                ", name='" + name + '\'' +
                ", pngPath='" + pngPath + '\'' +
                ", gifPath='" + gifPath + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
