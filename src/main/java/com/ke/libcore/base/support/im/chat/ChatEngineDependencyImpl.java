/*
 * Gives the chat UI SDK this module's implementations for page config, title bar, activity jumps,
 * login-invalid handling and request headers. Each getter builds a new instance on every call
 * unless a patch replaces it. No state is shared between the objects it returns.
 */
package com.ke.libcore.base.support.im.chat;

import com.ke.libcore.support.im.engine.lib.dependency.ChatTitleBarDependency;
import com.ke.libcore.support.im.engine.lib.dependency.ChatUiBusinessDependency;
import com.ke.libcore.support.im.engine.lib.dependency.HeaderSupplier;
import com.cydetec.sdk.chatui.init.dependency.IChatJumpActivityDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatUiPageConfigDependency;
import com.cydetec.sdk.im.itf.LoginSignatureListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Passed to ImSdkInitializer.init as the UI business dependency that ChatSdkInit.openIM receives.
 */
public class ChatEngineDependencyImpl extends ChatUiBusinessDependency {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ChatEngineDependencyImpl() {
    }

    @Override
    public IChatUiPageConfigDependency getChatUiPageConfigDependency() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 955, new Class[0], IChatUiPageConfigDependency.class);
        if (proxyResult.isSupported) {
            return (IChatUiPageConfigDependency) proxyResult.result;
        } else {
            return new ChatUiPageConfigImpl();
        }
    }

    /**
     * The title-bar slot is filled by ConvDetailNavigator, which sets up the right-hand detail
     * buttons on conversation pages.
     */
    @Override
    public ChatTitleBarDependency getPushDependency() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 956, new Class[0], ChatTitleBarDependency.class);
        if (proxyResult.isSupported) {
            return (ChatTitleBarDependency) proxyResult.result;
        } else {
            return new ConvDetailNavigator();
        }
    }

    @Override
    public IChatJumpActivityDependency getChatJumpActivityDependency() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 957, new Class[0], IChatJumpActivityDependency.class);
        if (proxyResult.isSupported) {
            return (IChatJumpActivityDependency) proxyResult.result;
        } else {
            return new ChatJumpDependencyImpl();
        }
    }

    /**
     * The SDK reports an invalid login through LoginInvalidHandler, which clears the stored login
     * data.
     */
    @Override
    public LoginSignatureListener getLoginSignatureListener() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 958, new Class[0], LoginSignatureListener.class);
        if (proxyResult.isSupported) {
            return (LoginSignatureListener) proxyResult.result;
        } else {
            return new LoginInvalidHandler();
        }
    }

    /**
     * Fixed request headers for the SDK come from DesignerHeaderSupplier.
     */
    @Override
    public HeaderSupplier getStrategyDependency() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 959, new Class[0], HeaderSupplier.class);
        if (proxyResult.isSupported) {
            return (HeaderSupplier) proxyResult.result;
        } else {
            return new DesignerHeaderSupplier();
        }
    }
}
