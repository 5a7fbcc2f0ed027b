/*
 * Draws the emoticon category tabs and keeps the tabs of one type highlighted. Types -1 and 0 show
 * fixed selector icons; other types load a cover image from coverUrl and also switch background
 * color with selection. A tap updates the highlight through setTabSelected and then passes the
 * tab's pageStartIndex to the callback.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择表情列表适配器
 */
public class EmotionTabAdapter extends RecyclerView.Adapter<EmotionTabAdapter.ViewHolder> {

    private final List<EmoticonTabBean> mDataList = new ArrayList<>();
    private final Context mContext;
    /**
     * Holds a tab type, not a position. Its start value of -1 matches the type that gets the emoji
     * icon, so that tab shows as selected before any tap; tabs that share a type are highlighted
     * together.
     */
    private int mSelectedType = -1;
    private EmotionTabClickCallBack mCallback;

    public EmotionTabAdapter(Context context, EmotionTabClickCallBack callBack) {
        mContext = context;
        mCallback = callBack;
    }

    /**
     * Null or empty input leaves no tabs.
     */
    public void setDatas(List<EmoticonTabBean> dataList) {
        mDataList.clear();
        if (CollectionUtil.isNotEmpty(dataList)) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * There is no refresh when the type is unchanged, so repeated taps on the current tab only
     * reach the callback.
     */
    public void setTabSelected(int type) {
        if (this.mSelectedType != type) {
            this.mSelectedType = type;
            notifyDataSetChanged();
        }
    }

    @Override
    public EmotionTabAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.chatui_item_emotion_tab, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EmotionTabAdapter.ViewHolder holder, int position) {
        final EmoticonTabBean emotionTabBean = mDataList.get(position);
        // The icon is picked by the tab's type, not by its position.
        if (emotionTabBean.emotionType == -1) {
            holder.mImgEmotionTab.setImageResource(R.drawable.chatui_emotion_tab_emoji_selector);
        } else if (emotionTabBean.emotionType == 0) {
            holder.mImgEmotionTab.setImageResource(R.drawable.chatui_emotion_tab_heart_selector);
        } else {
            CydetecImageLoader.loadCenterInside(mContext, emotionTabBean.coverUrl, R.drawable.chatui_chat_emoticon_loading_placeholder,
                    R.drawable.chatui_chat_emoticon_loading_placeholder, holder.mImgEmotionTab);
            // Only cover-image tabs get a background color here: chatui_im_notification_bg when
            // their type is selected, chatui_white_common otherwise.
            int color = emotionTabBean.emotionType == mSelectedType ? R.color.chatui_im_notification_bg : R.color.chatui_white_common;
            holder.mEmoticonTabLayout.setBackgroundColor(mContext.getResources().getColor(color));
        }

        // The selected flag drives the state of the selector drawables used for types -1 and 0.
        if (emotionTabBean.emotionType == mSelectedType) {
            holder.mImgEmotionTab.setSelected(true);
        } else {
            holder.mImgEmotionTab.setSelected(false);
        }
        holder.mImgEmotionTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mSelectedType is already updated when the callback runs; the redraw itself comes
                // from notifyDataSetChanged.
                setTabSelected(emotionTabBean.emotionType);
                if (mCallback != null) {
                    mCallback.onEmotionTabClick(emotionTabBean.pageStartIndex);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImgEmotionTab;
        final LinearLayout mEmoticonTabLayout;

        private ViewHolder(View convertView) {
            super(convertView);
            mEmoticonTabLayout = convertView.findViewById(R.id.ll_emotion_tab);
            mImgEmotionTab = convertView.findViewById(R.id.img_emotion_tab_item);
        }
    }
}
