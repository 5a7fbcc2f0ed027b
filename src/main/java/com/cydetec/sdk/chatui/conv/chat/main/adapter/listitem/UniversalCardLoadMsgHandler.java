/*
 * Shows a loading or reload prompt for a card whose data is stored as cardData inside the
 * message's UniversalCardMsgBean JSON, and fetches that data when it is missing. bindCardLoadView
 * skips messages that are sending, failed or abnormal. Otherwise it replays stored cardData or
 * starts loadCardData. Each result goes to a callback built in bindDetailView. That callback
 * writes the card JSON back into the message content and asks the adapter to refresh the item at
 * the bound position. A failed or empty fetch switches the prompt to a reload action that restarts
 * the fetch.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.bean.msg.UniversalCardMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.param.MsgStatus;

public class UniversalCardLoadMsgHandler extends BaseCardMsgHandler<UniversalCardLoadMsgHandler.UniversalCardLoadViewHolder> {

    private static final String TAG = "UniversalCardLoadMsgHandler";

    @Override
    public int detailLayoutResId() {
        return R.layout.chatui_chat_item_detail_universal_card_load_content;
    }

    @Override
    public UniversalCardLoadViewHolder newDetailViewHolder(View view) {
        return new UniversalCardLoadViewHolder(view);
    }

    @Override
    public void bindDetailView(final Context context, ChatContext chatContext, final ChatAdapter chatAdapter, UniversalCardLoadViewHolder viewHolder,
                                  final Msg msg, final int position) {
        // position is captured at bind time, so a later fetch result refreshes the row this
        // message held when it was bound.
        SchemeUtil.NotifyCallback<UniversalCardBean> notifyCallback = new SchemeUtil.NotifyCallback<UniversalCardBean>() {
            @Override
            public void notifyUpdate(UniversalCardBean data) {
                if (data == null) return;
                if (msg == null) return;
                // The content is parsed again here instead of reusing an earlier parse, so the
                // update builds on the message's current content.
                UniversalCardMsgBean msgBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
                if (msgBean == null) return;
                String cardData = JsonUtil.toJson(data);
                // The item is refreshed only when the data changed. When a bind replays stored
                // cardData that re-serializes to the same string, the callback returns here and
                // does not notify the adapter again.
                if (TextUtils.equals(cardData, msgBean.cardData)) return;
                msgBean.cardData = cardData;
                // The card data is kept only as a string inside the outer message JSON, and the
                // whole content is re-serialized and written back into msg.
                msg.setMsgContent(JsonUtil.toJson(msgBean));
                chatAdapter.notifyItemChanged(position);
            }
        };
        bindCardLoadView(context, viewHolder, msg, notifyCallback);
    }

    void bindCardLoadView(final Context context, UniversalCardLoadViewHolder viewHolder, final Msg msg, final SchemeUtil.NotifyCallback notifyCallback) {
        UniversalCardMsgBean msgBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
        if (msgBean == null) {
            return;
        }
        // These three statuses mean the message is not yet confirmed sent. In those states no
        // fetch is made and the prompt text is left unchanged.
        int sendState = msg.getStatus();
        // 以下状态不加载卡片数据
        if (sendState != MsgStatus.STAT_SEND_ABNORMAL && sendState != MsgStatus.STAT_SEND_FAILED && sendState != MsgStatus.STAT_SENDING) {
            if (!TextUtils.isEmpty(msgBean.cardData)) {
                // Stored data is replayed through the callback. A parse that gives null is dropped
                // by the callback's null check.
                UniversalCardBean universalCardBean = JsonUtil.fromJson(msgBean.cardData, UniversalCardBean.class);
                notifyCallback.notifyUpdate(universalCardBean);
            } else {
                // The loading text is set before the fetch starts, so it shows until the callback
                // or error path changes it.
                initLoadView(context, viewHolder);
                loadCardData(context, viewHolder, msg, notifyCallback);
            }
        }
    }

    void initLoadView(Context context, UniversalCardLoadViewHolder viewHolder) {
        viewHolder.mLoadPromptTextView.setText(R.string.chatui_is_loading);
    }

    /**
     * The click listener stays on the prompt after a reload starts. Each tap sets the loading text
     * again and begins a new fetch.
     */
    void initErrorView(final Context context, final UniversalCardLoadViewHolder viewHolder, final Msg msg, final SchemeUtil.NotifyCallback notifyCallback) {
        viewHolder.mLoadPromptTextView.setText(R.string.chatui_reload);
        viewHolder.mLoadPromptTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLoadView(context, viewHolder);
                loadCardData(context, viewHolder, msg, notifyCallback);
            }
        });
    }

    void loadCardData(final Context context, final UniversalCardLoadViewHolder viewHolder, final Msg msg, final SchemeUtil.NotifyCallback notifyCallback) {
        // Both outcomes end in one of two places: a bean goes to notifyCallback, which stores it
        // and refreshes the item, while null or an error shows the reload prompt.
        UniversalCardMsgHelper.fetchUniversalCardBean(msg, new CallBackListener<UniversalCardBean>() {
            @Override
            public void onResponse(UniversalCardBean universalCardBean) {
                Logg.d(TAG, "fetchUniversalCardBean,universalCardBean=" + JsonUtil.toJson(universalCardBean));
                if (universalCardBean == null) {
                    initErrorView(context, viewHolder, msg, notifyCallback);
                } else {
                    notifyCallback.notifyUpdate(universalCardBean);
                }
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "loadCardData error", e);
                initErrorView(context, viewHolder, msg, notifyCallback);
            }
        });
    }

    /**
     * mLoadImageView is looked up here, but none of the code above reads it.
     */
    static class UniversalCardLoadViewHolder {
        final ImageView mLoadImageView;
        final TextView mLoadPromptTextView;

        public UniversalCardLoadViewHolder(View v) {
            mLoadImageView = (ImageView) ViewHelper.findView(v, R.id.iv_load);
            mLoadPromptTextView = (TextView) ViewHelper.findView(v, R.id.tv_load_prompt);
        }
    }

}
