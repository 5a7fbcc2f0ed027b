/*
 * All fields are final and set only in the constructor, and the list is stored as given, not
 * copied. A tab's pages run from pageStartIndex to pageStartIndex + pageCount - 1; for example,
 * start 3 with 2 pages covers pages 3 and 4.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;

import java.util.List;

/**
 * One tab of the emoticon panel: its type (-1 emoji, 0 collected, else the bag id), the first page
 * of the tab in the pager, its page count and cells per page, the cover image and its emoticons.
 */
public class EmoticonTabBean {
    public final int emotionType;
    public final int pageStartIndex;
    public final int pageCount;
    public final int perPageSize;
    public final String coverUrl;
    public final List<GifEmoticonManageBean> lianStickerList;

    public EmoticonTabBean(int emotionType, int pageStartIndex, int pageCount, int perPageSize, String coverUrl,
                           List<GifEmoticonManageBean> lianStickerList) {
        this.emotionType = emotionType;
        this.pageStartIndex = pageStartIndex;
        this.pageCount = pageCount;
        this.perPageSize = perPageSize;
        this.coverUrl = coverUrl;
        this.lianStickerList = lianStickerList;
    }
}
