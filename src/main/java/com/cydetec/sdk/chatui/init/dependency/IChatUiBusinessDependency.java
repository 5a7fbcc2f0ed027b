/*
 * Six getters, one per business dependency; DefaultChatUiBusinessDependency builds a new default
 * object in each.
 */
package com.cydetec.sdk.chatui.init.dependency;

/**
 * Hands the chat UI its business dependencies. ChatUiSdk reads each getter once, at init.
 */
public interface IChatUiBusinessDependency {
    IChatRtcDependency getChatRtcDependency();

    IChatJumpActivityDependency getChatJumpActivityDependency();

    IChatUiPageConfigDependency getChatUiPageConfigDependency();

    IChatConvListDependency getChatConvListDependency();

    IChatMsgOperationDependency getChatMsgOperationDependency();

    IChatStatisticalAnalysisDependency getChatStatisticalAnalysisDependency();
}
