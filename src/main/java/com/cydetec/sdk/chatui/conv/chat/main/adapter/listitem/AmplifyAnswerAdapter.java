/*
 * Shows a list of consultant answers (avatar, name, answer text) inside a chat message card, and
 * lets the user pick one. Rows are copied into an adapter-owned list by setDatas and drawn by
 * onBindViewHolder. Tapping a row's message icon sends a choose-consult request for the
 * conversation and that consultant's ucid. Only when the request succeeds is a chat screen opened
 * for that consultant, carrying biz_src taken from the message attribute JSON passed in at
 * construction.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.conv.net.api.AmplifyApi;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.msg.AmplifyCardBean;
import com.cydetec.sdk.im.bean.msg.MsgAttrBean;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.util.IMExecutor;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AmplifyAnswerAdapter extends RecyclerView.Adapter {

    private static final String TAG = "AmplifyAnswerAdapter";
    private final Context mContext;
    /**
     * Adapter-owned copy of the rows; setDatas replaces its contents, so later changes to the
     * caller's list are not shown until setDatas is called again.
     */
    private final List<AmplifyCardBean.ConsultAnswerInfo> mDataList = new ArrayList<>();
    private long mConvId;
    /**
     * Message attribute JSON; while it is null a tap on the message icon does nothing, otherwise
     * it is parsed again after each successful choose request to read biz_src.
     */
    private String mMsgAttr;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Reports the bind to the analytics bridge first, then casts and forwards to the typed
        // overload; the cast holds because onCreateViewHolder only creates this adapter's
        // ViewHolder.
        AnalyticsEventsBridge.onBindViewHolder(this, viewHolder, position);
        onBindViewHolder((ViewHolder) viewHolder, position);
    }

    public AmplifyAnswerAdapter(Context context, String msgAttr, long convId) {
        mContext = context;
        mConvId = convId;
        mMsgAttr = msgAttr;
    }

    /**
     * Clears before copying, so a null or empty argument leaves zero rows, and a full refresh is
     * signalled in every case.
     */
    public void setDatas(List<AmplifyCardBean.ConsultAnswerInfo> datas) {
        mDataList.clear();
        if (CollectionUtil.isNotEmpty(datas)) {
            mDataList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.chatui_chat_list_consult_answer_item, parent, false);
        return new ViewHolder(view);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        final AmplifyCardBean.ConsultAnswerInfo consultAnswerInfo = mDataList.get(position);
        holder.userNameTextView.setText(consultAnswerInfo.name);
        ConvUiHelper.loadAvatar(mContext, consultAnswerInfo.avatar, holder.avatarImageView, R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, false);
        holder.answerTextView.setText(consultAnswerInfo.answer);
        // A new listener is set on every bind, so a recycled holder always acts for the row it
        // currently shows through the captured consultAnswerInfo.
        holder.itemMessageImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A return value of 1 from the analytics bridge consumes the click before any
                // request is made.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (mMsgAttr != null) {
                    // The request runs on the IM scheduler and its callbacks are delivered on the
                    // main thread, so the activity jump and logging below run there.
                    IMNetManager.getInstance()
                            .createApi(AmplifyApi.class)
                            .chooseConsult(mConvId, consultAnswerInfo.ucid)
                            .subscribeOn(IMExecutor.getIMScheduler())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<BaseResponseInfo>() {
                                @Override
                                public void call(BaseResponseInfo baseResponseInfo) {
                                    // The chat opened is keyed by the chosen consultant's ucid,
                                    // and the message's biz_src is passed along re-serialized as a
                                    // JSON string.
                                    MsgAttrBean msgAttrBean = JsonUtil.fromJson(mMsgAttr, MsgAttrBean.class);
                                    Bundle intentParams = ChatFragment.buildIntentExtras(JsonUtil.toJson(msgAttrBean.biz_src))
                                            .userId(consultAnswerInfo.ucid)
                                            .get();
                                    ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(mContext, intentParams);
                                    Logg.i(TAG, "request chooseConsult success : " + baseResponseInfo.error);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // On failure the error is only logged, so no chat is opened.
                                    Logg.i(TAG, "chooseConsult error :", throwable);
                                }
                            });
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Looks up the four views once per inflated row so binding does no view searching.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView avatarImageView;
        final TextView userNameTextView;
        final TextView answerTextView;
        final ImageView itemMessageImageView;

        private ViewHolder(View itemView) {
            super(itemView);
            avatarImageView = (ImageView) ViewHelper.findView(itemView, R.id.iv_avatar_image);
            userNameTextView = (TextView) ViewHelper.findView(itemView, R.id.tv_name);
            answerTextView = (TextView) ViewHelper.findView(itemView, R.id.tv_answer);
            itemMessageImageView = (ImageView) ViewHelper.findView(itemView, R.id.iv_item_message);
        }
    }
}
