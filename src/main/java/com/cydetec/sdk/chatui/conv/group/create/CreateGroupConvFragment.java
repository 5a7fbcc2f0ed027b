/*
 * Drives a member picker that either starts a new conversation or adds people to an existing
 * group, chosen by the mode stored in its arguments. onViewCreated reads arguments built by the
 * two static helpers; in add-member mode it also fetches the group's detail in the background to
 * learn who is already inside. The fragment serves as the callback for a contacts-list child and a
 * search child created on first use, and swaps them into one container as the search keyword
 * changes. It owns the selection map that both children query, mirrors every change into a
 * horizontal avatar strip and echoes it back to both children. onClickCreateButton turns initial
 * plus selected user ids into a create or add request and reports the outcome through the caller's
 * CreateGroupCallback.
 */
package com.cydetec.sdk.chatui.conv.group.create;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.android.Version;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.java.Objects;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.chatui.conv.group.create.contacts.CreateGroupContactsListFragment;
import com.cydetec.sdk.chatui.conv.group.create.search.CreateGroupSearchContactsFragment;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ImeHelper;
import com.cydetec.sdk.chatui.util.SimpleTextWatcher;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Subscription;

/**
 * 创建群聊页面
 */
public class CreateGroupConvFragment extends ChatUiBaseFragment implements LifecycleCallbackListener.IGetActivityCallback, CreateGroupContactsListCallback {
    /**
     * Bundle key for the mode int; initMode accepts only 0 (create) and 1 (add members), and an
     * absent key reads as 0.
     */
    public static final String EXTRA_MODE = "com.cydetec.sdk.chatui.conv.group.create.EXTRA_MODE";
    public static final String EXTRA_INITIAL_MEMBERS = "com.cydetec.sdk.chatui.conv.group.create.EXTRA_INITIAL_MEMBERS";
    /**
     * Holds the conversation id as a long; initArguments reads it only in mode 1 and rejects 0
     * there.
     */
    public static final String EXTRA_CONV_ID = "com.cydetec.sdk.chatui.conv.group.create.EXTRA_CONV_BEAN";

    private ImeHelper mImeHelper;
    private Fragment mCurrentShowingFragment;
    private CreateGroupContactsListFragment mContactsListFragment;
    private CreateGroupSearchContactsFragment mSearchContactFragment;
    private RecyclerView mSelectedAvatarRecyclerView;
    private ModalLoadingView mProgressBar;

    /**
     * 群聊创建模式，取值为 0（创建会话）或 1（添加群成员）
     */
    private int mCreateGroupMode;
    /**
     * 用户信息
     */
    private MyInfoBean mMyInfoBean;

    private SelectedAvatarAdapter mSelectedAvatarAdapter;
    private EditText mSearchKeywordEditText;
    private ImageView mSearchIconImageView;

    /**
     * Holds the conversation-detail fetch; onDestroyView unsubscribes everything added here, while
     * the create and add requests are returned to the caller instead.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();
    /**
     * Null until fetchConvDetail answers with a non-null bean, and only ever set in mode 1;
     * handleAddGroupMembers reads its convId and members.
     */
    private ConvBean mConvBean;

    /**
     * 初始成员Map（从外部带入的）
     */
    private Map<String, ShortUserInfo> mInitialMemberMap = Collections.emptyMap();
    /**
     * 已有成员Id集合
     */
    private Set mExistingUserIdSet = Collections.emptySet();
    /**
     * 已选择的用户列表
     */
    private final Map<String, ShortUserInfo> mSelectedUserMap = new HashMap<>();


    /**
     * Mode-0 arguments; a null or empty list is not stored, so initReadOnlyInitialMemberMap falls
     * back to an empty map. Initial members are reported as reserved to the lists but are still
     * sent in the create request.
     */
    public static Bundle makeCreateGroupArgument(ArrayList<ShortUserInfo> initialMembers) {
        final Bundle argument = new Bundle();
        argument.putInt(EXTRA_MODE, 0);
        if (CollectionUtil.isNotEmpty(initialMembers)) {
            argument.putParcelableArrayList(EXTRA_INITIAL_MEMBERS, initialMembers);
        }
        return argument;
    }

    /**
     * Mode-1 arguments carry only the conversation id; current members are fetched later instead
     * of being passed in. Throws on a null bean or a non-group conversation.
     */
    public static Bundle makeAddMemberArgument(ConvBean convBean) {
        Objects.requireNonNull(convBean);
        // convType 2 为群聊
        if (convBean.convType != 2) {
            throw new IllegalArgumentException("ConvBean must be a group conversation: " + convBean);
        }

        final Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_MODE, 1);
        bundle.putLong(EXTRA_CONV_ID, convBean.convId);
        return bundle;
    }

    /**
     * The bundle should come from one of the make...Argument helpers, because initArguments throws
     * on a missing bundle or a mode other than 0 or 1.
     */
    public static CreateGroupConvFragment newInstance(Bundle argument) {
        Objects.requireNonNull(argument);
        CreateGroupConvFragment result = new CreateGroupConvFragment();
        result.setArguments(argument);
        return result;
    }

    @Override
    public Context getPluginContext() {
        return getContext();
    }

    /**
     * Told the selection count once in onViewCreated and again after every selection change, so it
     * must be set before the view is created to get the first value.
     */
    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_create_group_conv, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read before the child lists attach because getMyUserId and the reserved-id set both use
        // it; when it is null, the current user's id is not reserved.
        mMyInfoBean = ChatUiSdk.getMyInfo();
        mImeHelper = new ImeHelper(getActivity());

        mSearchKeywordEditText = (EditText) findView(view, R.id.chatui_group_create_et_search_keyword);
        mSearchIconImageView = (ImageView) findView(view, R.id.chatui_group_createiv_search_icon);

        mSearchKeywordEditText.addTextChangedListener(new SearchKeywordChangeWatcher());
        mSearchKeywordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateSearchIconVisibility();
            }
        });
        // Searching already happens on every text change in SearchKeywordChangeWatcher, so the
        // search key only hides the keyboard and consumes the action.
        mSearchKeywordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mImeHelper.hideIme();
                    return true;
                }
                return false;
            }
        });

        // The strip's listener is this fragment, so selection changes coming from the avatar strip
        // go through the same onSelectionStatusChanged as taps in the lists.
        mSelectedAvatarAdapter = new SelectedAvatarAdapter();
        mSelectedAvatarAdapter.setOnSelectionStatusChangeListener(this);
        mSelectedAvatarRecyclerView = (RecyclerView) findView(view, R.id.chatui_group_create_rv_selected_avatar);
        mSelectedAvatarRecyclerView.setAdapter(mSelectedAvatarAdapter);
        mSelectedAvatarRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        mContactsListFragment = new CreateGroupContactsListFragment();
        mContactsListFragment.setCallback(this);
        // The contacts list is attached before initArguments runs; in mode 1 the existing-member
        // set stays empty until fetchConvDetail responds, and isUserReserved reports no group
        // members until then.
        changeToContactsListFragment();

        initArguments();
        updateSearchIconVisibility();

        if (mCallback != null) {
            mCallback.onSelectedMemberCountChanged(mSelectedUserMap.size());
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before super stops the detail fetch from delivering to this fragment once
        // its views are gone.
        mCompositeSubscription.unsubscribe();
        super.onDestroyView();
    }

    /**
     * Mode and initial members are set synchronously here; in mode 1 the existing-member set is
     * filled later from the fetch callback.
     */
    private void initArguments() {

        Bundle bundle = getArguments();
        if (bundle == null) {
            throw new IllegalArgumentException("no argument set, see docs of newInstance()");
        }

        initMode(bundle);
        initReadOnlyInitialMemberMap(bundle);

        // getLong returns 0 for a missing key, which is why 0 is treated as no id; in mode 0 the
        // value is ignored.
        long convId = bundle != null ? bundle.getLong(EXTRA_CONV_ID) : 0;
        if (mCreateGroupMode == 1) {
            if (convId == 0) {
                throw new IllegalArgumentException("convId is null");
            }

            // 拉取指定 convId 的会话详情
            // 用于排除已进入群聊的成员
            mCompositeSubscription.add(IM.getInstance().fetchConvDetail(convId, new CallBackListener<ConvBean>() {
                @Override
                public void onResponse(ConvBean convBean) {
                    if (convBean != null) {
                        mConvBean = convBean;
                        initReadOnlyExistingUserIdSet();
                    } else {
                        // A null bean is handled like onError: show the wrong-argument toast and
                        // finish the host activity.
                        String errorMsg = getString(R.string.chatui_chat_wrong_argument);
                        ToastUtil.toast(getActivity(), errorMsg);
                        getActivity().finish();
                    }
                }

                @Override
                public void onError(IMException e) {
                    String errorMsg = getString(R.string.chatui_chat_wrong_argument);
                    ToastUtil.toast(getActivity(), errorMsg);
                    Logg.w(TAG, errorMsg, e);
                    getActivity().finish();
                }
            }));
        }
    }

    /**
     * 根据群聊转态初始已存在成员集合
     */
    private void initReadOnlyExistingUserIdSet() {

        // Filled in a local set and assigned to the field in one step, so isUserReserved sees
        // either the earlier set or the complete one. Example: members a and b, own id c gives {a,
        // b, c}.
        Set existingUserIdSet = new HashSet<>();
        if (mCreateGroupMode == 1) {
            List<ShortUserInfo> memberList = mConvBean.members;
            for (ShortUserInfo shortUserInfo : memberList) {
                existingUserIdSet.add(shortUserInfo.ucid);
            }
        }
        if (mMyInfoBean != null) {
            existingUserIdSet.add(mMyInfoBean.userId);
        }

        // From API 24 up the set is wrapped as unmodifiable; on older versions the HashSet is
        // stored as is.
        if (Version.atLeast(Build.VERSION_CODES.N)) {
            mExistingUserIdSet = Collections.unmodifiableSet(existingUserIdSet);
        } else {
            mExistingUserIdSet = existingUserIdSet;
        }
    }

    /**
     * 初始化初始成员
     */
    private void initReadOnlyInitialMemberMap(Bundle bundle) {

        // Keyed by ucid, so a later entry with the same ucid replaces an earlier one: [a(x), a(y)]
        // gives a→y. Key order then follows the HashMap, not the list.
        List<ShortUserInfo> list = bundle.getParcelableArrayList(CreateGroupConvFragment.EXTRA_INITIAL_MEMBERS);
        if (CollectionUtil.isNotEmpty(list)) {
            Map<String, ShortUserInfo> map = new HashMap<>();
            for (ShortUserInfo item : list) {
                map.put(item.ucid, item);
            }

            mInitialMemberMap = Collections.unmodifiableMap(map);
        } else {
            mInitialMemberMap = Collections.emptyMap();
        }
    }

    private void initMode(Bundle bundle) {

        mCreateGroupMode = bundle.getInt(CreateGroupConvFragment.EXTRA_MODE);
        // A bundle without EXTRA_MODE reads as 0 and therefore runs as create mode.
        if (mCreateGroupMode != 1 && mCreateGroupMode != 0) {
            throw new IllegalArgumentException("invalid mode = " + mCreateGroupMode);
        }
    }

    // ===== 切换成员列表 ==========================================================================

    /**
     * 切换成联系人列表fragment
     */
    private void changeToContactsListFragment() {
        // The identity check keeps repeated empty keywords from committing the same replace again;
        // commitAllowingStateLoss lets the swap run even after the fragment's state is saved.
        if (mCurrentShowingFragment != mContactsListFragment) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.chatui_fragment_group_create_conv_user_list_container, mContactsListFragment)
                    .commitAllowingStateLoss();
            mCurrentShowingFragment = mContactsListFragment;
        }
    }

    /**
     * 切换成搜索fragment
     */
    private void changeToSearchContactFragmentIfNeeded() {

        // Created on the first non-empty keyword and then kept, so it keeps receiving selection
        // echoes even while the contacts list is showing.
        if (mSearchContactFragment == null) {
            mSearchContactFragment = new CreateGroupSearchContactsFragment();
            mSearchContactFragment.setCallback(this);
        }
        if (mCurrentShowingFragment != mSearchContactFragment) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.chatui_fragment_group_create_conv_user_list_container, mSearchContactFragment)
                    .commitAllowingStateLoss();
            mCurrentShowingFragment = mSearchContactFragment;
        }
    }

    // ===== CreateGroupContactsListCallback =======================================================

    @Override
    public String getMyUserId() {
        return mMyInfoBean != null ? mMyInfoBean.userId : null;
    }

    @Override
    public boolean isUserReserved(String userId) {
        // Reserved means already in the group (including the current user) or passed in as an
        // initial member; reserved users are not in mSelectedUserMap.
        return mExistingUserIdSet.contains(userId) || mInitialMemberMap.containsKey(userId);
    }

    @Override
    public boolean isUserSelected(String userId) {
        return mSelectedUserMap.containsKey(userId);
    }

    @Override
    public boolean isSingleChoose() {
        // Always multi-select, so every child list lets several users be picked.
        return false;
    }

    /**
     * Updates the map and avatar strip, then echoes the change with source 3 to both children so
     * each redraws its check state. A change with source 2 while the search list is showing also
     * returns to the contacts list and clears the keyword.
     */
    @Override
    public void onSelectionStatusChanged(ShortUserInfo shortUserInfo, boolean selected, int source) {

        Logg.d(TAG, "SelectionStatusChange: name: %s, userId: %s, selected: %b",
                shortUserInfo.name, shortUserInfo.ucid, selected);

        if (selected) {
            mSelectedUserMap.put(shortUserInfo.ucid, shortUserInfo);
            mSelectedAvatarAdapter.addMember(shortUserInfo);
        } else {
            mSelectedUserMap.remove(shortUserInfo.ucid);
            mSelectedAvatarAdapter.removeMember(shortUserInfo.ucid);
        }
        // The count comes from the adapter after the add or remove and is what Callback receives;
        // scrolling to the last item keeps the newest avatar visible.
        int itemCount = mSelectedAvatarAdapter.getItemCount();
        mSelectedAvatarRecyclerView.scrollToPosition(itemCount - 1);

        mContactsListFragment.onSelectionStatusChanged(shortUserInfo, selected, 3);

        if (mSearchContactFragment != null) {
            mSearchContactFragment.onSelectionStatusChanged(shortUserInfo, selected, 3);
        }

        if (source == 2 && mCurrentShowingFragment == mSearchContactFragment) {
            changeToContactsListFragment();
            // Clearing the text fires the watcher with an empty keyword, which calls
            // changeToContactsListFragment again; the identity check makes that second call do
            // nothing.
            mSearchKeywordEditText.setText(null);
        }
        // The search icon is hidden as soon as anything is selected.
        updateSearchIconVisibility();

        if (mCallback != null) {
            mCallback.onSelectedMemberCountChanged(itemCount);
        }
    }

    // ====== 点击创建按钮 =========================================================================

    public Subscription onClickCreateButton(final CreateGroupCallback callback) {

        showProgressBar();

        // Initial members come first, then selected ones, each in HashMap key order. Example:
        // initial {a}, selected {b, c} gives [a, b, c].
        final List<String> users = new ArrayList<>(mInitialMemberMap.keySet());
        users.addAll(mSelectedUserMap.keySet());

        Logg.d(TAG, "CreateGroup, mode: %d, users: %s", mCreateGroupMode, users);

        // With nobody to send, the failure is reported at once, no request is made and null is
        // returned, so callers must accept a null Subscription.
        if (users.isEmpty()) {
            dismissProgressBar();
            if (callback != null) {
                callback.onCreateFailed(mCreateGroupMode);
            }
            return null;
        }

        switch (mCreateGroupMode) {
            case 0:
                return handleCreateConv(users, callback);

            case 1:
                return handleAddGroupMembers(users, callback);

            default:
                throw new AssertionError("invalid mode = " + mCreateGroupMode);
        }
    }

    /**
     * 处理邀请成员进群
     */
    private Subscription handleAddGroupMembers(List<String> userIdList, final CreateGroupCallback callback) {

        // Uses mConvBean, which is set only when fetchConvDetail succeeds, so clicking create
        // before that completes reports a failure and sends no request.
        if (mConvBean == null) {
            dismissProgressBar();
            if (callback != null) {
                callback.onCreateFailed(mCreateGroupMode);
            }
            return null;
        }
        // The returned Subscription belongs to the caller; it is not added to
        // mCompositeSubscription.
        return IM.getInstance().addConvMembers(mConvBean.convId, userIdList, new LifecycleCallbackListener<BaseResponseInfo>(this) {
            @Override
            public void onResponseImpl(BaseResponseInfo response) {

                final Context context = CreateGroupConvFragment.this.getContext();

                // The server's error text is shown for any non-null response, including errno 0.
                if (response != null) {
                    ToastUtil.toast(context, response.error);
                } else {
                    ToastUtil.toast(context, R.string.chatui_group_create_add_group_member_failed);
                    if (callback != null) {
                        callback.onCreateFailed(mCreateGroupMode);
                    }

                    dismissProgressBar();
                    return;
                }

                if (callback != null) {
                    if (response.errno == 0) {
                        // Success reports the selected users with a null conversation; mode 1 has
                        // no initial members because makeAddMemberArgument does not set them.
                        ArrayList<ShortUserInfo> shortUserInfos = new ArrayList<>();
                        shortUserInfos.addAll(mSelectedUserMap.values());
                        callback.onCreateSucceed(null, shortUserInfos, mCreateGroupMode);
                    } else {
                        callback.onCreateFailed(mCreateGroupMode);
                    }
                }

                dismissProgressBar();
            }

            @Override
            public void onErrorImpl(IMException exception) {

                ToastUtil.toast(CreateGroupConvFragment.this.getContext(), R.string.chatui_group_create_add_group_member_failed);
                Logg.e(TAG, "CreateGroup: addMember failed", exception);

                if (callback != null) {
                    callback.onCreateFailed(mCreateGroupMode);
                }

                dismissProgressBar();
            }
        });
    }

    /**
     * 处理创建会话
     */
    private Subscription handleCreateConv(List<String> userIdList, final CreateGroupCallback callback) {

        // 聊天类型： 1:P2P 2:群聊
        int convType = 2;
        // Example: mode 0 with initial [a] and nothing selected sends [a] as type 1; adding one
        // selected user gives two ids and type 2.
        if (userIdList.size() == 1) {
            // 只选中1个用户时，创建 P2P 聊天
            convType = 1;
        }

        return IM.getInstance().createConv(userIdList, convType, new LifecycleCallbackListener<ConvCreateBean>(this) {
            @Override
            public void onResponseImpl(ConvCreateBean response) {

                Logg.d(TAG, "CreateGroupSucceed: " + response);

                final Context context = CreateGroupConvFragment.this.getContext();
                // Failure covers a null response, missing data or a non-zero errno; only then is
                // onCreateFailed called.
                if (response == null || response.data == null || response.errno != 0) {
                    if (response != null) {
                        ToastUtil.toast(context, response.error);
                    } else {
                        ToastUtil.toast(context, R.string.chatui_group_create_create_group_failed);
                    }
                    if (callback != null) {
                        callback.onCreateFailed(mCreateGroupMode);
                    }
                } else {
                    // On success the created conversation is passed on and the user list is null.
                    ToastUtil.toast(context, response.error);
                    if (callback != null) {
                        callback.onCreateSucceed(response.data, null, mCreateGroupMode);
                    }
                }

                dismissProgressBar();
            }

            @Override
            public void onErrorImpl(IMException exception) {

                ToastUtil.toast(CreateGroupConvFragment.this.getContext(), R.string.chatui_group_create_create_group_failed);
                Logg.e(TAG, "CreateGroup failed", exception);

                if (callback != null) {
                    callback.onCreateFailed(mCreateGroupMode);
                }

                dismissProgressBar();
            }
        });
    }

    /**
     * Created on the first call and reused for later requests.
     */
    private void showProgressBar() {
        if (mProgressBar == null) {
            mProgressBar = new ModalLoadingView(getActivity());
        }
        mProgressBar.show();
    }

    private void dismissProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.dismiss();
        }
    }

    private void updateSearchIconVisibility() {
        // Visible only when the keyword field is unfocused and nothing is selected.
        boolean visible = mSearchKeywordEditText.hasFocus() == false && mSelectedUserMap.isEmpty();
        mSearchIconImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // ===== inner class ===========================================================================

    class SearchKeywordChangeWatcher extends SimpleTextWatcher {

        /**
         * The keyword is trimmed, so whitespace-only input returns to the contacts list; every
         * non-empty change runs a new search.
         */
        @Override
        public void afterTextChanged(Editable s) {

            String keyword = s.toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                changeToContactsListFragment();
            } else {
                changeToSearchContactFragmentIfNeeded();
                mSearchContactFragment.performSearch(getContext(), keyword);
            }
        }
    }

    // ===== inner class ===========================================================================

    public interface CreateGroupCallback {

        /**
         * conv is filled only in mode 0 and selectUser only in mode 1; mode tells the receiver
         * which one to read.
         */
        void onCreateSucceed(ConvBean conv, ArrayList<ShortUserInfo> selectUser, int mode);

        void onCreateFailed(int mode);
    }

    public interface Callback {

        /**
         * Receives the avatar-strip item count, which starts at the current selection size in
         * onViewCreated.
         */
        void onSelectedMemberCountChanged(int memberCount);
    }
}
