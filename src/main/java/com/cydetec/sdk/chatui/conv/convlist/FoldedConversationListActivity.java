/*
 * Shows the official account conversations folded into one group row of the conversation list.
 * buildExtras puts the group's AccountCollapseInfo into a Bundle. onCreate reads it back, titles
 * the screen with the group name and passes the group to FoldedListFragment. The fragment fetches
 * conversations of type 3, keeps those whose peer is in the group, wraps each one as a notify,
 * system or subscription row and sorts them. It fetches again on every conversation change
 * reported while its view exists.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListNotifyAccountListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListSubscriptionAccountListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListSystemAccountListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.IConvListItem;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.dependency.IChatConvListDependency;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.function.OfficialAccountConfigManager;
import com.cydetec.sdk.im.itf.ConvListener;
import com.cydetec.sdk.im.net.response.AccountCollapseInfo;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Lists the official account conversations folded into one row of the conversation list.
 */
public class FoldedConversationListActivity extends ChatUiBaseActivity {

    /**
     * Key for the AccountCollapseInfo in both the activity intent extras and the fragment
     * arguments.
     */
    public static final String EXTRA_FOLDED_ACCOUNT = "com.cydetec.sdk.chatui.conv.folded_account";

    /**
     * Bundle for starting this activity; the intent must carry the group under
     * EXTRA_FOLDED_ACCOUNT, or onCreate finishes at once.
     */
    public static Bundle buildExtras(ConvListFoldedAccountBean convListFoldedAccountBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_FOLDED_ACCOUNT, convListFoldedAccountBean.mFoldedAccountBean);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountCollapseInfo collapseInfo = getIntent().getParcelableExtra(EXTRA_FOLDED_ACCOUNT);
        // Without the group there is nothing to list: a toast reports the wrong argument and the
        // activity closes before any layout is set.
        if (collapseInfo == null) {
            ToastUtil.toast(this, R.string.chatui_chat_wrong_argument);
            finish();
            return;
        }
        setContentView(R.layout.chatui_activity_simple);
        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findView(R.id.base_title_center_title);
        title.setText(collapseInfo.name);
        FoldedListFragment fragment = new FoldedListFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_FOLDED_ACCOUNT, collapseInfo);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.chatui_fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * The account conversations whose account is in the folded group, newest first.
     */
    public static class FoldedListFragment extends ChatUiBaseFragment implements ConvListener {
        /**
         * Holds the fetch subscriptions; they are unsubscribed in onDestroyView together with the
         * listener.
         */
        private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();
        /**
         * Read from the arguments in onViewCreated; if null, every fetch yields no rows.
         */
        private AccountCollapseInfo mCollapseInfo;
        private RecyclerView mRecyclerView;
        private ConversationListAdapter mAdapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return getPluginLayoutInflater().inflate(R.layout.chatui_fragment_conversation_list_base, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // A missing argument leaves mCollapseInfo null, which buildItems treats as no rows.
            mCollapseInfo = getArguments() == null ? null : getArguments().<AccountCollapseInfo>getParcelable(EXTRA_FOLDED_ACCOUNT);
            mRecyclerView = view.findViewById(R.id.chatui_conv_list_recycler_view);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getPluginContext()));
            mAdapter = new ConversationListAdapter(getPluginContext(), getActivity());
            mRecyclerView.setAdapter(mAdapter);
            // The loading state shows until the first fetch answers.
            mAdapter.showLoading();
            // Registered here and unregistered in onDestroyView, so onConvUpdated only fetches
            // again while the view exists.
            IM.getInstance().registerConvListener(this);
            fetch();
        }

        @Override
        public void onResume() {
            super.onResume();
            // Clears the row highlighted by the last click whenever the page shows again.
            ConversationListHelper.clearConvListItemClickState(mRecyclerView, mAdapter);
        }

        @Override
        public void onDestroyView() {
            IM.getInstance().unregisterConvListener(this);
            mCompositeSubscription.unsubscribe();
            super.onDestroyView();
        }

        @Override
        public void onConvUpdated() {
            // Every conversation change fetches and rebuilds the whole list; nothing is updated in
            // place.
            fetch();
        }

        private void fetch() {
            // Asks only for conversations of type 3; buildItems then keeps only peers that belong
            // to the folded group.
            List<Integer> types = new ArrayList<>(1);
            types.add(3);
            mCompositeSubscription.add(IM.getInstance().fetchSpecificConvList(types, new CallBackListener<List<ConvBean>>() {
                @Override
                public void onResponse(List<ConvBean> convBeans) {
                    List<IConvListItem> items = buildItems(convBeans);
                    // A group with no matching conversations shows the empty state instead of an
                    // empty list.
                    if (items.isEmpty()) {
                        mAdapter.showEmpty(false);
                    } else {
                        mAdapter.setDataList(items);
                    }
                }

                @Override
                public void onError(IMException e) {
                    Logg.e(TAG, "fetch folded accounts error", e);
                    // A failed fetch keeps any rows already shown; only an empty adapter switches
                    // to the empty state, and a toast reports the failure either way.
                    if (mAdapter.isEmpty()) {
                        mAdapter.showEmpty(false);
                    }
                    ToastUtil.toast(getPluginContext(), R.string.chatui_conv_fail_to_get_converation_list);
                }
            }));
        }

        private List<IConvListItem> buildItems(List<ConvBean> convBeans) {
            List<IConvListItem> items = new ArrayList<>();
            // A missing response or missing group info gives no rows, which onResponse shows as
            // empty.
            if (convBeans == null || mCollapseInfo == null || mCollapseInfo.list == null) {
                return items;
            }
            OfficialAccountConfigManager manager = OfficialAccountConfigManager.getInstance();
            Map<String, AccountInfo> notifyMap = manager.getNotifyUserIdMap();
            Map<String, AccountInfo> systemMap = manager.getSystemUserIdMap();
            Map<String, AccountInfo> subscriptionMap = manager.getSubscriptionUserIdMap();
            IChatConvListDependency dependency = ChatUiSdk.getChatConvListDependency();
            for (ConvBean convBean : convBeans) {
                ShortUserInfo peer = ConvUiHelper.getPeerInfo(convBean);
                // Conversations without peer info, or whose peer ucid is not in the group, are
                // skipped.
                if (peer == null || !mCollapseInfo.list.contains(peer.ucid)) {
                    continue;
                }
                // The maps are checked in the order notify, system, subscription, so a ucid found
                // in several maps becomes a notify row and a ucid found in none is dropped.
                if (notifyMap.containsKey(peer.ucid)) {
                    items.add(new ConvListNotifyAccountListItem(convBean, notifyMap.get(peer.ucid), dependency));
                } else if (systemMap.containsKey(peer.ucid)) {
                    items.add(new ConvListSystemAccountListItem(convBean, systemMap.get(peer.ucid), dependency));
                } else if (subscriptionMap.containsKey(peer.ucid)) {
                    items.add(new ConvListSubscriptionAccountListItem(convBean, subscriptionMap.get(peer.ucid), dependency));
                }
            }
            // Rows are ordered by ConvListComparator, not by the order the fetch returned.
            Collections.sort(items, new ConvListComparator());
            return items;
        }
    }
}
