/*
 * Loads and shows the members of one organization. The code arrives in the fragment arguments
 * through newInstance. Once the view exists, the adapter shows a loading row and queryUserOrg is
 * started; its callback then replaces the loading row with user rows or with an empty row. The
 * request's subscription is kept in a composite that is unsubscribed in onDestroyView, so the
 * request is released together with the view.
 */
package com.cydetec.sdk.chatui.contacts.org;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.contacts.org.listitem.IOrgListItem;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallbackImpl;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.OrgResult;

import java.util.List;

public class OrgListFragment extends ChatUiBaseFragment {
    private static final String TAG = "OrgListFragment";
    /**
     * The TAG string also serves as the image load tag, which is handed to the adapter and from
     * there to each row.
     */
    private static final Object IMAGE_LOAD_TAG = TAG;
    private static final String EXTRA_ORG_CODE = "com.cydetec.sdk.chatui.contacts.org.orgcode";

    public static OrgListFragment newInstance(String orgCode) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ORG_CODE, orgCode);
        OrgListFragment orgListFragment = new OrgListFragment();
        orgListFragment.setArguments(bundle);
        return orgListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_org_list, container, false);
    }

    private final TrimOnAddCompositeSubscription mCompositeSubscription =
            new TrimOnAddCompositeSubscription();
    private OrgListAdapter mAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) ViewHelper.findView(view, R.id.chatui_org_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new OrgListAdapter(IMAGE_LOAD_TAG);
        recyclerView.setAdapter(mAdapter);
        Bundle arguments = getArguments();
        // With no arguments or a blank code there is nothing to query, so the host activity is
        // finished. The adapter is already attached by this point and stays empty.
        if (arguments == null) {
            getActivity().finish();
            return;
        }

        String orgCode = arguments.getString(EXTRA_ORG_CODE);
        if (StringUtil.isBlanks(orgCode)) {
            getActivity().finish();
            return;
        }
        // The loading row goes in first, so the list shows progress until onResponse or onError
        // replaces it.
        mAdapter.showLoadingView();
        // The returned subscription is stored so that onDestroyView can unsubscribe it.
        mCompositeSubscription.add(IM.getInstance().queryUserOrg(orgCode, 0, null, new CallBackListener<BaseResponse<OrgResult>>() {
            @Override
            public void onResponse(BaseResponse<OrgResult> response) {
                List<IOrgListItem> orgListItems = null;
                // If any check fails (a null response, a nonzero errno, or missing data or user),
                // the list stays null and setItems turns that into the empty row. For example,
                // errno 1 shows the empty row, as does a conversion that yields no items.
                if (response != null
                        && response.errno == 0
                        && response.data != null
                        && response.data.user != null) {
                    orgListItems = OrgListHelper.convertOrgList(response.data.user.list,
                            new ContactsOperationCallbackImpl(getActivity()));
                }
                mAdapter.setItems(orgListItems);
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "queryUserOrg error", e);
                mAdapter.showEmptyView();
            }
        }));
    }

    @Override
    public void onDestroyView() {
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public Context getPluginContext() {
        return null;
    }
}
