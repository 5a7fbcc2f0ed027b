/*
 * Response wrapper holding a list of GIF emoticon message beans; the field is null until set.
 */
package com.cydetec.sdk.chatui.conv.net.response;

import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;

import java.util.List;

/**
 * Emoticons of a bag, or the user's collected emoticons.
 */
public class EmotionList {
    public List<GifEmoticonMsgBean> list;
}
