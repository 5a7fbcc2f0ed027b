/*
 * Base handler for received messages: it binds the sender header and an avatar long-press, and
 * leaves the message body to subclasses. In group chats the sender name is looked up in the chat's
 * member map. If the sender is missing there, the local user database is tried and the result is
 * cached in that map; the name is then rendered with the sender's labels. In other chats the name
 * view is hidden.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.text.TextUtils;
import android.view.View;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.event.AvatarLongClickEvent;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Description: 收到的消息;
 */

public abstract class BaseLeftMsgHandler<HolderType extends BaseLeftViewHolder> extends BaseMsgHandler<HolderType> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseLeftMsgHandler(MsgHandlerParam param, int detailLayoutResId) {
        // isMe is false, so the base class picks the left-hand row layout unless a subclass
        // overrides overrideBaseLayoutResId.
        super(param, detailLayoutResId, false);
    }

    @Override
    public void bindView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10174, new Class[0],
                Void.TYPE).isSupported) {
            if (mChatContext.isGroupChat()) {
                CharSequence charSequence = getGroupSenderName();
                ConvUiHelper.renderGroupConvMsgHeader(mChatContext.findUserLables(mMsg.getMsgFrom()),
                        charSequence.toString(),
                        mViewHolder.mUserNameTextView, mViewHolder.mTvUserLableLeft);
            } else {
                mViewHolder.mUserNameTextView.setVisibility(View.GONE);
            }

            // The listener reads mMsg when it is pressed, so it acts on whichever message this
            // handler bound last.
            mViewHolder.mAvatarImageView.setOnLongClickListener(new View.OnLongClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onLongClick(View v) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                            10176, new Class[]{View.class}, Boolean.TYPE);
                    if (!result.isSupported) {
                        // With no bound message it returns false and the long press is not
                        // consumed. Otherwise the event carries the member info, which is null for
                        // a sender absent from the member map.
                        if (mMsg != null) {
                            ShortUserInfo shortUserInfo = mChatContext.getMemberByUserId(mMsg.getMsgFrom());
                            IMEventBus.get().post(new AvatarLongClickEvent(shortUserInfo));
                            return true;
                        }
                        return false;
                    }
                    return (Boolean) result.result;
                }
            });
        }
    }

    /**
     * Example: empty remark, name Ann and org Ops give "Ann · Ops"; remark Boss with an empty org
     * gives "Boss". With neither a member entry nor a database record, the unknown-user string is
     * returned.
     */
    private CharSequence getGroupSenderName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10175,
                new Class[0], CharSequence.class);
        if (!result.isSupported) {

            ShortUserInfo shortUserInfo = mChatContext.getMemberByUserId(mMsg.getMsgFrom());
            if (shortUserInfo == null) {
                User user = DBManager.getInstance().getUserDaoHelper().getUserById(mMsg.getMsgFrom());
                if (user != null) {
                    shortUserInfo = new ShortUserInfo(user);
                    // Caching the database result in the user map lets later binds for the same
                    // sender skip the database lookup.
                    mChatContext.getUserMap().put(mMsg.getMsgFrom(), shortUserInfo);
                }
            }

            if (shortUserInfo != null) {
                String remarkName = TextUtils.isEmpty(shortUserInfo.remark) ? shortUserInfo.name : shortUserInfo.remark;
                String org = shortUserInfo.org;
                if (TextUtils.isEmpty(org)) {
                    return remarkName;
                }
                return StringUtil.format("%s · %s", remarkName, org);
            }
            return mContext.getString(R.string.chatui_unknown_user);
        }
        return (CharSequence) result.result;
    }
}
