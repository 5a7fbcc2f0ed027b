/*
 * Gives the chat UI SDK the app's own dependency objects. The overridden getters build a new
 * instance on each call, while the page-config, conv-list, message-operation and statistics
 * getters return the base-class defaults. Each instance holds one ChatConfig whose extras map is
 * handed out directly for callers to fill.
 */
package com.ke.libcore.support.im.engine.lib.dependency;

import com.cydetec.sdk.chatui.init.dependency.IChatConvListDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatJumpActivityDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatMsgOperationDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatRtcDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatStatisticalAnalysisDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatUiPageConfigDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatUiPostLoginDependency;
import com.cydetec.sdk.chatui.init.dependency.impl.DefaultChatUiBusinessDependency;
import com.cydetec.sdk.im.itf.LoginSignatureListener;

import java.util.HashMap;

public class ChatUiBusinessDependency extends DefaultChatUiBusinessDependency {

    /**
     * Chat settings shared by the app: extra URL parameters (e.g. "port", "city_code") added to
     * the IM card and request parameters.
     */
    public static class ChatConfig {
        /**
         * Returned without copying, so callers add or remove entries in place. HashMap gives no
         * synchronization across threads.
         */
        private final HashMap<String, String> urlExtras = new HashMap<>();

        public HashMap<String, String> getUrlExtras() {
            return urlExtras;
        }
    }

    /**
     * Created eagerly, once per dependency instance, and never replaced.
     */
    private final ChatConfig chatConfig = new ChatConfig();

    public ChatConfig getChatConfig() {
        return chatConfig;
    }

    public LoginSignatureListener getLoginSignatureListener() {
        // The empty anonymous subclass behaves exactly like LoginSignatureImpl. A new listener is
        // returned on each call.
        return new LoginSignatureImpl() {};
    }

    public HeaderSupplier getStrategyDependency() {
        return new HeaderSupplierImpl();
    }

    public ChatTitleBarDependency getPushDependency() {
        return new ChatTitleBarDependency();
    }

    public IChatUiPostLoginDependency getPostLoginDependency() {
        return new ChatLoginDependency();
    }

    @Override
    public IChatRtcDependency getChatRtcDependency() {
        return new ChatRtcDependency();
    }

    @Override
    public IChatJumpActivityDependency getChatJumpActivityDependency() {
        // A fresh instance on each call, so jump dependencies share no state between calls.
        return new ChatJumpActivityDependency();
    }

    @Override
    public IChatUiPageConfigDependency getChatUiPageConfigDependency() {
        // Delegates to the base default unchanged, as do the next three getters.
        return super.getChatUiPageConfigDependency();
    }

    @Override
    public IChatConvListDependency getChatConvListDependency() {
        return super.getChatConvListDependency();
    }

    @Override
    public IChatMsgOperationDependency getChatMsgOperationDependency() {
        return super.getChatMsgOperationDependency();
    }

    @Override
    public IChatStatisticalAnalysisDependency getChatStatisticalAnalysisDependency() {
        return super.getChatStatisticalAnalysisDependency();
    }
}
