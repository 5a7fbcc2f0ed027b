/*
 * Message-list page built on BaseConversationListFragment. It adds the conversation types stored
 * by newInstance, or types 1, 2 and 3 when none were given. Whether it has a search row comes from
 * the user's message config. Each time it becomes the visible page, it reports
 * CONVERSATION_MESSAGE to the page state manager.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.os.Bundle;

import com.cydetec.sdk.im.util.UserConfigSP;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.im.net.response.UserConfigInfo;
import com.cydetec.sdk.chatui.util.action.PageInfo;

/**
 * The conversation list: single and group chats and official accounts (or the types given with
 * {@link #newInstance(int...)}), with the search row when the user config allows it.
 */
public class ConversationListFragment extends BaseConversationListFragment {

    private static final String ARG_CONV_TYPES = "conv_types";

    /**
     * A list showing only the given conversation types.
     */
    public static ConversationListFragment newInstance(int... convTypes) {
        ConversationListFragment fragment = new ConversationListFragment();
        Bundle args = new Bundle();
        args.putIntArray(ARG_CONV_TYPES, convTypes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initConvTypeList() {
        super.initConvTypeList();
        // Without arguments, or with an empty array, the default types 1, 2 and 3 are added after
        // whatever the parent class added.
        int[] types = getArguments() == null ? null : getArguments().getIntArray(ARG_CONV_TYPES);
        if (types == null || types.length == 0) {
            types = new int[]{1, 2, 3};
        }
        for (int type : types) {
            mConvTypeList.add(type);
        }
    }

    @Override
    public boolean containSearch() {
        UserConfigInfo msgConfig = UserConfigSP.getInstance(ContextHolder.appContext()).getMsgConfig();
        if (msgConfig != null) {
            return msgConfig.search_switch;
        }
        // When no message config is stored, the search row is shown.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported both on resume and on a visibility hint, so the page counts as current when a
        // pager selects it and also when the screen comes back to it.
        if (isVisibleToUser) {
            ChatUiSdk.getPageStateManager().setCurrentPage(new PageInfo(PageInfo.Page.CONVERSATION_MESSAGE));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ChatUiSdk.getPageStateManager().setCurrentPage(new PageInfo(PageInfo.Page.CONVERSATION_MESSAGE));
        }
    }
}
