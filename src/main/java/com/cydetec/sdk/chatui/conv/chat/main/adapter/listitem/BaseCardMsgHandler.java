/*
 * Builds chat list rows for card-style messages: a subclass supplies the inner detail layout, its
 * holder and its binding, and this base class supplies the surrounding frame with timestamp,
 * avatar, sender header, send status and read status. Each get*ItemHandler call wraps the subclass
 * in an ItemHandler fixed to one location type: 0 uses the left layout, 1 the middle layout, and 2
 * the right layout and marks the row as the current user's. getView must run before bindView,
 * because it inflates the frame and stores both the frame holder and the subclass's detail holder
 * as view tags that bindView reads back. Delivered and read markers are kept across rows in the
 * shared ChatState, so what a row shows depends on which rows were bound before it.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.event.AvatarLongClickEvent;
import com.cydetec.sdk.chatui.conv.chat.event.ResendMsgEvent;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatState;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ChatDateUtil;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.param.MsgStatus;
import com.cydetec.sdk.im.util.MsgUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 卡片消息 handler 的基类，提供默认布局样式实现
 */
@SuppressWarnings("rawtypes")
public abstract class BaseCardMsgHandler<HolderType> {

    /**
     * Consulted by PatchProxy at the start of each method; when PatchProxy reports isSupported,
     * its result replaces the method body and the code below it does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Log tag, also used by the nested click listeners of ItemHandler.
     */
    private static final String TAG = "BaseCardMsgHandler";

    /**
     * Returns a new handler for location type 0, which getView renders with the left card layout;
     * detailLayoutResId() is read once here and stays fixed for that handler.
     */
    public MsgItemHandler getLeftItemHandler(MsgHandlerParam msgHandlerParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgHandlerParam}, this, changeQuickRedirect, false, 10151, new Class[]{MsgHandlerParam.class}, MsgItemHandler.class);
        if (result.isSupported) {
            return (MsgItemHandler) result.result;
        }
        return new ItemHandler(this, msgHandlerParam, 0, detailLayoutResId());
    }

    /**
     * Location type 2 is the only type for which ItemHandler sets mIsMe, so only these rows fall
     * back to the user's own id on avatar click and show send and read status.
     */
    public MsgItemHandler getRightItemHandler(MsgHandlerParam msgHandlerParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgHandlerParam}, this, changeQuickRedirect, false, 10152, new Class[]{MsgHandlerParam.class}, MsgItemHandler.class);
        if (result.isSupported) {
            return (MsgItemHandler) result.result;
        }
        return new ItemHandler(this, msgHandlerParam, 2, detailLayoutResId());
    }

    /**
     * Location type 1 rows get a timestamp and the card hooks, but no avatar, sender header or
     * status views.
     */
    public MsgItemHandler getMiddleItemHandler(MsgHandlerParam msgHandlerParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgHandlerParam}, this, changeQuickRedirect, false, 10153, new Class[]{MsgHandlerParam.class}, MsgItemHandler.class);
        if (result.isSupported) {
            return (MsgItemHandler) result.result;
        }
        return new ItemHandler(this, msgHandlerParam, 1, detailLayoutResId());
    }

    /**
     * Binds the frame for one location type and forwards every card hook (label, tail, subscript,
     * external, detail, container) to the wrapped subclass handler.
     */
    static class ItemHandler implements MsgItemHandler {
        public static ChangeQuickRedirect changeQuickRedirect;
        final BaseCardMsgHandler mMsgHandler;
        final Context mContext;
        final ChatContext mChatContext;
        final ChatAdapter mChatAdapter;
        final LayoutInflater mInflater;
        final boolean mIsMe;
        final int mMsgLocationType;
        final int mMsgLayoutResId;

        /**
         * Context, chat context and adapter are copied from the param, and the inflater is built
         * from that same context, so all inflation uses the caller's context.
         */
        public ItemHandler(BaseCardMsgHandler msgHandler, MsgHandlerParam msgHandlerParam, int msgLocationType, int msgLayoutResId) {
            this.mMsgHandler = msgHandler;
            this.mContext = msgHandlerParam.mContext;
            this.mChatContext = msgHandlerParam.mChatContext;
            this.mChatAdapter = msgHandlerParam.mChatAdapter;
            this.mInflater = LayoutInflater.from(msgHandlerParam.mContext);
            this.mMsgLocationType = msgLocationType;
            // Only type 2 counts as the user's own message; loadAvatar and the avatar click
            // fallback depend on this flag.
            this.mIsMe = msgLocationType == 2;
            this.mMsgLayoutResId = msgLayoutResId;
        }

        @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgItemHandler
        public void bindView(View view, final Msg msg, int position) {
            if (PatchProxy.proxy(new Object[]{view, msg, new Integer(position)}, this, changeQuickRedirect, false, 10154, new Class[]{View.class, Msg.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Both tags are set by getView, so the view must come from getView; a view without the
            // holder tag leaves this holder null and the branches below cannot bind it.
            BaseCardViewHolder baseCardViewHolder = (BaseCardViewHolder) view.getTag(R.id.chatui_id_chat_view_holder);
            Object tag = view.getTag(R.id.chatui_id_chat_detail_view_holder);
            BaseCardViewHolder.MiddleMsgViewHolder middleMsgViewHolder = null;
            // Binds the frame part for this handler's type and keeps that sub-holder for
            // improveDetailViewContainer; the left and right holders are assignable to
            // MiddleMsgViewHolder, so all three expose mDetailContainer, while an unknown type
            // binds no frame and leaves it null.
            int locationType = this.mMsgLocationType;
            if (locationType != 0) {
                if (locationType != 1) {
                    if (locationType == 2) {
                        middleMsgViewHolder = baseCardViewHolder.mRightMsgViewHolder;
                        bindRightView(baseCardViewHolder.mRightMsgViewHolder, msg, position);
                    }
                } else {
                    middleMsgViewHolder = baseCardViewHolder.mMiddleMsgViewHolder;
                    bindMiddleView(baseCardViewHolder.mMiddleMsgViewHolder, msg, position);
                }
            } else {
                middleMsgViewHolder = baseCardViewHolder.mLeftMsgViewHolder;
                bindLeftView(baseCardViewHolder.mLeftMsgViewHolder, msg, position);
            }
            // Click and long-click on the detail view are set for every type, including a type
            // that bound no frame.
            setupMsgClickListener(baseCardViewHolder.mDetailView, msg);
            // The subclass receives the exact object its newDetailViewHolder returned for this
            // view in getView.
            this.mMsgHandler.bindDetailView(this.mContext, this.mChatContext, this.mChatAdapter, tag, msg, position);
            if (middleMsgViewHolder != null) {
                // Runs after the detail is bound, so a subclass can adjust the container based on
                // the content just set.
                this.mMsgHandler.improveDetailViewContainer(middleMsgViewHolder.mDetailContainer);
            }
        }

        /**
         * Inflates the frame layout for this handler's type, then asks the subclass for its detail
         * holder and stores both holders on the root view for later bindView calls.
         */
        @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgItemHandler
        public View getView(ViewGroup viewGroup) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup}, this, changeQuickRedirect, false, 10155, new Class[]{ViewGroup.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            // The detail layout id chosen when the handler was created is handed to the frame
            // holder here.
            BaseCardViewHolder baseCardViewHolder = new BaseCardViewHolder(this.mMsgLayoutResId);
            View view = null;
            int locationType = this.mMsgLocationType;
            // Any type other than 2 or 1 falls through to the left layout here, whereas bindView
            // binds nothing for such a type.
            if (locationType == 2) {
                view = this.mInflater.inflate(R.layout.chatui_chat_item_main_card_right, viewGroup, false);
                baseCardViewHolder.initRightViewHolder(view);
            } else if (locationType == 1) {
                view = this.mInflater.inflate(R.layout.chatui_chat_item_main_card_middle, viewGroup, false);
                baseCardViewHolder.initMiddleViewHolder(view);
            } else {
                view = this.mInflater.inflate(R.layout.chatui_chat_item_main_card_left, viewGroup, false);
                baseCardViewHolder.initLeftViewHolder(view);
            }
            view.setTag(R.id.chatui_id_chat_view_holder, baseCardViewHolder);
            // newDetailViewHolder receives the whole inflated frame, not only the detail
            // container.
            view.setTag(R.id.chatui_id_chat_detail_view_holder, this.mMsgHandler.newDetailViewHolder(view));
            return view;
        }

        /**
         * Fills the left frame: timestamp, sender header in group chats, avatar with click and
         * long-press, then the subclass card hooks.
         */
        public void bindLeftView(BaseCardViewHolder.LeftMsgViewHolder leftMsgViewHolder, final Msg msg, int position) {
            if (PatchProxy.proxy(new Object[]{leftMsgViewHolder, msg, new Integer(position)}, this, changeQuickRedirect, false, 10156, new Class[]{BaseCardViewHolder.LeftMsgViewHolder.class, Msg.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            setupMsgTimeline(leftMsgViewHolder.mTvChatTimestamp, msg, position);
            // Only group chats show the sender name and labels; elsewhere the name view is hidden.
            if (this.mChatContext.isGroupChat()) {
                // getGroupSenderName may read the database and cache the sender in the chat's user
                // map.
                ConvUiHelper.renderGroupConvMsgHeader(this.mChatContext.findUserLables(msg.getMsgFrom()), getGroupSenderName(msg).toString(), leftMsgViewHolder.mTvUserNameLeft, leftMsgViewHolder.mTvUserLableLeft);
            } else {
                leftMsgViewHolder.mTvUserNameLeft.setVisibility(View.GONE);
            }
            // Long-pressing the avatar posts an AvatarLongClickEvent carrying the member looked up
            // by sender id, which can be null when the sender is not a known member.
            leftMsgViewHolder.mIvAvatarImage.setOnLongClickListener(new View.OnLongClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onLongClick(View view) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10166, new Class[]{View.class}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    if (msg != null) {
                        IMEventBus.get().post(new AvatarLongClickEvent(ItemHandler.this.mChatContext.getMemberByUserId(msg.getMsgFrom())));
                        return true;
                    }
                    return false;
                }
            });
            // Sets the short-click listener and loads the image; the long-press listener set above
            // is left in place.
            setupAvatar(leftMsgViewHolder.mIvAvatarImage, msg);
            // These hooks are empty in the base class, so the card views keep their layout
            // defaults unless a subclass overrides them.
            this.mMsgHandler.setupCardLabel(this.mContext, this.mChatContext, this.mChatAdapter, leftMsgViewHolder.mTvChatCardType, msg);
            this.mMsgHandler.setupCardTail(this.mContext, this.mChatContext, this.mChatAdapter, leftMsgViewHolder.mTvChatCardTail, msg);
            this.mMsgHandler.setupCardSubscript(this.mContext, this.mChatContext, this.mChatAdapter, leftMsgViewHolder.mTvChatCardSubScript, msg, position);
            this.mMsgHandler.setupExternal(this.mContext, this.mChatContext, this.mChatAdapter, leftMsgViewHolder.mLlExternal, leftMsgViewHolder.mIvExternalIcon, leftMsgViewHolder.mTvExternalLabel, msg, position);
        }

        /**
         * Right rows show send status and delivered or read text instead of a sender header, and
         * have no avatar long-press.
         */
        public void bindRightView(BaseCardViewHolder.RightMsgViewHolder rightMsgViewHolder, Msg msg, int position) {
            if (PatchProxy.proxy(new Object[]{rightMsgViewHolder, msg, new Integer(position)}, this, changeQuickRedirect, false, 10157, new Class[]{BaseCardViewHolder.RightMsgViewHolder.class, Msg.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            setupMsgTimeline(rightMsgViewHolder.mTvChatTimestamp, msg, position);
            setupAvatar(rightMsgViewHolder.mIvAvatarImage, msg);
            // Must run on every bind, because the status views keep their icon, animation and
            // listener from the previous message when the row is reused.
            setupMessageSendStatus(rightMsgViewHolder.mIvChatMsgStatus, rightMsgViewHolder.mTvChatBlockedPrompt, msg);
            setupMessageDeliverAndReadStatus(rightMsgViewHolder.mTvChatMsgReadStatus, msg);
            this.mMsgHandler.setupCardLabel(this.mContext, this.mChatContext, this.mChatAdapter, rightMsgViewHolder.mTvChatCardType, msg);
            this.mMsgHandler.setupCardTail(this.mContext, this.mChatContext, this.mChatAdapter, rightMsgViewHolder.mTvChatCardTail, msg);
            this.mMsgHandler.setupCardSubscript(this.mContext, this.mChatContext, this.mChatAdapter, rightMsgViewHolder.mTvChatCardSubScript, msg, position);
            this.mMsgHandler.setupExternal(this.mContext, this.mChatContext, this.mChatAdapter, rightMsgViewHolder.mLlExternal, rightMsgViewHolder.mIvExternalIcon, rightMsgViewHolder.mTvExternalLabel, msg, position);
        }

        /**
         * Middle rows bind only the timestamp and the card hooks; no avatar or status views are
         * touched.
         */
        public void bindMiddleView(BaseCardViewHolder.MiddleMsgViewHolder middleMsgViewHolder, Msg msg, int position) {
            if (PatchProxy.proxy(new Object[]{middleMsgViewHolder, msg, new Integer(position)}, this, changeQuickRedirect, false, 10158, new Class[]{BaseCardViewHolder.MiddleMsgViewHolder.class, Msg.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            setupMsgTimeline(middleMsgViewHolder.mTvChatTimestamp, msg, position);
            this.mMsgHandler.setupCardLabel(this.mContext, this.mChatContext, this.mChatAdapter, middleMsgViewHolder.mTvChatCardType, msg);
            this.mMsgHandler.setupCardTail(this.mContext, this.mChatContext, this.mChatAdapter, middleMsgViewHolder.mTvChatCardTail, msg);
            this.mMsgHandler.setupCardSubscript(this.mContext, this.mChatContext, this.mChatAdapter, middleMsgViewHolder.mTvChatCardSubScript, msg, position);
            this.mMsgHandler.setupExternal(this.mContext, this.mChatContext, this.mChatAdapter, middleMsgViewHolder.mLlExternal, middleMsgViewHolder.mIvExternalIcon, middleMsgViewHolder.mTvExternalLabel, msg, position);
        }

        /**
         * First advances the shared delivered or read marker if this message is newer, then shows
         * delivered text only on the latest delivered row, and finally lets read text override it
         * for the user's own read messages.
         */
        private void setupMessageDeliverAndReadStatus(TextView textView, Msg msg) {
            Msg previousReadMessage;
            if (PatchProxy.proxy(new Object[]{textView, msg}, this, changeQuickRedirect, false, 10159, new Class[]{TextView.class, Msg.class}, Void.TYPE).isSupported) {
                return;
            }
            ChatState chatState = this.mChatContext.getChatState();
            boolean visible = false;
            int status = msg.getStatus();
            // Status 3 is recorded as delivered and STAT_READ as read; other statuses leave both
            // markers unchanged, and a strict send-time comparison means a message with an equal
            // time does not replace the marker.
            if (status != 3) {
                if (status == MsgStatus.STAT_READ && ((previousReadMessage = chatState.getLatestReadMessage()) == null || previousReadMessage.getSendTime() < msg.getSendTime())) {
                    chatState.setLatestReadMessage(msg);
                }
            } else {
                Msg previousDeliveredMessage = chatState.getLatestDeliveredMessage();
                if (previousDeliveredMessage == null || previousDeliveredMessage.getSendTime() < msg.getSendTime()) {
                    chatState.setLatestDeliveredMessage(msg);
                }
            }
            Msg latestDeliveredMessage = chatState.getLatestDeliveredMessage();
            Msg latestReadMessage = chatState.getLatestReadMessage();
            // The delivered tip needs this row to be the latest delivered message and no read
            // marker later than it; for example, delivered at 100 and read at 120 hides the tip.
            // Since markers only advance as rows bind, a row bound before a newer one is seen can
            // show the tip until it is rebound.
            if (latestDeliveredMessage != null && MsgUtils.isSameMessage(this.mChatContext.getMyUserId(), latestDeliveredMessage, msg) && (latestReadMessage == null || latestReadMessage.getSendTime() <= latestDeliveredMessage.getSendTime())) {
                textView.setText(R.string.chatui_chat_msg_delivered_tip);
                visible = true;
            }
            // Read text replaces any delivered tip set above, and only applies to messages from
            // the current user that are not hidden.
            if (TextUtils.equals(ChatUiSdk.getMyInfo().userId, msg.getMsgFrom()) && msg.getHidden() == 0 && msg.getStatus() == MsgStatus.STAT_READ) {
                long markReadedTime = msg.getMarkReadedTime();
                // A mark-read time of zero or less shows the read text without a time.
                if (markReadedTime > 0) {
                    textView.setText(this.mContext.getString(R.string.chatui_chat_msg_mark_as_read_with_time, ChatDateUtil.formatMarkReadTime(markReadedTime, this.mContext)));
                } else {
                    textView.setText(R.string.chatui_chat_msg_mark_as_read_no_time);
                }
                visible = true;
            }
            // Hidden when neither the delivered nor the read condition matched, so reused rows do
            // not keep stale text.
            textView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        /**
         * Shows a spinning loader while sending and an abnormal icon on failure, and wires a
         * tap-to-resend listener and error prompt for failed or abnormal messages.
         */
        private void setupMessageSendStatus(ImageView imageView, TextView textView, Msg msg) {
            int iconResId;
            if (PatchProxy.proxy(new Object[]{imageView, textView, msg}, this, changeQuickRedirect, false, 10160, new Class[]{ImageView.class, TextView.class, Msg.class}, Void.TYPE).isSupported) {
                return;
            }
            // Clears any spin left from an earlier sending state, since the view may be reused for
            // a message in another state.
            imageView.clearAnimation();
            int status = msg.getStatus();
            int visibility = View.INVISIBLE;
            if (status != MsgStatus.STAT_SENDING) {
                // Failed and abnormal map to the same drawable; any other status gives 0, which
                // keeps the icon INVISIBLE so its space stays reserved.
                int abnormalResId = status != MsgStatus.STAT_SEND_FAILED ? status != MsgStatus.STAT_SEND_ABNORMAL ? 0 : R.drawable.chatui_ic_msg_status_abnormal_big : R.drawable.chatui_ic_msg_status_abnormal_big;
                if (abnormalResId != 0) {
                    visibility = View.VISIBLE;
                }
                iconResId = abnormalResId;
            } else {
                iconResId = R.drawable.chatui_chat_loading_circle;
                // Rotates the loader about its own centre, one full turn every 1600 ms, repeating
                // until the next bind clears it.
                RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(1600L);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                imageView.startAnimation(rotateAnimation);
                visibility = View.VISIBLE;
            }
            imageView.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                imageView.setImageResource(iconResId);
            }
            // Only failed or abnormal messages get a resend tap and error prompt; both branches
            // return early so they skip the reset below.
            if (blockedOrFail(status)) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        // When the analytics bridge returns 1, the click is ignored.
                        if (1 != AnalyticsEventsBridge.onViewClick(view, this)) {
                            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10167, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Status is checked again at click time, because the message may have
                            // changed after the row was bound.
                            if (ItemHandler.this.blockedOrFail(msg.getStatus())) {
                                IMEventBus.get().post(new ResendMsgEvent(msg));
                            }
                        }
                    }
                });
                // A non-blank error prompt is shown trimmed, pushed down by the height of the time
                // bar; a blank prompt hides the text.
                if (!StringUtil.isBlanks(msg.getErrorPrompt())) {
                    textView.setText(StringUtil.trim(msg.getErrorPrompt()));
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                    marginLayoutParams.topMargin = this.mContext.getResources().getDimensionPixelSize(R.dimen.chatui_chat_msg_time_bar_height);
                    textView.setLayoutParams(marginLayoutParams);
                    textView.setVisibility(View.VISIBLE);
                    return;
                }
                textView.setVisibility(View.GONE);
                return;
            }
            // Removes a resend listener that a reused view may carry from an earlier failed
            // message.
            imageView.setOnClickListener(null);
            textView.setVisibility(View.GONE);
        }

        /**
         * Routes click and long-click on the detail view to the chat's message operation
         * dependency, logging each call.
         */
        private void setupMsgClickListener(View view, final Msg msg) {
            if (PatchProxy.proxy(new Object[]{view, msg}, this, changeQuickRedirect, false, 10161, new Class[]{View.class, Msg.class}, Void.TYPE).isSupported) {
                return;
            }
            final Context context = this.mContext;
            // The conversation is captured at bind time, so both listeners use the conversation as
            // it was when the row was bound.
            final ConvBean convBean = this.mChatContext.getConvBean();
            view.setOnLongClickListener(new View.OnLongClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onLongClick(View clickedView) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 10168, new Class[]{View.class}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    // A long-press is always consumed, even when the conversation or message is
                    // missing; in that case only an error is logged.
                    if (convBean != null && msg != null) {
                        ItemHandler.this.mChatContext.getChatMsgOperationDependency().onMsgLongClick(context, convBean, msg, clickedView);
                        Logg.i(BaseCardMsgHandler.TAG, "onMsgLongClick: " + MsgContentUtils.getDebugString(msg));
                        return true;
                    }
                    Logg.e(BaseCardMsgHandler.TAG, "onMsgLongClick: ConvBean or Msg is null: " + MsgContentUtils.getDebugString(msg));
                    return true;
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View clickedView) {
                    if (1 != AnalyticsEventsBridge.onViewClick(clickedView, this)) {
                        if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 10169, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ConvBean currentConvBean = convBean;
                        // Only the conversation is checked here; the message is passed on as
                        // captured.
                        if (currentConvBean != null) {
                            ItemHandler.this.mChatContext.getChatMsgOperationDependency().onMsgClick(context, currentConvBean, msg, clickedView);
                            Logg.i(BaseCardMsgHandler.TAG, "onMsgClick: " + MsgContentUtils.getDebugString(msg));
                            return;
                        }
                        Logg.e(BaseCardMsgHandler.TAG, "onMsgClick: ConvBean is null. " + MsgContentUtils.getDebugString(msg));
                    }
                }
            });
        }

        /**
         * Sets an avatar tap that opens the sender's profile, then loads the image; a null view is
         * skipped entirely.
         */
        private void setupAvatar(ImageView imageView, final Msg msg) {
            if (PatchProxy.proxy(new Object[]{imageView, msg}, this, changeQuickRedirect, false, 10162, new Class[]{ImageView.class, Msg.class}, Void.TYPE).isSupported || imageView == null) {
                return;
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (1 != AnalyticsEventsBridge.onViewClick(view, this)) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10170, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The user id comes from member info (with its type); failing that, the
                        // user's own rows fall back to the user's own id with type -1, and other
                        // rows with no member do nothing.
                        ShortUserInfo memberByUserId = ItemHandler.this.mChatContext.getMemberByUserId(msg.getMsgFrom());
                        int userType = -1;
                        String userId = null;
                        if (memberByUserId != null) {
                            userId = memberByUserId.ucid;
                            userType = memberByUserId.type;
                        } else if (ItemHandler.this.mIsMe) {
                            userId = ItemHandler.this.mChatContext.getMyUserId();
                        }
                        if (!TextUtils.isEmpty(userId)) {
                            ConvBean convBean = ItemHandler.this.mChatContext.getConvBean();
                            GroupConvConfig groupConvConfig = ItemHandler.this.mChatContext.getGroupConvConfig();
                            // When the conversation type is 2 and the group config forbids
                            // speaking to the member's type (1 with canSpeakToBUser, 2 with
                            // canSpeakToCUser), the tap does nothing; this reads the conversation
                            // at click time.
                            if (convBean != null && convBean.convType == 2 && groupConvConfig != null && memberByUserId != null && ((memberByUserId.type == 1 && !groupConvConfig.canSpeakToBUser()) || (memberByUserId.type == 2 && !groupConvConfig.canSpeakToCUser()))) {
                                return;
                            }
                            ChatUiSdk.getChatJumpActivityDependency().jumpToUserProfileActivity(ItemHandler.this.mContext, userId, userType, ItemHandler.this.mChatContext.getUserProfileUrl());
                        }
                    }
                }
            });
            loadAvatar(imageView, msg);
        }

        /**
         * Delegates to the shared avatar loader, passing mIsMe.
         */
        private void loadAvatar(ImageView imageView, Msg msg) {
            if (PatchProxy.proxy(new Object[]{imageView, msg}, this, changeQuickRedirect, false, 10163, new Class[]{ImageView.class, Msg.class}, Void.TYPE).isSupported) {
                return;
            }
            ConvUiHelper.loadAvatar(this.mContext, this.mChatContext, imageView, msg, this.mIsMe);
        }

        /**
         * Shows a timestamp when the message has a positive send time and is the first row,
         * follows a row whose send time is -1, or is separated from the previous row by a time gap
         * as judged by haveTimeGap.
         */
        private void setupMsgTimeline(TextView textView, Msg msg, int position) {
            if (PatchProxy.proxy(new Object[]{textView, msg, new Integer(position)}, this, changeQuickRedirect, false, 10164, new Class[]{TextView.class, Msg.class, Integer.TYPE}, Void.TYPE).isSupported || textView == null) {
                return;
            }
            long sendTime = msg.getSendTime();
            // Reads the adapter item just above this row, so the adapter must hold a message at
            // position - 1 whenever position > 0.
            long previousSendTime = position > 0 ? this.mChatAdapter.getItem(position - 1).getSendTime() : -1L;
            if (sendTime > 0 && (position == 0 || previousSendTime == -1 || ChatDateUtil.haveTimeGap(previousSendTime, sendTime))) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(ChatDateUtil.formatChatTime(sendTime, this.mContext, true));
                return;
            }
            textView.setVisibility(View.GONE);
        }

        /**
         * Resolves a display name for a group sender: a member from the chat, otherwise a user
         * from the database, otherwise the unknown-user string.
         */
        private CharSequence getGroupSenderName(Msg msg) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 10165, new Class[]{Msg.class}, CharSequence.class);
            if (result.isSupported) {
                return (CharSequence) result.result;
            }
            String name;
            ShortUserInfo memberByUserId = this.mChatContext.getMemberByUserId(msg.getMsgFrom());
            if (memberByUserId == null) {
                // A database hit is wrapped and cached in the chat's user map, so later binds for
                // this sender skip the database.
                User userById = DBManager.getInstance().getUserDaoHelper().getUserById(msg.getMsgFrom());
                if (userById != null) {
                    memberByUserId = new ShortUserInfo(userById);
                    this.mChatContext.getUserMap().put(msg.getMsgFrom(), memberByUserId);
                }
            }
            if (memberByUserId != null) {
                // Remark wins over name; a non-empty org is appended, so an empty remark, name "A"
                // and org "B" give "A · B".
                if (!TextUtils.isEmpty(memberByUserId.remark)) {
                    name = memberByUserId.remark;
                } else {
                    name = memberByUserId.name;
                }
                if (!TextUtils.isEmpty(memberByUserId.org)) {
                    return StringUtil.format("%s \u00b7 %s", name, memberByUserId.org);
                }
                return name;
            }
            return this.mContext.getString(R.string.chatui_unknown_user);
        }

        /**
         * True only for failed or abnormal sends; sending and every other status give false.
         */
        private boolean blockedOrFail(int status) {
            return status == MsgStatus.STAT_SEND_FAILED || status == MsgStatus.STAT_SEND_ABNORMAL;
        }
    }

    /**
     * Empty by default; called for every frame type with the row position.
     */
    public void setupCardSubscript(Context context, ChatContext chatContext, ChatAdapter chatAdapter, TextView textView, Msg msg, int position) {
    }

    public void setupCardLabel(Context context, ChatContext chatContext, ChatAdapter chatAdapter, TextView textView, Msg msg) {
    }

    public void setupCardTail(Context context, ChatContext chatContext, ChatAdapter chatAdapter, TextView textView, Msg msg) {
    }

    public void setupExternal(Context context, ChatContext chatContext, ChatAdapter chatAdapter, LinearLayout linearLayout, ImageView imageView, TextView textView, Msg msg, int position) {
    }

    /**
     * Called after bindDetailView with the frame's detail container; nothing happens when the
     * frame holder is null.
     */
    public void improveDetailViewContainer(View view) {
    }

    /**
     * holder is the object newDetailViewHolder returned for this row's view; called on every bind
     * for all location types.
     */
    public abstract void bindDetailView(Context context, ChatContext chatContext, ChatAdapter chatAdapter, HolderType holder, Msg msg, int position);

    /**
     * Read each time a get*ItemHandler method creates a handler, and passed to the frame holder in
     * getView.
     */
    public abstract int detailLayoutResId();

    /**
     * Called once per inflated row in getView, with the root frame view; the result is stored as a
     * view tag and reused on every rebind.
     */
    public abstract HolderType newDetailViewHolder(View view);
}
