/*
 * Shows a group conversation's detail page as one RecyclerView list: a header item, one member
 * container per role classification, a container for the remaining members, and a settings item.
 * After the view is created it reads the arguments and starts two IM requests: the group config
 * into mGroupConvConfig and the conversation detail into mConvBean. Each arrival calls
 * refreshUiWithData, which rebuilds the whole list once mConvBean is present. Event bus handlers
 * update the cached ConvBean on title, avatar or owner changes and open message search. Settings
 * actions open other activities or confirm dialogs that call the IM leave or dismiss APIs, and the
 * results go to the host through Callback.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.component.contacts.search.SingleSearchActivity;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.chatui.conv.chat.event.SearchChatMsgEvent;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvDetailSettingsItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupDetaileTopHeader;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupRoleContainerItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.IGroupConvDetailListItem;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.util.action.PageInfo;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.callback.CallBackWithEventListener;
import com.cydetec.sdk.im.event.ConvChangeEvent;
import com.cydetec.sdk.im.event.GroupConvTransferEvent;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ConvConfigMenuItem;
import com.cydetec.sdk.im.net.response.GroupConfigMemberClassify;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群信息
 */
public class GroupConvDetailFragment extends ChatUiBaseFragment implements LifecycleCallbackListener.IGetActivityCallback {
    /**
     * Of these argument keys, processArguments reads only EXTRA_CONV_ID and
     * EXTRA_CONV_BASE_PROFILE_URL.
     */
    public static final String EXTRA_CONV_ID = "com.cydetec.sdk.chatui.conv.group.convId";
    public static final String EXTRA_CONV_GROUP_TITLE = "com.cydetec.sdk.chatui.conv.group.title";
    public static final String EXTRA_CONV_SHORT_USERS = "com.cydetec.sdk.chatui.conv.group.users";
    public static final String EXTRA_CONV_IS_GROUP_NORMAL_MEMBERS = "com.cydetec.sdk.chatui.conv.group.is.normalgroup";
    public static final String EXTRA_CONV_BASE_PROFILE_URL = "com.cydetec.sdk.chatui.conv.baseprofileurl";
    public static final String EXTRA_CONV_GROUP_CONFIG = "com.cydetec.sdk.chatui.conv.group.conv_config";
    public static final String EXTRA_CONV_BEAN = "com.cydetec.sdk.chatui.conv.group.conv_bean";

    /**
     * Holds the handles of the IM requests added below, so that onDestroyView can cancel them
     * together.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    private GroupConvDetailAdapter mAdapter;
    private Callback mCallback;
    private long mConvId;
    /**
     * Can be set before or after the view exists. Both setOnDetailePageScrollListner and
     * initRecyclerView attach it, whichever runs once the RecyclerView is available.
     */
    private RecyclerView.OnScrollListener mPageScrollListner;

    /**
     * mTopHeaderItem is replaced on every list rebuild. mSettingsItem is created once per view and
     * reused in every rebuild, so its callback and flags carry over.
     */
    private GroupDetaileTopHeader mTopHeaderItem;
    private GroupConvDetailSettingsItem mSettingsItem;

    private ConvBean mConvBean;
    private GroupConvConfig mGroupConvConfig;
    private RecyclerView mGroupMemberRecyclerView;
    private String mBaseProfileUrl;

    private MyInfoBean mMyInfoBean;
    /**
     * Filled from the page switch config in onViewCreated, with true as the default. It controls
     * title editing and is passed to the member containers.
     */
    private boolean mCapableOfModifyGroup = false;

    public static GroupConvDetailFragment newInstance(Bundle bundle) {
        GroupConvDetailFragment fragment = new GroupConvDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only the conversation id goes into the arguments, so mBaseProfileUrl is null for fragments
     * built this way.
     */
    public static GroupConvDetailFragment newInstance(ConvBean convBean) {
        Bundle args = new Bundle();
        args.putLong(EXTRA_CONV_ID, convBean.convId);
        return newInstance(args);
    }

    /**
     * Gives LifecycleCallbackListener the hosting activity. getActivity returns null once the
     * fragment is detached.
     */
    @Override
    public Context getPluginContext() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_group_conv_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here. The switch is read before the settings item gets it, and both the
        // adapter and mSettingsItem must exist before processArguments starts requests, because
        // their callbacks rebuild the list through mAdapter and buildUserList.
        mCapableOfModifyGroup = ChatUiSdk.getChatUiPageConfigDependency().getPageSwitchConfig("chatui.group.capable_of_modify_group.boolean", true);
        initRecyclerView(view);


        mSettingsItem = new GroupConvDetailSettingsItem();
        mSettingsItem.setCapableOfModifyGroup(mCapableOfModifyGroup);
        mSettingsItem.setCallback(new GroupConvDetailSettingsItem.Callback() {

            @Override
            public void modifyGroupConvTitle(View v) {
                // Only the title edit checks the switch. Owner transfer, leaving, name card and
                // releasing members check only that the conversation detail has loaded.
                if (!mCapableOfModifyGroup) {
                    return;
                }
                if (mConvBean == null) {
                    return;
                }
                GroupConvModifyTitleActivity.startActivity(GroupConvDetailFragment.this, mConvBean);
            }

            @Override
            public void transferGroupConvOwner(View v) {
                if (mConvBean == null) {
                    return;
                }
                GroupConvTransferOwnerActivity.startActivity(GroupConvDetailFragment.this, mConvBean);
            }

            @Override
            public void deleteAndExitGroup(View v) {
                if (mConvBean == null) {
                    return;
                }
                showDeleteAndLeaveConfirmDialog(v);
            }

            @Override
            public void checkGroupNameCard(View v) {
                if (mConvBean == null) {
                    return;
                }
                Intent intent = GroupConvNameCardActivity.getStartIntent(getActivity(), mConvBean);
                getActivity().startActivity(intent);
            }

            // Needs only the id from the arguments, so menu items work before the conversation
            // detail arrives. The statistics call runs only for a non-empty eventid, and
            // click_ucid is left out when there is no current-user info.
            @Override
            public void menuItemClick(View v, ConvConfigMenuItem convConfigMenuItem) {
                if (mConvId == 0L) {
                    return;
                }
                SchemeUtil.handUrlSchemeClick(getActivity(), mConvId, convConfigMenuItem.jump_scheme);
                if (!TextUtils.isEmpty(convConfigMenuItem.eventid)) {
                    Map<String, String> map = new HashMap<>();
                    if (mMyInfoBean != null) {
                        map.put("click_ucid", mMyInfoBean.userId);
                    }
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onPersonPageMenuClick(convConfigMenuItem.eventid, map, mConvBean);
                }
            }

            @Override
            public void releaseGroupMembers(View v) {
                if (mConvBean == null) {
                    return;
                }
                showReleaseGroupMemberDialog(v);
            }
        });
        // Must run before processArguments, which closes the page when this is null.
        mMyInfoBean = ChatUiSdk.getMyInfo();
        processArguments();
        // Registered after processArguments even when that call has finished the activity.
        // onDestroyView removes the registration.
        IMEventBus.get().register(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistering and cancelling pending requests stops event handlers and responses from
        // updating a view that has been torn down.
        IMEventBus.get().unregister(this);
        mCompositeSubscription.unsubscribe();
        super.onDestroyView();
    }

    /**
     * Attaches the listener at once when the list already exists. Otherwise initRecyclerView
     * attaches it later.
     */
    public void setOnDetailePageScrollListner(RecyclerView.OnScrollListener listener) {
        mPageScrollListner = listener;
        if (mGroupMemberRecyclerView != null) {
            mGroupMemberRecyclerView.addOnScrollListener(mPageScrollListner);
        }
    }


    private void initRecyclerView(View view) {

        mGroupMemberRecyclerView = ViewHelper.findView(view, R.id.chatui_group_rv_group_members);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mGroupMemberRecyclerView.setLayoutManager(layoutManager);
        if (mPageScrollListner != null) {
            mGroupMemberRecyclerView.addOnScrollListener(mPageScrollListner);
        }
        mAdapter = new GroupConvDetailAdapter(getContext());
        mGroupMemberRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Without arguments the id is 0, which counts as invalid, like a missing current user: a toast
     * is shown and the activity finishes. The config and detail requests are independent, so their
     * responses can arrive in either order.
     */
    private void processArguments() {
        Bundle args = getArguments();
        mConvId = args != null ? args.getLong(EXTRA_CONV_ID) : 0L;
        mBaseProfileUrl = args != null ? args.getString(EXTRA_CONV_BASE_PROFILE_URL) : null;
        if (mConvId == 0L || mMyInfoBean == null) {
            ToastUtil.toast(getContext(), R.string.chatui_chat_wrong_argument);
            getActivity().finish();
            return;
        }
        getGroupPrivalite(mConvId);
        mCompositeSubscription.add(IM.getInstance().fetchConvDetail(mConvId, new CallBackListener<ConvBean>() {
            @Override
            public void onResponse(ConvBean response) {
                // A null detail is treated like an error, with the same toast and the same finish.
                if (response != null) {
                    mConvBean = response;
                    refreshUiWithData();
                } else {
                    String message = getString(R.string.chatui_chat_wrong_argument);
                    ToastUtil.toast(getActivity(), message);
                    getActivity().finish();
                }
            }

            @Override
            public void onError(IMException e) {
                String message = getString(R.string.chatui_chat_wrong_argument);
                ToastUtil.toast(getActivity(), message);
                Logg.w(TAG, message, e);
                getActivity().finish();
            }
        }));
    }

    /**
     * Does nothing until the conversation detail has loaded. The config may still be null and is
     * passed on as null. mTopHeaderItem is the header from the previous build, if there is one;
     * buildUserList replaces it a few lines below.
     */
    private void refreshUiWithData() {
        if (mConvBean == null) {
            return;
        }
        if (mTopHeaderItem != null) {
            mTopHeaderItem.setGroupConvConfig(mGroupConvConfig);
        }
        if (mSettingsItem != null) {
            mSettingsItem.setGroupConvConfig(mGroupConvConfig);
        }

        if (mCallback != null) {
            mCallback.onConvGroupConfigUpdated(mGroupConvConfig);
        }

        // The member count is only a capacity hint. The list also holds the header, the containers
        // and the settings item.
        List<IGroupConvDetailListItem> userList = new ArrayList<>(mConvBean.members.size());
        buildUserList(userList, mConvBean, mGroupConvConfig);
        mAdapter.updateDataList(userList);
        if (mCallback != null) {
            mCallback.onConvBeanUpdated(mConvBean);
        }
    }

    /**
     * Appends the items in a fixed order: the header at index 0, classification containers, the
     * remaining-members container, then the settings item, which is always last. Parts of it read
     * the fields mConvBean and mGroupConvConfig rather than the parameters, which match because
     * refreshUiWithData passes those same fields.
     */
    private List<IGroupConvDetailListItem> buildUserList(List<IGroupConvDetailListItem> userList, ConvBean
            convBean, GroupConvConfig groupConvConfig) {
        mTopHeaderItem = new GroupDetaileTopHeader(convBean, groupConvConfig);
        userList.add(0, mTopHeaderItem);
        // Without a config, every member goes into one container marked as the group-member list.
        // The cast needs convBean.members to be an ArrayList at runtime.
        if (mGroupConvConfig == null) {
            GroupRoleContainerItem otherMember =
                    new GroupRoleContainerItem(null, mConvBean, mGroupConvConfig, (ArrayList<ShortUserInfo>) convBean.members, mBaseProfileUrl);
            otherMember.setGroupMemberFlag(true);
            otherMember.setmCapableOfModifyGroup(mCapableOfModifyGroup);
            userList.add(otherMember);
            mSettingsItem.setConvBean(mConvBean);
            mSettingsItem.setGroupAdmin(isGroupAdmin());
            userList.add(mSettingsItem);
            return userList;
        }


        // Classifications are used only when both the homepage and its classify list are non-null.
        // Otherwise every member falls through to the remaining-members container.
        boolean hasClassifys = mGroupConvConfig.getHomepage() != null && mGroupConvConfig.getHomepage().classify != null;
        // 已归入分类的成员下标
        List<Integer> usedPostionIndex = new ArrayList<>();
        if (hasClassifys) {
            for (GroupConfigMemberClassify classify : mGroupConvConfig.getHomepage().classify) {
                ArrayList<ShortUserInfo> classifyUsers = new ArrayList<>(classify.ucids.size());
                // Example: members [A,B,C,D] and a classification with ucids [C,Z,A]. The
                // container gets [C,A] and indices 2 and 0 are recorded; Z is skipped because it
                // is not a member. A member named in two classifications appears in both
                // containers, because each lookup searches all members.
                for (int x = 0; x < classify.ucids.size(); x++) { //遍历当前的权限类所有id
                    UserPostionHolder userPostionHolder = findShortUserByUcid(convBean.members, classify.ucids.get(x));
                    if (userPostionHolder != null) {
                        classifyUsers.add(userPostionHolder.userInfo);
                        usedPostionIndex.add(userPostionHolder.postion);
                    }
                }
                // A classification that matches no member gets no container.
                if (classifyUsers.size() > 0) {
                    userList.add(new GroupRoleContainerItem(classify.name, mConvBean, mGroupConvConfig, classifyUsers, mBaseProfileUrl));
                }
            }
        }
        // 其他人
        ArrayList<ShortUserInfo> otherMembers = new ArrayList<>();
        for (int x = 0; x < convBean.members.size(); x++) {
            // Continuing the example, only indices 1 and 3 are left, so the remaining-members
            // container holds [B,D]. contains compares the boxed index by value, so duplicate
            // entries do no harm.
            if (usedPostionIndex.contains(x)) {
                continue;
            }
            otherMembers.add(convBean.members.get(x));
        }
        GroupRoleContainerItem otherMember = new GroupRoleContainerItem(null, mConvBean, mGroupConvConfig, otherMembers, mBaseProfileUrl);
        otherMember.setGroupMemberFlag(true);
        otherMember.setmCapableOfModifyGroup(mCapableOfModifyGroup);
        userList.add(otherMember);
        mSettingsItem.setConvBean(mConvBean);
        mSettingsItem.setGroupAdmin(isGroupAdmin());
        userList.add(mSettingsItem);
        return userList;
    }

    /**
     * Linear search that returns the first member whose ucid matches, with its index, or null when
     * none does. TextUtils.equals treats two nulls as equal, so a null ucid matches a member with
     * a null ucid.
     */
    private UserPostionHolder findShortUserByUcid(List<ShortUserInfo> memeber, String ucid) {
        UserPostionHolder userPostionHolder = null;
        for (int i = 0; i < memeber.size(); i++) {
            if (TextUtils.equals(ucid, memeber.get(i).ucid)) {
                userPostionHolder = new UserPostionHolder(i, memeber.get(i));
                break;
            }
        }
        return userPostionHolder;
    }

    /**
     * True only when the current user's id equals the conversation's admin id. It is false while
     * either bean or the user id is missing.
     */
    private boolean isGroupAdmin() {
        return mMyInfoBean != null
                && mConvBean != null
                && mMyInfoBean.userId != null
                && mMyInfoBean.userId.equals(mConvBean.admin);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Host notifications. Every call site checks mCallback for null first, so a fragment without a
     * callback still works. The leave and release callbacks fire only on errno 0.
     */
    public interface Callback {
        void onConvBeanUpdated(ConvBean convBean);

        void onDeleteAndLeaveGroup();

        void onReleaseGroupMember();

        void onConvGroupConfigUpdated(GroupConvConfig groupConvConfig);
    }

    /**
     * Ignored until the detail has loaded and for other conversations. Only a non-empty, different
     * avatar or title is applied. needUpdateNum triggers a full refetch whether or not anything
     * changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConvNameChangeEvent(ConvChangeEvent event) {
        if (mConvBean == null) {
            return;
        }

        if (mConvBean.convId != event.convId) {
            return;
        }

        boolean changed = false;
        if (!TextUtils.isEmpty(event.newAvatar) && !TextUtils.equals(mConvBean.avatarUrl, event.newAvatar)) {
            mConvBean.avatarUrl = event.newAvatar;
            changed = true;
        }


        if (!TextUtils.isEmpty(event.newTitle) && !TextUtils.equals(mConvBean.name, event.newTitle)) {
            mConvBean.name = event.newTitle;
            // The last adapter item is the settings item, because buildUserList always appends it
            // last, so only that row redraws for the new title.
            mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
            changed = true;
        }

        if (changed) {
            mSettingsItem.setConvBean(mConvBean);
            if (mCallback != null) {
                mCallback.onConvBeanUpdated(mConvBean);
            }
        }

        if (event.needUpdateNum) {
            updateConvInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTranfserOwnerEvent(GroupConvTransferEvent event) {
        if (mConvBean == null) {
            return;
        }

        if (mConvBean.convId != event.convId) {
            return;
        }

        // A transfer to the current admin is ignored. Otherwise the whole list is rebuilt so that
        // isGroupAdmin is evaluated again for the settings item.
        if (TextUtils.equals(event.newAdminId, mConvBean.admin)) {
            return;
        }

        mConvBean.admin = event.newAdminId;
        refreshUiWithData();
        if (mCallback != null) {
            mCallback.onConvBeanUpdated(mConvBean);
        }
    }


    /**
     * Refetches the detail, for example after membership changes. The response is stored
     * unchecked, and a null response clears mConvBean; after that, refreshUiWithData and the event
     * handlers return early.
     */
    private void updateConvInfo() {
        mCompositeSubscription.add(IM.getInstance().fetchConvDetail(mConvBean.convId, new LifecycleCallbackListener<ConvBean>(this) {
            @Override
            public void onResponseImpl(ConvBean response) {
                mConvBean = response;
                refreshUiWithData();
            }

            @Override
            public void onErrorImpl(IMException e) {
                Logg.e(TAG, "fail to handle add group member event, convId: " + mConvBean.convId, e);
            }
        }));
    }

    /**
     * The positive button starts deleteAndLeaveGroup before dismissing the dialog. The result
     * arrives later through the request callback.
     */
    private void showDeleteAndLeaveConfirmDialog(View v) {
        Context context = getContext();
        MyAlertDialog dialog = new MyAlertDialog(context);
        dialog.setMessage(R.string.chatui_group_detail_delete_and_leave_group_prompt);
        dialog.setPositiveButton(R.string.chatui_group_detail_ok_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAndLeaveGroup();
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton(R.string.chatui_group_detail_cancel_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The confirm statistics event is sent right after the dismiss request starts, before its
     * result is known.
     */
    private void showReleaseGroupMemberDialog(View v) {
        Context context = getContext();
        MyAlertDialog dialog = new MyAlertDialog(context);
        dialog.setMessage(R.string.chatui_group_detail_release_group_member_prompt);
        dialog.setPositiveButton(R.string.chatui_release, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                releaseGroupMember();
                ChatUiSdk.getChatStatisticalAnalysisDependency().onDismissGroupConvDialogConfirmEvent(mConvBean);
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton(R.string.chatui_group_detail_cancel_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void deleteAndLeaveGroup() {
        if (mConvBean == null) {
            return;
        }

        // A null response shows the generic failure text. Otherwise the server's error text is
        // shown whatever the errno, and only errno 0 tells the host the user has left.
        mCompositeSubscription.add(IM.getInstance().deleteAndLeaveGroupConv(mConvBean.convId, new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo response) {
                Logg.d(TAG, "deleteAndLeaveGroup.response = " + response);
                if (response == null) {
                    ToastUtil.toast(getContext(), R.string.chatui_group_detail_delete_and_leave_group_failed);
                } else {
                    ToastUtil.toast(getContext(), response.error);
                    if (response.errno == 0) {
                        if (mCallback != null) {
                            mCallback.onDeleteAndLeaveGroup();
                        }
                    }
                }
            }

            @Override
            public void onError(IMException e) {
                ToastUtil.toast(getContext(), R.string.chatui_group_detail_delete_and_leave_group_failed);
                Logg.e(TAG, "exit group conv failed: convId = " + mConvBean.convId, e);
            }
        }));
    }

    private void releaseGroupMember() {
        if (mConvBean == null) {
            return;
        }
        List<String> memberIds = new ArrayList<>(mConvBean.members.size() - 1);
        for (ShortUserInfo m : mConvBean.members) {
            if (TextUtils.equals(mMyInfoBean.userId, m.ucid)) {
                continue;
            }
            memberIds.add(m.ucid);
        }
        // The result is handled like leaving: a null response gives the failure toast, the server
        // text is shown otherwise, and errno 0 notifies onReleaseGroupMember.
        IM.getInstance().dismissGroupConv(mConvBean.convId, new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo response) {
                Logg.d(TAG, "deleteAndLeaveGroup.response = " + response);
                if (response == null) {
                    ToastUtil.toast(getContext(), R.string.chatui_group_detail_release_group_members_failed);
                } else {
                    ToastUtil.toast(getContext(), response.error);
                    if (response.errno == 0) {
                        if (mCallback != null) {
                            mCallback.onReleaseGroupMember();
                        }
                    }
                }
            }

            @Override
            public void onError(IMException e) {
                ToastUtil.toast(getContext(), R.string.chatui_group_detail_release_group_members_failed);
                Logg.e(TAG, "exit group conv failed: convId = " + mConvBean.convId, e);
            }
        });
    }


    /**
     * The config request can first report a cached value through CACHE_LOADED and then the network
     * value. Both are stored and rebuild the list, so the page can render twice. On error the
     * previous config stays, which starts as null, meaning the unclassified layout.
     */
    private void getGroupPrivalite(long convId) {
        mCompositeSubscription.add(IM.getInstance().fetchGroupConvConfig(convId, new CallBackWithEventListener<GroupConvConfig>() {

            @Override
            public void onProcessMessageEvent(MessageProcessEvent event, Object... extraObjects) {
                // The cached config is expected as the first extra object. An event without extras
                // is ignored.
                if (event == MessageProcessEvent.CACHE_LOADED && extraObjects != null && extraObjects.length > 0) {
                    mGroupConvConfig = (GroupConvConfig) extraObjects[0];
                    refreshUiWithData();
                }
            }

            @Override
            public void onResponse(GroupConvConfig response) {
                mGroupConvConfig = response;
                refreshUiWithData();
            }

            @Override
            public void onError(IMException e) {
                Log.e(TAG, "" + e.toString());
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this page as current on every resume, including a return from the activities
        // opened here.
        ChatUiSdk.getPageStateManager().setCurrentPage(new PageInfo(PageInfo.Page.CONVDETAILE_GROUP));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchChatMsgClick(SearchChatMsgEvent event) {
        // Compares against the id from the arguments. The search is opened with the loaded
        // conversation's name and the current config.
        if (event.convId == mConvId) {
            SingleSearchActivity.startSeatchMsgRecordForConvActivity(getActivity(), mConvBean.convId, mConvBean.name,
                    "", mGroupConvConfig);
        }
    }
}
