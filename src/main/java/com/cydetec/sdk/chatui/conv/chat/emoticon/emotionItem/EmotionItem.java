/*
 * Lets one grid page hold mixed cells behind a single type: the page asks each cell for its view,
 * reusing a recycled one when given, and reads its type to tell the add and delete cells from
 * emoticons.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;

/**
 * One cell of an emoticon page: an emoji, a sticker, a collected emoticon, or the add / delete cell.
 */
public interface EmotionItem {

    /**
     * The cell view for the grid (a recycled view may be passed in).
     */
    View getView(LayoutInflater inflater, int index, View view, ViewGroup parent);

    GifEmoticonManageBean getBean();

    /**
     * Kind of cell (emoji, collected, sticker, add, delete).
     */
    int getItemType();
}
