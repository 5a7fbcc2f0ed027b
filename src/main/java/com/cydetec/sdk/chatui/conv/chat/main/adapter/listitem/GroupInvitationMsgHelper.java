/*
 * Binds a group-invitation card row and handles taps on it. bindView parses the card bean from the
 * message and wires the row click. A tap fetches the conversation detail and opens the chat
 * directly when the current user's id matches a member ucid. Otherwise it asks for confirmation,
 * then joins using the card's convId, shareUcid, ts and sign. A successful join opens the returned
 * conversation, and each failure shows a toast.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.GroupInvitationCardMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.ConvInfoResult;
import com.cydetec.sdk.im.net.response.ConvResult;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

public class GroupInvitationMsgHelper {

    GroupInvitationMsgHelper() {}

    /**
     * Both branches set every view and the click listener, so whatever the holder showed before is
     * overwritten on each call.
     */
    static void bindView(final Context context, GroupInvitationViewHolder holder, Msg msg) {
        int defaultAvatar = R.drawable.chatui_img_default_avatar;

        GroupInvitationCardMsgBean bean = MsgContentUtils.getGroupInvitationCardMsgBean(msg);
        if (bean != null) {
            holder.mNameTv.setText(bean.name);
            holder.mContentTv.setText(bean.content);
            ConvUiHelper.loadAvatar(context, bean.avatar, holder.mAvatarIv, R.dimen.chatui_52dp, R.dimen.chatui_52dp, true);

            // The listener captures this call's bean, so a click acts on the card that was bound
            // here.
            holder.detailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onGroupInvitationClick(context, bean);
                }
            });

        } else {
            holder.mNameTv.setText("");
            holder.mContentTv.setText("");
            holder.mAvatarIv.setImageResource(defaultAvatar);
            holder.detailView.setOnClickListener(null);
        }
    }

    /**
     * Membership is decided from the fetched detail rather than from card data; a fetch error is
     * handled like non-membership and leads to the join dialog.
     */
    private static void onGroupInvitationClick(final Context context, final GroupInvitationCardMsgBean bean) {
        IM.getInstance().fetchConvDetail(bean.convId, new CallBackListener<ConvBean>() {
            @Override
            public void onResponse(ConvBean convBean) {
                boolean isGroupMember = false;
                // A null detail or an empty member list leaves isGroupMember false.
                if (convBean != null && CollectionUtil.isNotEmpty(convBean.members)) {
                    // 若当前 userId 为空，而 members 中存在 ucid 为空的成员，可能误判为群成员
                    for (ShortUserInfo member : convBean.members) {
                        // Compares each member's ucid with the signed-in user's id; the first
                        // match ends the loop.
                        if (TextUtils.equals(member.ucid, ChatUiSdk.getMyInfo().userId)) {
                            isGroupMember = true;
                            break;
                        }
                    }
                }
                if (isGroupMember) {
                    // Opens the chat with the id and type from the fetched detail, not from the
                    // card.
                    Bundle extras = ChatFragment.buildIntentExtras()
                            .convInfo(convBean.convId, convBean.convType, null)
                            .get();
                    ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(context, extras);
                } else {
                    showJoinInGroupConirmDialog(context, bean);
                }
            }

            @Override
            public void onError(IMException e) {
                showJoinInGroupConirmDialog(context, bean);
            }
        });
    }

    /**
     * Only the positive button starts the join; both buttons dismiss the dialog first.
     */
    private static void showJoinInGroupConirmDialog(final Context context, final GroupInvitationCardMsgBean bean) {
        MyAlertDialog alertDialog = new MyAlertDialog(context);
        alertDialog.setMessage(R.string.chatui_group_invitation_confirm_msg);
        alertDialog.setPositiveButton(R.string.chatui_group_detail_ok_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                joinInGroup(context, bean);
            }
        });
        alertDialog.setNegativeButton(R.string.chatui_group_detail_cancel_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private static void joinInGroup(final Context context, GroupInvitationCardMsgBean bean) {
        // The card's shareUcid, ts and sign are passed through unchanged alongside convId.
        IM.getInstance().joinGroupConvByInvitationCard(bean.convId, bean.shareUcid, bean.ts, bean.sign, new CallBackListener<BaseResponse<ConvInfoResult>>() {
            @Override
            public void onResponse(BaseResponse<ConvInfoResult> response) {
                // A null response and the error callback both show the generic join-failed string,
                // while a nonzero errno shows the server's own error text.
                if (response == null) {
                    ToastUtil.toast(context, R.string.chatui_group_invitation_join_failed);
                } else if (response.errno != 0) {
                    ToastUtil.toast(context, response.error);
                } else {
                    // On errno 0 the joined conversation is read from data.conv_info; if it is
                    // absent, the generic failure toast is shown instead of navigating.
                    ConvResult convResult = response.data.conv_info;
                    if (convResult == null) {
                        ToastUtil.toast(context, R.string.chatui_group_invitation_join_failed);
                    } else {
                        Bundle extras = ChatFragment.buildIntentExtras()
                                .convInfo(convResult.conv_id, convResult.conv_type, null)
                                .get();
                        ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(context, extras);
                    }
                }
            }

            @Override
            public void onError(IMException e) {
                ToastUtil.toast(context, R.string.chatui_group_invitation_join_failed);
            }
        });
    }

    /**
     * Looks up the row's child views once per view; detailView is the whole row and is the click
     * target.
     */
    static class GroupInvitationViewHolder {
        TextView mNameTv;
        TextView mContentTv;
        ImageView mAvatarIv;

        View detailView;

        GroupInvitationViewHolder(View view) {
            detailView = view;
            mNameTv = (TextView) view.findViewById(R.id.group_invitation_name);
            mContentTv = (TextView) view.findViewById(R.id.group_invitation_content);
            mAvatarIv = (ImageView) view.findViewById(R.id.group_invitation_avatar);
        }
    }
}
