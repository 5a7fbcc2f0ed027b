/*
 * Loads and shows the members of one organization. newInstance stores the org code in the
 * arguments, and onViewCreated sets up the list with a loading row and queries the server for that
 * code. The callback then turns the result into rows, or into the empty row. The pending request
 * is kept in a composite subscription that onDestroyView unsubscribes, and a missing or blank code
 * closes the host activity.
 */
package com.cydetec.sdk.chatui.component.contacts.org;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.component.contacts.org.listitem.IOrgListItem;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsOperationCallbackImpl;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.OrgResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class OrgListFragment extends ChatUiBaseFragment {

    private static final String TAG = OrgListFragment.class.getSimpleName();
    /**
     * The class's simple name doubles as the tag handed to the adapter for image loads, and every
     * instance shares it.
     */
    private static final Object IMAGE_LOAD_TAG = TAG;
    /**
     * Key for the org code inside the fragment arguments. newInstance writes it and onViewCreated
     * reads it.
     */
    private static final String EXTRA_ORG_CODE = "com.cydetec.sdk.chatui.component.contacts.org.orgcode";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static OrgListFragment newInstance(String orgCode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{orgCode}, null, changeQuickRedirect, true, 8369, new Class[]{String.class}, OrgListFragment.class);
        if (proxyResult.isSupported) {
            return (OrgListFragment) proxyResult.result;
        }
        Bundle args = new Bundle();
        args.putString(EXTRA_ORG_CODE, orgCode);
        OrgListFragment fragment = new OrgListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Collects the request subscription made in onViewCreated. It is created once with the
     * fragment, and onDestroyView unsubscribes it.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    private OrgListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 8370, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // attachToRoot is false because the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.chatui_fragment_org_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 8371, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = ViewHelper.findView(view, R.id.chatui_org_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is attached before the arguments are checked, so it exists even if the
        // activity is then finished.
        mAdapter = new OrgListAdapter(IMAGE_LOAD_TAG);

        recyclerView.setAdapter(mAdapter);

        Bundle bundle = getArguments();
        // Without arguments there is no code to query, so the host activity is closed and no
        // request is made.
        if (bundle == null) {
            getActivity().finish();
            return;
        }

        String orgCode = bundle.getString(EXTRA_ORG_CODE);
        if (StringUtil.isBlanks(orgCode)) {
            getActivity().finish();
            return;
        }

        // The loading row is shown before the request, so the list isn't blank while waiting.
        mAdapter.showLoadingView();

        // The subscription returned by queryUserOrg is added to the composite, so it can be ended
        // together with the view.
        mCompositeSubscription.add(IM.getInstance().
                queryUserOrg(orgCode, 0, null, new CallBackListener<BaseResponse<OrgResult>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(BaseResponse<OrgResult> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 8373, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        List<IOrgListItem> items = null;
                        // Only a non-null response with errno 0, non-null data and a non-null user
                        // part is converted. Anything else leaves items null, which setItems shows
                        // as the empty row.
                        if (response != null && response.errno == 0 && response.data != null && response.data.user != null) {
                            // A new ContactsOperationCallbackImpl is built from the current
                            // activity for each response, and all rows of that result share it.
                            items = OrgListHelper.convertOrgList(response.data.user.list,
                                    new ContactsOperationCallbackImpl(getActivity()));
                        }
                        mAdapter.setItems(items);
                    }

                    @Override
                    public void onError(IMException e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8374, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Errors are logged and then shown the same way as an empty result.
                        Logg.e(TAG, "queryUserOrg error", e);
                        mAdapter.showEmptyView();
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8372, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The subscription is ended before super.onDestroyView, together with the view. The check
        // skips the call when nothing was added.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    @Nullable
    public Context getPluginContext() {
        return null;
    }
}
