/*
 * Binds a chat list item for a rich-text message in the left layout, where the message may carry
 * menu buttons. bindView lets the base handler bind the shared parts first. It then reads a
 * RichTextMsgBean from the message and renders its content through RichTextHelper. The divider and
 * menu row are shown only when the bean has menus. refreshMenu rebuilds the menu row on every
 * bind. A button click looks up the peer of the current conversation and passes the button's type
 * and key to accountMenuClick.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.RichTextMsgBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 消息类型 新富文本
 */
public class LeftNewRichTextMsgHandler extends BaseLeftMsgHandler<LeftNewRichTextMsgHandler.RichTextMsgViewHolder> {

    /**
     * Upper bound on the buttons drawn in the menu row; with five menus only the first two are
     * shown, because refreshMenu clips itemCount to this value.
     */
    public static final int MAX_MENU_ITEM_NUM = 2;
    public static ChangeQuickRedirect changeQuickRedirect;

    public LeftNewRichTextMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_rich_text_msg_left);
    }

    @Override
    public RichTextMsgViewHolder newViewHolder(View rootView, View contentView) {
        // When the PatchProxy redirect reports the call as supported, its result is returned in
        // place of the holder built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rootView, contentView}, this, changeQuickRedirect, false, 10256, new Class[]{View.class, View.class}, RichTextMsgViewHolder.class);
        if (result.isSupported) {
            return (RichTextMsgViewHolder) result.result;
        }
        return new RichTextMsgViewHolder(rootView, contentView);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10257, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.bindView();
        // Both content and menus are read from this bean below.
        RichTextMsgBean richTextMsgBean = MsgContentUtils.getRichTextMsgBean(mMsg);
        mViewHolder.mRichTextTv.setLinkTextColor(mContext.getResources().getColor(R.color.chatui_chat_link_rich_text_color));

        // Empty content clears the text view explicitly, so a reused item does not keep the text
        // of the message it showed before.
        if (!TextUtils.isEmpty(richTextMsgBean.content)) {
            RichTextHelper.setupView(mContext, mChatContext, richTextMsgBean.content, mViewHolder.mRichTextTv, mMsg, true);
        } else {
            mViewHolder.mRichTextTv.setText("");
        }

        // Gates the divider and the menu row together; with an empty menu list both are GONE, so
        // they take no space and refreshMenu is not run.
        if (CollectionUtil.isNotEmpty(richTextMsgBean.menus)) {
            mViewHolder.mDivider.setVisibility(View.VISIBLE);
            mViewHolder.mRichTextMenuLayout.setVisibility(View.VISIBLE);
            refreshMenu(richTextMsgBean.menus);
        } else {
            mViewHolder.mDivider.setVisibility(View.GONE);
            mViewHolder.mRichTextMenuLayout.setVisibility(View.GONE);
        }
    }

    private void refreshMenu(List<RichTextMsgBean.MsgMenu> menus) {
        if (PatchProxy.proxy(new Object[]{menus}, this, changeQuickRedirect, false, 10258, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The row is cleared first because the holder is reused across binds; without this,
        // buttons from earlier binds would pile up in the layout.
        mViewHolder.mRichTextMenuLayout.removeAllViews();

        // Same as min(size, MAX_MENU_ITEM_NUM): three menus give 2, and one menu gives 1.
        int itemCount = menus.size() > MAX_MENU_ITEM_NUM ? MAX_MENU_ITEM_NUM : menus.size();

        for (int i = 0; i < itemCount; i++) {
            final RichTextMsgBean.MsgMenu buttonInfo = menus.get(i);

            TextView childView = new TextView(mContext);
            childView.setGravity(Gravity.CENTER);
            childView.setText(buttonInfo.name);
            childView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            childView.setTextColor(mContext.getResources().getColor(R.color.chatui_green_03BF6D));
            childView.setSingleLine(true);
            childView.setBackgroundResource(R.drawable.chatui_chat_item_bg_new_rich_text_menu_btn);
            childView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    // The analytics bridge is consulted first, and a return value of 1 ends the
                    // click handling here.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10259, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Without the current user's info the peer cannot be resolved, so the click is
                    // only logged.
                    if (ChatUiSdk.getMyInfo() == null) {
                        Logg.w(TAG, "refreshMenu invalid, because not init");
                        return;
                    }
                    // The peer is resolved from the current user's id and the conversation; if
                    // none is found, the click does nothing.
                    ShortUserInfo peerInfo = ConvUiHelper.getPeerInfo(ChatUiSdk.getMyInfo().userId, mChatContext.getConvBean());
                    if (peerInfo != null) {
                        IM.getInstance().accountMenuClick(mChatContext.getConvBean().convId, peerInfo.ucid, buttonInfo.type, buttonInfo.key, null);
                    }
                }
            });

            // Width 0 with weight 1 splits the row evenly, so two buttons share the width left
            // over after the divider line.
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            buttonParams.weight = 1;
            mViewHolder.mRichTextMenuLayout.addView(childView, buttonParams);

            //非最后一个按钮，需要增加分割线
            if (i != itemCount - 1) {
                // With itemCount 2 this runs once, after the first button, so the line sits
                // between the two buttons; a single button gets no line.
                View lineView = new View(mContext);
                lineView.setBackgroundColor(mContext.getResources().getColor(R.color.chatui_background));
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.chatui_divider_width), mContext.getResources().getDimensionPixelSize(R.dimen.chatui_dimen_15dp));
                mViewHolder.mRichTextMenuLayout.addView(lineView, lineParams);
            }
        }
    }

    /**
     * Holds the text view, the menu row and the divider, found by id in the content view; bindView
     * and refreshMenu write to them.
     */
    public static class RichTextMsgViewHolder extends BaseLeftViewHolder {
        TextView mRichTextTv;
        LinearLayout mRichTextMenuLayout;
        View mDivider;

        public RichTextMsgViewHolder(View rootView, View contentView) {
            super(rootView, contentView);
            mRichTextTv = contentView.findViewById(R.id.chat_item_rich_text_content);
            mRichTextMenuLayout = contentView.findViewById(R.id.chat_item_rich_text_menu_layout);
            mDivider = contentView.findViewById(R.id.chat_item_rich_text_divider);
        }
    }
}
