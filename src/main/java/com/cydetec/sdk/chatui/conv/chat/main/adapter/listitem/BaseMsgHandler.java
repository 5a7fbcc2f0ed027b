/*
 * Base handler for ordinary chat message rows, working in two steps. getView inflates the left,
 * right or overridden row layout and the detail layout, asks the subclass for a holder, and stores
 * that holder in the row's tag. bindView(View, Msg, int) recovers the holder from the tag and
 * records the message and position in fields. It then shows or hides the timestamp, wires the
 * detail click and long-click, runs the subclass bindView and wires and loads the avatar. Because
 * the fields are overwritten on every bind, they describe the row bound last.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ChatDateUtil;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.ChildWidthHeightViewStub;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Locale;

/**
 * Description: 具体消息的处理器
 */
public abstract class BaseMsgHandler<HolderType extends ChatViewHolderBase> implements MsgItemHandler {

    /**
     * Robust hot-patch hook: each method runs its own body only when PatchProxy reports that no
     * patch handled the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected final ChatAdapter mChatAdapter;
    protected final Context mContext;

    protected final ChatContext mChatContext;
    /**
     * Chooses the right-hand layout, the layout-parameter propagation and the own-user fallback
     * for avatar clicks.
     */
    protected final boolean mIsMe;

    protected LayoutInflater mInflater;
    protected HolderType mViewHolder;
    protected Msg mMsg;
    protected int mPosition;
    protected View mConvertView;
    protected int mMsgType;
    protected int mDetailLayoutResId;
    /**
     * Runtime subclass name, used as the log tag.
     */
    protected String TAG = getClass().getSimpleName();

    public BaseMsgHandler(MsgHandlerParam param, int detailLayoutResId, boolean isMe) {
        mChatAdapter = param.mChatAdapter;
        mContext = param.mContext;
        mChatContext = param.mChatContext;
        this.mInflater = LayoutInflater.from(param.mContext);
        mDetailLayoutResId = detailLayoutResId;
        mIsMe = isMe;
    }

    /**
     * 绑定对应的view的类型;
     */
    @Override
    public void bindView(View baseView, Msg msg, int position) {
        if (!PatchProxy.proxy(new Object[]{baseView, msg, new Integer(position)}, this, changeQuickRedirect, false,
                10177,
                new Class[]{View.class, Msg.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // Unchecked cast: the tag must have been set by getView of a handler producing this
            // holder type, or a ClassCastException surfaces where the holder is used.
            mViewHolder = (HolderType) baseView.getTag(R.id.chatui_id_chat_view_holder);
            this.mMsg = msg;
            mMsgType = msg.getMsgType();
            this.mPosition = position;

            // The holder and message fields must be set before these steps, because each of them
            // reads mViewHolder and mMsg.
            setupMsgTimeline(position);
            setupMsgClickListener();

            // Runs after the default listeners, so a subclass calling
            // setDetailLayoutOnClickListener here replaces the default click handler.
            bindView();

            setupAvatar();
        }
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10178,
                new Class[0], String.class);
        if (!result.isSupported) {
            // Example output: ClassName@1A2B3C. Locale.US keeps the uppercasing independent of the
            // device locale.
            return getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this)).toUpperCase(
                    Locale.US);
        }
        return (String) result.result;
    }

    @Override
    public View getView(ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 10179,
                new Class[]{ViewGroup.class}, View.class);
        if (!result.isSupported) {
            Pair<View, View> pair = inflateView(parent);

            mConvertView = pair.first;
            mViewHolder = newViewHolder(pair.first, pair.second);
            // bindView reads this tag back when the adapter reuses the row view.
            mConvertView.setTag(R.id.chatui_id_chat_view_holder, mViewHolder);
            return mConvertView;
        }
        return (View) result.result;
    }

    public abstract HolderType newViewHolder(View baseView, View detailView);

    public abstract void bindView();

    /**
     * Replaces the click listener that setupMsgClickListener installed, since a view keeps only
     * one OnClickListener.
     */
    public void setDetailLayoutOnClickListener(View.OnClickListener listener) {
        if (!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 10180,
                new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {

            getDetailView().setOnClickListener(listener);
        }
    }

    private void setupMsgClickListener() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10181, new Class[0],
                Void.TYPE).isSupported) {
            // msg is captured at bind time, so the listeners keep acting on this message even
            // after the handler binds another one.
            final Msg msg = mMsg;
            final Context context = mContext;
            final ConvBean convBean = mChatContext.getConvBean();
            View detailViewWrap = getDetailView();
            detailViewWrap.setOnLongClickListener(new View.OnLongClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onLongClick(View v) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                            10188, new Class[]{View.class}, Boolean.TYPE);
                    if (!result.isSupported) {

                        // The conv bean checked here was captured at bind time. The method returns
                        // true even when it only logs, so the long press is always consumed.
                        if (convBean != null && msg != null) {
                            mChatContext.getChatMsgOperationDependency().onMsgLongClick(context, convBean, msg, v);
                            Logg.i(TAG, "onMsgLongClick: " + MsgContentUtils.getDebugString(msg));
                        } else {
                            Logg.e(TAG, "onMsgLongClick: ConvBean or Msg is null: " + MsgContentUtils
                                    .getDebugString(msg));
                        }
                        return true;
                    }
                    return (Boolean) result.result;
                }
            });
            detailViewWrap.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    //add auto sdk
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10189,
                            new Class[]{View.class}, Void.TYPE).isSupported) {

                        // Unlike the long-click, this reads the conv bean afresh at click time.
                        // The captured msg is passed on without a null check.
                        ConvBean convBean = mChatContext.getConvBean();
                        if (convBean != null) {
                            mChatContext.getChatMsgOperationDependency().onMsgClick(context, convBean, msg, v);
                            Logg.i(TAG, "onMsgClick: " + MsgContentUtils.getDebugString(msg));
                        } else {
                            Logg.e(TAG, "onMsgClick: ConvBean is null. " + MsgContentUtils.getDebugString(msg));
                        }
                    }
                }
            });
        }
    }

    private View getDetailView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10182,
                new Class[0], View.class);
        if (!result.isSupported) {
            View detailView = mViewHolder.getDetailView();

            // Falls back to the holder's whole view when it has no separate detail view, so the
            // listeners then cover the entire row.
            return detailView == null ? mViewHolder.getView() : detailView;
        }
        return (View) result.result;
    }

    private Pair<View, View> inflateView(ViewGroup parent) {
        int overrideId;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 10183,
                new Class[]{ViewGroup.class}, Pair.class);
        if (!result.isSupported) {

            View baseView = null;
            View detailView = null;
            //summary 布局inflate;
            overrideId = overrideBaseLayoutResId();
            // Worked case: the override returns -1 and mIsMe is true, so
            // chatui_chat_item_main_right is used. Any other return value is taken as the layout
            // id.
            overrideId = overrideId == -1 ? mIsMe ? R.layout.chatui_chat_item_main_right : R.layout
                    .chatui_chat_item_main_left : overrideId;
            baseView = mInflater.inflate(overrideId, parent, false);

            //detail布局inflate
            ChildWidthHeightViewStub detailContainerStub = ViewHelper.findView(baseView, R.id.chat_detail_layout_stub);
            // When the base layout has a stub, the stub is replaced by the detail layout.
            // Otherwise the detail view is the chat_item_detail_container found in the base
            // layout.
            if (detailContainerStub != null) {

                detailContainerStub.setLayoutResource(mDetailLayoutResId);
                detailView = detailContainerStub.inflate();

                // Only right-hand rows copy the detail size onto the row container.
                if (mIsMe) {
                    //右侧气泡布局例如（语音等）布局参数透传到容器布局中，达到动态自适应尺寸效果；
                    propagateLayoutParameter(baseView, detailView);
                }
            } else {
                detailView = ViewHelper.findView(baseView, R.id.chat_item_detail_container);
            }
            return Pair.create(baseView, detailView);
        }
        return (Pair) result.result;
    }

    /**
     * 动态透传布局参数，进行布局自适应
     *
     * eg:右侧气泡布局例如（语音，文本等）布局参数透传到容器布局中，达到动态自适应尺寸效果；
     */
    private void propagateLayoutParameter(View baseView, View detailView) {
        if (!PatchProxy.proxy(new Object[]{baseView, detailView}, this, changeQuickRedirect, false, 10184,
                new Class[]{View.class, View.class}, Void.TYPE).isSupported) {
            //右侧气泡布局参数透传到容器布局中
            View detailContainer = ViewHelper.findView(baseView, R.id.ll_msg_content_row_container);
            if (detailContainer != null) {
                ViewGroup.LayoutParams detailLayoutParams = detailView.getLayoutParams();
                ViewGroup.LayoutParams detailContainerParams = detailContainer.getLayoutParams();
                // Copies width and height, including WRAP_CONTENT or MATCH_PARENT markers, from
                // the detail view's layout params onto the container. If the base layout has no
                // ll_msg_content_row_container, nothing changes.
                detailContainerParams.width = detailLayoutParams.width;
                detailContainerParams.height = detailLayoutParams.height;
                detailContainer.setLayoutParams(detailContainerParams);
            }
        }
    }

    /**
     * Override; 重写此方法，返回自定义布局Base
     */
    public int overrideBaseLayoutResId() {
        // -1 means no override, and inflateView then chooses the default left or right layout.
        return -1;
    }

    private void setupAvatar() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10185, new Class[0],
                Void.TYPE).isSupported) {

            if (mViewHolder.mAvatarImageView == null) {
                // Without an avatar view, the method returns before both the click listener and
                // loadAvatar.
                return;
            }

            mViewHolder.mAvatarImageView.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    //add auto sdk
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10190,
                            new Class[]{View.class}, Void.TYPE).isSupported) {
                        //头像的点击事件
                        Msg msg = mMsg;
                        // Reads mMsg at click time, not at bind time, so the click uses the
                        // message bound last.
                        ShortUserInfo senderUser = mChatContext.getMemberByUserId(msg.getMsgFrom());

                        String ucid = null;
                        // Resolution order: a known sender's ucid and type are used first;
                        // otherwise, on own messages only, the current user id is used with type
                        // -1. Any other case leaves ucid empty and the click does nothing.
                        int ucidType = -1;
                        if (senderUser != null) {
                            ucid = senderUser.ucid;
                            ucidType = senderUser.type;
                        } else if (mIsMe) {
                            ucid = mChatContext.getMyUserId();
                        }

                        if (!TextUtils.isEmpty(ucid)) {
                            ConvBean convBean = mChatContext.getConvBean();
                            GroupConvConfig groupConvConfig = mChatContext.getGroupConvConfig();
                            // The speak checks apply only when convType is 2, a group config
                            // exists and the sender is known. A type 1 sender without
                            // canSpeakToBUser, or a type 2 sender without canSpeakToCUser, is not
                            // opened.
                            if (convBean != null && convBean.convType == 2 && groupConvConfig
                                    != null && null != senderUser) {
                                //屏蔽
                                if (senderUser.type == 1 && !groupConvConfig.canSpeakToBUser()) {
                                    return;
                                }
                                if (senderUser.type == 2 && !groupConvConfig.canSpeakToCUser()) {
                                    return;
                                }
                            }
                            //跳转到个人信息页面
                            ChatUiSdk.getChatJumpActivityDependency().jumpToUserProfileActivity(mContext, ucid,
                                    ucidType, mChatContext.getUserProfileUrl());
                        }
                    }
                }
            });

            loadAvatar();
        }
    }

    private void loadAvatar() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10186, new Class[0],
                Void.TYPE).isSupported) {
            ConvUiHelper.loadAvatar(mContext, mChatContext, mViewHolder.mAvatarImageView, mMsg, mIsMe);
        }
    }

    /**
     * Example: a row at position 0 with sendTime > 0 always shows its time. A later row shows it
     * only when haveTimeGap reports a gap from the previous message, or when that message's send
     * time is -1. A sendTime of 0 or below always hides it.
     */
    private void setupMsgTimeline(int position) {
        if (!PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10187,
                new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            if (mViewHolder.mMsgTimeTextView == null) {
                return;
            }

            long sendTime = mMsg.getSendTime();
            long prevMsgSendTime = -1;

            if (position > 0) {
                // The adapter item at position - 1 must exist, because its send time is read
                // directly.
                Msg prevMsg = mChatAdapter.getItem(position - 1);
                prevMsgSendTime = prevMsg.getSendTime();
            }

            if (sendTime > 0 && (position == 0 || prevMsgSendTime == -1 || ChatDateUtil.haveTimeGap(prevMsgSendTime,
                    sendTime))) {
                mViewHolder.mMsgTimeTextView.setVisibility(View.VISIBLE);
                mViewHolder.mMsgTimeTextView.setText(ChatDateUtil.formatChatTime(sendTime, mContext, true));
            } else {
                mViewHolder.mMsgTimeTextView.setVisibility(View.GONE);
            }
        }
    }
}
