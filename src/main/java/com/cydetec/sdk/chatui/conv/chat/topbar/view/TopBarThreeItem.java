package com.cydetec.sdk.chatui.conv.chat.topbar.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.TopBarInfo;
import com.cydetec.sdk.chatui.conv.bean.TopBarThree;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;

/**
 * Top-bar entry of type 3: shows up to three title/value pairs parsed from the item's JSON.
 */
public class TopBarThreeItem extends TopBarBaseItem<TopBarThreeItem.TopBarThreeViewHolder> {

    public TopBarThreeItem(TopBarInfo.Item item, ITopBarBanner callback) {
        super(item, callback);
    }

    public static TopBarBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_chat_top_bar_three_item, parent, false);
        return new TopBarThreeViewHolder(view);
    }

    @Override
    public void bindView(final TopBarThreeViewHolder holder, int position) {
        // The JSON is parsed again on every bind; if it does not parse, the holder keeps whatever
        // a previous bind left in it.
        TopBarThree topBarThree = JsonUtil.fromJson(mItem.item, TopBarThree.class);
        if (topBarThree == null) {
            return;
        }
        initContainer(holder.mContainer, topBarThree.url, topBarThree.jump_type, null);

        // All three rows are hidden first so a recycled holder does not keep rows from an item
        // with more sections.
        holder.mContent1.setVisibility(View.GONE);
        holder.mContent2.setVisibility(View.GONE);
        holder.mContent3.setVisibility(View.GONE);

        // Only the first three sections are shown; any index past 2 falls to the default branch
        // and is dropped. With two sections, row 3 stays hidden.
        for (int i = 0; i < topBarThree.sections.size(); i++) {
            switch (i) {
                case 0:
                    holder.mContent1.setVisibility(View.VISIBLE);
                    holder.mTvKey1.setText(topBarThree.sections.get(i).title);
                    holder.mTvValue1.setText(topBarThree.sections.get(i).value);
                    break;
                case 1:
                    holder.mContent2.setVisibility(View.VISIBLE);
                    holder.mTvKey2.setText(topBarThree.sections.get(i).title);
                    holder.mTvValue2.setText(topBarThree.sections.get(i).value);
                    break;
                case 2:
                    holder.mContent3.setVisibility(View.VISIBLE);
                    holder.mTvKey3.setText(topBarThree.sections.get(i).title);
                    holder.mTvValue3.setText(topBarThree.sections.get(i).value);
                    break;
                default:
            }
        }
    }

    @Override
    public int getItemType() {
        // Must match the type that selects onCreateViewHolder for this class.
        return 3;
    }

    @Override
    public void explore(RecyclerView.ViewHolder vh, TopBarBaseItem item, int position) {
        // The appear event reports the url of the item being explored together with this item's
        // conversation and id.
        ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarAppearEvent(mItem.convBean, item.mItem.url, mItem.id);
    }

    public static class TopBarThreeViewHolder extends TopBarBaseViewHolder {
        public final LinearLayout mContent1;
        public final LinearLayout mContent2;
        public final LinearLayout mContent3;
        public final TextView mTvKey1;
        public final TextView mTvValue1;
        public final TextView mTvKey2;
        public final TextView mTvValue2;
        public final TextView mTvKey3;
        public final TextView mTvValue3;

        public TopBarThreeViewHolder(View itemView) {
            super(itemView);
            mContent1 = itemView.findViewById(R.id.ll_content1);
            mContent2 = itemView.findViewById(R.id.ll_content2);
            mContent3 = itemView.findViewById(R.id.ll_content3);
            mTvValue1 = itemView.findViewById(R.id.tv_value_1);
            mTvValue2 = itemView.findViewById(R.id.tv_value_2);
            mTvValue3 = itemView.findViewById(R.id.tv_value_3);
            mTvKey1 = itemView.findViewById(R.id.tv_key_1);
            mTvKey2 = itemView.findViewById(R.id.tv_key_2);
            mTvKey3 = itemView.findViewById(R.id.tv_key_3);
        }
    }
}
