/*
 * Binds the collapsed form of a universal card message as a notice line that shows the card's
 * collapseText, and expands the card when that line is tapped. Messages of type 331 store the card
 * JSON directly in the message content. Other types wrap it as a string in the cardData field of
 * an outer bean, so both binding and the click listener unwrap one extra level for them. A tap
 * sets collapse to false, writes the re-serialized JSON back into the message, asks the adapter to
 * rebind this row and reports the tap with the collapse text.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.view.View;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.bean.msg.UniversalCardMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UniversalCardCollapsedMsgHandler extends ChatNoticeBaseMsgHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Taken from the handler parameters so a click can ask for this row to be rebound.
     */
    private ChatAdapter mChatAdapter;

    public UniversalCardCollapsedMsgHandler(MsgHandlerParam param) {
        super(param);
        mChatAdapter = param.mChatAdapter;
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10404, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Local cast of the inherited holder to the notice layout this handler binds.
        ChatNoticeViewHolder mViewHolder = (ChatNoticeViewHolder) this.mViewHolder;

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click goes no further.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10408, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (mMsg == null) {
                    return;
                }
                //static card
                UniversalCardBean uc;
                // The same type test as in binding decides whether the content has one JSON layer
                // or two.
                if (mMsg.getMsgType() == 331) {
                    uc = JsonUtil.fromJson(mMsg.getMsgContent(), UniversalCardBean.class);
                    if (uc == null) {
                        return;
                    }
                    //设置为展开状态
                    uc.collapse = false;
                    // Writes the expanded flag back into the message content, so the next bind
                    // reads collapse as false.
                    mMsg.setMsgContent(JsonUtil.toJson(uc));
                } else {
                    //dynamic card
                    UniversalCardMsgBean card = JsonUtil.fromJson(mMsg.getMsgContent(), UniversalCardMsgBean.class);
                    if (card == null) {
                        return;
                    }
                    // The inner card is a JSON string inside cardData, so it is parsed a second
                    // time. For example, content whose cardData holds a card with collapse true
                    // has that inner card re-encoded with collapse false, and then the outer bean
                    // is re-encoded around it.
                    uc = JsonUtil.fromJson(card.cardData, UniversalCardBean.class);
                    //设置为展开状态
                    if (uc == null) {
                        return;
                    }
                    uc.collapse = false;
                    card.cardData = JsonUtil.toJson(uc);
                    mMsg.setMsgContent(JsonUtil.toJson(card));
                }
                // Rebinds the row at mPosition so the view reflects the changed content. Any parse
                // failure returns earlier, leaving both the message and the view unchanged.
                mChatAdapter.notifyItemChanged(mPosition);
                // uc is non-null here because both branches return on a null parse.
                ChatUiSdk.getChatStatisticalAnalysisDependency().onMsgCollapsedItemClickEvent(mMsg, mChatContext.getConvBean(), uc.collapseText);
            }
        };

        // The listener is built on each bind and attached by whichever binder matches the message
        // type.
        if (mMsg.getMsgType() == 331) {
            bindStaticCardCollapsedView(mContext, mViewHolder, mMsg, onClickListener);
        } else {
            bindCardCollapsedView(mContext, mViewHolder, mMsg, onClickListener);
        }
    }

    /**
     * Unwraps the outer bean and passes on the parsed inner card. A null outer parse leaves the
     * view untouched; a null inner parse is handled in initCollapasedDetail.
     */
    void bindCardCollapsedView(Context context, ChatNoticeViewHolder viewHolder, Msg msg, View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{context, viewHolder, msg, onClickListener}, this, changeQuickRedirect, false, 10405, new Class[]{Context.class, ChatNoticeViewHolder.class, Msg.class, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        UniversalCardMsgBean universalCardMsgBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
        if (universalCardMsgBean == null) {
            return;
        }
        initCollapasedDetail(
                context, viewHolder, msg, onClickListener,
                JsonUtil.fromJson(universalCardMsgBean.cardData, UniversalCardBean.class));
    }

    /**
     * Parses the content directly as the card, and a null result goes on to the shared null check.
     */
    void bindStaticCardCollapsedView(Context context, ChatNoticeViewHolder viewHolder, Msg msg, View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{context, viewHolder, msg, onClickListener}, this, changeQuickRedirect, false, 10406, new Class[]{Context.class, ChatNoticeViewHolder.class, Msg.class, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        initCollapasedDetail(
                context, viewHolder, msg, onClickListener,
                JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class));
    }

    void initCollapasedDetail(Context context, ChatNoticeViewHolder viewHolder, Msg msg, View.OnClickListener onClickListener, UniversalCardBean uc) {
        if (PatchProxy.proxy(new Object[]{context, viewHolder, msg, onClickListener, uc}, this, changeQuickRedirect, false, 10407, new Class[]{Context.class, ChatNoticeViewHolder.class, Msg.class, View.OnClickListener.class, UniversalCardBean.class}, Void.TYPE).isSupported) {
            return;
        }

        // With no card, the text view keeps whatever it showed before and gets no listener.
        if (uc == null) {
            return;
        }
        // 链接文字使用主题色
        viewHolder.mNoticeMsgTextView.setLinkTextColor(context.getResources().getColor(UiConstant.getMainColor()));
        // collapseText is rendered as rich text into the notice view, and the listener then makes
        // a tap anywhere on that view expand the card.
        RichTextHelper.setupView(context, null, uc.collapseText, viewHolder.mNoticeMsgTextView, msg, false);
        viewHolder.mNoticeMsgTextView.setOnClickListener(onClickListener);
    }
}
