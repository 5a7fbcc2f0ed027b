/*
 * A chat fragment for ordinary conversations that, after the base class handles entering or
 * quitting a conversation, passes the event on to a lifecycle listener taken from ChatUiSdk when
 * the fragment is constructed. When the base class accepts a conversation change event, it hands
 * the current conversation bean back to the message view controller so the view reflects it.
 */
package com.cydetec.sdk.chatui.conv.chat.main;

import android.os.Bundle;

import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.dependency.ChatCommonConvLifecycleListener;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.event.ConvChangeEvent;

public class CommonConvChatFragment extends ChatFragment {
    /**
     * Fetched once in the constructor and may be null, so both callbacks check it before use.
     */
    private ChatCommonConvLifecycleListener mChatCommonConvLifecycleListener;
    
    public static CommonConvChatFragment newInstance(Bundle bundle) {
        CommonConvChatFragment fragment = new CommonConvChatFragment();
        // The bundle goes through setArguments so the system can restore it when it recreates the
        // fragment.
        fragment.setArguments(bundle);
        return fragment;
    }

    public CommonConvChatFragment() {
        mChatCommonConvLifecycleListener = ChatUiSdk.getChatTitleBarSettingsDependency();
    }

    @Override
    public void onConversationEnter(ConvBean convBean) {
        super.onConversationEnter(convBean);

        if (mChatCommonConvLifecycleListener != null) {
            mChatCommonConvLifecycleListener.onCommonConversationEnter(getActivity(), convBean, mChatIntentExtrasInfo);
        }
    }

    @Override
    public void onConversationQuit(ConvBean convBean) {
        super.onConversationQuit(convBean);

        if (mChatCommonConvLifecycleListener != null) {
            mChatCommonConvLifecycleListener.onCommonConversationQuit(getActivity(), convBean);
        }
    }

    @Override
    public boolean onConvChangeEvent(ConvChangeEvent event) {
        boolean update = super.onConvChangeEvent(event);
        // The view controller is refreshed only when the base class reports an update; otherwise
        // false is returned as is.
        if (!update) {
            return false;
        }
        mChatMsgViewController.setupConvBean(mConvBean);
        return true;
    }
}
