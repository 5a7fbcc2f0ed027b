/*
 * Conversation list for account conversations. It extends the base list by adding conversation
 * type 3 to the requested types, and it decides from the stored user message config whether to
 * show search. Each time it resumes or becomes visible to the user, it records the account
 * conversation page as current.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.chatui.util.action.PageInfo;
import com.cydetec.sdk.im.net.response.UserConfigInfo;
import com.cydetec.sdk.im.util.UserConfigSP;

public class AccountConversationListFragment extends BaseConversationListFragment {

    @Override
    public void initConvTypeList() {
        // The base class fills its own types first, and type 3 is appended after them.
        super.initConvTypeList();
        mConvTypeList.add(3);
    }

    @Override
    public boolean containSearch() {
        UserConfigSP userConfigSP = UserConfigSP.getInstance(ContextHolder.appContext());
        UserConfigInfo msgConfig = userConfigSP.getMsgConfig();
        if (msgConfig != null) {
            return msgConfig.search_switch;
        }
        // Search is shown by default when no message config is stored.
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        ChatUiSdk.getPageStateManager().setCurrentPage(new PageInfo(PageInfo.Page.CONVERSATION_ACCOUNT));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes inside a pager do not always pass through onResume, so the current
        // page is recorded here as well.
        if (isVisibleToUser) {
            ChatUiSdk.getPageStateManager().setCurrentPage(new PageInfo(PageInfo.Page.CONVERSATION_ACCOUNT));
        }
    }
}
