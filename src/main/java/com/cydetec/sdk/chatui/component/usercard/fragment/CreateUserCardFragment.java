/*
 * Screen for creating a user card. It sets its title, clears the edit state, builds the extra-info
 * and introduction items, and labels its buttons by whether it was opened from IM. From IM, the
 * left button saves and the right button saves and sends; otherwise only the right button is
 * shown, and it saves. Each save is also reported to the statistics dependency with the
 * conversation id and the introduction. Back leaves at once when nothing was edited and asks first
 * otherwise.
 */
package com.cydetec.sdk.chatui.component.usercard.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.view.MyAlertDialog;

/**
 * 创建名片
 */
public class CreateUserCardFragment extends UserCardFragment {

    @Override
    public void initTitle() {
        mTitleTv.setText(getResources().getText(R.string.chatui_create_user_card_title));
    }

    @Override
    public boolean initDetail() {
        // If the base setup fails, the items and button labels are not set up here.
        if (!super.initDetail()) {
            return false;
        }

        // Clears the edit state that onBackClick checks, before the item views are created.
        mCallback.resetEdit();
        initExtInfoItem();
        initIntroduceItem();

        // The button labels set here must match the branches in onLeftBtnClick and
        // onRightBtnClick.
        if (mCallback.isFromIM()) {
            mLeftBtn.setText(getContext().getResources().getText(R.string.chatui_save));
            mRightBtn.setText(getContext().getResources().getString(R.string.chatui_save_and_send));
        } else {
            mRightBtn.setText(getContext().getResources().getText(R.string.chatui_save));
            mLeftBtn.setVisibility(View.GONE);
        }

        return true;
    }

    @Override
    public void onLeftBtnClick() {
        // 保存名片
        mCallback.saveUserCard(getActivity(), true, false);
        ChatUiSdk.getChatStatisticalAnalysisDependency().onCreateUserCardSaveClick(mConvId,
                mUserCard.introduce);
    }

    @Override
    public void onRightBtnClick() {
        if (mCallback.isFromIM()) {
            // 保存并发送
            mCallback.saveUserCard(getActivity(), true, true);
            ChatUiSdk.getChatStatisticalAnalysisDependency()
                    .onCreateUserCardSaveAndSendClick(mConvId, mUserCard.introduce);
        } else {
            // 保存
            mCallback.saveUserCard(getActivity(), true, false);
            ChatUiSdk.getChatStatisticalAnalysisDependency().onCreateUserCardSaveClick(mConvId,
                    mUserCard.introduce);
        }
    }

    @Override
    public void onBackClick() {
        // Returns early when the fragment has no activity, since both exits need one to finish.
        if (getActivity() == null) {
            return;
        }
        // 未编辑时直接返回
        if (!mCallback.isEdit()) {
            getActivity().finish();
            return;
        }
        // 已编辑返回弹框提示
        new MyAlertDialog(getActivity())
                .setMessage(R.string.chatui_user_card_back_tip)
                .setPositiveButton(R.string.chatui_write_continue, new DialogInterface
                        .OnClickListener() {
                    // "Continue writing" does nothing, so the user stays on the form with the
                    // edits kept.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(R.string.chatui_action_back, new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                }).show();
    }
}
