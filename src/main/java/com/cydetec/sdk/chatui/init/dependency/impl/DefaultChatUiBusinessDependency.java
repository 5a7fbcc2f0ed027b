/*
 * Supplies the built-in dependency set. Each getter constructs a fresh Default object on every
 * call, so two calls return different instances that share no state. A host subclasses it and
 * overrides only the getters it replaces.
 */
package com.cydetec.sdk.chatui.init.dependency.impl;

import com.cydetec.sdk.chatui.init.dependency.IChatConvListDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatJumpActivityDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatMsgOperationDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatRtcDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatStatisticalAnalysisDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatUiBusinessDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatUiPageConfigDependency;

/**
 * The SDK's own implementation of every business dependency; the host app overrides the getters
 * it wants to replace.
 */
public class DefaultChatUiBusinessDependency implements IChatUiBusinessDependency {

    /**
     * Like every getter here, this builds a new object per call, so a caller that needs one shared
     * instance must keep the first result.
     */
    @Override
    public IChatRtcDependency getChatRtcDependency() {
        return new DefaultChatRtcDependency();
    }

    @Override
    public IChatJumpActivityDependency getChatJumpActivityDependency() {
        return new DefaultChatJumpActivityDependency();
    }

    @Override
    public IChatUiPageConfigDependency getChatUiPageConfigDependency() {
        return new DefaultChatUiPageConfigDependency();
    }

    @Override
    public IChatConvListDependency getChatConvListDependency() {
        return new DefaultChatConvListDependency();
    }

    @Override
    public IChatMsgOperationDependency getChatMsgOperationDependency() {
        return new DefaultChatMsgOperationDependency();
    }

    @Override
    public IChatStatisticalAnalysisDependency getChatStatisticalAnalysisDependency() {
        return new DefaultChatStatisticalAnalysisDependency();
    }
}
