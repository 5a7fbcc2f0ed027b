/*
 * Loads the recent conversation list from the IM SDK, filters it by the peer's user type, and
 * shows the result in a ListView or in an empty view. newInstance stores the conversation-type
 * list and the user-type list as arguments. onViewCreated reads them, fills in default
 * conversation types, and calls loadData. The fetch result arrives through a
 * LifecycleCallbackListener tied to this fragment, and its subscription is kept so onDestroyView
 * can cancel it. Row taps go to the listener set with setOnItemClickListener. The empty view is
 * built lazily the first time there is nothing to show.
 */
package com.cydetec.sdk.chatui.conv;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.chatui.conv.chat.adapter.OnItemClickListener;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.PlaceholderView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近联系人页
 */
public class RecentContactsFragment extends ChatUiBaseFragment implements LifecycleCallbackListener.IGetActivityCallback {
    private ListView mListView = null;
    private View mNoDataView = null;
    private RecentContactsAdapter mAdapter;
    private OnItemClickListener<ConvBean> mOnItemClickListener;
    private static final String IMAGE_LOAD_TAG = RecentContactsFragment.class.getSimpleName();

    private ArrayList<Integer> mAssignConvTypeList;// 指定需要展示的会话 type
    private ArrayList<Integer> mUserTypeList;// 指定需要会话的人 type
    private static final String EXTRA_ASSIGN_CONV_TYPE_LIST = "extra_assign_conv_type_list";
    private static final String EXTRA_ASSIGN_USER_TYPE_LIST = "extra_assign_user_type_list";

    /**
     * Holds the fetch subscription so onDestroyView can cancel a request that is still pending.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    /**
     * Either list may be null. A null conversation-type list falls back to types 1 and 2, and a
     * null user-type list disables user-type filtering.
     */
    public static RecentContactsFragment newInstance(ArrayList<Integer> assignConvTypeList,
                                                     ArrayList<Integer> userTypeList) {
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList(EXTRA_ASSIGN_CONV_TYPE_LIST, assignConvTypeList);
        bundle.putIntegerArrayList(EXTRA_ASSIGN_USER_TYPE_LIST, userTypeList);
        RecentContactsFragment recentContactsFragment = new RecentContactsFragment();
        recentContactsFragment.setArguments(bundle);
        return recentContactsFragment;
    }

    @Override
    public Context getPluginContext() {
        // Serves the IGetActivityCallback passed to LifecycleCallbackListener. It returns the host
        // activity, which is null once the fragment is detached.
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_recent_contacts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the login check fails, setup stops here: mListView and mAdapter stay null and nothing
        // is loaded.
        if (!ChatUiSdk.checkIsLoginWithToast(getActivity())) {
            return;
        }
        mListView = ViewHelper.findView(view, R.id.listview);
        mAdapter = new RecentContactsAdapter(getContext(), IMAGE_LOAD_TAG);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while no listener is set; the field is read at tap time, so the
                // listener may be set before or after the view exists.
                if (mOnItemClickListener != null) {
                    ConvBean convBean = mAdapter.getItem(position);
                    mOnItemClickListener.onItemClick(position, convBean, view);
                }
            }
        });

        Bundle bundle = getArguments();
        // Arguments are null when the fragment was created without newInstance, and both lists
        // then stay null.
        if (bundle != null) {
            mAssignConvTypeList = bundle.getIntegerArrayList(EXTRA_ASSIGN_CONV_TYPE_LIST);
            mUserTypeList = bundle.getIntegerArrayList(EXTRA_ASSIGN_USER_TYPE_LIST);
        }

        // 默认展示的会话类型
        if (mAssignConvTypeList == null) {
            // The default applies only when no conversation-type list was given; [1, 2] is then
            // what fetchSpecificConvList receives.
            mAssignConvTypeList = new ArrayList<>(2);
            mAssignConvTypeList.add(1);
            mAssignConvTypeList.add(2);
        }

        loadData();
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops a late fetch result from touching views that are being torn down.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        // Cleared so that a recreated view hierarchy gets its own empty view, since
        // setupNoDataView builds one only while this field is null.
        mNoDataView = null;
        super.onDestroyView();
    }

    public void setOnItemClickListener(OnItemClickListener<ConvBean> listener) {
        mOnItemClickListener = listener;
    }

    private void loadData() {
        // The subscription returned by the fetch goes into the composite so it can be cancelled
        // with the view.
        mCompositeSubscription.add(IM.getInstance().fetchSpecificConvList(mAssignConvTypeList,
                new LifecycleCallbackListener<List<ConvBean>>(this) {
                    @Override
                    public void onResponseImpl(List<ConvBean> convBeanList) {
                        // For example, with mUserTypeList [3] and three conversations whose peers
                        // have types 3, 5 and no peer info, only the first one remains. A null
                        // response gives null here.
                        List<ConvBean> list = filterConv(convBeanList);
                        if (CollectionUtil.isEmpty(list)) {
                            showNoDataView();
                        } else {
                            mAdapter.setDatas(list);
                            showListView();
                        }
                        // -1 marks a null list in the log, so it can be told apart from an empty
                        // one.
                        Logg.i(TAG, "fetchConvList onResponse, size: %d, after filter: %d",
                                convBeanList == null ? -1 : convBeanList.size(),
                                list == null ? -1 : list.size());
                    }

                    @Override
                    public void onErrorImpl(IMException e) {
                        // Clears any earlier rows so stale conversations are not left on screen or
                        // tappable after a failed fetch.
                        mAdapter.setDatas(null);
                        showNoDataView();
                        Logg.i(TAG, "fetchConvList fail", e);
                    }
                }));
    }

    /**
     * Conversations with no peer info are always dropped, even when no user-type filter is set.
     */
    private List<ConvBean> filterConv(List<ConvBean> convBeanList) {
        if (convBeanList == null) {
            return null;
        }
        List<ConvBean> list = new ArrayList<>();
        for (ConvBean convBean : convBeanList) {
            ShortUserInfo peerInfo = ConvUiHelper.getPeerInfo(convBean);
            if (peerInfo == null) {
                continue;
            }
            if (mUserTypeList == null || mUserTypeList.contains(peerInfo.type)) {
                list.add(convBean);
            }
        }
        return list;
    }

    private void showNoDataView() {
        setupNoDataView();
        // If the page config supplied no empty view, mNoDataView stays null and the list keeps
        // whatever visibility it had.
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    private void showListView() {
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.GONE);
        }
        mListView.setVisibility(View.VISIBLE);
    }

    private void setupNoDataView() {
        // Built once per view hierarchy; later calls reuse the view already put in place.
        if (mNoDataView != null) {
            return;
        }

        // The placeholder is looked up in the fragment's root view, so this needs the view
        // inflated from chatui_fragment_recent_contacts.
        final PlaceholderView emptyViewPlaceholder = ViewHelper.findView(getView(), R.id.chatui_chat_recent_conv_list_empty_placeholder);
        ViewGroup parent = ((ViewGroup) emptyViewPlaceholder.getParent());
        // The placeholder's parent is passed in as the container for building the empty view.
        View emptyView = ChatUiSdk.getChatUiPageConfigDependency().getNoDataView(getContext(), parent, false, 2);
        if (emptyView != null) {
            emptyViewPlaceholder.setReplacedView(emptyView);
            // replace() returns the view that now sits where the placeholder was, and that view is
            // what showNoDataView and showListView toggle from then on.
            mNoDataView = emptyViewPlaceholder.replace();
        } else {
            Logg.e(TAG, "empty view not set");
        }
    }
}
