/*
 * Screen for editing one contact group: renaming it, adding and removing members, or deleting the
 * group. The caller supplies the group name and id through getStartIntent. onCreate fills the list
 * from the local user table and registers on IMEventBus. Member additions and removals arrive as
 * ContactGroupMemberEvent on that bus and become ContactsManager requests. Their callbacks update
 * the adapter and post ContactGroupEvent. Every request subscription goes into mSubscriptions, and
 * onDestroy unsubscribes them and unregisters from the bus.
 */
package com.cydetec.sdk.chatui.component.contacts.group;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.component.contacts.ContactsManager;
import com.cydetec.sdk.chatui.component.contacts.db.table.ContractGroupMember;
import com.cydetec.sdk.chatui.component.contacts.group.event.ContactGroupEvent;
import com.cydetec.sdk.chatui.component.contacts.group.event.ContactGroupMemberEvent;
import com.cydetec.sdk.chatui.component.contacts.group.ui.EditGroupAdapter;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsOperationCallbackImpl;
import com.cydetec.sdk.chatui.util.MaxTextLengthFilter;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditGroupActivity extends ChatUiBaseActivity implements View.OnClickListener {
    /**
     * Collects the subscriptions returned by each ContactsManager request so onDestroy can
     * unsubscribe them all in one call.
     */
    private TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();
    /**
     * Extra keys written by getStartIntent and read back in onCreate; both must stay in step.
     */
    private static final String EXTRA_GROUP_NAME = "com.cydetec.sdk.chatui.component.contacts.group.groupname";
    private static final String EXTRA_GROUP_ID = "com.cydetec.sdk.chatui.component.contacts.group.groupid";

    private TextView mDeleteGrouprBtn;
    private EditText mNameEdit;
    private RecyclerView mGroupMemberRecyclerView;
    private TextView mAddMemberBtn;
    private ModalLoadingView mLoadingView;
    private EditGroupAdapter mAdapter;
    /**
     * Operation codes matched against ContactGroupMemberEvent.OperateType in
     * onOperateGroupMemberEvent.
     */
    public static final int DELETE_TYPE = 1;
    public static final int ADD_TYPE = 2;
    private ContactsOperationCallback mCallback;
    private String mGroupName;
    private String mGroupId;
    /**
     * Default group id, used as the source group when members are added and as the destination
     * when one is removed; refetched if it is empty when an event arrives.
     */
    private String mDefaultGroupId;
    /**
     * Users picked for addition, keyed by ucid; held until the add request answers so
     * mAddMemberCallback knows what to insert into the list.
     */
    private Map<String, ShortUserInfo> mAddUsers;
    /**
     * Member whose removal is in flight; read and cleared by mDelMemberCallback.
     */
    private ShortUserInfo mDelUser;

    public static Intent getStartIntent(Context context, String groupName, String groupId) {
        Intent intent = new Intent(context, EditGroupActivity.class);
        intent.putExtra(EXTRA_GROUP_NAME, groupName);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_edit_group);
        Intent intent = getIntent();
        mGroupName = intent.getStringExtra(EXTRA_GROUP_NAME);
        mGroupId = intent.getStringExtra(EXTRA_GROUP_ID);
        // A blank group id gives nothing to edit, so the screen closes itself.
        if (StringUtil.isBlanks(mGroupId)) {
            finish();
        }
        // Passed to EditGroupAdapter so row actions in the list can reach the contacts operations.
        mCallback = new ContactsOperationCallbackImpl(this);
        mDefaultGroupId = ContactGroupManager.getDefaultGroupId();
        findView(R.id.base_title_action_back).setOnClickListener(this);
        ((TextView) findView(R.id.base_title_center_title)).setText(R.string.chatui_contacts_edit_group);
        ((TextView) findView(R.id.base_title_right_text_btn)).setVisibility(View.VISIBLE);
        ((TextView) findView(R.id.base_title_right_text_btn)).setOnClickListener(this);
        ((TextView) findView(R.id.base_title_right_text_btn)).setText(R.string.chatui_finish);
        ((TextView) findView(R.id.base_title_right_text_btn)).setTextColor(getResources().getColor(UiConstant.getMainColor()));

        mAddMemberBtn = (TextView) findView(R.id.tv_add_group_member);
        mDeleteGrouprBtn = (TextView) findView(R.id.chatui_chat_tv_delete_quit_group);
        mGroupMemberRecyclerView = (RecyclerView) findView(R.id.chatui_contacts_group_edit_list);
        mNameEdit = (EditText) findView(R.id.edit_group_name);
        // Caps the group name at 10 characters as the user types, through MaxTextLengthFilter.
        mNameEdit.setFilters(new InputFilter[]{new MaxTextLengthFilter(this, 10)});
        mAddMemberBtn.setOnClickListener(this);
        mDeleteGrouprBtn.setOnClickListener(this);
        mNameEdit.setText(mGroupName);
        // Must run before fetchGroupMember, which calls mAdapter.setDatas and would hit a null
        // adapter otherwise.
        initRecyclerView();
        fetchGroupMember();
        // Registered after the adapter exists, so member events that arrive can update the list at
        // once.
        IMEventBus.get().register(this);
    }

    @Override
    public void onDestroy() {
        // Dismisses any modal loading view first, so it is not left showing over a destroyed
        // activity.
        dismissLoadingView();
        mSubscriptions.unsubscribe();
        IMEventBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.base_title_action_back) {
            finish();
        } else if (id == R.id.tv_add_group_member) {
            // No result is awaited here; chosen contacts come back only as an ADD_TYPE event.
            startActivity(new Intent(this, ChooseContactActivity.class));
        } else if (id == R.id.chatui_chat_tv_delete_quit_group) {
            MyAlertDialog dialog = new MyAlertDialog(this);
            dialog.setMessage(R.string.chatui_contacts_group_delete_hint);
            dialog.setPositiveButton(R.string.chatui_group_detail_ok_btn,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            showLoadingView();
                            // The loading view stays up until mDelGroupCallback answers, which
                            // dismisses it on success and on error.
                            mSubscriptions.add(ContactsManager.getInstance().deleteContractGroup(mGroupId, mDelGroupCallback));
                            dialogInterface.dismiss();
                        }
                    });
            dialog.setNegativeButton(R.string.chatui_group_detail_cancel_btn,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
            dialog.show();
        } else if (id == R.id.base_title_right_text_btn) {
            // The trimmed text is compared with the starting name. For example "Work " against
            // "Work" counts as unchanged and just closes the screen, with no rename request sent.
            String name = StringUtil.trim(mNameEdit.getText().toString());
            if (!TextUtils.equals(name, mGroupName)) {
                showLoadingView();
                mSubscriptions.add(ContactsManager.getInstance().modifyContractGroupName(name, mGroupId, mModifyNameCallback));
            } else {
                finish();
            }
        }
    }

    private void fetchGroupMember() {
        // Reads group membership and then resolves each ucId against the local user table. Members
        // with no stored User row are left out of the list.
        List<ContractGroupMember> groupList = ContactsManager.getInstance().getContractGroupMember(mGroupId);
        List<ShortUserInfo> userList = new ArrayList();
        for (ContractGroupMember member : groupList) {
            User user = DBManager.getInstance().getUserDaoHelper().getUserById(member.getUcId());
            if (user != null)
                userList.add(new ShortUserInfo(user));
        }
        mAdapter.setDatas(userList);
    }

    private void showLoadingView() {
        // Created on first use and reused for later requests.
        if (mLoadingView == null) {
            mLoadingView = new ModalLoadingView(this);
        }
        mLoadingView.show();
    }

    private void dismissLoadingView() {
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
    }

    /**
     * Delivered on the main thread because both branches lead to adapter changes and the add and
     * delete callbacks touch the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOperateGroupMemberEvent(ContactGroupMemberEvent event) {
        switch (event.OperateType) {
            case ADD_TYPE:
                mAddUsers = event.mSelectedUserMap;
                // Falls back to ContactGroupManager when the id read in onCreate was empty.
                mDefaultGroupId = TextUtils.isEmpty(mDefaultGroupId) ? ContactGroupManager.getDefaultGroupId() : mDefaultGroupId;
                if (mAddUsers != null) {
                    StringBuffer sb = new StringBuffer();
                    // Builds a comma-separated ucid list. For example, keys "a" and "b" give
                    // "a,b," here, and "a,b" after the substring below.
                    for (String ucid : mAddUsers.keySet()) {
                        sb.append(ucid);
                        sb.append(",");
                    }
                    String userInfos = sb.toString();
                    // drop the trailing comma
                    String ucids = userInfos.substring(0, userInfos.length() - 1);
                    // Arguments are destination group, ucids, then source group, mirroring the
                    // delete case where the order is reversed. No loading view is shown for member
                    // changes.
                    mSubscriptions.add(ContactsManager.getInstance().setMemberToContractGroup(mGroupId, ucids, mDefaultGroupId, mAddMemberCallback));
                }
                break;
            case DELETE_TYPE:
                // Kept so mDelMemberCallback knows which row to remove once the move succeeds.
                mDelUser = event.userInfo;
                mDefaultGroupId = TextUtils.isEmpty(mDefaultGroupId) ? ContactGroupManager.getDefaultGroupId() : mDefaultGroupId;
                // a removed member is moved from this group back to the default group
                mSubscriptions.add(ContactsManager.getInstance().setMemberToContractGroup(mDefaultGroupId, event.userInfo.ucid
                        , mGroupId, mDelMemberCallback));
                break;
            default:
                break;
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mGroupMemberRecyclerView.setLayoutManager(manager);
        mAdapter = new EditGroupAdapter(this, mCallback);
        mGroupMemberRecyclerView.setAdapter(mAdapter);
    }

    private CallBackListener<BaseResponseInfo> mAddMemberCallback = new CallBackListener<BaseResponseInfo>() {
        @Override
        public void onResponse(BaseResponseInfo result) {
            // The null check and the clearing that follows keep a second response from adding the
            // same users twice.
            if (mAddUsers != null) {
                for (ShortUserInfo user : mAddUsers.values()) {
                    mAdapter.add(user);
                }
                mAddUsers = null;
                // Tells other bus subscribers that group membership changed so they can refresh.
                IMEventBus.get().post(new ContactGroupEvent());
            }
        }

        @Override
        public void onError(IMException e) {
            // Only logged. mAddUsers keeps the selection, and the list is left unchanged.
            Logg.e(TAG, "addMember error : ", e);
        }
    };

    private CallBackListener<BaseResponseInfo> mDelMemberCallback = new CallBackListener<BaseResponseInfo>() {
        @Override
        public void onResponse(BaseResponseInfo result) {
            // Same guard as the add callback: the row is removed once, then the pending user is
            // cleared.
            if (mDelUser != null) {
                mAdapter.del(mDelUser);
                mDelUser = null;
                IMEventBus.get().post(new ContactGroupEvent());
            }
        }

        @Override
        public void onError(IMException e) {
            // Only logged. The member stays in the list and mDelUser keeps its value.
            Logg.e(TAG, "delMember error : ", e);
        }
    };

    private CallBackListener<BaseResponseInfo> mDelGroupCallback = new CallBackListener<BaseResponseInfo>() {
        @Override
        public void onResponse(BaseResponseInfo result) {
            // Dismissed before branching so every response path clears the modal view.
            dismissLoadingView();
            // errno 0 is treated as success: listeners are told the groups changed, and the screen
            // closes.
            if (result != null && result.errno == 0) {
                IMEventBus.get().post(new ContactGroupEvent());
                finish();
                return;
            }
            // On failure the server's error text, if any, is shown and the screen stays open so
            // the user can try again.
            if (result != null && !TextUtils.isEmpty(result.error)) {
                Toast.makeText(EditGroupActivity.this, result.error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(IMException e) {
            // Network or request failures leave the screen open with only a log entry.
            dismissLoadingView();
            Logg.e(TAG, "mDelGroupCallback error : ", e);
        }
    };

    private CallBackListener<BaseResponseInfo> mModifyNameCallback = new CallBackListener<BaseResponseInfo>() {
        @Override
        public void onResponse(BaseResponseInfo result) {
            dismissLoadingView();
            // Same success rule as group deletion: errno 0 posts ContactGroupEvent and closes the
            // editor.
            if (result != null && result.errno == 0) {
                IMEventBus.get().post(new ContactGroupEvent());
                finish();
                return;
            }
            // A rejected rename keeps the edited text in the field so the user can change it and
            // retry.
            if (result != null && !TextUtils.isEmpty(result.error)) {
                Toast.makeText(EditGroupActivity.this, result.error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(IMException e) {
            dismissLoadingView();
            Logg.e(TAG, "mModifyNameCallback error : ", e);
        }
    };
}
