/*
 * Static entry points that open and close the chat UI SDK and connect app-side dependencies to it.
 * openIM first stores the business dependency as the global config and registers its login
 * signature listener, then opens the SDK, so both are in place when the SDK starts. The title bar
 * setter and the post-login setter can be called on their own.
 */
package com.ke.libcore.support.im.engine.lib.init;

import android.app.Application;

import com.ke.libcore.core.util.ToastUtils;
import com.ke.libcore.support.im.engine.lib.dependency.ChatTitleBarDependency;
import com.ke.libcore.support.im.engine.lib.dependency.ChatUiBusinessDependency;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.dependency.IChatUiPostLoginDependency;
import com.cydetec.sdk.im.itf.LoginSignatureListener;
import com.cydetec.sdk.im.param.IMParam;

public class ChatSdkInit {

    private static ChatUiBusinessDependency globalConfig;

    /**
     * 打开IM，dependency 为空时使用默认配置，imParam 为空时提示并返回
     */
    public static void openIM(Application application, IMParam imParam, ChatUiBusinessDependency dependency) {
        if (dependency == null) {
            dependency = new ChatUiBusinessDependency();
        }

        if (imParam == null) {
            // Returns before applyConfig, so a failed call leaves the earlier global config and
            // listener as they were.
            ToastUtils.toast("请初始化 imParam");

            return;
        }

        // Must come before ChatUiSdk.openIM so the signature listener is registered before the SDK
        // opens.
        applyConfig(dependency);

        ChatUiSdk.openIM(application, imParam);
    }

    /**
     * 退出IM
     */
    public static void closeIM() {
        ChatUiSdk.closeIM();
    }

    private static void applyConfig(ChatUiBusinessDependency dependency) {
        globalConfig = dependency;

        ChatSdkInit.registerLoginSignatureListener(dependency.getLoginSignatureListener());
    }

    public static ChatUiBusinessDependency getGlobalConfig() {
        // Returns null until openIM has run with a non-null imParam.
        return globalConfig;
    }

    /**
     * 向 ChatSDK 注册登录签名监听，listener 为空时不注册
     */
    private static void registerLoginSignatureListener(LoginSignatureListener listener) {
        if (listener == null) {
            return;
        }

        ChatUiSdk.registerLoginSignatureListener(listener);
    }

    /**
     * 设置聊天标题栏相关的配置，同时作为大号会话的生命周期监听。
     */
    public static void setChatTitleDependency(ChatTitleBarDependency dependency) {
        if (dependency == null) {
            return;
        }
        // The same object serves as both the title settings and the account conversation lifecycle
        // listener, which is how ChatTitleBarDependency receives its account enter and quit
        // events.
        ChatUiSdk.setChatTitleBarSettingsDependency(dependency);
        ChatUiSdk.setChatAccountConvLifecycleListener(dependency);
    }

    public static void setChatUiPostLoginDependency(IChatUiPostLoginDependency dependency) {
        ChatUiSdk.setChatUiPostLoginDependency(dependency);
    }
}
