/*
 * Wires the title bar views found in the root layout. The back button calls the activity's
 * onBackPressed. setupConvBean sets the title and hands the right button, and for normal
 * conversations also the title and the back button, to the host app's settings dependency when one
 * is registered. The fold button stays hidden until setUpTopBarFoldConfig asks for it; a tap posts
 * a fold change event, and the stored mIsFold changes only when the config is set again.
 */
package com.cydetec.sdk.chatui.conv.chat.main.controller;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatIntentExtrasInfo;
import com.cydetec.sdk.chatui.conv.chat.event.TopBarFoldChangeEvent;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.dependency.IChatTitleBarSettingsDependency;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.event.IMEventBus;

/**
 * Title bar of the chat screen: back button, the conversation name, the right button set up by the
 * host app (conversation detail for single and group chats, account button for official accounts)
 * and the button folding the top bar.
 */
public class ChatTitleBarController implements IChatTitleBarController {

    private final Activity mActivity;
    private final ChatIntentExtrasInfo mChatIntentExtrasInfo;
    private final ImageButton mBackButton;
    private final TextView mTitleTextView;
    private final ImageButton mRightButton;
    private final ImageButton mFoldButton;
    private ConvBean mConvBean;
    private String mUserProfileUrl;
    /**
     * Last fold state given to setUpTopBarFoldConfig; the fold click posts its inverse but does
     * not flip it locally.
     */
    private boolean mIsFold;

    public ChatTitleBarController(Activity activity, View rootView, ChatIntentExtrasInfo chatIntentExtrasInfo) {
        mActivity = activity;
        mChatIntentExtrasInfo = chatIntentExtrasInfo;
        mBackButton = (ImageButton) rootView.findViewById(R.id.base_title_action_back);
        mTitleTextView = (TextView) rootView.findViewById(R.id.base_title_center_title);
        mRightButton = (ImageButton) rootView.findViewById(R.id.base_title_right_image_btn);
        mFoldButton = (ImageButton) rootView.findViewById(R.id.base_title_right_image_btn1);
        // All views are looked up with findViewById and used without null checks, so the root
        // layout must contain every one of these ids.
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
            }
        });
        // Hidden by default; only setUpTopBarFoldConfig with needShow true makes it visible.
        mFoldButton.setVisibility(View.GONE);
        mFoldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the requested new state instead of changing the UI here; whoever handles
                // the event is expected to call setUpTopBarFoldConfig with the result.
                IMEventBus.get().post(new TopBarFoldChangeEvent(true, !mIsFold));
            }
        });
    }

    @Override
    public void setupConvBean(ConvBean convBean) {
        // Stored even when it is null, so a null conversation clears the reference but leaves the
        // title text as it was.
        mConvBean = convBean;
        if (convBean == null || mActivity == null) {
            return;
        }
        mTitleTextView.setText(ConvUiHelper.getDisplayAgentName(mActivity, convBean));
        IChatTitleBarSettingsDependency dependency = ChatUiSdk.getChatTitleBarSettingsDependency();
        // Without a registered dependency there is no action to attach, so the right button is
        // hidden.
        if (dependency == null) {
            mRightButton.setVisibility(View.GONE);
            return;
        }
        // convType 3 takes the account path, which only configures the right button; every other
        // type also lets the dependency change the title and the back button.
        if (convBean.convType == 3) {
            dependency.setupAccounConvtRightButton(mActivity, convBean, mChatIntentExtrasInfo, mRightButton);
        } else {
            dependency.setupCommonConvTitleAndRightButtons(mActivity, convBean, mChatIntentExtrasInfo,
                    mTitleTextView, mBackButton, mRightButton);
        }
    }

    @Override
    public void setupUserProfileUrl(String userProfileUrl) {
        mUserProfileUrl = userProfileUrl;
    }

    /**
     * Not part of IChatTitleBarController; it returns whatever setupUserProfileUrl last stored, or
     * null.
     */
    public String getUserProfileUrl() {
        return mUserProfileUrl;
    }

    @Override
    public void setUpTopBarFoldConfig(ConvBean convBean, Activity activity, boolean needShow, boolean isFold) {
        // Stored even when the button is hidden, so the next click posts the inverse of this
        // value.
        mIsFold = isFold;
        if (!needShow) {
            mFoldButton.setVisibility(View.GONE);
            return;
        }
        mFoldButton.setVisibility(View.VISIBLE);
        // The icon shows the action a tap will perform: unfold when the bar is folded, fold
        // otherwise.
        mFoldButton.setImageResource(isFold ? R.drawable.chatui_ic_title_top_bar_unfold
                : R.drawable.chatui_ic_title_top_bar_fold);
    }

    @Override
    public void onDestoryView() {
        // Removes the listeners so the views no longer point back to this controller and the
        // activity after the view is destroyed.
        mBackButton.setOnClickListener(null);
        mFoldButton.setOnClickListener(null);
        mRightButton.setOnClickListener(null);
    }
}
