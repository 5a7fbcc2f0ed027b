/*
 * Shows only the conversations whose peer user belongs to a given fold group. The group arrives as
 * a Parcelable argument. Once the view exists, the fragment builds a RecyclerView with a
 * ConversationListAdapter, fetches type-1 conversations from the IM instance, keeps those whose
 * peer ucid is in the group's ucid_list, and hands them to the adapter. It registers as a
 * ConvListener, so each conversation update reruns the same fetch. onDestroyView unregisters it
 * and releases the fetch subscriptions.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListConversationListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.IConvListItem;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.itf.ConvListener;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

public class AbnormalUserConvListFragment extends ChatUiBaseFragment implements ConvListener {

    public static final String PARAM_CONV_USER_FOLD_GROUP = "ConvUserFoldGroupInfo";
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();
    private ConversationListAdapter mAdapter;
    private RecyclerView mRecyclerView;

    private ConvUserFoldGroupInfo mConvUserFoldGroupInfo;

    /**
     * The same bundle serves as the fragment's arguments and as the intent extras the hosting
     * activity reads under PARAM_CONV_USER_FOLD_GROUP.
     */
    public static Bundle buildIntentExtras(ConvUserFoldGroupInfo userFoldGroupInfo) {
        Bundle extras = new Bundle();
        extras.putParcelable(PARAM_CONV_USER_FOLD_GROUP, userFoldGroupInfo);
        return extras;
    }

    public static AbnormalUserConvListFragment newInstance(ConvUserFoldGroupInfo userFoldGroupInfo) {
        AbnormalUserConvListFragment fragment = new AbnormalUserConvListFragment();
        fragment.setArguments(buildIntentExtras(userFoldGroupInfo));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_conversation_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no group or an empty ucid_list, the method returns early. No adapter is created,
        // nothing is fetched, no listener is registered, and mRecyclerView and mAdapter stay null.
        mConvUserFoldGroupInfo = getArguments().getParcelable(PARAM_CONV_USER_FOLD_GROUP);
        if (mConvUserFoldGroupInfo == null ||
                CollectionUtil.isEmpty(mConvUserFoldGroupInfo.ucid_list)) {
            return;
        }
        mRecyclerView = ViewHelper.findView(view, R.id.chatui_conv_list_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ConversationListAdapter(getPluginContext(), getActivity());
        mRecyclerView.setAdapter(mAdapter);

        refreshAbnormalUserConvList();
        // Registration follows the first fetch. From then on, every onConvUpdated call triggers
        // another refresh.
        IM.getInstance().registerConvListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 清除会话列表项的点击状态
        ConversationListHelper.clearConvListItemClickState(mRecyclerView, mAdapter);
    }

    @Override
    public void onDestroyView() {
        IM.getInstance().unregisterConvListener(this);
        // Releases the subscriptions collected by refreshAbnormalUserConvList before the view is
        // torn down.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    private void refreshAbnormalUserConvList() {

        // Only conversation type 1 is requested here, while AccountConversationListFragment adds
        // type 3 to its base types.
        List<Integer> convTypeList = new ArrayList<>(1);
        convTypeList.add(1);
        mCompositeSubscription.add(IM.getInstance().fetchSpecificConvList(convTypeList, new CallBackListener<List<ConvBean>>() {
            @Override
            public void onResponse(List<ConvBean> convBeans) {
                // A null or empty result returns without touching the adapter, so the list shown
                // before stays as it was.
                if (CollectionUtil.isEmpty(convBeans)) {
                    return;
                }
                List<IConvListItem> dataList = new ArrayList<>();
                for (ConvBean convBean : convBeans) {
                    // Conversations with no resolvable peer are skipped. Example: with ucid_list
                    // [a, b] and conversations whose peers are a, c and none, only the
                    // conversation with peer a is kept.
                    ShortUserInfo peerInfo = ConvUiHelper.getPeerInfo(convBean);
                    if (peerInfo == null)
                        continue;
                    if (mConvUserFoldGroupInfo.ucid_list.contains(peerInfo.ucid)) {
                        dataList.add(new ConvListConversationListItem(convBean, ChatUiSdk.getChatConvListDependency()));
                    }
                }
                // Replaces the adapter's data with the filtered list, which is empty if no peer
                // matched.
                mAdapter.setDataList(dataList);
            }

            @Override
            public void onError(IMException e) {
                ToastUtil.toast(getContext(), R.string.chatui_conv_fail_to_get_converation_list);
            }
        }));
    }

    /**
     * Each update triggers a full refetch and refilter rather than an incremental change.
     */
    @Override
    public void onConvUpdated() {
        refreshAbnormalUserConvList();
    }
}
