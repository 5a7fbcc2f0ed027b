/*
 * Holds the view references for a card message row whose left, right and centred variants share
 * one detail layout. The outer object keeps the detail layout id and the most recently inflated
 * detail view. Each init method builds one nested holder over the given base view. Because the
 * nested holders are inner classes, building one inflates the detail layout and stores it in the
 * outer mDetailView. The left and right holders extend the middle one, so the shared lookups and
 * the inflation run first in the super constructor, and the side-specific views are looked up
 * afterwards.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.corner.RoundCornerFrameLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseCardViewHolder {

    /**
     * Robust hot-patch hook: when PatchProxy reports isSupported, the patched code handles the
     * call and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each of these stays null until its init method runs. Calling several init methods fills
     * several fields, and each call inflates a fresh detail view.
     */
    public LeftMsgViewHolder mLeftMsgViewHolder;
    public RightMsgViewHolder mRightMsgViewHolder;
    public MiddleMsgViewHolder mMiddleMsgViewHolder;

    /**
     * Written by MiddleMsgViewHolder's constructor, so after several init calls it refers to the
     * detail view of the holder built last.
     */
    public View mDetailView;

    /**
     * Final and set once, so every nested holder inflates the same detail layout.
     */
    public final int mDetailLayoutResId;

    public BaseCardViewHolder(int detailLayoutResId) {
        mDetailLayoutResId = detailLayoutResId;
    }

    public void initLeftViewHolder(View baseView) {
        if (!PatchProxy.proxy(new Object[]{baseView}, this, changeQuickRedirect, false, 10171,
                new Class[]{View.class}, Void.TYPE).isSupported) {
            mLeftMsgViewHolder = new LeftMsgViewHolder(baseView);
        }
    }

    public void initRightViewHolder(View baseView) {
        if (!PatchProxy.proxy(new Object[]{baseView}, this, changeQuickRedirect, false, 10172,
                new Class[]{View.class}, Void.TYPE).isSupported) {
            mRightMsgViewHolder = new RightMsgViewHolder(baseView);
        }
    }

    public void initMiddleViewHolder(View baseView) {
        if (!PatchProxy.proxy(new Object[]{baseView}, this, changeQuickRedirect, false, 10173,
                new Class[]{View.class}, Void.TYPE).isSupported) {
            mMiddleMsgViewHolder = new MiddleMsgViewHolder(baseView);
        }
    }

    /**
     * Adds the left side's avatar, name and label views on top of the shared views and detail
     * inflation from MiddleMsgViewHolder.
     */
    public class LeftMsgViewHolder extends MiddleMsgViewHolder {

        public ImageView mIvAvatarImage;
        public TextView mTvUserNameLeft;
        public TextView mTvUserLableLeft;

        public LeftMsgViewHolder(View baseView) {
            super(baseView);
            mIvAvatarImage = ViewHelper.findView(baseView, R.id.iv_avatar_image);
            mTvUserNameLeft = ViewHelper.findView(baseView, R.id.chatui_chat_tv_user_name_left);
            mTvUserLableLeft = ViewHelper.findView(baseView, R.id.chatui_chat_tv_user_lable_left);
        }
    }

    /**
     * Adds the right side's avatar, send-status icon, read-status text and blocked prompt on top
     * of the shared views and detail inflation.
     */
    public class RightMsgViewHolder extends MiddleMsgViewHolder {

        public ImageView mIvAvatarImage;
        public ImageView mIvChatMsgStatus;
        public TextView mTvChatMsgReadStatus;
        public TextView mTvChatBlockedPrompt;

        public RightMsgViewHolder(View baseView) {
            super(baseView);
            mIvAvatarImage = ViewHelper.findView(baseView, R.id.iv_avatar_image);
            mIvChatMsgStatus = ViewHelper.findView(baseView, R.id.iv_chat_msg_status);
            mTvChatMsgReadStatus = ViewHelper.findView(baseView, R.id.tv_chat_msg_read_status);
            mTvChatBlockedPrompt = ViewHelper.findView(baseView, R.id.tv_chat_blocked_prompt);
        }
    }

    public class MiddleMsgViewHolder {

        public TextView mTvChatTimestamp;
        public TextView mTvChatCardType;
        public TextView mTvChatCardTail;
        public TextView mTvChatCardSubScript;
        public RoundCornerFrameLayout mDetailContainer;
        public LinearLayout mLlExternal;
        public ImageView mIvExternalIcon;
        public TextView mTvExternalLabel;

        /**
         * The base view must contain chat_item_detail_container, because the inflated detail view
         * is added to it below.
         */
        public MiddleMsgViewHolder(View baseView) {
            mTvChatTimestamp = ViewHelper.findView(baseView, R.id.tv_chat_timestamp);
            mTvChatCardType = ViewHelper.findView(baseView, R.id.tv_chatui_chat_card_type);
            mTvChatCardTail = ViewHelper.findView(baseView, R.id.tv_chat_card_tail);
            mTvChatCardSubScript = ViewHelper.findView(baseView, R.id.tv_chatui_chat_card_sub_script);
            mLlExternal = ViewHelper.findView(baseView, R.id.ll_external);
            mIvExternalIcon = ViewHelper.findView(baseView, R.id.iv_external_icon);
            mTvExternalLabel = ViewHelper.findView(baseView, R.id.tv_external_label);

            //关联消息内容
            mDetailContainer = ViewHelper.findView(baseView, R.id.chat_item_detail_container);
            // Inflating with attachToRoot false lets the container supply layout params while
            // returning the detail view itself, which is then added explicitly on the next line.
            mDetailView = LayoutInflater.from(baseView.getContext()).inflate(mDetailLayoutResId, mDetailContainer,
                    false);
            mDetailContainer.addView(mDetailView);
        }
    }

}
