/*
 * Screen for editing an existing card. It builds the same items as the create screen, shows only a
 * save button, and takes a snapshot of the card with createMemo right after setup. Back returns to
 * the my-card screen. When there are edits it asks first, and choosing to go back restores the
 * snapshot, so unsaved changes are dropped from mUserCard.
 */
package com.cydetec.sdk.chatui.component.usercard.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.usercard.bean.UserCardMemo;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.view.MyAlertDialog;

/**
 * 编辑名片
 */
public class EditUserCardFragment extends UserCardFragment {

    /**
     * Snapshot of the card taken at the end of initDetail; it is null until then.
     */
    private UserCardMemo mUserCardMemo;

    @Override
    public void initTitle() {
        mTitleTv.setText(getResources().getText(R.string.chatui_edit_user_card_title));
    }

    @Override
    public boolean initDetail() {
        if (!super.initDetail()) {
            return false;
        }
        mCallback.resetEdit();
        initExtInfoItem();
        initIntroduceItem();

        mRightBtn.setText(getContext().getResources().getText(R.string.chatui_save));
        mLeftBtn.setVisibility(View.GONE);
        // Taken after the items are built, so it holds the card as first shown.
        mUserCardMemo = mUserCard.createMemo();
        return true;
    }

    /**
     * The left button is hidden in initDetail, so it has nothing to do.
     */
    @Override
    public void onLeftBtnClick() {
    }

    @Override
    public void onRightBtnClick() {
        // 保存名片
        mCallback.saveUserCard(getActivity(), false, false);
        ChatUiSdk.getChatStatisticalAnalysisDependency().onEditUserCardSaveClick(mConvId,
                mUserCard.introduce);
    }

    @Override
    public void onBackClick() {
        // 编辑名片且名片没有变化时返回, 返回我的名片页
        if (!mCallback.isEdit()) {
            mCallback.switchToMyUserCard();
            return;
        }
        // 编辑名片有变化时返回弹框提示
        new MyAlertDialog(getActivity())
                .setMessage(R.string.chatui_user_card_back_tip)
                .setPositiveButton(R.string.chatui_write_continue, new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton(R.string.chatui_action_back, new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Undoes the unsaved edits to mUserCard before leaving, so the card shows
                        // its state from before editing.
                        mUserCard.restore(mUserCardMemo);
                        mCallback.switchToMyUserCard();
                    }
                })
                .show();
    }
}
