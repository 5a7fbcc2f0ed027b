/*
 * Edits one contact group: it lists the group's members from the local store, renames the group,
 * deletes it, and adds or removes members. onCreate reads the group id and name from the start
 * intent, builds the member list, then registers this activity so onOperateGroupMemberEvent
 * receives ContactGroupMemberEvent objects. Each request goes through IM.getInstance(), and the
 * subscription it returns is kept in mSubscriptions until onDestroy. Its answer lands in one of
 * four CallBackListener fields. The add and remove branches store the pending users in mAddUsers
 * or mDelUser so the matching callback can update the adapter once the server replies.
 */
package com.cydetec.sdk.chatui.contacts.group;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.contacts.group.event.ContactGroupEvent;
import com.cydetec.sdk.chatui.contacts.group.event.ContactGroupMemberEvent;
import com.cydetec.sdk.chatui.contacts.group.ui.EditGroupAdapter;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallbackImpl;
import com.cydetec.sdk.chatui.util.MaxTextLengthFilter;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.ContractGroupMember;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.c;
import org.greenrobot.eventbus.i;

/**
 * 编辑分组：修改分组名称、添加/删除成员、删除分组
 */
public class EditGroupActivity extends ChatUiBaseActivity implements View.OnClickListener {
    /**
     * Extra keys written by getStartIntent and read back in onCreate; both sides must use these
     * same constants.
     */
    private static final String EXTRA_GROUP_NAME = "com.cydetec.sdk.chatui.contacts.group.groupname";
    private static final String EXTRA_GROUP_ID = "com.cydetec.sdk.chatui.contacts.group.groupid";
    private RecyclerView mGroupMemberRecyclerView;
    private EditGroupAdapter mAdapter;
    private ContactsOperationCallback mCallback;
    private EditText mNameEdit;
    private TextView mAddMemberBtn;
    private TextView mDeleteGrouprBtn;
    /**
     * Collects every subscription returned by IM calls so onDestroy can unsubscribe them all in
     * one call.
     */
    private TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();
    private String mGroupName;
    private String mGroupId;
    /**
     * Group id sent alongside this group's id whenever members move; loaded in onCreate and
     * reloaded in the event handler if it is still empty.
     */
    private String mDefaultGroupId;
    /**
     * Users awaiting the add reply, keyed by ucid; set by the ADD_TYPE branch and cleared only in
     * a successful onResponse, so it keeps its users after an error.
     */
    private Map<String, ShortUserInfo> mAddUsers;
    /**
     * Single user awaiting the remove reply; set by the DELETE_TYPE branch and cleared only in
     * mDelMemberCallback.onResponse.
     */
    private ShortUserInfo mDelUser;
    private ModalLoadingView mLoadingView;
    /**
     * Values of ContactGroupMemberEvent.OperateType that onOperateGroupMemberEvent switches on;
     * any other value is ignored.
     */
    public static final int DELETE_TYPE = 1;
    public static final int ADD_TYPE = 2;

    /**
     * Builds the intent shape onCreate expects; a blank groupId makes the activity finish at once.
     */
    public static Intent getStartIntent(Context context, String name, String groupId) {
        Intent intent = new Intent(context, EditGroupActivity.class);
        intent.putExtra(EXTRA_GROUP_NAME, name);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        return intent;
    }

    /**
     * Handles the add reply without checking errno: any response while users are pending appends
     * each of them to the adapter, clears the pending map and hands a new ContactGroupEvent to
     * c.Ft().p. With mAddUsers null the reply does nothing.
     */
    private CallBackListener<BaseResponseInfo> mAddMemberCallback = new CallBackListener<BaseResponseInfo>() {
        @Override
        public void onResponse(BaseResponseInfo responseInfo) {
            if (mAddUsers != null) {
                //轻量级可以刷新
                for (ShortUserInfo userInfo1 : mAddUsers.values()) {
                    mAdapter.add(userInfo1);
                }
                mAddUsers = null;
                c.Ft().p(new ContactGroupEvent());
            }
        }

        @Override
        public void onError(IMException e) {
            // Errors are only logged; the adapter is not touched and mAddUsers still holds its
            // users.
            Logg.e(TAG, "addMember error : ", e);
        }
    };

    private CallBackListener<BaseResponseInfo> mDelMemberCallback = new CallBackListener<BaseResponseInfo>() {

        @Override
        public void onResponse(BaseResponseInfo responseInfo) {
            // Like the add reply, this removes the one pending user from the adapter whatever the
            // errno, then clears mDelUser.
            if (mDelUser != null) {
                mAdapter.del(mDelUser);
                mDelUser = null;
                c.Ft().p(new ContactGroupEvent());
            }
        }

        @Override
        public void onError(IMException e) {
            Logg.e(TAG, "delMember error : ", e);
        }
    };

    /**
     * Delete and rename replies share one shape: the loading view is dismissed first, errno 0
     * hands on a ContactGroupEvent and closes the screen, and any other answer leaves it open,
     * toasting the server's error text only when that text is non-empty.
     */
    private CallBackListener<BaseResponseInfo> mDelGroupCallback = new CallBackListener<BaseResponseInfo>() {

        @Override
        public void onResponse(BaseResponseInfo responseInfo) {
            dismissLoadingView();
            if (responseInfo != null && responseInfo.errno == 0) {
                c.Ft().p(new ContactGroupEvent());
                finish();
            } else {
                if (responseInfo != null && !TextUtils.isEmpty(responseInfo.error)) {
                    Toast.makeText(EditGroupActivity.this, responseInfo.error, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(IMException e) {
            // On failure the screen stays open and the user sees only the loading view going away.
            dismissLoadingView();
            Logg.e(TAG, "mDelGroupCallback error : ", e);
        }
    };

    /**
     * Same handling as mDelGroupCallback, for the rename sent from the title's right button.
     */
    private CallBackListener<BaseResponseInfo> mModifyNameCallback = new CallBackListener<BaseResponseInfo>() {

        @Override
        public void onResponse(BaseResponseInfo responseInfo) {
            dismissLoadingView();
            if (responseInfo != null && responseInfo.errno == 0) {
                c.Ft().p(new ContactGroupEvent());
                finish();
            } else {
                if (responseInfo != null && !TextUtils.isEmpty(responseInfo.error)) {
                    Toast.makeText(EditGroupActivity.this, responseInfo.error, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(IMException e) {
            dismissLoadingView();
            Logg.e(TAG, "mModifyNameCallback error : ", e);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_edit_group);
        Intent intent = getIntent();
        mGroupName = intent.getStringExtra(EXTRA_GROUP_NAME);
        mGroupId = intent.getStringExtra(EXTRA_GROUP_ID);
        // A blank id means there is no group to edit.
        if (StringUtil.isBlanks(mGroupId)) {
            finish();
        }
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
        // MaxTextLengthFilter receives 10 as the limit for the name field.
        mNameEdit.setFilters(new InputFilter[]{new MaxTextLengthFilter(this, 10)});
        mAddMemberBtn.setOnClickListener(this);
        mDeleteGrouprBtn.setOnClickListener(this);
        mNameEdit.setText(mGroupName);
        // The adapter must exist before fetchGroupMember calls setDatas on it, so these two calls
        // must stay in this order.
        initRecyclerView();
        //从本地拉去群组成员
        fetchGroupMember();
        //注册事件
        c.Ft().register(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any loading view still open, unsubscribes pending requests, then undoes the
        // register call made in onCreate.
        dismissLoadingView();
        mSubscriptions.unsubscribe();
        c.Ft().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is dropped before any handling.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        int id = v.getId();
        if (id == R.id.base_title_action_back) {
            finish();
        } else if (id == R.id.tv_add_group_member) {  //跳转拉人界面
            // Started without asking for a result, so this screen's list changes only through
            // onOperateGroupMemberEvent.
            Intent intent = new Intent(this, ChooseContactActivity.class);
            startActivity(intent);
        } else if (id == R.id.chatui_chat_tv_delete_quit_group) {  //删除分组
            // Deleting asks for confirmation first; only the positive button shows the loading
            // view and sends the delete, whose answer goes to mDelGroupCallback.
            final MyAlertDialog dialog = new MyAlertDialog(this);
            dialog.setMessage(R.string.chatui_contacts_group_delete_hint);
            dialog.setPositiveButton(R.string.chatui_group_detail_ok_btn, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, which)) return;
                    showLoadingView();
                    mSubscriptions.add(IM.getInstance().deleteContractGroup(mGroupId, mDelGroupCallback));
                    dialogInterface.dismiss();
                }
            });
            dialog.setNegativeButton(R.string.chatui_group_detail_cancel_btn, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, which)) return;
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
        } else if (id == R.id.base_title_right_text_btn) {
            // The edited text after StringUtil.trim is compared with the name from the intent;
            // only a difference sends a rename, otherwise the screen closes with no request.
            String newName = StringUtil.trim(mNameEdit.getText().toString());
            if (!TextUtils.equals(newName, mGroupName)) {
                showLoadingView();
                mSubscriptions.add(IM.getInstance().modifyContractGroupName(newName, mGroupId, mModifyNameCallback));
            } else {
                finish();
            }
        }
    }


    /**
     * Reads members synchronously from the local store for mGroupId, wraps each one whose user is
     * non-null in a ShortUserInfo, and replaces the adapter's data; entries with a null user are
     * dropped, so the list can be shorter than the stored members.
     */
    private void fetchGroupMember() {
        // 源数据转化List
        List<ShortUserInfo> memberInfos = new ArrayList<>();
        //直接从数据库拉取好友关系
        List<ContractGroupMember> contractGroupMembers = IM.getInstance().getContractGroupMember(mGroupId);
        for (ContractGroupMember groupMember : contractGroupMembers) {
            if (groupMember.getUser() != null)
                memberInfos.add(new ShortUserInfo(groupMember.getUser()));
        }
        mAdapter.setDatas(memberInfos);
    }

    /**
     * The modal view is created on first use and reused for later requests.
     */
    private void showLoadingView() {
        if (mLoadingView == null) {
            mLoadingView = new ModalLoadingView(this);
        }
        mLoadingView.show();
    }

    private void dismissLoadingView() {
        // The isShowing check lets onDestroy and the callbacks call this whether or not a request
        // is pending.
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
    }


    //监听添加/删除联系人的事件
    @i(Fx = ThreadMode.MAIN)
    public void onOperateGroupMemberEvent(ContactGroupMemberEvent event) {
        switch (event.OperateType) {
            case DELETE_TYPE:
                mDelUser = event.userInfo;
                mDefaultGroupId = TextUtils.isEmpty(mDefaultGroupId) ? ContactGroupManager.getDefaultGroupId() : mDefaultGroupId;
                // Removal reuses setMemberToContractGroup for this one user's ucid, with the
                // default group id first and this group's id last, the reverse of the ADD_TYPE
                // call.
                mSubscriptions.add(IM.getInstance().setMemberToContractGroup(mDefaultGroupId, event.userInfo.ucid, mGroupId, mDelMemberCallback));
                break;
            case ADD_TYPE:
                mAddUsers = event.mSelectedUserMap;
                mDefaultGroupId = TextUtils.isEmpty(mDefaultGroupId) ? ContactGroupManager.getDefaultGroupId() : mDefaultGroupId;
                // A null or empty selection sends no request.
                if (mAddUsers != null && !mAddUsers.isEmpty()) {
                    // Joins the selected ucids with commas in the map's key order; for keys a1 and
                    // b2 the loop yields "a1,b2," and the substring below drops the final comma,
                    // giving "a1,b2". The map is non-empty here, so there is always a trailing
                    // comma to cut.
                    StringBuffer sb = new StringBuffer();
                    Set<String> keys = mAddUsers.keySet();
                    for (String ucid : keys) {
                        sb.append(ucid);
                        sb.append(",");
                    }
                    String allAddUcid = sb.toString();
                    //这里去掉末尾的","
                    allAddUcid = allAddUcid.substring(0, allAddUcid.length() - 1);
                    mSubscriptions.add(IM.getInstance().setMemberToContractGroup(mGroupId, allAddUcid, mDefaultGroupId, mAddMemberCallback));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Vertical list whose EditGroupAdapter is given mCallback; it must be set up before any data
     * is loaded.
     */
    private void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mGroupMemberRecyclerView.setLayoutManager(llm);
        mAdapter = new EditGroupAdapter(this, mCallback);
        mGroupMemberRecyclerView.setAdapter(mAdapter);
    }

}
