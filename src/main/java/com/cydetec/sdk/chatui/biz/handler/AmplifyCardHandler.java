/*
 * Message handler that renders an amplify card inside the chat list. bindView parses the message
 * content JSON into an AmplifyCardBean and shows its push text. It then fills a nested
 * RecyclerView with an AmplifyAnswerAdapter, built from the message attribute string and the
 * current conversation id. The holder returned by newViewHolder keeps references to the push text
 * view and the answer list.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.AmplifyCardBean;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.ChatViewHolderBase;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.RecyclerViewDecorationUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class AmplifyCardHandler extends BaseMsgHandler<AmplifyCardHandler.AmplifyCardViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AmplifyCardHandler(MsgHandlerParam param) {
        super(param, 0, false);
    }

    @Override
    public int overrideBaseLayoutResId() {
        // This layout replaces the handler's base layout, and AmplifyCardViewHolder looks up its
        // views inside it.
        return R.layout.chatui_chat_item_detail_amplify_card_middle;
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7663, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // If the content does not parse, nothing in the holder is touched.
        AmplifyCardBean amplifyCardBean = JsonUtil.fromJson(mMsg.getMsgContent(), AmplifyCardBean.class);
        if (amplifyCardBean != null) {

            // The push text is set only when it is non-empty.
            if (!TextUtils.isEmpty(amplifyCardBean.push_content)) {
                mViewHolder.mPushTextView.setText(amplifyCardBean.push_content);
            }

            // A new adapter is made on every bind, so it always carries this message's attribute
            // and conversation id.
            AmplifyAnswerAdapter amplifyAnswerAdapter = new AmplifyAnswerAdapter(mContext, mMsg.getMsgAttr(), mChatContext.getConvBean().convId);
            // A decoration is added only on the first bind of a holder, so a reused holder keeps
            // a single divider.
            if (mViewHolder.mAnswerList.getItemDecorationCount() == 0) {
                mViewHolder.mAnswerList.addItemDecoration(new RecyclerViewDecorationUtil(mContext,
                        RecyclerView.VERTICAL, R.color.chatui_divider_light, R.dimen.chatui_chat_amplify_decoration_with));
            }
            mViewHolder.mAnswerList.setAdapter(amplifyAnswerAdapter);
            // A new vertical LinearLayoutManager is also set on each bind.
            LinearLayoutManager manager=new LinearLayoutManager(mContext);
            mViewHolder.mAnswerList.setLayoutManager(manager);

            List<AmplifyCardBean.ConsultAnswerInfo> consultAnswerList = new ArrayList<>();
            // The answers are copied into a new list, which is empty when the card has none, so
            // setDatas never receives null.
            if (CollectionUtil.isNotEmpty(amplifyCardBean.answers)) {
                consultAnswerList.addAll(amplifyCardBean.answers);
            }
            amplifyAnswerAdapter.setDatas(consultAnswerList);
        }
    }

    @Override
    public AmplifyCardViewHolder newViewHolder(View rightBaseContent, View baseContentView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rightBaseContent, baseContentView}, this, changeQuickRedirect, false, 7664, new Class[]{View.class, View.class}, AmplifyCardViewHolder.class);
        if (result.isSupported) {
            return (AmplifyCardViewHolder) result.result;
        }
        // The base layout view is passed as the holder's base view, and the content view is where
        // its child views are found.
        return new AmplifyCardViewHolder(rightBaseContent, baseContentView);
    }

    static class AmplifyCardViewHolder extends ChatViewHolderBase {
        TextView mPushTextView;
        RecyclerView mAnswerList;

        AmplifyCardViewHolder(View baseView, View contentView) {
            super(baseView, contentView);
            // Both views are looked up in the content view, not in the base view.
            mPushTextView = (TextView) ViewHelper.findView(contentView, R.id.tv_push_content);
            mAnswerList = (RecyclerView) ViewHelper.findView(contentView, R.id.list_answer);

        }
    }

}
