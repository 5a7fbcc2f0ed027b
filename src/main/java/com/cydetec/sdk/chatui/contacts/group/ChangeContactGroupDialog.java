/*
 * Shows a dialog that moves the chat peer, identified by the ucid taken from the conversation,
 * into one of the user's contact groups, or creates a new group first. onCreate wires the views
 * and starts fetchContactsGroupList, and mFetchContactsGroupCallback fills the adapter with the
 * non-system groups and preselects the group that already holds the peer. isAddGroupNameMode
 * switches the dialog between the group list and a name input, and it decides what the two bottom
 * buttons do. A successful createGroup stores its result in mCreateContractGroupResult and fetches
 * again so the new group gets selected. Pending requests are kept in mSubscriptions and
 * unsubscribed in dismiss.
 */
package com.cydetec.sdk.chatui.contacts.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.MaxTextLengthFilter;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ContactGroupCategory;
import com.cydetec.sdk.im.net.response.ContactGroupInfo;
import com.cydetec.sdk.im.net.response.ContactGroupListResult;
import com.cydetec.sdk.im.net.response.CreateContractGroupResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改联系人分组对话框
 */

public class ChangeContactGroupDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "ChangeContactGroupDialog";

    private TextView mTitleTv;
    private ImageView mAddIv;
    private ImageView mBackIv;
    private RecyclerView mRecyclerView;
    private ChangeContactGroupAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    private TextView mNegativeTv;
    private TextView mPositiveTv;
    private TextView mTipsTv;

    // 新增分组
    private EditText mGroupNameEt;

    /**
     * Holds the fetch and create subscriptions so that dismiss can unsubscribe them together.
     */
    private TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();
    private List<ContactGroupInfo> mGroups = new ArrayList<>();
    /**
     * Group whose member list already contains the peer, found during the fetch. It serves as the
     * old group when moving, and it lets the positive button skip a move to the same group.
     */
    private ContactGroupInfo mDefaultSelectedGroup = null;
    /**
     * First group of the system category. It serves as the old group id when the peer is in no
     * non-system group.
     */
    private ContactGroupInfo mSystemGroup = null;
    private String ucid;
    private long convId;
    /**
     * True while the name input is shown. The negative button then returns to the list, and the
     * positive button creates a group instead of moving the peer.
     */
    private boolean isAddGroupNameMode = false;

    public ChangeContactGroupDialog(Context context, ConvBean convBean) {
        super(context, R.style.chatui_dialog_no_animation);
        mLoadingView = new ModalLoadingView(context);
        this.ucid = ConvUiHelper.getPeerInfo(convBean).ucid;
        this.convId = convBean.convId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_dialog_change_contact_group);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mAddIv = (ImageView) findViewById(R.id.iv_add);
        mBackIv = (ImageView) findViewById(R.id.iv_back);
        mGroupNameEt = (EditText) findViewById(R.id.edit_content);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        mAdapter = new ChangeContactGroupAdapter(getContext());
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mNegativeTv = (TextView) findViewById(R.id.tv_negative);
        mPositiveTv = (TextView) findViewById(R.id.tv_positive);
        mTipsTv = (TextView) findViewById(R.id.tv_tips);
        mBackIv.setVisibility(View.GONE);
        mAddIv.setVisibility(View.GONE);
        mAddIv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        // Caps typed input at 10; createGroup checks the same limit again after trimming.
        mGroupNameEt.setFilters(new InputFilter[]{new MaxTextLengthFilter(getContext(), 10)});
        mGroupNameEt.setVisibility(View.GONE);
        mNegativeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed and nothing else
                // happens.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // In add-name mode, cancel only goes back to the list; passing null means no
                // refetch and no new selection.
                if (isAddGroupNameMode) {
                    changeToListGroupMode(null);
                } else {
                    dismiss();
                }
            }
        });
        mPositiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (isAddGroupNameMode) {
                    createGroup();
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onQuickAddContactDialogConfirmClick(convId, ucid);
                } else {
                    // Local copy of the peer ucid, used in the move request below.
                    final String ucid = ChangeContactGroupDialog.this.ucid;
                    // 将选中分组设置为新分组
                    if (mAdapter.getSelectedContactGroup() != null &&
                            (mDefaultSelectedGroup == null ||
                                    !TextUtils.equals(mAdapter.getSelectedContactGroup().group_id, mDefaultSelectedGroup.group_id))) {
                        // Moves only if a group is picked and it differs from the preselected one.
                        // For example, with default group A and selected group B the call is (B,
                        // ucid, A); with no default it is (B, ucid, system group id). The response
                        // is only logged.
                        IM.getInstance().setMemberToContractGroup(mAdapter.getSelectedContactGroup().group_id, ucid, mDefaultSelectedGroup == null ? mSystemGroup.group_id : mDefaultSelectedGroup.group_id,
                                new CallBackListener<BaseResponseInfo>() {
                                    @Override
                                    public void onResponse(BaseResponseInfo response) {
                                        Logg.i(TAG, "setMemberToContractGroup result : " + response.errno);
                                    }

                                    @Override
                                    public void onError(IMException e) {
                                        Logg.e(TAG, "setMemberToContractGroup error : ", e);
                                    }
                                });
                    }
                    // Closes right away without waiting for the move result; a group that is
                    // unchanged or unpicked also just closes.
                    dismiss();
                }
            }
        });
        // Started last, after every view and listener is set, because the callback writes to the
        // tip, add icon and adapter.
        fetchContactsGroupList();
    }

    /**
     * Rebuilds mGroups on each fetch. Non-system categories add all their groups to the list and
     * supply the group to highlight; a system category only records its first group.
     */
    private final CallBackListener<ContactGroupListResult> mFetchContactsGroupCallback = new CallBackListener<ContactGroupListResult>() {
        @Override
        public void onResponse(ContactGroupListResult contactsInfo) {
            mGroups.clear();
            mTipsTv.setVisibility(View.GONE);
            mAddIv.setVisibility(View.VISIBLE);
            List<ContactGroupCategory> groupCategories = contactsInfo.group_categories;
            ContactGroupInfo selected = null;
            for (ContactGroupCategory category : groupCategories) {
                // 非系统分组加入列表，系统分组只记录第一个
                if (!category.is_system_group_category) {
                    mGroups.addAll(category.group_list);
                    for (ContactGroupInfo groupInfo : category.group_list) {
                        // Right after a create, the group whose id matches the new one becomes the
                        // highlight. Otherwise the first group listing the peer becomes
                        // mDefaultSelectedGroup. The break leaves only this category's loop, so a
                        // later category can still overwrite the choice.
                        if (mCreateContractGroupResult != null) {
                            if (TextUtils.equals(mCreateContractGroupResult.group_id, groupInfo.group_id)) {
                                selected = groupInfo;
                                break;
                            }
                        } else {
                            if (groupInfo.group_member_list.contains(ChangeContactGroupDialog.this.ucid)) {
                                // 设置默认选中分组
                                mDefaultSelectedGroup = groupInfo;
                                break;
                            }
                        }
                    }
                } else {
                    mSystemGroup = category.group_list.get(0);
                }
            }
            mAdapter.setDatas(mGroups);
            // A newly created group wins over the group the peer already belongs to.
            mAdapter.setSelectedContactGroup(selected == null ? mDefaultSelectedGroup : selected);
            if (selected != null) {
                // Scrolls to the last row only when a freshly created group was matched.
                scrollToBottom();
            }
            // With no non-system groups, the empty tip replaces the list.
            if (mGroups.size() == 0) {
                mTipsTv.setText(R.string.chatui_contacts_no_group_tip);
                mTipsTv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(IMException t) {
            // On failure the same empty tip is shown, and the add icon stays hidden because only
            // onResponse makes it visible.
            Logg.e(TAG, "fetchContactsGroup.onError", t);
            mTipsTv.setText(R.string.chatui_contacts_no_group_tip);
            mTipsTv.setVisibility(View.VISIBLE);
        }
    };
    private ModalLoadingView mLoadingView;

    /**
     * Trims the name and rejects it with a toast when it is empty or longer than 10 characters;
     * for example, "  abc  " becomes "abc" and passes. It then locks the buttons and sends the
     * create request.
     */
    private void createGroup() {
        String name = StringUtil.trim(mGroupNameEt.getText().toString());
        if (TextUtils.isEmpty(name)) {
            ToastUtil.toast(getContext(), getContext().getString(R.string.chatui_create_contact_group_empty));
            return;
        }
        if (name.length() > 10) {
            ToastUtil.toast(getContext(), getContext().getString(R.string.chatui_text_too_long, 10));
            return;
        }
        showLoadingView();
        // Back, confirm and cancel stay unclickable until the callback answers, so a second create
        // or a mode switch can't start meanwhile.
        mBackIv.setClickable(false);
        mPositiveTv.setClickable(false);
        mNegativeTv.setClickable(false);
        mSubscriptions.add(IM.getInstance().createContractGroup(name, mCreateGroupCallBack));
    }

    /**
     * Success needs errno 0 plus non-null data and group_id, and it then returns to the list and
     * refetches to select the new group. Otherwise the server's error text is shown, or a generic
     * network toast if there is none. Both branches unlock the buttons first.
     */
    private CallBackListener<BaseResponse<CreateContractGroupResult>> mCreateGroupCallBack = new CallBackListener<BaseResponse<CreateContractGroupResult>>() {
        @Override
        public void onResponse(BaseResponse<CreateContractGroupResult> response) {
            Logg.i(TAG, "mCreateGroupCallBack success: " + response);
            dismissLoadingView();
            mBackIv.setClickable(true);
            mPositiveTv.setClickable(true);
            mNegativeTv.setClickable(true);
            if (response != null && response.errno == 0 && response.data != null && response.data.group_id != null) {
                changeToListGroupMode(response.data);
            } else if (response != null && !TextUtils.isEmpty(response.error)) {
                // 展示错误消息
                Toast.makeText(getContext(),response.error,Toast.LENGTH_SHORT).show();
            } else {
                ToastUtil.toast(getContext(), getContext().getString(R.string.chatui_network_error_and_try_again));
            }
        }

        @Override
        public void onError(IMException e) {
            // The error path also unlocks the buttons, so the user can retry or go back.
            Logg.i(TAG, "mCreateGroupCallBack error : ", e);
            mBackIv.setClickable(true);
            mPositiveTv.setClickable(true);
            mNegativeTv.setClickable(true);
            ToastUtil.toast(getContext(), getContext().getString(R.string.chatui_network_error_and_try_again));
            dismissLoadingView();
        }
    };

    /**
     * Creates and shows a loading view only when none exists yet and the owner activity is present
     * and not finishing.
     */
    private void showLoadingView() {
        if (mLoadingView == null) {
            Activity ownerActivity = getOwnerActivity();
            // 避开已经退出的情况
            if (ownerActivity != null && !ownerActivity.isFinishing()) {
                mLoadingView = new ModalLoadingView(getOwnerActivity());
                mLoadingView.show();
            }
        }
    }

    private void dismissLoadingView() {
        // 如果存在进度条，进行销毁
        if (mLoadingView != null) {
            // Hides the loading view only when it exists and is showing.
            if (mLoadingView.isShowing()) {
                mLoadingView.dismiss();
            }
        }
    }


    private void fetchContactsGroupList() {
        mSubscriptions.add(IM.getInstance().fetchContactGroupList(mFetchContactsGroupCallback));
    }

    @Override
    public void dismiss() {
        // Hides the loading view and unsubscribes pending requests before the dialog itself
        // closes.
        Logg.i(TAG, "dismiss...");
        dismissLoadingView();
        mSubscriptions.unsubscribe();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Handles the add and back icons, whose listener is set in onCreate.
        int id = v.getId();
        if (id == R.id.iv_add) {
            // 新增分组
            ChatUiSdk.getChatStatisticalAnalysisDependency().onQuickAddContactDialogEntranceClick(convId, ucid);
            changeToAddGroupNameMode();
        } else if (id == R.id.iv_back) {
            changeToListGroupMode(null);
        }
    }

    /**
     * 转换到列表分组显示模式
     */
    private void changeToListGroupMode(CreateContractGroupResult createContractGroupResult) {
        // Restores list mode and re-enables the buttons, then slides the list in from the left
        // over 150 ms. A null argument shows the empty tip only if the adapter has no rows; a
        // create result shows a loading tip and refetches.
        isAddGroupNameMode = false;
        mBackIv.setClickable(true);
        mPositiveTv.setClickable(true);
        mNegativeTv.setClickable(true);
        mTitleTv.setText(getContext().getString(R.string.chatui_contacts_group_select));
        mBackIv.setVisibility(View.GONE);
        mAddIv.setVisibility(View.VISIBLE);
        mGroupNameEt.setText("");
        mGroupNameEt.setVisibility(View.GONE);

        // fromX of -1.0 relative to self starts the view one full width to its left and ends it at
        // its normal place.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(150);
        mRecyclerView.startAnimation(translateAnimation);
        mRecyclerView.setVisibility(View.VISIBLE);
        if (createContractGroupResult == null) {
            if (mAdapter.getItemCount() == 0) {
                mTipsTv.setText(R.string.chatui_contacts_no_group_tip);
                mTipsTv.startAnimation(translateAnimation);
                mTipsTv.setVisibility(View.VISIBLE);
            }
        } else {
            mTipsTv.setText(R.string.chatui_contacts_group_select_loading);
            mTipsTv.startAnimation(translateAnimation);
            mTipsTv.setVisibility(View.VISIBLE);
            // Must be set before the fetch, because the fetch callback reads it to pick the new
            // group.
            mCreateContractGroupResult = createContractGroupResult;
            fetchContactsGroupList();
        }
    }


    /**
     * Non-null only between a successful create and the next switch to add mode.
     */
    public CreateContractGroupResult mCreateContractGroupResult;

    /**
     * 转换到新增分组模式
     */
    private void changeToAddGroupNameMode() {
        // Clearing mCreateContractGroupResult makes later fetches go back to choosing the
        // highlight by membership. The input slides in from the right, using fromX 1.0.
        isAddGroupNameMode = true;
        mBackIv.setClickable(true);
        mPositiveTv.setClickable(true);
        mNegativeTv.setClickable(true);
        mCreateContractGroupResult = null;
        mTitleTv.setText(getContext().getString(R.string.chatui_contacts_create_group));
        mBackIv.setVisibility(View.VISIBLE);
        mAddIv.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mTipsTv.setVisibility(View.GONE);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(150);
        mGroupNameEt.startAnimation(translateAnimation);
        mGroupNameEt.setVisibility(View.VISIBLE);
    }

    /**
     * 滚动到底部
     */
    private void scrollToBottom() {
        int itemCount = mAdapter.getItemCount();
        // An empty list would give position -1, so nothing is scrolled; with 5 rows it scrolls to
        // position 4.
        if (itemCount <= 0) {
            return;
        }
        mRecyclerView.scrollToPosition(itemCount - 1);
    }
}
