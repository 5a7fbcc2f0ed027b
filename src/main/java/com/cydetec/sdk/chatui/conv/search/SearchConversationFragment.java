/*
 * Searches the user's conversations by keyword and shows the matches in a RecyclerView through
 * ConversationListAdapter. performSearch trims the keyword and stores it in a SearchContext shared
 * with the adapter. It then filters the cached conversation list, or fetches that list once from
 * IM, and the response fills the cache and runs the filter. onResume drops the cache, so the next
 * search fetches again. Most click, long-click and menu callbacks are forwarded to an injected
 * IChatConvListDependency.
 */
package com.cydetec.sdk.chatui.conv.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.component.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.chatui.conv.convlist.ConvListAccountBean;
import com.cydetec.sdk.chatui.conv.convlist.ConvListFoldedAccountBean;
import com.cydetec.sdk.chatui.conv.convlist.ConversationListAdapter;
import com.cydetec.sdk.chatui.conv.convlist.ConversationListHelper;
import com.cydetec.sdk.chatui.conv.convlist.listitem.IConvListItem;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.dependency.IChatConvListDependency;
import com.cydetec.sdk.chatui.init.dependency.impl.MenuItem;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IChatConvListDependency itself and passes itself to
 * ConversationListHelper.getSortedConvList. The forwarding callbacks below need
 * mChatConvListDependency to be set before they run.
 */
public class SearchConversationFragment extends ChatUiBaseFragment implements
        LifecycleCallbackListener.IGetActivityCallback,
        ISearchConversation, IChatConvListDependency {
    private static final String TAG = "SearchConversationFragment";
    /**
     * Bundle key for the initial keyword. Only the two-argument newInstance sets it, and
     * onViewCreated reads it to run the first search.
     */
    private static final String ARG_KEYWORD = "com.cydetec.sdk.chatui.conv.keyword";
    private ConversationListAdapter mAdapter;
    /**
     * Full conversation list from the last successful fetch. Null means not fetched yet or dropped
     * by onResume, and performSearch filters only when it is non-null.
     */
    private List<ConvBean> mConvList;
    /**
     * Holds the current trimmed keyword and is shared with the adapter. filterConversation reads
     * it back, so the keyword applied when a fetch returns is the latest one stored, not the one
     * that started the fetch.
     */
    private final SearchContext mSearchContext = new SearchContext();
    /**
     * True while a fetch is in flight. performSearch then neither filters nor fetches, and both
     * the response and error callbacks reset it.
     */
    private boolean mIsGetConvRequestUndergoing = false;
    private RecyclerView mRecyclerView;
    private IChatConvListDependency mChatConvListDependency;

    /**
     * Creates the fragment without arguments, so no search runs until performSearch is called.
     */
    public static SearchConversationFragment newInstance(IChatConvListDependency chatConvListDependency) {
        SearchConversationFragment fragment = new SearchConversationFragment();
        fragment.setChatConvListDependency(chatConvListDependency);
        return fragment;
    }


    /**
     * Stores the keyword in the fragment arguments so onViewCreated searches for it as soon as the
     * view exists.
     */
    public static SearchConversationFragment newInstance(String searchKeyword, IChatConvListDependency chatConvListDependency) {
        SearchConversationFragment fragment = newInstance(chatConvListDependency);
        Bundle args = new Bundle();
        args.putString(ARG_KEYWORD, searchKeyword);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Case-sensitive substring test on the conversation name: keyword "ab" matches the name "Cab"
     * but not "AB". Member names are checked only when the name does not match.
     */
    private static boolean isMatch(ConvBean convBean, String keyword) {
        boolean isProperName = !TextUtils.isEmpty(convBean.name) && convBean.name.contains(keyword);
        if (isProperName) {
            return true;
        }
        // for this conversation type the member names are searched as well
        if (convBean.convType == 2) {
            for (ShortUserInfo userInfo : convBean.members) {
                if (userInfo.name != null && userInfo.name.contains(keyword)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setChatConvListDependency(IChatConvListDependency mChatConvListDependency) {
        this.mChatConvListDependency = mChatConvListDependency;
    }

    @Override
    public Context getPluginContext() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the plugin inflater and reuses the ordinary conversation list layout.
        return getPluginLayoutInflater().inflate(R.layout.chatui_fragment_conversation_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getPluginContext returns getActivity(), so the adapter gets the same activity for both
        // arguments.
        mAdapter = new ConversationListAdapter(getPluginContext(), getActivity());
        mAdapter.setSearchContext(mSearchContext);
        mRecyclerView = (RecyclerView) ViewHelper.findView(view, R.id.chatui_conv_list_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        // Arguments exist only for the keyword variant of newInstance. A null keyword stored there
        // goes through performSearch and just clears the list.
        Bundle arguments = getArguments();
        if (null != arguments) {
            String keyword = arguments.getString(ARG_KEYWORD);
            performSearch(keyword);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dropping the cache makes the next non-empty search fetch a fresh list, so conversations
        // that changed while this screen was away are picked up.
        mConvList = null;
        ConversationListHelper.clearConvListItemClickState(mRecyclerView, mAdapter);
    }

    @Override
    public void performSearch(String keyword) {
        // Trimming makes whitespace-only input count as empty; "  ab " is stored and matched as
        // "ab".
        if (keyword != null) {
            keyword = keyword.trim();
        }
        // Stored before the empty check, so clearing the search also clears the keyword a pending
        // fetch will filter with.
        mSearchContext.setSearchKeyword(keyword);

        // A null or empty keyword empties the results without touching the cache or starting a
        // fetch.
        if (TextUtils.isEmpty(keyword)) {
            mAdapter.setDataList(null);
            return;
        }

        // During a fetch this call only updates the stored keyword, and the pending response later
        // filters with it.
        if (!mIsGetConvRequestUndergoing) {
            if (mConvList != null) {
                filterConversation();
            } else {
                fetchConvList();
            }
        }
    }

    private void fetchConvList() {
        // With no logged-in user no request is made and the busy flag stays false, so a later
        // search tries again.
        if (ChatUiSdk.getMyInfo() == null) {
            Logg.w(TAG, "getConvList: not logged in");
            ToastUtil.toast(getPluginContext(), R.string.chatui_conv_user_not_log_in);
            return;
        }

        // Set before the request so that searches typed while it runs do not start a second fetch.
        mIsGetConvRequestUndergoing = true;

        IM.getInstance().fetchConvList(new LifecycleCallbackListener<List<ConvBean>>(this) {
            @Override
            public void onResponseImpl(List<ConvBean> convBeanList) {
                // Cleared first so that searches after this response can filter the new cache.
                mIsGetConvRequestUndergoing = false;
                Logg.d(TAG, "getConvList.onResponse: list size: " + (convBeanList == null ? "null" : convBeanList.size()));
                // A null list is cached as an empty list, so filterConversation can iterate it.
                mConvList = convBeanList == null ? new ArrayList<ConvBean>() : convBeanList;
                filterConversation();
            }

            @Override
            public void onErrorImpl(IMException e) {
                Logg.w(TAG, "getConvList.onError", e);
                // The cache stays null on error, so the next non-empty search fetches again.
                mIsGetConvRequestUndergoing = false;
                ToastUtil.toast(getPluginContext(), R.string.chatui_conv_fail_to_get_converation_list);
            }
        });
    }

    @Override
    public void clearSearchResult() {
        // Does nothing when the view is not created or already gone. Otherwise the clearing is
        // posted to the view's message queue and runs on the UI thread.
        View view = getView();
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.setDataList(null);
                }
            });
        }
    }

    /**
     * Builds results from mConvList with the stored keyword. Callers reach it only after mConvList
     * is set, so the loop never sees a null cache.
     */
    private void filterConversation() {
        List<ConvBean> searchConvList = new ArrayList<>();
        String keyword = mSearchContext.getSearchKeyword();
        if (!TextUtils.isEmpty(keyword)) {
            for (ConvBean convBean : mConvList) {
                if (isMatch(convBean, keyword)) {
                    searchConvList.add(convBean);
                }
            }
        } else {
            // Reached when the keyword was cleared while a fetch was pending. performSearch
            // returns early for an empty keyword, so the response then lists every conversation.
            searchConvList.addAll(mConvList);
        }

        // The helper turns the matching conversations into sorted list items and receives this
        // fragment as the dependency.
        List<IConvListItem> dataList = ConversationListHelper.getSortedConvList(searchConvList, this);
        mAdapter.setDataList(dataList);

        // Also shows the not-found toast when the fetched list itself was empty, because filtering
        // it yields nothing.
        if (CollectionUtil.isEmpty(dataList)) {
            ToastUtil.toast(getPluginContext(), R.string.chatui_search_conv_not_found);
        }
    }

    @Override
    public void onConvListChatAndGroupItemClick(Context context, ConvBean convBean, View view) {
        // Click handling is left wholly to the injected dependency, so the search results open
        // conversations the same way the dependency defines.
        mChatConvListDependency.onConvListChatAndGroupItemClick(context, convBean, view);
    }

    @Override
    public boolean onConvListChatAndGroupItemLongClick(Context context, ConvBean convBean, View view) {
        return mChatConvListDependency.onConvListChatAndGroupItemLongClick(context, convBean, view);
    }

    @Override
    public void onOfficialAccountItemClicked(Context context, ConvListAccountBean accountBean, View view) {
        mChatConvListDependency.onOfficialAccountItemClicked(context, accountBean, view);
    }

    @Override
    public void onFoldedAccountItemClicked(Context context, ConvListFoldedAccountBean data, View view) {
        mChatConvListDependency.onFoldedAccountItemClicked(context, data, view);
    }

    @Override
    public void onFoldedAbnormalUserItemClicked(Context context, ConvUserFoldGroupInfo agent, List<ConvBean> convBeanList, View view) {
        mChatConvListDependency.onFoldedAbnormalUserItemClicked(context, agent, convBeanList, view);
    }

    @Override
    public void showClearTargetConvsConfirmDiaog(Context context, List<ConvBean> convBeanList) {

    }

    @Override
    public boolean onSystemAccountItemLongClick(Context context, final ConvListAccountBean record, View view) {
        return mChatConvListDependency.onSystemAccountItemLongClick(context, record, view);
    }

    @Override
    public boolean onSubscriptionAccountItemLongClick(Context context, ConvListAccountBean record, View view) {
        return mChatConvListDependency.onSubscriptionAccountItemLongClick(context, record, view);
    }

    @Override
    public boolean onNotityAccountItemLongClick(Context context, ConvListAccountBean record, View view) {
        return mChatConvListDependency.onNotityAccountItemLongClick(context, record, view);
    }

    @Override
    public boolean onFoldedAccountItemLongClick(Context context, ConvListFoldedAccountBean record, View view) {
        return mChatConvListDependency.onFoldedAccountItemLongClick(context, record, view);
    }

    @Override
    public boolean onFoldedAbnormalUserItemLongClick(Context context, ConvUserFoldGroupInfo agent, List<ConvBean> convBeanList, View view) {
        return mChatConvListDependency.onFoldedAbnormalUserItemLongClick(context, agent, convBeanList, view);
    }

    @Override
    public void showClearNotifyConfirmDiaog(Context context) {

    }

    /**
     * Menus come straight from the dependency, so a long-pressed search result gets whatever menu
     * the dependency builds for that conversation.
     */
    @Override
    public List<MenuItem> buildCommonAndGroupConvMenus(Context context, ConvBean convBean) {
        return mChatConvListDependency.buildCommonAndGroupConvMenus(context, convBean);
    }

    @Override
    public List<MenuItem> buildAccountConvMenus(Context context, ConvListAccountBean convListAccountBean) {
        return mChatConvListDependency.buildAccountConvMenus(context, convListAccountBean);
    }

    @Override
    public List<MenuItem> buildFoldedAccountMenus(Context context, ConvListFoldedAccountBean convListAccountBean) {
        return mChatConvListDependency.buildFoldedAccountMenus(context, convListAccountBean);
    }

    @Override
    public MenuItem buildConvOverheadMenu(Context context, ConvBean convBean) {
        return mChatConvListDependency.buildConvOverheadMenu(context, convBean);
    }

    @Override
    public MenuItem buildConvDisturbMenu(Context context, ConvBean convBean) {
        return mChatConvListDependency.buildConvDisturbMenu(context, convBean);
    }

    @Override
    public MenuItem buildConvDeleteMenu(Context context, ConvBean convBean) {
        return mChatConvListDependency.buildConvDeleteMenu(context, convBean);
    }

    @Override
    public MenuItem buildContactGroupMenu(Context context, ConvBean convBean) {
        return mChatConvListDependency.buildContactGroupMenu(context, convBean);
    }

    @Override
    public void showContractGroupDialog(Context context, ConvBean convBean) {
        mChatConvListDependency.showContractGroupDialog(context, convBean);
    }

    @Override
    public MenuItem buildAccountOverheadMenu(Context context, ConvListAccountBean convListAccountBean) {
        return mChatConvListDependency.buildAccountOverheadMenu(context, convListAccountBean);
    }

    @Override
    public MenuItem buildAccountFoldMenu(Context context, ConvListAccountBean convListAccountBean) {
        return mChatConvListDependency.buildAccountFoldMenu(context, convListAccountBean);
    }

    @Override
    public MenuItem buildFoldedAccountUnfoldMenu(Context context, ConvListFoldedAccountBean foldedAccountBean) {
        return mChatConvListDependency.buildFoldedAccountUnfoldMenu(context, foldedAccountBean);
    }

    @Override
    public MenuItem buildFoldedAccountDeleteMenu(Context context, ConvListFoldedAccountBean foldedAccountBean) {
        return mChatConvListDependency.buildFoldedAccountDeleteMenu(context, foldedAccountBean);
    }

    @Override
    public void showMenus(Context context, List<MenuItem> menus, View view) {
        // Showing the built menus is also left to the dependency.
        mChatConvListDependency.showMenus(context, menus, view);
    }
}
