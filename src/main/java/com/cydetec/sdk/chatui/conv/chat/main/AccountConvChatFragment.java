/*
 * Drives the chat screen for an account conversation. On entering, it resolves the peer account,
 * shows the menu cached for that account, then fetches the menu from the server and, on success,
 * refreshes the input bar and the cache. Menu and submenu taps report the click to the server,
 * then either open the item's url for type "view" or show a spinning loading overlay. The overlay
 * is inflated lazily from a ViewStub and spins in one-second turns until a stop flag is set. It is
 * hidden by hideAccountMenuClickLoading or after five seconds. An optional lifecycle listener,
 * looked up once per instance, is told of entering, quitting, received messages and loaded message
 * records.
 */
package com.cydetec.sdk.chatui.conv.chat.main;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.dependency.ChatAccountConvLifecycleListener;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.AccountMenuButtonInfo;
import com.cydetec.sdk.im.net.response.AccountMenuResult;
import com.cydetec.sdk.im.net.response.AccountMenuSubButtonInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.List;

public class AccountConvChatFragment extends ChatFragment {
    private static final String TAG = "AccountConvChatFragment";

    /**
     * Peer account of the current conversation, set in fetchAccountMenuInfo; its ucid keys both
     * the menu cache and the server calls.
     */
    private ShortUserInfo mAccountUserInfo;

    private ChatAccountConvLifecycleListener mChatAccountConvLifecycleListener;

    /**
     * Menu currently shown: taken from the cache first, then replaced by a successful server
     * fetch.
     */
    private AccountMenuResult mAccountMenuResult;

    private LinearLayout mAccountLoadingLayout;
    private ImageView mAccountLoadingIv;
    private Handler mAccountLoadingHandler;
    /**
     * Cleared by each show and set by each hide; read at the start of every one-second turn to end
     * the spin loop.
     */
    private boolean mShouldStopLoadingAnimation;

    public static AccountConvChatFragment newInstance(Bundle bundle) {
        AccountConvChatFragment fragment = new AccountConvChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    {
        // Looked up once when the instance is built and may be null, so every call through it is
        // guarded.
        mChatAccountConvLifecycleListener = ChatUiSdk.getChatAccountConvLifecycleListener();
    }

    @Override
    public void onConversationEnter(ConvBean convBean) {
        super.onConversationEnter(convBean);
        // Sets mAccountUserInfo, which the menu click handlers later read.
        fetchAccountMenuInfo(convBean);
        if (null != mChatAccountConvLifecycleListener) {
            mChatAccountConvLifecycleListener.onAccountConversationEnter(getActivity(), convBean, mChatIntentExtrasInfo);
        }
    }

    @Override
    public void onConversationQuit(ConvBean convBean) {
        super.onConversationQuit(convBean);
        if (null != mChatAccountConvLifecycleListener) {
            mChatAccountConvLifecycleListener.onAccountConversationQuit(getActivity(), convBean);
        }
    }

    @Override
    public boolean handleReceivedMsg(ConvBean targetConvBean, Msg msg) {
        // The listener only observes: nothing it does changes the return value, which comes from
        // the superclass.
        if (null != mChatAccountConvLifecycleListener) {
            mChatAccountConvLifecycleListener.handleReceivedMsg(getActivity(), targetConvBean, msg);
        }
        return super.handleReceivedMsg(targetConvBean, msg);
    }

    @Override
    public boolean handleMsgRecord(ConvBean targetConvBean, List<Msg> messages) {
        // As with received messages, the superclass alone decides the result.
        if (null != mChatAccountConvLifecycleListener) {
            mChatAccountConvLifecycleListener.handleMsgRecord(getActivity(), targetConvBean, messages);
        }
        return super.handleMsgRecord(targetConvBean, messages);
    }

    @Override
    public void onAccountMenuClicked(AccountMenuButtonInfo buttonInfo) {
        // Needs fetchAccountMenuInfo to have run for this conversation so that mAccountUserInfo is
        // set.
        onAccountMenuClick(mConvBean.convId, mAccountUserInfo.ucid, buttonInfo.type, buttonInfo.key, buttonInfo.url);
    }

    @Override
    public void onAccountSubMenuClicked(AccountMenuSubButtonInfo subButtonInfo) {
        onAccountMenuClick(mConvBean.convId, mAccountUserInfo.ucid, subButtonInfo.type, subButtonInfo.key, subButtonInfo.url);
    }

    private void onAccountMenuClick(final long convId, final String ucid, final String type, final String key, final String url) {
        // The click is reported for every type. The reply and any error are only logged and change
        // nothing on screen.
        mCompositeSubscription.add(IM.getInstance().accountMenuClick(convId, ucid, type, key, new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo response) {
                Logg.i(TAG, "onClickAccountSubMenu response:" + response);
            }

            @Override
            public void onError(IMException exception) {
                Logg.i(TAG, "onClickAccountSubMenu onError:", exception);
            }
        }));
        if (TextUtils.equals("view", type)) {//view 类型为打开link，此时 url 为打开的地址。
            // An empty url opens nothing, and no loading is shown either.
            if (!TextUtils.isEmpty(url)) {
                SchemeUtil.handUrlSchemeClick(getActivity(), mConvBean.convId, url);
            }
        } else {//非view类型，显示loading。
            // Any other type, including null, shows the overlay until hide is called or the
            // five-second timeout fires.
            showAccountMenuClickLoading();
        }
    }

    /**
     * 拉取一次菜单数据
     *
     * @param convBean 菜单所在的会话
     */
    private void fetchAccountMenuInfo(ConvBean convBean) {
        // Resolved against the signed-in user's id, so the account is the other party of the
        // conversation.
        mAccountUserInfo = ConvUiHelper.getPeerInfo(ChatUiSdk.getMyInfo().userId, convBean);
        String resultJson = ChatUiSp.getInstance().getCachedAccountMenuResultJson(mAccountUserInfo.ucid);
        // With no cached JSON, mAccountMenuResult keeps its previous value, which is null on first
        // entry, and that is what the first refresh shows.
        if (!TextUtils.isEmpty(resultJson)) {
            mAccountMenuResult = JsonUtil.fromJson(resultJson, AccountMenuResult.class);
        }
        //先使用缓存，更新一次UI。
        mChatInputLayout.refreshInputLayout(true, mAccountMenuResult);
        mCompositeSubscription.add(IM.getInstance().fetchAccountMenuInfo(mAccountUserInfo.ucid, new CallBackListener<BaseResponse<AccountMenuResult>>() {
            @Override
            public void onResponse(BaseResponse<AccountMenuResult> response) {
                // Only a non-null reply with errno 0 and data replaces the menu, redraws it and
                // rewrites the cache. Otherwise, including on error, the cached menu stays on
                // screen.
                if (null != response && response.errno == 0 && null != response.data) {
                    mAccountMenuResult = response.data;
                    mChatInputLayout.refreshInputLayout(true, mAccountMenuResult);
                    //更新缓存。
                    ChatUiSp.getInstance().cacheAccountMenuResult(mAccountUserInfo.ucid, JsonUtil.toJson(mAccountMenuResult));
                }
            }

            @Override
            public void onError(IMException exception) {
                Logg.e(TAG, "fetchAccountMenuInfo.onError", exception);
            }
        }));
    }

    /**
     * 点击底部菜单时显示loading。
     */
    private void showAccountMenuClickLoading() {
        // Once inflated, the stub is removed from the view hierarchy, so the layout field, not the
        // stub, tells whether inflation has happened. If the stub is not found, nothing is shown.
        if (null == mAccountLoadingLayout) {
            ViewStub viewStub = (ViewStub) findView(mView, R.id.official_account_loading);
            if (null != viewStub) {
                viewStub.inflate();
                mAccountLoadingLayout = (LinearLayout) findView(mView, R.id.chatui_account_loading_ll);
                mAccountLoadingIv = (ImageView) findView(mView, R.id.chatui_account_loading_iv);
            }
        }
        if (null != mAccountLoadingLayout) {
            mAccountLoadingLayout.setVisibility(View.VISIBLE);
            mShouldStopLoadingAnimation = false;
            if (null == mAccountLoadingHandler) {
                // Created lazily on first show and bound to the looper of the calling thread.
                mAccountLoadingHandler = new Handler();
            }
            // Dropping the pending timeout restarts the five-second window: taps at 0 s and 3 s
            // hide the overlay at 8 s, not 5 s.
            mAccountLoadingHandler.removeCallbacksAndMessages(null);
            mAccountLoadingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideAccountMenuClickLoading();
                }
            }, 5000);
            startAccountLoadingAnimator();
        }
    }

    private void startAccountLoadingAnimator() {
        // Each call resets the rotation and runs one linear 0 to 360 degree turn of 1000 ms.
        // onAnimationEnd calls back here, so the spin repeats until the flag is set.
        if (!mShouldStopLoadingAnimation) {
            mAccountLoadingIv.setRotation(0);
            mAccountLoadingIv.animate().rotation(360).setDuration(1000).setInterpolator(new LinearInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    startAccountLoadingAnimator();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }
    }

    /**
     * 隐藏菜单点击的loading。
     */
    @Override
    public void hideAccountMenuClickLoading() {
        // Does nothing before the overlay is first inflated. The pending timeout is left in place,
        // so it may call this again later, which only repeats the same steps.
        if (null != mAccountLoadingLayout) {
            mShouldStopLoadingAnimation = true;
            mAccountLoadingIv.clearAnimation();
            mAccountLoadingLayout.setVisibility(View.GONE);
        }
    }
}
