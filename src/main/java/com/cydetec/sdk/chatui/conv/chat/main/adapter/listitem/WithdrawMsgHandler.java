/*
 * Builds the notice line shown in place of a recalled message. It picks between the
 * server-supplied description, a phrasing for the current user's own recall, and a fallback built
 * from the sender's name in the conversation's member list.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.text.TextUtils;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.WithdrawMsgBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WithdrawMsgHandler extends ChatNoticeBaseMsgHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WithdrawMsgHandler(MsgHandlerParam param) {
        super(param);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10656, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cases are checked in order: own recall, then someone else's recall with a description,
        // then everything else. The own case needs both a parsed bean and a sender equal to my
        // user id.
        WithdrawMsgBean withdrawMsgBean = MsgContentUtils.getWithdrawMsgBean(mMsg);
        if (withdrawMsgBean != null && TextUtils.equals(mMsg.getMsgFrom(), mChatContext.getMyInfo().userId)) {
            if (withdrawMsgBean.desc != null) {
                // The first literal occurrence of my user name in desc is swapped for the
                // localized self-reference. LITERAL and quoteReplacement stop dots or dollar signs
                // in either string from being read as regex syntax. Example: desc "user_a withdrew
                // a message" with name "user_a" becomes the replacement text followed by "
                // withdrew a message".
                setNoticeText(Pattern.compile(mChatContext.getMyInfo().userName, Pattern.LITERAL).matcher(withdrawMsgBean.desc).replaceFirst(Matcher.quoteReplacement(mContext.getString(R.string.chatui_chat_msg_replacement_of_my_name))));
            } else {
                setNoticeText(mContext.getString(R.string.chatui_chat_msg_display_type_withdraw_from_you));
            }
        } else if (withdrawMsgBean != null && withdrawMsgBean.desc != null) {
            setNoticeText(withdrawMsgBean.desc);
        } else {
            // Reached when the bean is missing or someone else's recall has no description. An
            // unknown sender leaves the notice empty.
            ShortUserInfo item = mChatContext.getMemberByUserId(mMsg.getMsgFrom());
            if (item != null) {
                String name = ConvUiHelper.getPeerDisplayName(item);
                setNoticeText(mContext.getString(R.string.chatui_chat_msg_display_type_withdraw_from_others, name));
            } else {
                setNoticeText("");
            }
        }
    }

}
