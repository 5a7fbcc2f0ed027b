/*
 * Routes an incoming chat intent to the right chat screen and then closes itself without
 * animation. If the user is not logged in, the extras go unchanged to PostLoginChatActivity.
 * Otherwise ChatIntentExtrasAnalyser reads the extras, and one route is chosen: jump straight to
 * the conversation, fetch its details first, create it from a user id, or reopen the screen last
 * recorded in CHAT_ACTIVITY_TASK. jumpToConv writes id and type into mExtras, and
 * startConvChatActivity picks the screen by type. The network requests are held in the inherited
 * mCompositeSubscription.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatIntentExtrasAnalyser;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ConvInfoExtras;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IUserInfo;
import com.cydetec.sdk.chatui.conv.chat.main.AccountConvChatActivity;
import com.cydetec.sdk.chatui.conv.chat.main.CommonAndGroupConvChatActivity;
import com.cydetec.sdk.chatui.conv.chat.postlogin.PostLoginChatActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.function.OfficialAccountConfigManager;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面入口
 */
public class ChatActivity extends ChatUiBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read only by jumpToCurrentChatActivity, which takes the last entry; entries match only as
     * the exact strings "CommonAndGroupConvChatActivity" or "AccountConvChatActivity".
     */
    public static final List<String> CHAT_ACTIVITY_TASK = new ArrayList<>();
    /**
     * The received extras, reused as the extras of every forwarded intent; jumpToConv adds conv id
     * and type to it before forwarding.
     */
    private Bundle mExtras;
    /**
     * Read from the is_from_post_login extra; when true, a successful createConv also reports
     * onPostLoginGotoChat.
     */
    private boolean mIsFromPostLogin;
    public static long sCurrentConvId;

    /**
     * Both overloads delegate to ChatFragment.buildIntentExtras; the second passes supportInfo
     * through.
     */
    public static IUserInfo buildExtras() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9337, new Class[0], IUserInfo.class);
        if (proxyResult.isSupported) {
            return (IUserInfo) proxyResult.result;
        }
        return ChatFragment.buildIntentExtras();
    }

    public static IUserInfo buildExtras(String supportInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{supportInfo}, null, changeQuickRedirect, true, 9338, new Class[]{String.class}, IUserInfo.class);
        if (proxyResult.isSupported) {
            return (IUserInfo) proxyResult.result;
        }
        return ChatFragment.buildIntentExtras(supportInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9339, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_chat_router);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // Runs before the extras check and the login check, so a subclass sees any intent that is
        // not null, even one that is then finished for having no extras.
        handleIntent(intent);

        mExtras = intent.getExtras();
        if (mExtras == null) {
            finish();
            return;
        }

        // When logged out, no conversation is resolved here; the whole bundle is handed to the
        // post-login screen.
        if (!ChatUiSdk.isLogin()) {
            jumpToPostLoginChatActivity();
            return;
        }

        mIsFromPostLogin = mExtras.getBoolean("com.cydetec.sdk.chatui.conv.is_from_post_login", false);

        // The analysed values below pick exactly one route.
        ConvInfoExtras analysedBean = ChatIntentExtrasAnalyser.analyseConvInfoExtras(mExtras);

        long convId = analysedBean.convId;
        int convType = analysedBean.convType;
        String userId = analysedBean.userId;
        boolean isJumpToCurrentConv = analysedBean.isJumpToCurrentConv;



        // The order matters: a convId above 0 wins over userId, so extras with convId 12, convType
        // 0 and a userId go to fetchConvDetail and the userId is ignored; userId in turn wins over
        // isJumpToCurrentConv.
        if (convId > 0) {
            if (convType > 0) {
                // 有convId也有convType，不需要请求服务器，直接跳转到对应类型的单聊或群聊
                jumpToConv(convId, convType);
            } else {
                // 有convId但是没有convType，获取会话详情然后再跳转
                fetchConvDetail(convId);
            }
        } else if (!TextUtils.isEmpty(userId)) {
            // convType is passed on as received; createConv picks a type only when it is 0.
            createConv(userId, convType);
        } else if (isJumpToCurrentConv) {
            jumpToCurrentChatActivity();
        }else {
            // 如果什么参数都没有传过来，直接finish
            finish();
        }
    }

    // 子类可复写该方法，解析intent传过来的值
    public void handleIntent(Intent intent) {
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9340, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Called on every exit that forwards to another screen and on each failure that ends with
        // finish().
        super.finish();
        // 关闭页面的时候不播放动画
        overridePendingTransition(0, 0);
    }

    /**
     * 未登录时，跳转到PostLoginChatActivity
     */
    private void jumpToPostLoginChatActivity() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9341, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(ChatActivity.this,
                PostLoginChatActivity.class);
        // The bundle is forwarded as received, without any conv id or type added.
        intent.putExtras(mExtras);
        startActivity(intent);
        finish();
    }

    private void jumpToCurrentChatActivity() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9342, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // With no recorded chat screen there is nothing to reopen, so the router just closes.
        if(CollectionUtils.isEmpty(CHAT_ACTIVITY_TASK)) {
            finish();
        }else {
            // The last entry decides: for ["AccountConvChatActivity",
            // "CommonAndGroupConvChatActivity"] the common/group screen starts; any other name
            // finishes without starting a screen. mExtras goes out as received, without the id and
            // type that jumpToConv adds.
            String currentActivity = CHAT_ACTIVITY_TASK.get(CHAT_ACTIVITY_TASK.size()-1);
            switch (currentActivity) {
                case "CommonAndGroupConvChatActivity":
                    startConvChatActivity(mExtras, CommonAndGroupConvChatActivity.class);
                    break;
                case "AccountConvChatActivity":
                    startConvChatActivity(mExtras, AccountConvChatActivity.class);
                    break;
                default:
                    finish();
            }
        }
    }

    /**
     * 根据convId获取会话详情，然后再跳转
     *
     * @param convId 会话的id
     */
    private void fetchConvDetail(long convId) {
        if (PatchProxy.proxy(new Object[]{new Long(convId)}, this, changeQuickRedirect, false, 9343, new Class[]{long.class}, Void.TYPE).isSupported) {
            return;
        }
        // Held in the inherited mCompositeSubscription together with the createConv request.
        mCompositeSubscription.add(
                IM.getInstance().fetchConvDetail(convId, new CallBackListener<ConvBean>() {
                    @Override
                    public void onResponse(ConvBean convDetailBean) {
                        if (PatchProxy.proxy(new Object[]{convDetailBean}, this, changeQuickRedirect, false, 9347, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A null detail counts as failure: a toast is shown and the router closes;
                        // otherwise the server's convId and convType choose the screen.
                        if (convDetailBean == null) {
                            ToastUtil.toast(ChatActivity.this, R.string.chatui_chat_fail_to_get_conv_detail);
                            finish();
                        } else {
                            jumpToConv(convDetailBean.convId, convDetailBean.convType);
                        }
                    }

                    @Override
                    public void onError(IMException e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 9348, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Logged and closed without a toast.
                        Logg.e(TAG, "fetchConvDetail error", e);
                        finish();
                    }
                })
        );
    }

    /**
     * 根据userId来创建与该用户的会话，然后跳转
     *
     * @param userId 会话中对方的用户id
     */
    private void createConv(String userId, int convType) {
        if (PatchProxy.proxy(new Object[]{userId, new Integer(convType)}, this, changeQuickRedirect, false, 9344, new Class[]{String.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if(convType==0) {
            // 未指定会话类型时，按对方是否为公众号来决定
            if (OfficialAccountConfigManager.getInstance().isOfficialAccount(userId)) {
                // In jumpToConv, type 3 opens AccountConvChatActivity and type 1 opens
                // CommonAndGroupConvChatActivity.
                convType = 3;
            } else {
                convType = 1;
            }
        }
        // The API takes a member list; here it holds just the one user.
        List<String> um = new ArrayList<>(1);
        um.add(userId);
        mCompositeSubscription.add(
                IM.getInstance().createConv(um, convType, new CallBackListener<ConvCreateBean>() {
                    @Override
                    public void onResponse(ConvCreateBean convCreateBean) {
                        if (PatchProxy.proxy(new Object[]{convCreateBean}, this, changeQuickRedirect, false, 9349, new Class[]{ConvCreateBean.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (convCreateBean == null) {
                            ToastUtil.toast(ChatActivity.this, R.string.chatui_chat_conv_creation_failed);
                            finish();
                            return;
                        }

                        // A non-zero errno shows the server's own error text instead of the
                        // generic failure string.
                        if (convCreateBean.errno != 0) {
                            ToastUtil.toast(ChatActivity.this, convCreateBean.error);
                            finish();
                            return;
                        }

                        ConvBean convBean = convCreateBean.data;
                        if (convBean == null) {
                            ToastUtil.toast(ChatActivity.this, R.string.chatui_chat_conv_creation_failed);
                            return;
                        }
                        jumpToConv(convBean.convId, convBean.convType);

                        // Reported only after the server returned a conversation and the jump was
                        // started.
                        if (mIsFromPostLogin) {
                            ChatUiSdk.getChatStatisticalAnalysisDependency().onPostLoginGotoChat(convBean.convId);
                        }

                    }

                    @Override
                    public void onError(IMException e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 9350, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Creation failures are logged and close the router without a toast.
                        Logg.e(TAG, "fetchConvDetail error", e);
                        finish();
                    }
                })
        );
    }

    /**
     * 根据convType不同跳转到不同的聊天页面
     *
     * @param convId   会话的id
     * @param convType 会话的类型
     */
    private void jumpToConv(long convId, int convType) {
        if (PatchProxy.proxy(new Object[]{new Long(convId), new Integer(convType)}, this, changeQuickRedirect, false, 9345, new Class[]{long.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // putLong and putInt replace any id or type the caller sent, so the started screen sees
        // the resolved values under these keys.
        mExtras.putLong("com.cydetec.sdk.chatui.conv.conv_id", convId);
        mExtras.putInt("com.cydetec.sdk.chatui.conv.conv_type", convType);
        // Types 1 and 2 share one screen and type 3 uses another; other types start no screen.
        switch (convType) {
            case 1:
            case 2:
                startConvChatActivity(mExtras, CommonAndGroupConvChatActivity.class);
                break;
            case 3:
                startConvChatActivity(mExtras, AccountConvChatActivity.class);
                break;
            default:
                break;
        }
    }

    private void startConvChatActivity(Bundle extras, Class<?> cls) {
        if (PatchProxy.proxy(new Object[]{extras, cls}, this, changeQuickRedirect, false, 9346, new Class[]{Bundle.class, Class.class}, Void.TYPE).isSupported) {
            return;
        }
        // A failed launch is caught and logged so that finish() below still runs.
        try {
            Intent intent = new Intent(ChatActivity.this, cls);
            intent.putExtras(extras);
            startActivity(intent);
        } catch (Exception e) {
            Logg.e(TAG, "startConvChatActivity error", e);
        }
        // The router closes whether or not the launch succeeded.
        finish();
    }
}
