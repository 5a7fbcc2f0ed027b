/*
 * Feeds emoticon cells to a list-style view through BaseListAdapter. The constructor turns each
 * GifEmoticonManageBean into an EmotionItem subtype chosen by its pId. getView then hands cell
 * creation to that item, using the base class's inflater, so the layout for each type stays in the
 * item classes.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem.AddEmoticonItem;
import com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem.CustomEmoticonItem;
import com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem.DeleteEmojiItem;
import com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem.EmojiEmoticonItem;
import com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem.EmotionItem;
import com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem.LianEmoticonItem;
import com.cydetec.sdk.chatui.view.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class EmoticonNewAdapter extends BaseListAdapter<EmotionItem> {
    public int emotionType;
    public int pageStartIndex;
    public int pageCount;

    /**
     * Items are built once here from the given beans; the bean list itself is not kept.
     */
    EmoticonNewAdapter(Context mContext, List<GifEmoticonManageBean> gifEmoticonManageBeans) {
        super(mContext);
        setDatas(createEmotionItems(gifEmoticonManageBeans));
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageStartIndex(int pageStartIndex) {
        this.pageStartIndex = pageStartIndex;
    }

    public void setEmotionType(int emotionType) {
        this.emotionType = emotionType;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each item decides on its own whether to reuse convertView.
        return getDatas().get(position).getView(mInflater, position, convertView, parent);
    }

    private List<EmotionItem> createEmotionItems(List<GifEmoticonManageBean> list) {
        List<EmotionItem> items = new ArrayList<>();
        // Null or empty input yields an empty list and so no cells; otherwise there is one item
        // per bean, in input order.
        if (list == null || list.size() == 0) {
            return items;
        }
        EmotionItem item;
        for (GifEmoticonManageBean bean : list) {
            item = buildEmotionItem(bean);
            items.add(item);
        }
        return items;
    }

    private EmotionItem buildEmotionItem(GifEmoticonManageBean bean) {
        // pId -3 gives the add cell, -2 delete, -1 emoji and 0 custom. A pId of 1, like any other
        // value, falls to LianEmoticonItem, so an unexpected pId still yields a cell.
        switch (bean.pId) {
            case -3:
                return new AddEmoticonItem(bean);
            case -2:
                return new DeleteEmojiItem(bean);
            case -1:
                return new EmojiEmoticonItem(bean);
            case 0:
                return new CustomEmoticonItem(bean);
            case 1:
                return new LianEmoticonItem(bean);
            default:
                return new LianEmoticonItem(bean);
        }
    }
}
