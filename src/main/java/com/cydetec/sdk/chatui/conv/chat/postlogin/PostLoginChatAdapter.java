/*
 * Renders a fixed list of post-login chat items in a RecyclerView. Each item supplies its own view
 * type and binds its own holder, while holder creation is done here by mapping the view type to
 * the matching item class's static factory. The item list is replaced as a whole through setItems.
 */
package com.cydetec.sdk.chatui.conv.chat.postlogin;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.conv.chat.postlogin.item.IPostLoginChatItem;
import com.cydetec.sdk.chatui.conv.chat.postlogin.item.PostLoginNewHouseCardMsgItem;
import com.cydetec.sdk.chatui.conv.chat.postlogin.item.PostLoginOnlineDaikanHouseCardMsgItem;
import com.cydetec.sdk.chatui.conv.chat.postlogin.item.PostLoginPromptItem;
import com.cydetec.sdk.chatui.conv.chat.postlogin.item.PostLoginRushiHouseCardMsgItem;
import com.cydetec.sdk.chatui.conv.chat.postlogin.item.PostLoginSecondhandHouseCardMsgItem;
import com.cydetec.sdk.chatui.conv.chat.postlogin.item.PostLoginStaticUniversalCardItem;
import com.cydetec.sdk.chatui.conv.chat.postlogin.item.PostLoginTextMsgItem;

import java.util.ArrayList;
import java.util.List;

public class PostLoginChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Returns the backing list itself, so edits through it reach the adapter without any change
     * notification.
     */
    public List<IPostLoginChatItem> getItems() {
        return mItems;
    }

    private final List<IPostLoginChatItem> mItems = new ArrayList<>();

    public void setItems(List<IPostLoginChatItem> items) {
        // A null or empty list is ignored, so the previous items stay on screen rather than being
        // cleared.
        if (CollectionUtil.isEmpty(items)) {
            return;
        }
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Apart from the prompt case, the codes here are the same message-type codes the fragment
        // uses to choose which item class to create, so each of those classes must report its
        // matching code.
        switch (viewType) {
            // prompt item
            case -7:
                return PostLoginPromptItem.onCreateViewHolder(parent);

            // text message
            case -1:
                return PostLoginTextMsgItem.onCreateViewHolder(parent);
            case 1:
                return PostLoginSecondhandHouseCardMsgItem.onCreateViewHolder(parent);
            case 6:
                return PostLoginNewHouseCardMsgItem.onCreateViewHolder(parent);
            case 2:
                return PostLoginOnlineDaikanHouseCardMsgItem.onCreateViewHolder(parent);
            case 3:
                return PostLoginRushiHouseCardMsgItem.onCreateViewHolder(parent);
            case 331:
                return PostLoginStaticUniversalCardItem.onCreateViewHolder(parent);
            // Any view type without a case throws, so a new item class needs its own case here.
            default:
                throw new AssertionError("unknown view type = " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The analytics bridge sees every bind before the item fills the holder.
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        mItems.get(position).onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getItemViewType();
    }
}
