/*
 * Plain container of emoticon data. Its lists and map are final and start empty, so readers never
 * see null, and whoever fills them adds in place rather than replacing them.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.conv.net.response.EmoticonBagInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Emoticons known to the client: the emojis, the emoticon bags with their stickers by bag id, and
 * the user's collected emoticons.
 */
public class EmoticonInfo {
    public final List<GifEmoticonManageBean> emojiList = new ArrayList<>();
    public final List<EmoticonBagInfo> emoticonBagList = new ArrayList<>();
    public final Map<Integer, List<GifEmoticonManageBean>> stickerMap = new HashMap<>();
    public final List<GifEmoticonManageBean> customList = new ArrayList<>();
}
