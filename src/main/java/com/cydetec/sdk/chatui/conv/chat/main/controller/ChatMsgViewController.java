/*
 * Drives the message list of a single chat conversation: it wires a RecyclerView, a ChatAdapter
 * and a pull-to-refresh header, loads history in pages of up to 100 messages, sends, resends and
 * withdraws messages, and applies updates pushed by a registered MsgListener. The adapter's data
 * list is the shared state; nearly every method edits it in place and then calls
 * notifyDataSetChanged. Outgoing messages are appended first and then replaced by the object the
 * IM layer returns, matched with MsgUtils.isSameMessage. The constructor only wires views;
 * setupConvBean must run before sending, building messages or receiving updates, because those
 * paths read mConvBean.convId. onDestoryView unregisters the listener and clears video tasks. Most
 * methods first ask PatchProxy.isSupport and, when it returns true, hand the call to
 * PatchProxy.accessDispatch and skip their own body.
 */
package com.cydetec.sdk.chatui.conv.chat.main.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.camera.util.MediaMatedataParser;
import com.cydetec.sdk.chatui.component.location.LocationBean;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.CardModelTen;
import com.cydetec.sdk.chatui.conv.bean.CardTenFoldConfig;
import com.cydetec.sdk.chatui.conv.bean.FastReadPosition;
import com.cydetec.sdk.chatui.conv.bean.MsgBodyTransferBean;
import com.cydetec.sdk.chatui.conv.chat.chatintent.MsgInfoExtras;
import com.cydetec.sdk.chatui.conv.chat.event.ChatImageClickEvent;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.AudioMsgHelper;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.UniversalCardMsgHelper;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ChatDateUtil;
import com.cydetec.sdk.chatui.util.FileUtils;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.refresh.CommonPullToRefreshView;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.bean.VideoLocalCacheBean;
import com.cydetec.sdk.im.bean.msg.AudioMsgBean;
import com.cydetec.sdk.im.bean.msg.LocationMsgBean;
import com.cydetec.sdk.im.bean.msg.MsgAttrBean;
import com.cydetec.sdk.im.bean.msg.SystemNoticeBean;
import com.cydetec.sdk.im.bean.msg.UniversalCardMsgBean;
import com.cydetec.sdk.im.bean.msg.VideoMsgBean;
import com.cydetec.sdk.im.bean.msg.WithdrawMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.callback.CallBackWithEventListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.MsgCardConfig;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.exception.MsgException;
import com.cydetec.sdk.im.function.MsgSendWrapper;
import com.cydetec.sdk.im.function.OfficialAccountConfigManager;
import com.cydetec.sdk.im.itf.MsgListener;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.param.MsgStatus;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.cydetec.sdk.im.util.FileCacheUtils;
import com.cydetec.sdk.im.util.IMExecutor;
import com.cydetec.sdk.im.util.MsgUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * description:会话页面的一些常用的操作
 */
public class ChatMsgViewController implements IChatMsgViewController {

    private static final String TAG = "ChatMsgViewController";
    /**
     * 3,600,000 ms; setOldSendingMsgsStatusToFailed uses it as the age beyond which a message
     * still marked as sending is shown as failed.
     */
    public static final int ONE_HOUR = 1000 * 60 * 60;
    /**
     * Static redirect handle passed to every PatchProxy.isSupport and accessDispatch call in this
     * file, including the anonymous and inner classes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every subscription returned by an IM request made here (history fetches, markRead, send,
     * resend, withdraw) is added to this container.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    // 聊天内容内容
    private CommonPullToRefreshView mCommonPullToRefreshView;
    private RecyclerView mRecyclerView;
    /**
     * Stays null until the first fast-read prompt is shown; showFastReadPopWindow then inflates
     * mFastReadPromptStub once and reuses the inflated view after that.
     */
    private View mFastReadPrompt;
    private ViewStub mFastReadPromptStub;
    /**
     * Built once by getNotAllowMsgNotice and then reused, so removeMsgFromList can find and remove
     * exactly the same instance that addMsgToList inserted.
     */
    private Msg mNotAllowMsgNotice;
    private LinearLayoutManager mLinearLayoutManager;
    private ChatAdapter mChatAdapter;
    // 发送消息wrapper
    private final MsgSendWrapper mMsgSendWrapper;
    /**
     * Shared with the adapter; it gets my user info during initChatContent and the conversation in
     * setupChatContent and refreshCurrentConvBean, so rows bind against the current conversation.
     */
    private final ChatContext mChatContext = new ChatContext(ChatUiSdk.getChatMsgOperationDependency());

    // 消息监听
    private MsgListener mMsgListener = null;
    // 快速阅读提示对应的消息位置，滑动越过该位置时会关闭提示
    private int mFastReadPromptPosition = -1;
    /**
     * Last forbidden state applied to the list; checkAddNotAllowMsgNotice only edits the list when
     * a new lookup differs from this value.
     */
    private boolean mIsForbiddenMsg = false;
    private final ChatMsgViewInteractions mChatMsgViewInteractions;
    private final Context mContext;
    /**
     * Intent extras that this class both reads and changes: scrollToMsgId is reset to 0 after one
     * jump, and isNeedConfirm is cleared when the confirm placeholder is clicked.
     */
    private final MsgInfoExtras mMsgInfoExtras;
    /**
     * Taken from the extras at construction; when non-empty, buildMsg merges it into each outgoing
     * message's biz_src attributes.
     */
    private final Map<String, String> mSrcMap;
    private ChatMsgVideoUploadManager videoUploadManager;
    /**
     * Null until setupConvBean; buildMsg, the image-click filter, checkAddNotAllowMsgNotice and
     * ChatMsgListener all dereference it, so those paths need setupConvBean to have run.
     */
    private ConvBean mConvBean;

    /**
     * Unchecked generic cast: the caller's target type decides T, so if the view behind idRes has
     * another type, the ClassCastException surfaces at the assignment.
     */
    public <T extends View> T findView(View view, int idRes) {
        if (PatchProxy.isSupport(new Object[]{view, idRes}, this, changeQuickRedirect, false, 10672, new Class[]{View.class, int.class}, View.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{view, idRes}, this, changeQuickRedirect, false, 10672, new Class[]{View.class, int.class}, View.class);
        } else {
            return view.findViewById(idRes);
        }
    }

    /**
     * Fields are assigned before initChatContent because that method builds the layout manager
     * from mContext. The send wrapper is bound to the user id read at this moment.
     */
    public ChatMsgViewController(Context context, View rootView, MsgInfoExtras msgInfoExtras, ChatMsgViewInteractions chatMsgViewInteractions) {
        mContext = context;
        mMsgInfoExtras = msgInfoExtras;
        mSrcMap = mMsgInfoExtras.srcMap;
        mChatMsgViewInteractions = chatMsgViewInteractions;
        mMsgSendWrapper = new MsgSendWrapper(ConvUiHelper.getMyUserId());
        initChatContent(rootView);
    }

    /**
     * Looks up the list views, attaches a layout manager and adapter that share mChatContext, and
     * installs three listeners: layout changes keep the newest message in view, touches hide the
     * input panel, and scrolling drives the prompt and auto-refresh logic.
     */
    private void initChatContent(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, 10673, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, 10673, new Class[]{View.class}, void.class);
            return;
        }

        mCommonPullToRefreshView = findView(rootView, R.id.chat_pull_to_refresh_layout);
        mRecyclerView = findView(rootView, R.id.chat_list_view);
        mFastReadPromptStub = findView(rootView, R.id.fast_read_prompt);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mChatContext.setMyInfo(ChatUiSdk.getMyInfo());
        mChatAdapter = new ChatAdapter(mContext, mChatContext);
        mRecyclerView.setAdapter(mChatAdapter);
        // The video upload manager gets the same RecyclerView, adapter and layout manager, which
        // lets it reach the rows of messages it is processing.
        videoUploadManager = new ChatMsgVideoUploadManager(mRecyclerView, mChatAdapter, mLinearLayoutManager);
        mCommonPullToRefreshView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (PatchProxy.isSupport(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, 10720, new Class[]{View.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, 10720, new Class[]{View.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class}, void.class);
                    return;
                }
                // Fires only when the container gets shorter from either edge; for example bottom
                // 1800 to 1100 triggers it, so the last message stays visible in the smaller area.
                if (bottom < oldBottom || top > oldTop) {
                    scrollToBottom();
                }
            }
        });
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 10731, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 10731, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                }
                // Only the finger-up event hides the keyboard and panel. Returning false lets the
                // RecyclerView still handle the touch, so scrolling works as normal.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mChatMsgViewInteractions.hideKeyboardAndPanel();
                }
                return false;
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Starts at -1 so onScrolled can tell its first call, when there is no earlier
            // position yet, from a real move to the top.
            int lastFirstVisibleItem = -1;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 10732, new Class[]{RecyclerView.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 10732, new Class[]{RecyclerView.class, int.class}, void.class);
                    return;
                }
                // 停止滑动且位于顶部时，延长头部关闭时间并在刷新时保持头部
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastFirstVisibleItem == 0) {
                    // At rest on the top item, the header closes after 1000 ms and stays visible
                    // during a refresh; onScrolled switches back to 400 ms and no keep when it
                    // starts an auto-refresh.
                    mCommonPullToRefreshView.setDurationToCloseHeader(1000);
                    mCommonPullToRefreshView.setKeepHeaderWhenRefresh(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 10733, new Class[]{RecyclerView.class, int.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 10733, new Class[]{RecyclerView.class, int.class, int.class}, void.class);
                    return;
                }
                // When the first visible row moves above the prompt's target position, the prompt
                // is treated as clicked: its click listener scrolls, hides it and shows the next
                // pending prompt.
                int itemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                if (itemPosition < mFastReadPromptPosition && mFastReadPrompt != null) {
                    mFastReadPrompt.performClick();
                }
                // Auto-refresh starts only on arriving at row 0 from another row, for example 3 to
                // 0, and not on the first callback. autoRefresh reaches the PtrHandler set in
                // setupChatContent, which loads older messages.
                if (itemPosition == 0 && lastFirstVisibleItem != -1 && lastFirstVisibleItem != itemPosition) {
                    mCommonPullToRefreshView.setDurationToCloseHeader(400);
                    mCommonPullToRefreshView.setKeepHeaderWhenRefresh(false);
                    mCommonPullToRefreshView.autoRefresh(true, 400);
                }
                lastFirstVisibleItem = itemPosition;
            }
        });
    }

    /**
     * Builds the local notice once, as type -7 with the localized text run through
     * formatSystemNoticeBean, and sets its sender to the peer's ucid when known. Later calls
     * return the cached instance and ignore convBean.
     */
    private Msg getNotAllowMsgNotice(ConvBean convBean) {
        if (PatchProxy.isSupport(new Object[]{convBean}, this, changeQuickRedirect, false, 10674, new Class[]{ConvBean.class}, Msg.class)) {
            return (Msg) PatchProxy.accessDispatch(new Object[]{convBean}, this, changeQuickRedirect, false, 10674, new Class[]{ConvBean.class}, Msg.class);
        }
        if (mNotAllowMsgNotice == null) {
            SystemNoticeBean systemNoticeBean = new SystemNoticeBean();
            systemNoticeBean.notice = mContext.getString(R.string.chatui_not_allow_msg_content);
            mNotAllowMsgNotice = buildLocalMsg(-7, MsgContentUtils.formatSystemNoticeBean(systemNoticeBean));
            ShortUserInfo shortUserInfo = ConvUiHelper.getPeerInfo(convBean);
            if (shortUserInfo != null && !TextUtils.isEmpty(shortUserInfo.ucid)) {
                mNotAllowMsgNotice.setMsgFrom(shortUserInfo.ucid);
            }
        }
        return mNotAllowMsgNotice;
    }

    /**
     * 锁定到底部
     */
    private void scrollToBottom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10675, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10675, new Class[0], void.class);
            return;
        }
        int itemCount = mChatAdapter.getItemCount();
        // An empty adapter would otherwise mean scrolling to position -1.
        if (itemCount <= 0) {
            return;
        }
        mRecyclerView.scrollToPosition(itemCount - 1);
    }

    /**
     * Binds the conversation into the shared context, sets the pull handler to load older pages,
     * and fetches the newest 100 messages sent before the calibrated current time.
     */
    private void setupChatContent(final ConvBean convBean) {
        if (PatchProxy.isSupport(new Object[]{convBean}, this, changeQuickRedirect, false, 10676, new Class[]{ConvBean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{convBean}, this, changeQuickRedirect, false, 10676, new Class[]{ConvBean.class}, void.class);
            return;
        }
        mChatContext.setConvBean(convBean);
        mCommonPullToRefreshView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (PatchProxy.isSupport(new Object[]{frame}, this, changeQuickRedirect, false, 10734, new Class[]{PtrFrameLayout.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{frame}, this, changeQuickRedirect, false, 10734, new Class[]{PtrFrameLayout.class}, void.class);
                    return;
                }
                loadMoreMsgList(convBean);
            }
        });

        long curTime = IMManager.getInstance().getLocalCalibrationTime();
        mCompositeSubscription.add(IM.getInstance().fetchConvMsgList(convBean.convId, 100, curTime, new CallBackListener<List<Msg>>() {
            @Override
            public void onResponse(List<Msg> datas) {
                if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 10735, new Class[]{List.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 10735, new Class[]{List.class}, void.class);
                    return;
                }
                // Normalized with checkListNull before any step below iterates it or hands it to
                // the adapter.
                datas = CollectionUtil.checkListNull(datas);
                mChatMsgViewInteractions.handleMsgRecord(convBean, datas);
                // Statuses are corrected before setDatas so the first bind already shows them.
                // Intent messages are sent after the history is set, so they are appended after
                // it, and the designated-message jump runs after scrollToBottom so it wins over
                // it.
                setOldSendingMsgsStatusToFailed(datas);
                setOldUnReadStateMsgsToReaded(datas, null);
                setupFastReadPopWidow(convBean, datas);
                mChatAdapter.setDatas(datas);
                scrollToBottom();
                sendIntentMessageList();
                scrollToDesignatedMsgPosition(datas);
                // Runs last, so a forbidden notice ends up after both the history and any intent
                // messages.
                checkAddNotAllowMsgNotice(convBean);
            }

            @Override
            public void onError(IMException e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 10736, new Class[]{IMException.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 10736, new Class[]{IMException.class}, void.class);
                    return;
                }
                // Only logged: the list stays as it was, nothing is retried, and the pull header
                // is not involved because this is the first load.
                Logg.e(TAG, "fetchConvMsgList error", e);
            }
        }));
    }

    /**
     * 跳转到指定消息的位置
     */
    private void scrollToDesignatedMsgPosition(List<Msg> msgList) {
        if (PatchProxy.isSupport(new Object[]{msgList}, this, changeQuickRedirect, false, 10677, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msgList}, this, changeQuickRedirect, false, 10677, new Class[]{List.class}, void.class);
            return;
        }
        long scrollToMsgId = mMsgInfoExtras.scrollToMsgId;
        if (scrollToMsgId <= 0) {
            return;
        }
        Msg scrollToMsg = null;
        ListIterator<Msg> iterator = msgList.listIterator(msgList.size());
        while (iterator.hasPrevious()) {
            Msg msg = iterator.previous();
            if (scrollToMsgId == msg.getMsgId()) {
                scrollToMsg = msg;
                break;
            }
        }

        if (scrollToMsg != null) {
            // The index comes from the adapter's full list, not msgList. After a load-more,
            // msgList holds only the prepended page, and its positions can differ from the
            // adapter's.
            mRecyclerView.scrollToPosition(mChatAdapter.getDatas().indexOf(scrollToMsg));
            mMsgInfoExtras.scrollToMsgId = 0;// 只跳转一次
        } else {
            Logg.d(TAG, "scrollToDesignatedMsgPosition,msg not found!");
            loadMoreMsgList(mConvBean);
        }
    }

    /**
     * Sends messages passed in through the extras. When confirmation is needed, it only adds a
     * placeholder of type -9999 whose content is the JSON of the transfer bean;
     * onSecondConfirmMsgClicked later clears the flag and calls this again to really send.
     */
    private void sendIntentMessageList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10678, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10678, new Class[0], void.class);
            return;
        }
        MsgBodyTransferBean msgBodyTransferBean = mMsgInfoExtras.msgs;
        if (msgBodyTransferBean == null) {
            return;
        }
        if (mMsgInfoExtras.isNeedConfirm) {
            //如果需要二次确认，则不直接发送消息
            Msg msg = new Msg();
            msg.setMsgType(-9999);
            msg.setMsgContent(JsonUtil.toJson(msgBodyTransferBean));
            mChatAdapter.add(msg);
            mChatAdapter.notifyDataSetChanged();
            return;
        }
        Pair<List<Integer>, List<String>> parseResults = msgBodyTransferBean.parseToMsgTypeListAndMsgContentList();
        List<Integer> msgTypeList = parseResults.first;
        List<String> msgContentList = parseResults.second;
        // The two lists are paired by index, so any size mismatch drops the whole batch; for
        // example 3 types and 2 contents sends nothing.
        if (CollectionUtils.isEmpty(msgTypeList) || CollectionUtils.isEmpty(msgContentList) || msgTypeList.size() != msgContentList.size()) {
            return;
        }
        sendMessageList(msgTypeList, msgContentList);
    }

    /**
     * Sends the queued messages strictly one at a time. Each call takes the head of both lists,
     * shows the message and sends it, and the next call starts only from that send's response or
     * error. Order is kept and one failure does not stop the rest. Both lists are consumed in
     * place.
     */
    private void sendMessageList(final List<Integer> msgTypeList, final List<String> msgContentList) {
        if (PatchProxy.isSupport(new Object[]{msgTypeList, msgContentList}, this, changeQuickRedirect, false, 10679, new Class[]{List.class, List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msgTypeList, msgContentList}, this, changeQuickRedirect, false, 10679, new Class[]{List.class, List.class}, void.class);
            return;
        }
        // remove(0) with an int literal is List.remove(int index), so it takes the first element
        // and does not remove a value 0. The callers make sure both lists are non-empty before
        // this runs.
        int msgType = msgTypeList.remove(0);
        String msgContent = msgContentList.remove(0);
        Msg msg = buildMsg(msgType, msgContent, null, null);
        addMsgToList(msg);
        sendMessageSilently(msg, new CallBackListener<Msg>() {
            @Override
            public void onResponse(Msg response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 10737, new Class[]{Msg.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 10737, new Class[]{Msg.class}, void.class);
                    return;
                }
                // Stops once either list is used up; with three queued items there are three
                // sequential sends before this returns.
                if (msgTypeList.size() == 0 || msgContentList.size() == 0) {
                    return;
                }
                sendMessageList(msgTypeList, msgContentList);
            }

            @Override
            public void onError(IMException imException) {
                if (PatchProxy.isSupport(new Object[]{imException}, this, changeQuickRedirect, false, 10738, new Class[]{IMException.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{imException}, this, changeQuickRedirect, false, 10738, new Class[]{IMException.class}, void.class);
                    return;
                }
                if (msgTypeList.size() == 0 || msgContentList.size() == 0) {
                    return;
                }
                sendMessageList(msgTypeList, msgContentList);
            }
        });
    }

    /**
     *  将一个小时前的消息转变状态为发送失败
     */
    private void setOldSendingMsgsStatusToFailed(List<Msg> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 10680, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 10680, new Class[]{List.class}, void.class);
            return;
        }
        if (!CollectionUtil.isEmpty(list)) {
            for (Msg msg : list) {
                // 1: 发送中, 4: 发送失败
                if (msg.getStatus() == MsgStatus.STAT_SENDING && (System.currentTimeMillis() - msg.getSendTime()) > ONE_HOUR) {
                    msg.setStatus(MsgStatus.STAT_SEND_FAILED);
                }
            }
        }
    }

    /**
     * 获取己方最后一条已读的消息
     * @param data msg list
     * @return readed msg
     */
    private Msg getLastReadedMsg(List<Msg> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 10681, new Class[]{List.class}, Msg.class)) {
            return (Msg) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 10681, new Class[]{List.class}, Msg.class);
        }
        Msg lastReadedMsg = null;
        int size = data == null ? 0 : data.size();
        for (int i = 0; i < size; i++) {
            Msg msg = data.get(i);
            if (TextUtils.equals(ConvUiHelper.getMyUserId(), msg.getMsgFrom()) && msg.getHidden() == 0) {
                if (msg.getStatus() == MsgStatus.STAT_READ) {
                    lastReadedMsg = msg;
                    break;
                }
            }
        }
        return lastReadedMsg;
    }

    /**
     * 将列表中的消息的"状态"设置已读
     */
    private void setOldUnReadStateMsgsToReaded(List<Msg> list, Msg markReadedMsg) {
        if (PatchProxy.isSupport(new Object[]{list, markReadedMsg}, this, changeQuickRedirect, false, 10682, new Class[]{List.class, Msg.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{list, markReadedMsg}, this, changeQuickRedirect, false, 10682, new Class[]{List.class, Msg.class}, void.class);
            return;
        }
        if (!CollectionUtil.isEmpty(list)) {
            Msg lastReadedMsg = markReadedMsg;
            for (int i = list.size() - 1; i >= 0; i--) {
                Msg msg = list.get(i);
                if (TextUtils.equals(ConvUiHelper.getMyUserId(), msg.getMsgFrom()) && msg.getHidden() == 0) {
                    // 5: 已读, 2: 已送达
                    if (msg.getStatus() == MsgStatus.STAT_READ) {
                        // The seed moves to each read message met, so upgraded messages take the
                        // time of the nearest newer read message.
                        lastReadedMsg = msg;
                    } else if (lastReadedMsg != null
                            && msg.getStatus() == MsgStatus.STAT_SEND_SUCCESS && msg.getMsgType() != 126) {
                        msg.setStatus(MsgStatus.STAT_READ);
                        msg.setMarkReadedTime(lastReadedMsg.getMarkReadedTime());
                    }
                }
            }
        }
    }

    private void setupFastReadPopWidow(ConvBean convBean, List<Msg> datas) {
        if (PatchProxy.isSupport(new Object[]{convBean, datas}, this, changeQuickRedirect, false, 10683, new Class[]{ConvBean.class, List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{convBean, datas}, this, changeQuickRedirect, false, 10683, new Class[]{ConvBean.class, List.class}, void.class);
            return;
        }
        // The host decides which positions deserve a prompt; a null or empty result means no
        // prompt at all.
        List<FastReadPosition> fastReadPositions = mChatMsgViewInteractions.buildFastReadPosition(convBean, datas);
        if (CollectionUtils.isEmpty(fastReadPositions)) {
            return;
        }
        showFastReadPopWindow(fastReadPositions);
    }

    /**
     * Shows one prompt from the pending list: the shown entry with the largest minShowPosition.
     * Because the comparison is strict, ties keep the earlier index, and entries at -1 never
     * qualify. For example, (3, shown), (7, hidden), (5, shown) picks the third. Each click hides
     * it and recurses with the rest.
     */
    private void showFastReadPopWindow(List<FastReadPosition> fastReadPositions) {
        if (PatchProxy.isSupport(new Object[]{fastReadPositions}, this, changeQuickRedirect, false, 10684, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{fastReadPositions}, this, changeQuickRedirect, false, 10684, new Class[]{List.class}, void.class);
            return;
        }
        int position = -1;
        int minShowPosition = -1;
        for (int i = 0; i < fastReadPositions.size(); i++) {
            if (fastReadPositions.get(i).minShowPosition > minShowPosition && fastReadPositions.get(i).show) {
                position = i;
                minShowPosition = fastReadPositions.get(i).minShowPosition;
            }
        }
        if (position == -1) {// 没有可显示的提示
            mFastReadPromptPosition = -1;
            return;
        }
        final FastReadPosition fastReadPosition = fastReadPositions.get(position);
        String desc = fastReadPosition.desc;
        final int pos = fastReadPosition.position;
        // A chosen entry with position -1 clears mFastReadPromptPosition, so the onScrolled check
        // cannot trigger a click.
        if (pos != -1 && fastReadPosition.show) {
            if (mFastReadPrompt == null) {
                if (mFastReadPromptStub == null) {
                    return;
                }
                mFastReadPrompt = mFastReadPromptStub.inflate();
            }
            mFastReadPrompt.setVisibility(View.VISIBLE);
            final TextView textView = mFastReadPrompt.findViewById(R.id.fast_read_prompt_tv);
            textView.setText(desc);
            mFastReadPromptPosition = pos;
            // The shown entry is removed from the shared list, so the recursive call from the
            // click listener moves on to the next entry instead of showing this one again.
            fastReadPositions.remove(fastReadPosition);
            mFastReadPrompt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics bridge can consume the click; when it returns 1, no scroll or
                    // hide happens.
                    if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                        return;
                    }
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 10739, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 10739, new Class[]{View.class}, void.class);
                        return;
                    }
                    if (mFastReadPromptPosition >= 0) {
                        mRecyclerView.smoothScrollToPosition(mFastReadPromptPosition);
                    }
                    mFastReadPrompt.setVisibility(View.GONE);
                    // Once the list has no shown entries, this call sets mFastReadPromptPosition
                    // to -1 and the chain ends with the prompt hidden.
                    showFastReadPopWindow(fastReadPositions);
                }
            });
        } else {//如果该条数据不可见，则不显示快速阅读提示
            mFastReadPromptPosition = -1;
        }

    }

    /**
     * 刷新加载消息列表
     */
    private void loadMoreMsgList(final ConvBean convBean) {
        if (PatchProxy.isSupport(new Object[]{convBean}, this, changeQuickRedirect, false, 10685, new Class[]{ConvBean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{convBean}, this, changeQuickRedirect, false, 10685, new Class[]{ConvBean.class}, void.class);
            return;
        }
        // This is the adapter's live list, captured when the request starts; the response inserts
        // into this same list object.
        final List<Msg> datas = mChatAdapter.getDatas();

        long curTime = CollectionUtils.isEmpty(datas) ? IMManager.getInstance().getLocalCalibrationTime() : datas.get(0).getSendTime();

        mCompositeSubscription.add(IM.getInstance().fetchConvMsgList(convBean.convId, 100, curTime, new CallBackListener<List<Msg>>() {
            @Override
            public void onResponse(List<Msg> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 10740, new Class[]{List.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 10740, new Class[]{List.class}, void.class);
                    return;
                }
                // The header is closed first on both success and error, so a failed or empty page
                // never leaves the refresh spinner running.
                mCommonPullToRefreshView.refreshComplete();
                if (CollectionUtils.isEmpty(response)) {
                    return;
                }
                mChatMsgViewInteractions.handleMsgRecord(convBean, response);
                setOldSendingMsgsStatusToFailed(response);
                // The read seed comes from the already loaded, newer messages and is computed
                // before the prepend, so older delivered messages of mine inherit that read state.
                setOldUnReadStateMsgsToReaded(response, getLastReadedMsg(mChatAdapter.getDatas()));
                datas.addAll(0, response);
                mChatAdapter.notifyDataSetChanged();
                // Scrolls to the last row of the new page, just above the previous first message.
                // For example, with 100 returned it scrolls to index 99, and the former top row is
                // now index 100.
                mRecyclerView.scrollToPosition(response.size() - 1);
                // If a designated message was not found earlier, this checks the new page and may
                // request one more page.
                scrollToDesignatedMsgPosition(response);
            }

            @Override
            public void onError(IMException imException) {
                if (PatchProxy.isSupport(new Object[]{imException}, this, changeQuickRedirect, false, 10741, new Class[]{IMException.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{imException}, this, changeQuickRedirect, false, 10741, new Class[]{IMException.class}, void.class);
                    return;
                }
                mCommonPullToRefreshView.refreshComplete();
                Logg.e(TAG, "fetchConvMsgList error", imException);
            }
        }));
    }

    private void markRead(long convId) {
        if (PatchProxy.isSupport(new Object[]{new Long(convId)}, this, changeQuickRedirect, false, 10686, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(convId)}, this, changeQuickRedirect, false, 10686, new Class[]{long.class}, void.class);
            return;
        }
        // Marks the whole conversation read without a callback; it is called on setup and for each
        // incoming message not sent by me.
        mCompositeSubscription.add(IM.getInstance().markRead(convId, null));
    }

    /**
     * 处理聊天屏蔽
     */
    @Override
    public void checkAddNotAllowMsgNotice(ConvBean convBean) {
        if (PatchProxy.isSupport(new Object[]{convBean}, this, changeQuickRedirect, false, 10687, new Class[]{ConvBean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{convBean}, this, changeQuickRedirect, false, 10687, new Class[]{ConvBean.class}, void.class);
            return;
        }
        ShortUserInfo shortUserInfo = ConvUiHelper.getPeerInfo(mConvBean);
        if (shortUserInfo != null && !TextUtils.isEmpty(shortUserInfo.ucid)) {
            boolean new_mIsForbiddenMsg = OfficialAccountConfigManager.getInstance().getForbiddenMsgSet().contains(shortUserInfo.ucid);
            if (new_mIsForbiddenMsg == mIsForbiddenMsg) {
                return;
            }
            mIsForbiddenMsg = new_mIsForbiddenMsg;
            // Removing before adding keeps at most one copy of the cached notice in the list.
            removeMsgFromList(getNotAllowMsgNotice(convBean));
            if (mIsForbiddenMsg) {
                addMsgToList(getNotAllowMsgNotice(convBean));
            }
        }
    }

    @Override
    public void setupConvBean(ConvBean convBean) {
        if (PatchProxy.isSupport(new Object[]{convBean}, this, changeQuickRedirect, false, 10688, new Class[]{ConvBean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{convBean}, this, changeQuickRedirect, false, 10688, new Class[]{ConvBean.class}, void.class);
            return;
        }
        mConvBean = convBean;
        registerMsgLister();
        setupChatContent(convBean);
        markRead(convBean.convId);
    }

    @Override
    public void setupGroupConvConfig(GroupConvConfig groupConvConfig) {
        if (PatchProxy.isSupport(new Object[]{groupConvConfig}, this, changeQuickRedirect, false, 10689, new Class[]{GroupConvConfig.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{groupConvConfig}, this, changeQuickRedirect, false, 10689, new Class[]{GroupConvConfig.class}, void.class);
            return;
        }
        // A null config is ignored and the adapter keeps its previous one.
        if (null != groupConvConfig) {
            mChatAdapter.setGroupConvConfig(groupConvConfig);
            mChatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setupUserProfilePageUrl(String userProfilePageUrl) {
        if (PatchProxy.isSupport(new Object[]{userProfilePageUrl}, this, changeQuickRedirect, false, 10690, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{userProfilePageUrl}, this, changeQuickRedirect, false, 10690, new Class[]{String.class}, void.class);
            return;
        }
        mChatAdapter.updateUserProfileUrl(userProfilePageUrl);
    }

    /**
     * 刷新mConvBean成员变量
     * @param curConvBean 刷新到的ConvBean
     */
    @Override
    public void refreshCurrentConvBean(ConvBean curConvBean) {
        if (PatchProxy.isSupport(new Object[]{curConvBean}, this, changeQuickRedirect, false, 10691, new Class[]{ConvBean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{curConvBean}, this, changeQuickRedirect, false, 10691, new Class[]{ConvBean.class}, void.class);
            return;
        }
        mConvBean = curConvBean;
        mChatContext.setConvBean(mConvBean);
        mChatAdapter.notifyDataSetChanged(); // 新的conv bean
    }

    @Override
    public ChatContext getChatContext() {
        return mChatContext;
    }

    @Override
    public void notifyDataSetChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10692, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10692, new Class[0], void.class);
            return;
        }
        mChatAdapter.notifyDataSetChanged();
    }

    @Override
    public void sendMessage(int msgType, String content, String extraContent, MsgAttrBean msgAttrBean) {
        if (PatchProxy.isSupport(new Object[]{new Integer(msgType), content, extraContent, msgAttrBean}, this, changeQuickRedirect, false, 10693, new Class[]{int.class, String.class, String.class, MsgAttrBean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(msgType), content, extraContent, msgAttrBean}, this, changeQuickRedirect, false, 10693, new Class[]{int.class, String.class, String.class, MsgAttrBean.class}, void.class);
            return;
        }
        sendMessage(buildMsg(msgType, content, extraContent, msgAttrBean));
    }

    @Override
    public void sendImageMessage(final String imagePath) {
        if (PatchProxy.isSupport(new Object[]{imagePath}, this, changeQuickRedirect, false, 10694, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{imagePath}, this, changeQuickRedirect, false, 10694, new Class[]{String.class}, void.class);
            return;
        }
        // Without an explicit flag, images go out with isRaw false.
        sendImageMessage(imagePath, false);
    }

    @Override
    public void sendImageMessage(final String imagePath, boolean isRaw) {
        if (PatchProxy.isSupport(new Object[]{imagePath, new Byte(isRaw ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10695, new Class[]{String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{imagePath, new Byte(isRaw ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10695, new Class[]{String.class, boolean.class}, void.class);
            return;
        }
        sendImageMessageInner(imagePath, isRaw);
    }

    /**
     * 内部方法，发送图片消息
     */
    private void sendImageMessageInner(final String imagePath, boolean isRaw) {
        if (PatchProxy.isSupport(new Object[]{imagePath, new Byte(isRaw ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10696, new Class[]{String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{imagePath, new Byte(isRaw ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10696, new Class[]{String.class, boolean.class}, void.class);
            return;
        }
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        MsgAttrBean msgAttrBean = null;
        if (mSrcMap != null && mSrcMap.size() > 0) {
            msgAttrBean = new MsgAttrBean(mSrcMap);
        }
        getNewPath(imagePath, msgAttrBean, isRaw);
    }

    // 使用rx获取新图片path
    private void getNewPath(final String imagePath, final MsgAttrBean msgAttrBean, boolean isRaw) {
        if (PatchProxy.isSupport(new Object[]{imagePath, msgAttrBean, new Byte(isRaw ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10697, new Class[]{String.class, MsgAttrBean.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{imagePath, msgAttrBean, new Byte(isRaw ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10697, new Class[]{String.class, MsgAttrBean.class, boolean.class}, void.class);
            return;
        }
        Observable<String> observable = FileUtils.renameAndCompressImage(imagePath, isRaw);
        if (observable == null) {
            return;
        }
        observable.subscribeOn(Schedulers.from(IMExecutor.getIMExecutor())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 10742, new Class[]{String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 10742, new Class[]{String.class}, void.class);
                    return;
                }
                if (!TextUtils.isEmpty(s)) {
                    // -2: 图片消息
                    sendMessage(-2, s, null, msgAttrBean);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 10721, new Class[]{Throwable.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 10721, new Class[]{Throwable.class}, void.class);
                    return;
                }
                sendMessage(-2, imagePath, null, msgAttrBean);
            }
        });
    }

    @Override
    public void sendVideoMessage(String videoPath, String thumbnail_local_path) {
        if (PatchProxy.isSupport(new Object[]{videoPath, thumbnail_local_path}, this, changeQuickRedirect, false, 10698, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{videoPath, thumbnail_local_path}, this, changeQuickRedirect, false, 10698, new Class[]{String.class, String.class}, void.class);
            return;
        }
        MediaMatedataParser.VideoMatedata metadata = MediaMatedataParser.getVideoMatedata(videoPath);
        if (metadata == null) {
            return;
        }
        compressVideoAndSendMessage(videoPath, thumbnail_local_path, metadata);
    }

    /**
     * 发送视频，分辨率过大时先压缩
     */
    private void compressVideoAndSendMessage(String videoPath, String thumbnail_local_path, MediaMatedataParser.VideoMatedata metadata) {
        if (PatchProxy.isSupport(new Object[]{videoPath, thumbnail_local_path, metadata}, this, changeQuickRedirect, false, 10699, new Class[]{String.class, String.class, MediaMatedataParser.VideoMatedata.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{videoPath, thumbnail_local_path, metadata}, this, changeQuickRedirect, false, 10699, new Class[]{String.class, String.class, MediaMatedataParser.VideoMatedata.class}, void.class);
            return;
        }
        final Msg msg = buildVideoMsg(videoPath, thumbnail_local_path, metadata);
        if (msg == null) {
            return;
        }
        // The response and error handlers are empty because sendMessageSilently already updates
        // the row; only progress events matter here, and they go to the upload manager.
        CallBackWithEventListener<Msg> callbackListner = new CallBackWithEventListener<Msg>() {
            @Override
            public void onResponse(Msg result) {
            }

            @Override
            public void onError(IMException e) {
            }

            @Override
            public void onProcessMessageEvent(CallBackWithEventListener.MessageProcessEvent eventType, Object... params) {
                if (PatchProxy.isSupport(new Object[]{eventType, params}, this, changeQuickRedirect, false, 10722, new Class[]{CallBackWithEventListener.MessageProcessEvent.class, Object[].class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{eventType, params}, this, changeQuickRedirect, false, 10722, new Class[]{CallBackWithEventListener.MessageProcessEvent.class, Object[].class}, void.class);
                    return;
                }
                // The retry count is read from the first event parameter only when it is an
                // Integer; otherwise 0 is used.
                int retryCount = (params != null && params.length > 0 && params[0] instanceof Integer) ? (Integer) params[0] : 0;
                videoUploadManager.uploadVideoViewHandler(msg, eventType, retryCount);
            }
        };
        // 不需要压缩
        if (Math.max(metadata.videoWidth, metadata.videoHeight) <= 960) {
            addMsgToList(msg);
            //不需要加入到队列中
            sendMessageSilently(msg, callbackListner);
        } else {
            // 0: 处理中
            msg.setStatus(0);
            addMsgToList(msg);
            //加入到队列中
            videoUploadManager.createTask(mContext, msg, thumbnail_local_path, videoPath, mConvBean.convId, new ChatMsgVideoUploadManager.IVideoCompressListner() {
                @Override
                public void onCompressSuccess(Msg compressMsg) {
                    if (PatchProxy.isSupport(new Object[]{compressMsg}, this, changeQuickRedirect, false, 10723, new Class[]{Msg.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{compressMsg}, this, changeQuickRedirect, false, 10723, new Class[]{Msg.class}, void.class);
                        return;
                    }
                    sendMessageSilently(compressMsg, callbackListner);
                }
            });
        }
    }

    /**
     * Returns null for a missing or empty file. Otherwise the video bean (frame rate fixed at 30,
     * type "mp4", size and MD5 from the file) becomes the content. The JSON of the local cache
     * bean is passed as buildMsg's filePath, so it is stored through setFilePath.
     */
    private Msg buildVideoMsg(String local_video_path, String local_thumbnail_path, MediaMatedataParser.VideoMatedata metadata) {
        if (PatchProxy.isSupport(new Object[]{local_video_path, local_thumbnail_path, metadata}, this, changeQuickRedirect, false, 10700, new Class[]{String.class, String.class, MediaMatedataParser.VideoMatedata.class}, Msg.class)) {
            return (Msg) PatchProxy.accessDispatch(new Object[]{local_video_path, local_thumbnail_path, metadata}, this, changeQuickRedirect, false, 10700, new Class[]{String.class, String.class, MediaMatedataParser.VideoMatedata.class}, Msg.class);
        }
        File file = new File(local_video_path);
        if (!file.exists() || file.length() <= 0) {
            return null;
        }
        VideoLocalCacheBean videoLocalCacheBean = new VideoLocalCacheBean();
        videoLocalCacheBean.local_video_path = local_video_path;
        videoLocalCacheBean.local_thumbnail_path = local_thumbnail_path;
        VideoMsgBean videoMsgBean = new VideoMsgBean();
        videoMsgBean.resolution_width = metadata.videoWidth;
        videoMsgBean.resolution_height = metadata.videoHeight;
        videoMsgBean.frame_rate = 30;
        videoMsgBean.duration = metadata.duration;
        videoMsgBean.type = "mp4";
        videoMsgBean.size = file.length();
        videoMsgBean.md5 = FileCacheUtils.getFileMD5(file);
        MsgAttrBean msgAttrBean = null;
        if (mSrcMap != null && mSrcMap.size() > 0) {
            msgAttrBean = new MsgAttrBean(mSrcMap);
        }
        // -8: 视频消息
        return buildMsg(-8, JsonUtil.toJson(videoMsgBean), JsonUtil.toJson(videoLocalCacheBean), msgAttrBean);
    }

    /**
     * Sets only type and content, with no conversation id or sender as buildMsg adds; such
     * messages are only shown locally and never sent from here.
     */
    private Msg buildLocalMsg(int type, String content) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), content}, this, changeQuickRedirect, false, 10701, new Class[]{int.class, String.class}, Msg.class)) {
            return (Msg) PatchProxy.accessDispatch(new Object[]{new Integer(type), content}, this, changeQuickRedirect, false, 10701, new Class[]{int.class, String.class}, Msg.class);
        }
        Msg msg = new Msg();
        msg.setMsgType(type);
        msg.setMsgContent(content);
        return msg;
    }

    @Override
    public void sendLocationMessage(int level, String imagePath, LocationBean locationBean) {
        if (PatchProxy.isSupport(new Object[]{new Integer(level), imagePath, locationBean}, this, changeQuickRedirect, false, 10702, new Class[]{int.class, String.class, LocationBean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(level), imagePath, locationBean}, this, changeQuickRedirect, false, 10702, new Class[]{int.class, String.class, LocationBean.class}, void.class);
            return;
        }
        // A level of 0, an empty snapshot path or a null location cancels the send.
        if (level == 0 || TextUtils.isEmpty(imagePath) || locationBean == null) {
            return;
        }
        LocationMsgBean locationMsgBean = new LocationMsgBean();
        locationMsgBean.level = level;
        locationMsgBean.name = locationBean.name;
        locationMsgBean.address = locationBean.address;
        locationMsgBean.city = locationBean.city;
        locationMsgBean.province = locationBean.province;
        locationMsgBean.district = locationBean.district;
        locationMsgBean.lat = locationBean.lat;
        // The location bean's lng field maps to the message's lon field.
        locationMsgBean.lon = locationBean.lng;
        MsgAttrBean msgAttrBean = null;
        if (mSrcMap != null && mSrcMap.size() > 0) {
            msgAttrBean = new MsgAttrBean(mSrcMap);
        }
        // -9: 位置消息
        sendMessage(buildMsg(-9, JsonUtil.toJson(locationMsgBean), imagePath, msgAttrBean));
    }

    @Override
    public void resendMessage(final Msg msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10703, new Class[]{Msg.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10703, new Class[]{Msg.class}, void.class);
            return;
        }
        mCompositeSubscription.add(IM.getInstance().resendMsg(msg.getConvId(), msg, new CallBackListener<Msg>() {
            @Override
            public void onResponse(Msg response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 10724, new Class[]{Msg.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 10724, new Class[]{Msg.class}, void.class);
                    return;
                }
                onSendMessageResponse(response);
            }

            @Override
            public void onError(IMException imException) {
                if (PatchProxy.isSupport(new Object[]{imException}, this, changeQuickRedirect, false, 10725, new Class[]{IMException.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{imException}, this, changeQuickRedirect, false, 10725, new Class[]{IMException.class}, void.class);
                    return;
                }
                onSendMessageFailed(msg, imException);
            }
        }));
    }

    @Override
    public void withdrawMessage(final Msg msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10704, new Class[]{Msg.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10704, new Class[]{Msg.class}, void.class);
            return;
        }
        mCompositeSubscription.add(IM.getInstance().withdrawMsg(msg.getConvId(), msg.getMsgId(), new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 10726, new Class[]{BaseResponseInfo.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 10726, new Class[]{BaseResponseInfo.class}, void.class);
                    return;
                }
                // A null response and a transport error both show the generic withdraw-failed
                // toast; a non-zero errno shows the server's error text instead.
                if (response == null) {
                    ToastUtil.toast(mContext, R.string.chatui_withdraw_failed);
                    return;
                }
                if (response.errno != 0) {
                    ToastUtil.toast(mContext, response.error);
                    return;
                }
                // The row is removed by equals; if it is already gone, for example removed by an
                // incoming withdraw notice, nothing is refreshed.
                if (mChatAdapter.getDatas().remove(msg)) {
                    mChatAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(IMException imException) {
                if (PatchProxy.isSupport(new Object[]{imException}, this, changeQuickRedirect, false, 10727, new Class[]{IMException.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{imException}, this, changeQuickRedirect, false, 10727, new Class[]{IMException.class}, void.class);
                    return;
                }
                ToastUtil.toast(mContext, R.string.chatui_withdraw_failed);
            }
        }));
    }


    @Override
    public void notifyDataSetChanged(Msg msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10705, new Class[]{Msg.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10705, new Class[]{Msg.class}, void.class);
            return;
        }
        if (mChatAdapter != null) {
            mChatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSecondConfirmMsgClicked(Msg msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10706, new Class[]{Msg.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10706, new Class[]{Msg.class}, void.class);
            return;
        }
        // The flag is cleared before resending so sendIntentMessageList really sends instead of
        // adding another placeholder. If the placeholder is not in the list, nothing is sent, but
        // the flag stays cleared.
        mMsgInfoExtras.isNeedConfirm = false;
        if (!mChatAdapter.getDatas().remove(msg)) {
            return;
        }
        mChatAdapter.notifyDataSetChanged();
        sendIntentMessageList();
    }

    @Override
    public void onImageMessageClicked(ChatImageClickEvent chatImageClickEvent) {
        if (PatchProxy.isSupport(new Object[]{chatImageClickEvent}, this, changeQuickRedirect, false, 10707, new Class[]{ChatImageClickEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{chatImageClickEvent}, this, changeQuickRedirect, false, 10707, new Class[]{ChatImageClickEvent.class}, void.class);
            return;
        }
        if (chatImageClickEvent.msg == null) {
            return;
        }
        // Click events for messages of other conversations are ignored; the comparison needs
        // mConvBean to be set.
        if (chatImageClickEvent.msg.getConvId() != mConvBean.convId) {
            // 不是当前会话的消息
            return;
        }
        mChatAdapter.onChatImageClicked(chatImageClickEvent);
    }

    /**
     * Appends first so onSendMessageResponse can later find the row and replace it; no extra
     * callback is attached.
     */
    private void sendMessage(Msg msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10708, new Class[]{Msg.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10708, new Class[]{Msg.class}, void.class);
            return;
        }
        addMsgToList(msg);
        sendMessageSilently(msg, null);
    }

    /**
     * 处理小贝名片消息折叠
     */
    @Override
    public void foldXiaobeiCardMsg(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10709, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10709, new Class[]{int.class}, void.class);
            return;
        }
        if (mChatAdapter == null || position < 0) {
            return;
        }
        Msg msg = mChatAdapter.getItem(position);
        if (msg == null) {
            return;
        }
        UniversalCardBean universalCardBean = UniversalCardMsgHelper.getCardBean(msg);
        if (universalCardBean == null) {
            return;
        }
        CardModelTen cardModeTen = JsonUtil.fromJson(universalCardBean.uiModel, CardModelTen.class);
        if (cardModeTen == null) {
            return;
        }
        CardTenFoldConfig cardFoldConfig = cardModeTen.fold_config;
        if (cardFoldConfig != null && !cardFoldConfig.is_folded) {
            cardFoldConfig.is_folded = true;
            cardFoldConfig.fold_expiresTime = ChatDateUtil.get24HourLaterStamp();
            universalCardBean.uiModel = JsonUtil.toJsonObject(cardModeTen);
            // For type 331 the card bean is the whole content and is saved with updateLocalMsg.
            // For other types the card sits inside a UniversalCardMsgBean as cardData, and the ui
            // model is also written to the message card config table.
            if (msg.getMsgType() == 331) {
                msg.setMsgContent(JsonUtil.toJson(universalCardBean));
                IM.getInstance().updateLocalMsg(msg, null);
            } else {
                UniversalCardMsgBean universalCardMsgBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
                if (universalCardMsgBean == null) {
                    return;
                }
                universalCardMsgBean.cardData = JsonUtil.toJson(universalCardBean);
                msg.setMsgContent(JsonUtil.toJson(universalCardMsgBean));
                MsgCardConfig msgCardConfig = DBManager.getInstance().getMsgCardConfigDaoHelper().getMsgCardConfig(msg.getConvId(), msg.getMsgId());
                msgCardConfig.setUiModel(JsonUtil.toJsonObject(cardModeTen).toString());
                DBManager.getInstance().getMsgCardConfigDaoHelper().insertMsgCardConfig(msgCardConfig);
            }
            mChatAdapter.notifyItemChanged(position);
        }
    }

    private void addMsgToList(Msg msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10710, new Class[]{Msg.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10710, new Class[]{Msg.class}, void.class);
            return;
        }
        // Appends at the end, refreshes all rows, then scrolls so the new last row is visible.
        mChatAdapter.add(msg);
        mChatAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(mChatAdapter.getCount() - 1);
    }

    private void removeMsgFromList(Msg msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10711, new Class[]{Msg.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10711, new Class[]{Msg.class}, void.class);
            return;
        }
        // Removal uses equals, and the list is refreshed only when something was actually removed.
        if (mChatAdapter.getDatas().remove(msg)) {
            mChatAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Sends without adding to the list, so callers must add the message first for the
     * replace-by-match step to find it. Progress events are forwarded only when the caller's
     * listener is a CallBackWithEventListener. On success or failure the row is updated before the
     * caller's callback runs, and the audio timing is reported after it.
     */
    private void sendMessageSilently(final Msg msg, final CallBackListener<Msg> callBackListener) {
        if (PatchProxy.isSupport(new Object[]{msg, callBackListener}, this, changeQuickRedirect, false, 10712, new Class[]{Msg.class, CallBackListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg, callBackListener}, this, changeQuickRedirect, false, 10712, new Class[]{Msg.class, CallBackListener.class}, void.class);
            return;
        }
        // Taken before the request so the voice upload time includes the whole send round trip.
        final long start = System.currentTimeMillis();
        mCompositeSubscription.add(IM.getInstance().sendMsg(msg.getConvId(), msg, new CallBackWithEventListener<Msg>() {
            @Override
            public void onProcessMessageEvent(MessageProcessEvent eventType, Object... params) {
                if (PatchProxy.isSupport(new Object[]{eventType, params}, this, changeQuickRedirect, false, 10728, new Class[]{MessageProcessEvent.class, Object[].class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{eventType, params}, this, changeQuickRedirect, false, 10728, new Class[]{MessageProcessEvent.class, Object[].class}, void.class);
                    return;
                }
                if (callBackListener != null && callBackListener instanceof CallBackWithEventListener) {
                    ((CallBackWithEventListener) callBackListener).onProcessMessageEvent(eventType, params);
                }
            }

            @Override
            public void onResponse(Msg response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 10729, new Class[]{Msg.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 10729, new Class[]{Msg.class}, void.class);
                    return;
                }
                onSendMessageResponse(response);
                if (callBackListener != null) {
                    callBackListener.onResponse(response);
                }
                uploadAudioMessageStatisticalAnalysis(start, response);
            }

            @Override
            public void onError(IMException imException) {
                if (PatchProxy.isSupport(new Object[]{imException}, this, changeQuickRedirect, false, 10730, new Class[]{IMException.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{imException}, this, changeQuickRedirect, false, 10730, new Class[]{IMException.class}, void.class);
                    return;
                }
                onSendMessageFailed(msg, imException);
                if (callBackListener != null) {
                    callBackListener.onError(imException);
                }
                // On error the original local message is used for timing, because no response
                // object exists.
                uploadAudioMessageStatisticalAnalysis(start, msg);
            }
        }));
    }

    /**
     * Reports only for type -3. costTime is the elapsed ms cast to int; for example start 1,000
     * and now 3,500 gives 2500. Empty or unparsable content reports "upload_failed"; otherwise the
     * url, size and time are reported as "upload".
     */
    private void uploadAudioMessageStatisticalAnalysis(long startTime, Msg msg) {
        if (PatchProxy.isSupport(new Object[]{new Long(startTime), msg}, this, changeQuickRedirect, false, 10713, new Class[]{long.class, Msg.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(startTime), msg}, this, changeQuickRedirect, false, 10713, new Class[]{long.class, Msg.class}, void.class);
            return;
        }
        // -3: 语音消息
        if (msg.getMsgType() != -3) {
            return;
        }
        int costTime = (int) (System.currentTimeMillis() - startTime);
        String msgContent = msg.getMsgContent();
        if (TextUtils.isEmpty(msgContent)) {
            ChatUiSdk.getChatStatisticalAnalysisDependency().onVoiceTransmitFailedEvent(mChatContext.getConvBean(), "upload_failed");
            return;
        }
        AudioMsgBean audioMsgBean = JsonUtil.fromJson(msgContent, AudioMsgBean.class);
        if (audioMsgBean == null) {
            ChatUiSdk.getChatStatisticalAnalysisDependency().onVoiceTransmitFailedEvent(mChatContext.getConvBean(), "upload_failed");
        } else {
            ChatUiSdk.getChatStatisticalAnalysisDependency().onTransmitVoiceTimeConsumingEvent(mChatContext.getConvBean(), audioMsgBean.url, (int) audioMsgBean.size, costTime, "upload");
        }
    }

    /**
     * 根据消息的响应处理相应逻辑, 将消息列表中该消息的状态信息进行更新
     */
    private void onSendMessageResponse(Msg responseMsg) {
        if (PatchProxy.isSupport(new Object[]{responseMsg}, this, changeQuickRedirect, false, 10714, new Class[]{Msg.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{responseMsg}, this, changeQuickRedirect, false, 10714, new Class[]{Msg.class}, void.class);
            return;
        }
        Logg.i(TAG, "onSendMessageResponse: " + MsgContentUtils.getDebugString(responseMsg));
        if (responseMsg == null) {
            return;
        }
        List<Msg> msgList = mChatAdapter.getDatas();
        // 查找对应本地消息，同一条消息发送返回，不一定在列表末尾
        for (int i = msgList.size() - 1; i > -1; i--) {
            Msg localMsg = msgList.get(i);
            if (!MsgUtils.isSameMessage(ConvUiHelper.getMyUserId(), localMsg, responseMsg)) {
                continue;
            }
            // The row gets the returned object itself, so later status changes by the IM layer to
            // that object appear in the list.
            msgList.set(i, responseMsg);
            mChatAdapter.notifyDataSetChanged();
            return;
        }
        Logg.e(TAG, "onSendMessageResponse: msg not found in local msg list: " + MsgContentUtils.getDebugString(responseMsg));
    }

    /**
     * 更新消息列表的消息状态为发送失败，不进行重发
     */
    private void onSendMessageFailed(Msg msg, IMException imException) {
        if (PatchProxy.isSupport(new Object[]{msg, imException}, this, changeQuickRedirect, false, 10715, new Class[]{Msg.class, IMException.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg, imException}, this, changeQuickRedirect, false, 10715, new Class[]{Msg.class, IMException.class}, void.class);
            return;
        }
        Logg.e(TAG, "send msg error,msg:[" + JsonUtil.toJson(msg) + "]", imException);
        if (imException instanceof MsgException) {
            MsgException msgException = (MsgException) imException;
            Msg errorMsg = msgException.getMsg();
            if (errorMsg != null) {
                onSendMessageResponse(errorMsg);
                return;
            }
        }
        // 发送失败
        msg.setStatus(MsgStatus.STAT_SEND_FAILED);
        onSendMessageResponse(msg);
    }

    /**
     * Merges attributes before building through the send wrapper. With no src map, the bean is
     * kept and only its flag cleared. With a src map and no bean, a bean is made from it. With the
     * flag set, the maps merge and the message's keys win. With no flag, biz_src becomes mSrcMap.
     */
    private Msg buildMsg(int msgType, String msgContent, String filePath, MsgAttrBean msgAttrBean) {
        if (PatchProxy.isSupport(new Object[]{new Integer(msgType), msgContent, filePath, msgAttrBean}, this, changeQuickRedirect, false, 10716, new Class[]{int.class, String.class, String.class, MsgAttrBean.class}, Msg.class)) {
            return (Msg) PatchProxy.accessDispatch(new Object[]{new Integer(msgType), msgContent, filePath, msgAttrBean}, this, changeQuickRedirect, false, 10716, new Class[]{int.class, String.class, String.class, MsgAttrBean.class}, Msg.class);
        }
        Msg msg;
        Logg.i(TAG, "buildMsg,convId:%d,msgType:%d,msgContent:%s,filePath:%s,msgAttrBean:%s", mConvBean.convId, msgType, msgContent, filePath, JsonUtil.toJson(msgAttrBean));
        // srcMap 公参为空
        if (mSrcMap == null || mSrcMap.size() == 0) {
            Logg.i(TAG, "srcMap = " + mSrcMap);
            // 不为空则保持不变
            if (msgAttrBean != null) {
                // 删除标记位，debug日志
                msgAttrBean.isBizForcibleReplace = null;
                Logg.i(TAG, "biz_src:" + JsonUtil.toJson(msgAttrBean));
            }
        } else {
            // srcMap 公参不为空
            if (msgAttrBean == null) {
                msgAttrBean = new MsgAttrBean(mSrcMap);
            } else {
                //Msg的merge，是否强制使用消息属性的公参
                boolean isBizForcibleReplace = msgAttrBean.isBizForcibleReplace != null;
                if (isBizForcibleReplace) {
                    //merge消息设置的biz_src公参和activity设置的biz_src公参
                    HashMap<String, String> biz_src_merge = new HashMap<>(mSrcMap);
                    //merge后的结果，消息中的biz_src覆盖activity中的biz_src
                    biz_src_merge.putAll(msgAttrBean.biz_src);
                    msgAttrBean.biz_src = biz_src_merge;
                    // 清除标记位
                    msgAttrBean.isBizForcibleReplace = null;
                } else {
                    // Assigns the activity's map object itself, not a copy, so the message's
                    // biz_src and mSrcMap are the same map.
                    msgAttrBean.biz_src = mSrcMap;
                }
                Logg.i(TAG, "biz_src:" + JsonUtil.toJson(msgAttrBean));
            }
        }
        if (msgAttrBean != null) {
            msg = mMsgSendWrapper.buildMsg(mConvBean.convId, msgType, msgContent, msgAttrBean);
        } else {
            msg = mMsgSendWrapper.buildMsg(mConvBean.convId, msgType, msgContent);
        }
        // file_path
        if (!TextUtils.isEmpty(filePath)) {
            msg.setFilePath(filePath);
        }
        return msg;
    }

    @Override
    public void onDestoryView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10717, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10717, new Class[0], void.class);
            return;
        }
        // Stops receiving pushed updates and clears pending video tasks.
        unregisterMsgListener();
        videoUploadManager.clearTask();
    }

    /**
     * 注册消息监听器
     */
    private void registerMsgLister() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10718, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10718, new Class[0], void.class);
            return;
        }
        unregisterMsgListener();
        mMsgListener = new ChatMsgListener();
        IM.getInstance().registerMsgListener(mMsgListener);
    }

    private void unregisterMsgListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10719, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10719, new Class[0], void.class);
            return;
        }
        if (mMsgListener != null) {
            IM.getInstance().unregisterMsgListener(mMsgListener);
        }
    }

    /**
     * Pushed-update handler; getConvId reads mConvBean live, and the handlers edit the adapter's
     * list in place.
     */
    private class ChatMsgListener implements MsgListener {

        @Override
        public long getConvId() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10743, new Class[0], Long.TYPE)) {
                return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10743, new Class[0], Long.TYPE);
            } else {
                return mConvBean.convId;
            }
        }

        @Override
        public void onMsgUpdated(Msg msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10744, new Class[]{Msg.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10744, new Class[]{Msg.class}, void.class);
                return;
            }
            mChatMsgViewInteractions.handleReceivedMsg(mConvBean, msg);
            handlePeerAudioMsg(msg);
            hideAccountMenuClickLoading(msg);

            final List<Msg> msgList = mChatAdapter.getDatas();

            boolean scrollToBottom = handleNewMsg(msgList, msg);
            handleWithdrawMsg(msgList, msg);

            mChatAdapter.notifyDataSetChanged();
            if (scrollToBottom) {
                mRecyclerView.scrollToPosition(msgList.size() - 1);
            }
            // markRead. 已读/未读
            if (!TextUtils.equals(msg.getMsgFrom(), ConvUiHelper.getMyUserId())) {
                markRead(mConvBean.convId);
            }
        }

        private void handlePeerAudioMsg(Msg msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10745, new Class[]{Msg.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10745, new Class[]{Msg.class}, void.class);
                return;
            }

            // -3: 语音消息
            if (msg.getMsgType() == -3 && !TextUtils.equals(msg.getMsgFrom(), ConvUiHelper.getMyUserId())) {
                mChatMsgViewInteractions.onAudioPolicyChanged();
            }
        }

        private void hideAccountMenuClickLoading(Msg msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10746, new Class[]{Msg.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10746, new Class[]{Msg.class}, void.class);
                return;
            }

            // Only conversations with convType 3 ask the host to hide its menu-click loading
            // state.
            if (mConvBean.convType == 3) {
                mChatMsgViewInteractions.hideAccountMenuClickLoading();
            }
        }

        /**
         * 处理新消息
         * @param messages 消息列表
         * @param msg 新消息
         * @return true if should scroll to bottom
         */
        private boolean handleNewMsg(List<Msg> messages, Msg msg) {
            if (PatchProxy.isSupport(new Object[]{messages, msg}, this, changeQuickRedirect, false, 10747, new Class[]{List.class, Msg.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{messages, msg}, this, changeQuickRedirect, false, 10747, new Class[]{List.class, Msg.class}, Boolean.TYPE);
            }

            ListIterator<Msg> iterator = messages.listIterator(messages.size());
            boolean found = false;
            while (iterator.hasPrevious()) {
                Msg message = iterator.previous();
                if (!TextUtils.equals(msg.getMsgFrom(), ConvUiHelper.getMyUserId())) {
                    // 不是我发送的消息
                    if (message.getMsgId() < msg.getMsgId()) {
                        if (!found) {
                            // 本地消息id已小于新消息id，停止查找
                            break;
                        }
                    }
                } else {
                    // After my message is matched as read, the walk continues to older visible
                    // rows: delivered rows, except when the incoming type is 126, become read with
                    // its markReadedTime, and the first row that is already read ends the walk.
                    if (found && message.getHidden() == 0) {
                        // 5: 已读, 2: 已送达
                        if (message.getStatus() == MsgStatus.STAT_READ) {
                            break;
                        } else if (message.getStatus() == MsgStatus.STAT_SEND_SUCCESS && msg.getMsgType() != 126) {
                            // 已送达,当前是小于当前消息已读的状态
                            message.setStatus(MsgStatus.STAT_READ);
                            message.setMarkReadedTime(msg.getMarkReadedTime());
                        }
                    }
                }
                // For example, my delivered rows 1, 2 and 3, with an update making 3 read: 3 is
                // replaced, then 2 and 1 become read with 3's time.
                if (MsgUtils.isSameMessage(ConvUiHelper.getMyUserId(), message, msg)) {
                    iterator.set(msg);
                    Logg.i(TAG, "hasFound");
                    // 找到对应消息
                    if (TextUtils.equals(msg.getMsgFrom(), ConvUiHelper.getMyUserId())
                            && msg.getHidden() == 0 && msg.getStatus() == MsgStatus.STAT_READ) {
                        // 己方发送的消息已读，继续向前标记已读
                        found = true;
                    } else {
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                // An unmatched message is appended at the end; that is why true is returned and
                // onMsgUpdated scrolls to the bottom.
                messages.add(msg);
                if (TextUtils.equals(msg.getMsgFrom(), ConvUiHelper.getMyUserId()) && msg.getHidden() == 0) {
                    // 己方发送消息
                    if (msg.getStatus() == MsgStatus.STAT_READ) {
                        // 已经标记已读
                        while (iterator.hasPrevious()) {
                            Msg message = iterator.previous();
                            if (TextUtils.equals(message.getMsgFrom(), ConvUiHelper.getMyUserId())) {
                                // 自己发送跳过
                                continue;
                            }
                            //对端消息，将对端消息已读
                            if (message.getHidden() == 0) {
                                if (message.getStatus() == MsgStatus.STAT_READ) {
                                    break;
                                } else if (message.getStatus() == MsgStatus.STAT_SEND_SUCCESS && msg.getMsgType() != 126) {
                                    // 已送达未读
                                    message.setStatus(MsgStatus.STAT_READ);
                                    message.setMarkReadedTime(msg.getMarkReadedTime());
                                }
                            }
                        }
                    }
                }
                // Every appended message is logged at error level with its full JSON.
                Logg.e(TAG, "unexpected new msg: " + JsonUtil.toJson(msg));
            }

            return !found;
        }

        /**
         * @param messages 消息列表
         * @param msg      新消息
         */
        private void handleWithdrawMsg(List<Msg> messages, Msg msg) {
            if (PatchProxy.isSupport(new Object[]{messages, msg}, this, changeQuickRedirect, false, 10748, new Class[]{List.class, Msg.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{messages, msg}, this, changeQuickRedirect, false, 10748, new Class[]{List.class, Msg.class}, void.class);
                return;
            }

            boolean isWithdraw = false;
            WithdrawMsgBean withdrawMsgBean = null;
            // 802: 撤回消息
            if (msg.getMsgType() == 802) {
                withdrawMsgBean = MsgContentUtils.getWithdrawMsgBean(msg);
                if (withdrawMsgBean != null) {
                    isWithdraw = true;
                }
            }

            if (isWithdraw) {
                // 尝试删除原消息
                ListIterator<Msg> iterator = messages.listIterator(messages.size());
                while (isWithdraw && iterator.hasPrevious()) {
                    Msg message = iterator.previous();
                    if (message.getMsgId() == withdrawMsgBean.msg_id) {
                        if (AudioMsgHelper.sCurrentPlayMsg != null && message.getMsgId() == AudioMsgHelper.sCurrentPlayMsg.getMsgId()) {
                            AudioMsgHelper.stopPlay();
                        }
                        // Removal goes through the iterator, and the method returns at once
                        // because a target appears only once in the list.
                        iterator.remove();
                        return;
                    }
                    if (message.getMsgId() < withdrawMsgBean.msg_id) {
                        isWithdraw = false;// msg wasn't found in the chat list
                    }
                }
            }
        }
    }
}
