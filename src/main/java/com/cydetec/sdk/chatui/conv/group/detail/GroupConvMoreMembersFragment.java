/*
 * Shows every member of one group conversation and lets the user narrow the list with a typed
 * query. processArguments, run last in onViewCreated, checks the arguments bundle for the
 * conversation id, member list and conversation bean, builds one list item per member with the
 * admin moved to the front, and hands the items to the adapter. Each text change in the search box
 * runs doSearch, which matches raw members on a computation thread by name, pinyin, org or the
 * nick from the group config's user labels, then shows the matches as search items on the main
 * thread. Clearing the text restores the full list. The host can push new members, config or
 * profile url through the public update methods.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsOperationCallbackImpl;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvDetailMemberSelectListItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvMoreMembersSearchItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.IGroupConvDetailListItem;
import com.cydetec.sdk.chatui.util.ImeHelper;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.GroupConvLabel;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 群成员管理
 */
public class GroupConvMoreMembersFragment extends ChatUiBaseFragment implements LifecycleCallbackListener.IGetActivityCallback {

    /**
     * Passed to each PatchProxy.proxy call made by this class's own methods; when a call reports
     * isSupported, the patched result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Unsubscribed as a whole in onDestroyView.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription =
            new TrimOnAddCompositeSubscription();
    private RecyclerView mGroupMemberRecyclerView;
    /**
     * 群会话的信息
     */
    private ConvBean mConvBean;
    /**
     * ConvConfig, 群聊配置信息
     */
    private GroupConvConfig mConvConfig;

    /**
     * Read from the arguments; 0 is treated as a missing id and closes the screen.
     */
    private long mConvId;
    /**
     * Full list shown when no query is typed, with the admin first; stays null until
     * generateMemberListWithData runs with a non-null mListShortUsers.
     */
    private List<IGroupConvDetailListItem> mGrouMembersListItems;
    private GroupConvDetailAdapter mAdapter;
    /**
     * Raw members; the source for both the full list and every search.
     */
    private ArrayList<ShortUserInfo> mListShortUsers;

    /**
     * Read only when onViewCreated builds mContactsOperationCallback, so updateUserProfileUrl must
     * run before that to reach the callback.
     */
    private String mUerProfileUrl;
    /**
     * Given to every search result item built in doSearch.
     */
    private ContactsOperationCallback mContactsOperationCallback;
    private EditText mSearchInputEt;
    private ImageView mSearchDeleteIv;
    private TextView mSearchHintTv;
    /**
     * Reused across searches: emptied when a search subscribes and filled as matches arrive.
     */
    private List<IGroupConvDetailListItem> mSearchListItems = new ArrayList<>();
    private ImeHelper mImeHelper;

    /**
     * The bundle must carry the convId, users and conv_bean keys that processArguments reads.
     */
    public static GroupConvMoreMembersFragment newInstance(Bundle args) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{args}, null, changeQuickRedirect, true, 11674, new Class[]{Bundle.class}, GroupConvMoreMembersFragment.class);
        if (localPatchProxyResult.isSupported) return (GroupConvMoreMembersFragment) localPatchProxyResult.result;
        GroupConvMoreMembersFragment f = new GroupConvMoreMembersFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Returns the hosting activity unless a patch supplies another context.
     */
    @Override
    public Context getPluginContext() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11675, new Class[0], Context.class);
        return localPatchProxyResult.isSupported ? ((Context) localPatchProxyResult.result) : getActivity();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 11676, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        return localPatchProxyResult.isSupported ? ((View) localPatchProxyResult.result) : inflater.inflate(R.layout.chatui_fragment_group_conv_more_members, container, false);
    }

    /**
     * The helpers and the adapter are created before processArguments runs, because the listeners,
     * the search items and updateAdapterData depend on them; loading data last means the adapter
     * already exists when the first list is pushed.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 11677, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) return;
        Activity mActivity = getActivity();
        super.onViewCreated(view, savedInstanceState);
        mImeHelper = new ImeHelper(mActivity);
        // Takes mUerProfileUrl as it is now; later calls to updateUserProfileUrl do not reach this
        // callback.
        mContactsOperationCallback = new ContactsOperationCallbackImpl(mActivity, mUerProfileUrl);

        initRecyclerView(view);

        mSearchInputEt = ViewHelper.findView(view, R.id.more_members_search_input_et);
        mSearchDeleteIv = ViewHelper.findView(view, R.id.more_members_search_delete_iv);
        mSearchHintTv = ViewHelper.findView(view, R.id.more_members_search_hint_tv);

        // Tapping the search area swaps the hint for the editable input and opens the keyboard on
        // it.
        View btnSearch = ViewHelper.findView(view, R.id.chatui_layout_more_members_search_contacts);

        // 设置事件
        btnSearch.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is not handled further.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11689, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;
                mSearchInputEt.setVisibility(View.VISIBLE);
                mSearchDeleteIv.setVisibility(View.VISIBLE);
                mSearchHintTv.setVisibility(View.GONE);
                mImeHelper.showIme(mSearchInputEt);
            }

        });

        mSearchDeleteIv.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11690, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;
                // Setting empty text fires afterTextChanged with an empty value, which hides the
                // delete icon and restores the full member list before the input is hidden.
                mSearchInputEt.setText("");
                mSearchInputEt.setVisibility(View.GONE);
                mSearchDeleteIv.setVisibility(View.GONE);
                mSearchHintTv.setVisibility(View.VISIBLE);
                mImeHelper.hideIme();
            }
        });

        mSearchInputEt.addTextChangedListener(new TextWatcher() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 11691, new Class[]{Editable.class}, Void.TYPE).isSupported)
                    return;
                // Every change starts a new search over all members; typing "li" runs
                // doSearch("l") and then doSearch("li").
                if (!TextUtils.isEmpty(s)) {
                    mSearchDeleteIv.setVisibility(View.VISIBLE);
                    String query = s.toString();
                    doSearch(query);
                } else {
                    mSearchDeleteIv.setVisibility(View.GONE);
                    // An empty query shows the full list again without searching.
                    updateAdapterData(mGrouMembersListItems);
                }
            }
        });

        mSearchInputEt.setOnKeyListener(new View.OnKeyListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{v, keyCode, event}, this, changeQuickRedirect, false, 11692, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (localPatchProxyResult.isSupported)
                    return ((Boolean) localPatchProxyResult.result).booleanValue();
                // Both key down and key up for Enter reach here, but only the release hides the
                // keyboard; returning false lets the EditText still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        mImeHelper.hideIme();
                    }
                }
                return false;
            }
        });
        processArguments();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11678, new Class[0], Void.TYPE).isSupported)
            return;
        // Drops whatever mCompositeSubscription holds before the view is torn down.
        mCompositeSubscription.unsubscribe();
        super.onDestroyView();
    }


    private void initRecyclerView(View root) {
        if (PatchProxy.proxy(new Object[]{root}, this, changeQuickRedirect, false, 11679, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        mGroupMemberRecyclerView = ViewHelper.findView(root, R.id.chatui_group_rv_group_members);
        // Touching the list hides the keyboard; returning false lets the RecyclerView still scroll
        // and handle taps.
        mGroupMemberRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 11693, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (localPatchProxyResult.isSupported)
                    return ((Boolean) localPatchProxyResult.result).booleanValue();
                mImeHelper.hideIme();
                return false;
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mGroupMemberRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new GroupConvDetailAdapter(getContext());
        mGroupMemberRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Without a bundle or with a zero id it shows an error toast and finishes the activity;
     * otherwise it reads the members and conversation bean, builds the items and shows them.
     */
    private void processArguments() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11680, new Class[0], Void.TYPE).isSupported)
            return;
        Bundle arguments = getArguments();
        // getLong yields 0 for an absent key, so a missing id and an id of 0 take the same error
        // path.
        mConvId = arguments != null ? arguments.getLong("com.cydetec.sdk.chatui.conv.group.convId") : 0;
        if (arguments == null || mConvId == 0) {
            ToastUtil.toast(getContext(), R.string.chatui_chat_wrong_argument);
            getActivity().finish();
        } else {
            mListShortUsers = arguments.getParcelableArrayList("com.cydetec.sdk.chatui.conv.group.users");
            mConvBean = arguments.getParcelable("com.cydetec.sdk.chatui.conv.group.conv_bean");
            generateMemberListWithData();
            updateAdapterData(mGrouMembersListItems);
        }
    }

    /**
     * With null members it returns at once and leaves any earlier list in place; otherwise it
     * builds a fresh list in member order, inserting the admin at index 0. Members [A, B, C] with
     * admin B give [B, A, C]. Items take mConvConfig as it is now, so a later config change
     * reaches them only after a rebuild.
     */
    private void generateMemberListWithData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11681, new Class[0], Void.TYPE).isSupported)
            return;
        if (mListShortUsers != null) {
            mGrouMembersListItems = new ArrayList<>(mListShortUsers.size());
        } else {
            return;
        }

        // A null admin becomes an empty string, so the equals call below never runs on null.
        String adminUcid = mConvBean.admin != null ? mConvBean.admin : "";
        for (int i = 0, size = mListShortUsers.size(); i < size; i++) {
            ShortUserInfo shortUserInfo = mListShortUsers.get(i);
            if (adminUcid.equals(shortUserInfo.ucid)) {
                // Several entries with the admin's ucid each go to index 0, so the last one ends
                // up first.
                mGrouMembersListItems.add(0, new GroupConvDetailMemberSelectListItem(shortUserInfo, mConvConfig));
            } else {
                mGrouMembersListItems.add(new GroupConvDetailMemberSelectListItem(shortUserInfo, mConvConfig));
            }
        }
    }

    /**
     * Replaces the members, rebuilds the items and shows them; with null data the rebuild returns
     * early and the previous items are pushed again.
     */
    public void updatePageList(ArrayList<ShortUserInfo> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11682, new Class[]{ArrayList.class}, Void.TYPE).isSupported)
            return;
        mListShortUsers = data;
        generateMemberListWithData();
        updateAdapterData(mGrouMembersListItems);
    }

    /**
     * Only stores the config; it is used by items built afterwards and by nick matching, and the
     * current list is not rebuilt.
     */
    public void updateGroupConvConfig(GroupConvConfig data) {
        mConvConfig = data;

    }

    public void updateUserProfileUrl(String profile) {
        mUerProfileUrl = profile;
    }

    /**
     * mAdapter is null until initRecyclerView runs, so earlier calls are dropped.
     */
    private void updateAdapterData(List<IGroupConvDetailListItem> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 11683, new Class[]{List.class}, Void.TYPE).isSupported)
            return;
        if (mAdapter != null) {
            mAdapter.updateDataList(list);
        }
    }

    /**
     * Filters members on a computation thread and delivers matches on the main thread.
     * doOnSubscribe empties mSearchListItems, onNext wraps each match in a search item, and
     * onCompleted gives the collected list to the adapter.
     */
    private void doSearch(String query) {
        if (PatchProxy.proxy(new Object[]{query}, this, changeQuickRedirect, false, 11684, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        // The query is lowercased once here and each field is lowercased in its matcher, so
        // matching is case-insensitive substring search; "LI" matches a name "Lisa" or an org
        // "Sales Line".
        final String lowerCaseQuery = query.toLowerCase();
        Observable.from(mListShortUsers).subscribeOn(Schedulers.computation()).filter(new Func1<ShortUserInfo, Boolean>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(ShortUserInfo shortUserInfo) {
                PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{shortUserInfo}, this, changeQuickRedirect, false, 11697, new Class[]{ShortUserInfo.class}, Boolean.class);
                // The checks short-circuit in order, so matchNikeName, which scans all user
                // labels, runs only when name, pinyin and org all fail.
                return localPatchProxyResult.isSupported ? ((Boolean) localPatchProxyResult.result) : matchName(shortUserInfo, lowerCaseQuery) || matchNamePinYin(shortUserInfo, lowerCaseQuery) || matchOrg(shortUserInfo, lowerCaseQuery) || matchNikeName(shortUserInfo, lowerCaseQuery);
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11696, new Class[0], Void.TYPE).isSupported)
                    return;
                // Runs when subscribe is called, before any match arrives, so each search starts
                // from an empty result list.
                mSearchListItems.clear();
            }
        }).subscribe(new Subscriber<ShortUserInfo>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompleted() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11694, new Class[0], Void.TYPE).isSupported)
                    return;
                // Runs on the main thread because of observeOn; the adapter receives
                // mSearchListItems itself and then redraws.
                updateAdapterData(mSearchListItems);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ShortUserInfo shortUserInfo) {
                if (PatchProxy.proxy(new Object[]{shortUserInfo}, this, changeQuickRedirect, false, 11695, new Class[]{ShortUserInfo.class}, Void.TYPE).isSupported)
                    return;
                // The boolean passed to each item is true only when the member's type is 1 or 3.
                mSearchListItems.add(new GroupConvMoreMembersSearchItem(shortUserInfo, mContactsOperationCallback, shortUserInfo.type == 1 || shortUserInfo.type == 3, mConvConfig));
            }
        });
    }

    /**
     * A null or empty name never matches.
     */
    private boolean matchName(ShortUserInfo shortUserInfo, String query) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{shortUserInfo, query}, this, changeQuickRedirect, false, 11685, new Class[]{ShortUserInfo.class, String.class}, Boolean.TYPE);
        if (localPatchProxyResult.isSupported)
            return ((Boolean) localPatchProxyResult.result).booleanValue();
        String name = shortUserInfo.name;
        return !TextUtils.isEmpty(name) && name.toLowerCase().contains(query);
    }

    /**
     * Same test applied to namePinyin; a null or empty value never matches.
     */
    private boolean matchNamePinYin(ShortUserInfo shortUserInfo, String query) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{shortUserInfo, query}, this, changeQuickRedirect, false, 11686, new Class[]{ShortUserInfo.class, String.class}, Boolean.TYPE);
        if (localPatchProxyResult.isSupported)
            return ((Boolean) localPatchProxyResult.result).booleanValue();
        String app = shortUserInfo.namePinyin;
        return !TextUtils.isEmpty(app) && app.toLowerCase().contains(query);
    }

    /**
     * Same test applied to org; a null or empty value never matches.
     */
    private boolean matchOrg(ShortUserInfo shortUserInfo, String query) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{shortUserInfo, query}, this, changeQuickRedirect, false, 11687, new Class[]{ShortUserInfo.class, String.class}, Boolean.TYPE);
        if (localPatchProxyResult.isSupported)
            return ((Boolean) localPatchProxyResult.result).booleanValue();
        String app = shortUserInfo.org;
        return !TextUtils.isEmpty(app) && app.toLowerCase().contains(query);
    }

    /**
     * Takes the nick from the user label whose ucid equals the member's; the loop runs to the end,
     * so if two labels share that ucid the later one wins. With no config, no labels or no
     * matching label, nikeName stays null and the result is false.
     */
    private boolean matchNikeName(ShortUserInfo shortUserInfo, String query) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{shortUserInfo, query}, this, changeQuickRedirect, false, 11688, new Class[]{ShortUserInfo.class, String.class}, Boolean.TYPE);
        if (localPatchProxyResult.isSupported)
            return ((Boolean) localPatchProxyResult.result).booleanValue();
        String nikeName = null;
        if (mConvConfig != null && mConvConfig.userLabels != null && mConvConfig.userLabels.size() > 0) {
            for (int i = 0; i < mConvConfig.userLabels.size(); i++) {
                GroupConvLabel convLabel = mConvConfig.userLabels.get(i);

                if (convLabel != null && TextUtils.equals(convLabel.ucid, shortUserInfo.ucid)) {
                    nikeName = convLabel.nick;
                }
            }
        }
        return !TextUtils.isEmpty(nikeName) && nikeName.toLowerCase().contains(query);
    }
}
