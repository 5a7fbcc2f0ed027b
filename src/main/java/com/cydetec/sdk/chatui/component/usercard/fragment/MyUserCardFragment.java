/*
 * Read-only view of the user's own card. From IM, the left button opens the editor and the right
 * button sends the card straight to the chat. Otherwise the left button is hidden and the right
 * button opens the editor. Each action is reported to the statistics dependency, and back closes
 * the hosting activity.
 */
package com.cydetec.sdk.chatui.component.usercard.fragment;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ChatUiSdk;

/**
 * 我的名片
 */
public class MyUserCardFragment extends UserCardFragment {

    @Override
    public void initTitle() {
        mTitleTv.setText(getResources().getText(R.string.chatui_my_user_card_title));
    }

    @Override
    public boolean initDetail() {
        if (!super.initDetail()) {
            return false;
        }

        // The labels here must match the branch in onRightBtnClick, so that each button does what
        // it says.
        if (mCallback.isFromIM()) {
            mLeftBtn.setText(getContext().getResources().getText(R.string.chatui_edit_user_card_title));
            mRightBtn.setText(getContext().getResources().getString(R.string.chatui_send_direct));
        } else {
            mLeftBtn.setVisibility(View.GONE);
            mRightBtn.setText(getContext().getResources().getString(R.string.chatui_edit_user_card_title));
        }

        return true;
    }

    @Override
    public void onLeftBtnClick() {
        // 编辑按钮
        mCallback.switchToEditUserCard();
        ChatUiSdk.getChatStatisticalAnalysisDependency().onMyUserCardEditClick();
    }

    @Override
    public void onRightBtnClick() {
        // Same condition as in initDetail: from IM the right button is labelled "send".
        if (mCallback.isFromIM()) {
            // 直接发送
            mCallback.sendUserCardMsg(getActivity(), mUserCard);
            ChatUiSdk.getChatStatisticalAnalysisDependency().onMyUserCardSendClick();
        } else {
            // 编辑按钮
            mCallback.switchToEditUserCard();
            ChatUiSdk.getChatStatisticalAnalysisDependency().onMyUserCardEditClick();
        }
    }

    @Override
    public void onBackClick() {
        // The fragment may have no activity attached, so it is checked before calling finish.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
