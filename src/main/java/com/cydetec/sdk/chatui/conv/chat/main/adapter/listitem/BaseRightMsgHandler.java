/*
 * Renders the status area of messages shown on the right-hand side: a send-progress or failure
 * icon, an optional error prompt, and a delivered or marked-as-read line. bindView sets the send
 * status first and the delivered/read text second. The delivered/read step reads and advances the
 * latest delivered and latest read messages kept in the shared ChatState, so what one row shows
 * depends on the rows bound before it. Tapping the failure icon posts a ResendMsgEvent on the IM
 * event bus, but only while the message is still failed or abnormal.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.event.ResendMsgEvent;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatState;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ChatDateUtil;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.param.MsgStatus;
import com.cydetec.sdk.im.util.MsgUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/*
* 右边消息气泡的基类
*/
public abstract class BaseRightMsgHandler<HolderType extends BaseRightViewHolder> extends BaseMsgHandler<HolderType>
        implements View.OnClickListener {
    /**
     * Each method below first asks PatchProxy whether this redirect handles the call and returns
     * early when it does, skipping its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The third argument, true, is passed to BaseMsgHandler for every handler of this kind.
     */
    public BaseRightMsgHandler(MsgHandlerParam msgHandlerParam, int id) {
        super(msgHandlerParam, id, true);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10193, new Class[0], void.class).isSupported) {
            return;
        }
        setupMessageSendStatus();
        setupMessageDeliverAndReadStatus();
    }

    /**
     * Moves the shared ChatState forward, then chooses the status text. A row's status only moves
     * the latest delivered or read message forward when its send time is strictly later, so an
     * equal time keeps the current holder.
     */
    private void setupMessageDeliverAndReadStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10194, new Class[0], void.class).isSupported) {
            return;
        }
        final ChatState chatState = mChatContext.getChatState();
        switch (mMsg.getStatus()) {
            // 已送达
            case 3:
                final Msg latestDeliveredMessage = chatState.getLatestDeliveredMessage();
                if (latestDeliveredMessage == null
                        || latestDeliveredMessage.getSendTime() < mMsg.getSendTime()) {
                    chatState.setLatestDeliveredMessage(mMsg);
                }
                break;
            // 已读
            case MsgStatus.STAT_READ:
                final Msg latestReadMessage = chatState.getLatestReadMessage();
                if (latestReadMessage == null
                        || latestReadMessage.getSendTime() < mMsg.getSendTime()) {
                    chatState.setLatestReadMessage(mMsg);
                }
                break;
            default:
                break;
        }
        // hasStatus starts false and is set by either branch below, so a row that matches neither
        // hides the text view.
        final TextView readStatusTextView = mViewHolder.mReadStatusTextView;
        boolean hasStatus = false;
        // 在最后一条已送达的消息上显示送达状态
        final Msg latestDeliverMessage = chatState.getLatestDeliveredMessage();
        final Msg latestReadTextMessage = chatState.getLatestReadMessage();
        // Example: A is sent at 100 and read, and B is sent at 200 and delivered, so latestRead is
        // A and latestDelivered is B. On B, 100 <= 200, so the delivered tip shows again under B.
        if (latestDeliverMessage != null
                && MsgUtils.isSameMessage(mChatContext.getMyUserId(), latestDeliverMessage, mMsg)
                // 发送了一条消息,这时好友读了消息,读状态可能会顶替送达状态,但是又发送了第二条消息,这时读状态又没有超过第二条
                // 此时重新显示送达状态
                && (latestReadTextMessage == null || latestReadTextMessage.getSendTime() <= latestDeliverMessage
                .getSendTime())) {
            // 显示已发送的状态
            readStatusTextView.setText(R.string.chatui_chat_msg_delivered_tip);
            hasStatus = true;
        }
        // This runs after the delivered branch, so when both apply, the mark-as-read text replaces
        // the delivered tip. It needs my own message, hidden == 0 and the read status.
        if (TextUtils.equals(ChatUiSdk.getMyInfo().userId, mMsg.getMsgFrom())
                && mMsg.getHidden() == 0
                && mMsg.getStatus() == MsgStatus.STAT_READ) {
            // 显示标记为已读
            long markReadedTime = mMsg.getMarkReadedTime();
            // A time of zero or less means there is no time to show, so the text without a time is
            // used.
            if (markReadedTime > 0) {
                readStatusTextView.setText(mContext.getString(R.string.chatui_chat_msg_mark_as_read_with_time, ChatDateUtil.formatMarkReadTime(markReadedTime, mContext)));
            } else {
                readStatusTextView.setText(R.string.chatui_chat_msg_mark_as_read_no_time);
            }
            hasStatus = true;
        }
        readStatusTextView.setVisibility(hasStatus ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the spinner or failure icon and wires the resend click. The listener and prompt are
     * set or cleared in both branches, so a reused holder never keeps the state of an earlier
     * message.
     */
    private void setupMessageSendStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10195, new Class[0], void.class).isSupported) {
            return;
        }

        final ImageView msgStatusImageView = mViewHolder.mMsgStatusImageView;
        // Stops any rotation started by an earlier binding of this view. Without it, a spinner
        // could keep turning on a message that is no longer sending.
        msgStatusImageView.clearAnimation();
        boolean needSetImage = true;
        int msgStatusResId = 0;
        switch (mMsg.getStatus()) {
        // 发送中
        case MsgStatus.STAT_SENDING:
            msgStatusResId = R.drawable.chatui_chat_loading_circle;
            // Turns about the view's own centre, one full turn every 1600 ms, repeating until
            // cleared.
            RotateAnimation animation =
                    new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(1600);
            animation.setRepeatCount(Animation.INFINITE);
            msgStatusImageView.startAnimation(animation);
            break;
        // 发送失败或被拦截
        case MsgStatus.STAT_SEND_FAILED:
        case MsgStatus.STAT_SEND_ABNORMAL:
            msgStatusResId = R.drawable.chatui_ic_msg_status_abnormal_big;
            break;
        default:
            needSetImage = false;
            break;
        }

        // INVISIBLE, not GONE, keeps the icon's space in the layout when no status image is
        // needed.
        msgStatusImageView.setVisibility(needSetImage ? View.VISIBLE : View.INVISIBLE);
        if (needSetImage) {
            msgStatusImageView.setImageResource(msgStatusResId);
        }

        final TextView blockedPromptTextView = mViewHolder.mBlockedPromptTextView;

        if (blockedOrFail(mMsg.getStatus())) {
            msgStatusImageView.setOnClickListener(this);
            if (StringUtil.isBlanks(mMsg.getErrorPrompt())) {
                blockedPromptTextView.setVisibility(View.GONE);
            } else {
                blockedPromptTextView.setText(StringUtil.trim(mMsg.getErrorPrompt()));
                // The prompt is pushed down by the time bar height before it is made visible.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) blockedPromptTextView.getLayoutParams();
                layoutParams.topMargin = mContext.getResources()
                        .getDimensionPixelSize(R.dimen.chatui_chat_msg_time_bar_height);
                blockedPromptTextView.setLayoutParams(layoutParams);
                blockedPromptTextView.setVisibility(View.VISIBLE);
            }

        } else {
            msgStatusImageView.setOnClickListener(null);
            blockedPromptTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge ends the click here.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10196, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        int id = v.getId();
        // The status is checked again at click time, so a message that has changed state since
        // binding is not resent.
        if (id == R.id.iv_chat_msg_status && blockedOrFail(mMsg.getStatus())) {
            IMEventBus.get().post(new ResendMsgEvent(mMsg));
        }
    }

    /**
     * Returns true only for the failed and abnormal statuses. Both the resend click and the prompt
     * depend on it.
     */
    private static boolean blockedOrFail(int status) {
        return status == MsgStatus.STAT_SEND_FAILED
                || status == MsgStatus.STAT_SEND_ABNORMAL;
    }
}
