/*
 * Shows a dialog for picking the contact group of the conversation's peer (`ucid`), and for
 * creating a new group by name without leaving the dialog. On create, the dialog asks
 * `ContactsManager` for the group list and fills the adapter. A tap on the positive button moves
 * `ucid` out of its old group into the selected one. Switching to name mode hides the list and
 * shows the edit box. A successful create switches back and fetches again, so the new group is
 * selected and scrolled into view. Requests are held in `mSubscriptions`, which `dismiss`
 * unsubscribes.
 */
package com.cydetec.sdk.chatui.component.contacts.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.ContactsManager;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactGroupCategory;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactGroupInfo;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactGroupListResult;
import com.cydetec.sdk.chatui.component.contacts.bean.CreateContractGroupResult;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog has two modes, toggled by `isAddGroupNameMode`: list mode, where the positive button
 * saves the selection, and name mode, where it creates a group. The negative button either leaves
 * name mode or closes the dialog.
 */
public class ChangeContactGroupDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "ChangeContactGroupDialog";
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mTitleTv;
    private ImageView mAddIv;
    private ImageView mBackIv;
    private EditText mGroupNameEt;
    private RecyclerView mRecyclerView;
    private TextView mNegativeTv;
    private TextView mPositiveTv;
    private TextView mTipsTv;

    private ChangeContactGroupAdapter mAdapter;
    private ModalLoadingView mLoadingView;
    /**
     * Holds the fetch and create requests so that `dismiss` can cancel any that are still running.
     */
    private TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();
    /**
     * Holds only groups from non-system categories; system-category groups are never shown in the
     * list.
     */
    private List<ContactGroupInfo> mGroups = new ArrayList<>();
    /**
     * The group whose member list contains `ucid`. It is only set while no creation result is
     * pending, so after a create-and-refetch it keeps the value from the earlier fetch.
     */
    private ContactGroupInfo mDefaultSelectedGroup = null;
    private ContactGroupInfo mSystemGroup = null; // 系统分组（未分类），取系统分类下的第一个
    private String ucid;
    private long convId;
    LinearLayoutManager mLayoutManager;
    private final CallBackListener<ContactGroupListResult> mFetchContactsGroupCallback = new CallBackListener<ContactGroupListResult>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onResponse(ContactGroupListResult listResult) {
            // When PatchProxy reports the call as supported, the rest of the body is skipped; the
            // same guard opens most methods in this class.
            if (PatchProxy.proxy(new Object[]{listResult}, this, changeQuickRedirect, false, 8284, new Class[]{ContactGroupListResult.class}, void.class).isSupported) {
                return;
            }
            // Cleared first because the list is fetched again after each successful create;
            // without this the groups would be appended twice.
            mGroups.clear();
            mTipsTv.setVisibility(View.GONE);
            // The add button stays hidden until a fetch succeeds, so a group can only be created
            // once the list has loaded.
            mAddIv.setVisibility(View.VISIBLE);
            ContactGroupInfo createdGroup = null;
            // 遍历分组，设置默认的分组
            for (ContactGroupCategory category : listResult.group_categories) {
                // 如果不是系统群组，就是客人群组
                if (!category.is_system_group_category) {
                    // Each non-system category's groups are appended in order, so the list shows
                    // categories in the order the server returns them.
                    mGroups.addAll(category.group_list);
                    // 设置默认的分组 defaultSelectedGroup
                    for (ContactGroupInfo group : category.group_list) {
                        // With a creation result pending, the loop looks for the new group's id
                        // instead of the peer's current group. Only the inner loop breaks, so
                        // later categories are still added.
                        if (mCreateContractGroupResult != null) {
                            // 如果创建完新分组并刷新，立即选中新分组
                            if (TextUtils.equals(mCreateContractGroupResult.group_id, group.group_id)) {
                                createdGroup = group;
                                break;
                            }
                        } else {
                            // 默认选择客户已设置的分组
                            if (group.group_member_list.contains(ucid)) {
                                mDefaultSelectedGroup = group;
                                break;
                            }
                        }
                    }
                } else {
                    // 系统默认的都是没有分组 未分类
                    mSystemGroup = category.group_list.get(0);
                }
            }
            mAdapter.setDatas(mGroups);
            // The newly created group takes priority over the peer's current group. If neither
            // matched, null is passed and nothing is preselected.
            mAdapter.setSelectedContactGroup(createdGroup == null ? mDefaultSelectedGroup : createdGroup);
            if (createdGroup != null) {
                // Only after a create does the list jump to its last row, so the new group is
                // brought into view.
                scrollToBottom();
            }
            if (mGroups.size() == 0) {
                mTipsTv.setText(R.string.chatui_contacts_no_group_tip);
                mTipsTv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(IMException e) {
            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8285, new Class[]{IMException.class}, void.class).isSupported) {
                return;
            }
            // On failure the empty-list tip is shown, and the add button stays hidden because the
            // success path never ran.
            Logg.e(TAG, "fetchContactsGroup.onError", e);
            mTipsTv.setText(R.string.chatui_contacts_no_group_tip);
            mTipsTv.setVisibility(View.VISIBLE);
        }
    };
    private boolean isAddGroupNameMode = false;
    /**
     * Set only when list mode is re-entered with a successful create result, and cleared on
     * entering name mode. It steers the next fetch's selection.
     */
    public CreateContractGroupResult mCreateContractGroupResult;
    private CallBackListener<BaseResponse<CreateContractGroupResult>> mCreateGroupCallBack = new CallBackListener<BaseResponse<CreateContractGroupResult>>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onResponse(BaseResponse<CreateContractGroupResult> createContractGroupResult) {
            if (PatchProxy.proxy(new Object[]{createContractGroupResult}, this, changeQuickRedirect, false, 8286, new Class[]{BaseResponse.class}, void.class).isSupported) {
                return;
            }
            Logg.i(TAG, "mCreateGroupCallBack success: " + createContractGroupResult);
            // Every response path unlocks the three buttons that `createGroup` disabled, so the
            // dialog never stays stuck after a reply.
            dismissLoadingView();

            //请求返回，解锁取消，返回按钮
            mBackIv.setClickable(true);
            mPositiveTv.setClickable(true);
            mNegativeTv.setClickable(true);
            // Success needs `errno` 0, non-null data and a non-null `group_id`; anything else is
            // treated as a failure.
            if (createContractGroupResult != null && createContractGroupResult.errno == 0 && createContractGroupResult.data != null && createContractGroupResult.data.group_id != null) {
                changeToListGroupMode(createContractGroupResult.data);
            } else {
                // A non-empty server error text is shown as is; otherwise, including a null
                // response, the generic network-error toast is shown.
                if (createContractGroupResult != null && !TextUtils.isEmpty(createContractGroupResult.error)) {
                    Toast.makeText(getContext(), createContractGroupResult.error, Toast.LENGTH_SHORT).show();
                    return;
                }
                ToastUtil.toast(getContext(), getContext().getString(R.string.chatui_network_error_and_try_again));
            }
        }

        @Override
        public void onError(IMException e) {
            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8287, new Class[]{IMException.class}, void.class).isSupported) {
                return;
            }
            Logg.i(TAG, "mCreateGroupCallBack error : ", e);
            //解锁取消，返回按钮
            mBackIv.setClickable(true);
            mPositiveTv.setClickable(true);
            mNegativeTv.setClickable(true);
            ToastUtil.toast(getContext(), getContext().getString(R.string.chatui_network_error_and_try_again));
            dismissLoadingView();
        }
    };

    /**
     * 修改分组
     */
    public ChangeContactGroupDialog(Context context, ConvBean mConvBean) {
        // `ucid` and `convId` are taken here from the conversation, so the peer must be resolvable
        // through `ConvUiHelper.getPeerInfo` when the dialog is built.
        super(context, R.style.chatui_dialog_no_animation);
        mLoadingView = new ModalLoadingView(context);
        ucid = ConvUiHelper.getPeerInfo(mConvBean).ucid;
        convId = mConvBean.convId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8274, new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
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
        // Back and add start hidden. Back appears only in name mode, and add only after a
        // successful fetch or on a return to list mode.
        mBackIv.setVisibility(View.GONE);
        mAddIv.setVisibility(View.GONE);
        mAddIv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        // Input is capped at 10 by the filter, and `createGroup` checks the same limit again after
        // trimming.
        mGroupNameEt.setFilters(new InputFilter[]{new MaxTextLengthFilter(getContext(), 10)});
        mGroupNameEt.setVisibility(View.GONE);
        mNegativeTv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // When `AnalyticsEventsBridge.onViewClick` returns 1, the click is consumed before
                // any dialog logic runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8288, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // In name mode, cancel returns to the list instead of closing the dialog.
                if (isAddGroupNameMode) {
                    changeToListGroupMode(null);
                    return;
                }
                dismiss();
            }
        });

        mPositiveTv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8289, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                if (isAddGroupNameMode) {
                    // The create request is only sent if the name passes validation, but the
                    // confirm-click statistic is reported on every tap in name mode.
                    createGroup();
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onQuickAddContactDialogConfirmClick(convId, ucid);
                    return;
                }
                // A move is sent only when a group is selected and it differs from the peer's
                // current group. For example, with current group A and B selected, the call moves
                // `ucid` to B from A. With no current group, the move starts from the system
                // group. Selecting A again sends nothing.
                if (mAdapter.getSelectedContactGroup() != null
                        && (mDefaultSelectedGroup == null || !TextUtils.equals(mAdapter.getSelectedContactGroup().group_id, mDefaultSelectedGroup.group_id))) {
                    // 如果选择的分组和默认的分组不一样或是没有默认分组时，将ucid加入选中的分组
                    ContactsManager.getInstance().setMemberToContractGroup(mAdapter.getSelectedContactGroup().group_id, ucid,
                            mDefaultSelectedGroup == null ? mSystemGroup.group_id : mDefaultSelectedGroup.group_id,
                            new CallBackListener<BaseResponseInfo>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onResponse(BaseResponseInfo baseResponseInfo) {
                                    if (PatchProxy.proxy(new Object[]{baseResponseInfo}, this, changeQuickRedirect, false, 8290, new Class[]{BaseResponseInfo.class}, void.class).isSupported) {
                                        return;
                                    }
                                    // The result is only logged; the dialog has already been
                                    // dismissed by then.
                                    Logg.i(TAG, "setMemberToContractGroup result : " + baseResponseInfo.errno);
                                }

                                @Override
                                public void onError(IMException e) {
                                    if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8291, new Class[]{IMException.class}, void.class).isSupported) {
                                        return;
                                    }
                                    Logg.e(TAG, "setMemberToContractGroup error : ", e);
                                }
                            });
                }
                // The dialog closes right away, without waiting for the membership request to
                // finish.
                dismiss();
            }
        });
        // The fetch starts as soon as the views exist, because the fetch callback writes to them.
        fetchContactsGroupList();
    }

    /**
     * 创建分组
     */
    private void createGroup() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8275, new Class[0], void.class).isSupported) {
            return;
        }
        // The name is trimmed before both checks, so an input made only of spaces counts as empty.
        String groupName = StringUtil.trim(mGroupNameEt.getText().toString());
        if (TextUtils.isEmpty(groupName)) {
            ToastUtil.toast(getContext(), getContext().getString(R.string.chatui_create_contact_group_empty));
            return;
        } else if (groupName.length() > 10) {
            ToastUtil.toast(getContext(), getContext().getString(R.string.chatui_text_too_long, 10));
            return;
        }

        showLoadingView();

        //创建分组时，锁定取消，返回按钮
        mBackIv.setClickable(false);
        // The buttons are locked while the request runs, so a second tap can't send a duplicate
        // create or leave the mode midway. `mCreateGroupCallBack` unlocks them.
        mPositiveTv.setClickable(false);
        mNegativeTv.setClickable(false);

        mSubscriptions.add(ContactsManager.getInstance().createContractGroup(groupName, mCreateGroupCallBack));
    }


    /**
     * 显示正在创建加载中...
     */
    private void showLoadingView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8276, new Class[0], void.class).isSupported) {
            return;
        }
        // A loading view is built and shown only when the field is null, and only when the owning
        // activity is still alive.
        if (mLoadingView == null) {
            Activity ownerActivity = getOwnerActivity();
            if (ownerActivity == null || ownerActivity.isFinishing()) {
                return;
            }
            mLoadingView = new ModalLoadingView(getOwnerActivity());
            mLoadingView.show();
        }
    }

    /**
     * 取消正在创建加载中...
     */
    private void dismissLoadingView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8277, new Class[0], void.class).isSupported) {
            return;
        }
        // The view is dismissed only if it is actually showing, so calling this twice, or before
        // anything was shown, does nothing.
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
    }

    /**
     * 获取分组信息
     */
    private void fetchContactsGroupList() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8278, new Class[0], void.class).isSupported) {
            return;
        }
        // Adds the request to `mSubscriptions` so that dismissing the dialog cancels a pending
        // response that would otherwise touch its views.
        mSubscriptions.add(ContactsManager.getInstance().fetchContactGroupList(mFetchContactsGroupCallback));
    }

    /**
     * 回收对话框相关资源
     */
    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8279, new Class[0], void.class).isSupported) {
            return;
        }
        Logg.i(TAG, "dismiss...");
        // Order matters: the loading view is hidden and pending requests are cancelled before the
        // dialog itself goes away.
        dismissLoadingView();
        mSubscriptions.unsubscribe();
        super.dismiss();
    }

    /**
     * 根据添加还是返回按钮进行响应点击事件
     */
    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8280, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        int vId = v.getId();
        // The add icon enters name mode and reports the entrance click; the back icon returns to
        // list mode without a creation result.
        if (vId == R.id.iv_add) {
            ChatUiSdk.getChatStatisticalAnalysisDependency().onQuickAddContactDialogEntranceClick(convId, ucid);
            changeToAddGroupNameMode();
        } else if (vId == R.id.iv_back) {
            changeToListGroupMode(null);
        }
    }

    /**
     * 切换普通列表模式
     */
    private void changeToListGroupMode(CreateContractGroupResult createContractGroupResult) {
        if (PatchProxy.proxy(new Object[]{createContractGroupResult}, this, changeQuickRedirect, false, 8281, new Class[]{CreateContractGroupResult.class}, void.class).isSupported) {
            return;
        }
        // The buttons are unlocked here too, because a successful create reaches this method
        // straight from its callback.
        isAddGroupNameMode = false;

        mBackIv.setClickable(true);
        mPositiveTv.setClickable(true);
        mNegativeTv.setClickable(true);

        mTitleTv.setText(getContext().getString(R.string.chatui_contacts_group_select));
        mBackIv.setVisibility(View.GONE);
        mAddIv.setVisibility(View.VISIBLE);

        mGroupNameEt.setText("");
        mGroupNameEt.setVisibility(View.GONE);

        // The list slides in from one view-width to the left over 150 ms. The animation object is
        // shared with the tip text.
        TranslateAnimation openAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        openAnimation.setDuration(150);
        mRecyclerView.startAnimation(openAnimation);
        mRecyclerView.setVisibility(View.VISIBLE);
        // With no result, as from back or cancel, the empty tip is shown only if the adapter holds
        // no groups.
        if (createContractGroupResult == null) {
            if (mAdapter.getItemCount() == 0) {
                mTipsTv.setText(R.string.chatui_contacts_no_group_tip);
                mTipsTv.startAnimation(openAnimation);
                mTipsTv.setVisibility(View.VISIBLE);
            }
        } else {
            mTipsTv.setText(R.string.chatui_contacts_group_select_loading);
            mTipsTv.startAnimation(openAnimation);
            mTipsTv.setVisibility(View.VISIBLE);
            // A loading tip is shown and the result is stored before refetching, so the fetch
            // callback can find and select the new group by its id.
            mCreateContractGroupResult = createContractGroupResult;
            fetchContactsGroupList();
        }
    }

    /**
     * 切换到添加分组模式（隐藏分组列表）
     */
    private void changeToAddGroupNameMode() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8282, new Class[0], void.class).isSupported) {
            return;
        }
        // The buttons are unlocked here as well, so entering name mode always starts with every
        // control usable.
        isAddGroupNameMode = true;

        mBackIv.setClickable(true);
        mPositiveTv.setClickable(true);
        mNegativeTv.setClickable(true);

        // Cleared so that a stale create result can't steer selection if name mode is left by back
        // or cancel.
        mCreateContractGroupResult = null;
        mTitleTv.setText(getContext().getString(R.string.chatui_contacts_create_group));
        mBackIv.setVisibility(View.VISIBLE);
        mAddIv.setVisibility(View.GONE);

        mRecyclerView.setVisibility(View.GONE);
        mTipsTv.setVisibility(View.GONE);

        // The name box slides in from one view-width to the right, the opposite side to the list
        // animation in `changeToListGroupMode`.
        TranslateAnimation openAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        openAnimation.setDuration(150);
        mGroupNameEt.startAnimation(openAnimation);
        mGroupNameEt.setVisibility(View.VISIBLE);
    }


    private void scrollToBottom() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8283, new Class[0], void.class).isSupported) {
            return;
        }
        int itemCount = mAdapter.getItemCount();
        // With an empty list there is nothing to scroll to. Otherwise, for example with 5 items,
        // the list scrolls to position 4.
        if (itemCount <= 0) {
            return;
        }
        mRecyclerView.scrollToPosition(itemCount - 1);
    }
}
