package com.cydetec.sdk.chatui.conv.chat.emoticon;

import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;

/**
 * What the emoticon panel asks of the screen that hosts it.
 */
public interface ChatEmoticonInteractions {

    /**
     * A sticker or collected emoticon was picked: send it.
     */
    void sendGifEmoticon(GifEmoticonMsgBean gifEmoticonMsgBean);

    /**
     * An emoji was picked: insert it into the input box.
     */
    void sendEmoji(GifEmoticonManageBean gifEmoticonManageBean);

    /**
     * The delete cell was tapped: delete one character of the input box.
     */
    void delete();
}
