/*
 * Adapter for the answers listed in an amplify card. Each row shows an answerer's avatar, name and
 * answer text. Tapping a row's message icon sends chooseConsult for this conversation and that
 * answerer's ucid on the IM scheduler. On success it opens a private chat with that user, using
 * the biz_src taken from the message attribute JSON. Rows are supplied through setDatas, and each
 * row's click listener captures the item it was bound to.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.AmplifyCardBean;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.net.api.AmplifyApi;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.msg.MsgAttrBean;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.util.IMExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AmplifyAnswerAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AmplifyAnswerAdapter";

    /**
     * The adapter owns this list. setDatas replaces its contents and never keeps the caller's
     * list.
     */
    private final List<AmplifyCardBean.ConsultAnswerInfo> mDataList = new ArrayList<>();
    private final Context mContext;
    /**
     * These values are used only when a row is clicked. A null mMsgAttr turns the click into a
     * no-op.
     */
    private long mConvId;
    private String mMsgAttr;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This is the RecyclerView entry point. It reports the bind to analytics, then casts to
        // this adapter's ViewHolder, which is the only type onCreateViewHolder creates.
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        onBindViewHolder((ViewHolder) holder, position);
    }

    public AmplifyAnswerAdapter(Context context, String msgAttr, long convId) {
        mContext = context;
        mConvId = convId;
        mMsgAttr = msgAttr;
    }

    public void setDatas(List<AmplifyCardBean.ConsultAnswerInfo> consultAnswerList) {
        if (PatchProxy.proxy(new Object[]{consultAnswerList}, this, changeQuickRedirect, false, 7656, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The list is cleared first, so a null or empty argument leaves no rows.
        // notifyDataSetChanged then redraws every row.
        mDataList.clear();
        if (CollectionUtil.isNotEmpty(consultAnswerList)) {
            mDataList.addAll(consultAnswerList);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 7657, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // gives the row its layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.chatui_chat_list_consult_answer_item, parent, false);
        return new ViewHolder(view);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 7658, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final AmplifyCardBean.ConsultAnswerInfo consultAnswerInfo = mDataList.get(position);
        holder.userNameTextView.setText(consultAnswerInfo.name);

        ConvUiHelper.loadAvatar(mContext, consultAnswerInfo.avatar, holder.avatarImageView,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, false);
        holder.answerTextView.setText(consultAnswerInfo.answer);

        // A new listener is set on every bind, so a recycled holder always acts on the item now
        // bound to it, not on an earlier one.
        holder.itemMessageImageView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, it has taken the click and nothing else
                // runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7660, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (mMsgAttr != null) {
                    // The request runs on the IM scheduler, and both callbacks are delivered on
                    // the main thread, where the jump to another screen is made.
                    IMNetManager.getInstance().createApi(AmplifyApi.class).chooseConsult(mConvId, consultAnswerInfo.ucid)
                            .subscribeOn(IMExecutor.getIMScheduler()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<BaseResponseInfo>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void call(BaseResponseInfo info) {
                                    if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 7661, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                                        return;
                                    }

                                    // 客户选择延伸咨询，添加到客户的私聊会话界面
                                    Bundle bundle = ChatFragment.buildIntentExtras(JsonUtil.toJson(JsonUtil.fromJson(mMsgAttr,
                                            MsgAttrBean.class).biz_src)).userId(consultAnswerInfo.ucid).get();

                                    // The chat is opened with the adapter's context and extras
                                    // that target the chosen answerer's ucid.
                                    ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(mContext, bundle);
                                    // This logs the error field of a successful response, which
                                    // only reports what the server sent.
                                    Logg.i(TAG, "request chooseConsult success : " + info.error);
                                }
                            }, new Action1<Throwable>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void call(Throwable throwable) {
                                    if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 7662, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // A failed request is only logged. The user stays on this card
                                    // and nothing is shown.
                                    Logg.i(TAG, "chooseConsult error :", throwable);
                                }
                            });
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7659, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The count comes from the owned list, so it matches whatever setDatas last stored.
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatarImageView;
        final TextView userNameTextView;
        final TextView answerTextView;
        final ImageView itemMessageImageView;

        private ViewHolder(View itemView) {
            super(itemView);
            // The four views are looked up once per holder and reused on every bind.
            avatarImageView = (ImageView) ViewHelper.findView(itemView, R.id.iv_avatar_image);
            userNameTextView = (TextView) ViewHelper.findView(itemView, R.id.tv_name);
            answerTextView = (TextView) ViewHelper.findView(itemView, R.id.tv_answer);
            itemMessageImageView = (ImageView) ViewHelper.findView(itemView, R.id.iv_item_message);
        }
    }

}
