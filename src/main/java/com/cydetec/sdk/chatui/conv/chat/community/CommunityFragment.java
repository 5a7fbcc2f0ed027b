/*
 * Hosts the community function list for one conversation. The factory stores convType, convId,
 * convAttr and url in the arguments bundle, and onCreateView reads them back before building the
 * view. initView builds the adapter with those values, then initData fills it from
 * ChatFunctionCache using the convId as text plus the url as the lookup. No network request is
 * made here: if the cache has no entry, the list stays empty.
 */
package com.cydetec.sdk.chatui.conv.chat.community;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionCache;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionData;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 功能： 社群功能
 */

public class CommunityFragment extends ChatUiBaseFragment {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreateView, which reads them.
     */
    private static final String URL = "url";
    private static final String CONVTYPE = "convType";
    private static final String CONVID = "convId";
    private static final String CONVATTR = "convAttr";

    public static ChangeQuickRedirect changeQuickRedirect;

    private long convId;
    private int convType;
    private String convAttr;
    private String url;

    CommunityAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    RecyclerView mCommunityList;

    /**
     * Values go into fragment arguments, which Android keeps when it recreates the fragment.
     */
    public static CommunityFragment newInstance(int convType, long convId, String convAttr, String url) {
        if (PatchProxy.isSupport(new Object[]{convType, convId, convAttr, url}, null, changeQuickRedirect, true, 9767, new Class[]{int.class, long.class, String.class, String.class}, CommunityFragment.class)) {
            return (CommunityFragment) PatchProxy.accessDispatch(new Object[]{convType, convId, convAttr, url}, null, changeQuickRedirect, true, 9767, new Class[]{int.class, long.class, String.class, String.class}, CommunityFragment.class);
        }
        CommunityFragment fragment = new CommunityFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CONVTYPE, convType);
        bundle.putLong(CONVID, convId);
        bundle.putString(CONVATTR, convAttr);
        bundle.putString(URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9768, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9768, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View view = inflater.inflate(R.layout.chatui_fragment_chat_community, container, false);
        // Arguments are read before initView because the adapter constructor takes convType,
        // convId and convAttr.
        convType = getArguments().getInt(CONVTYPE);
        convId = getArguments().getLong(CONVID);
        convAttr = getArguments().getString(CONVATTR);
        url = getArguments().getString(URL);
        initView(view);
        initData();
        return view;
    }

    @Override
    public Context getPluginContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9769, new Class[0], Context.class)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9769, new Class[0], Context.class);
        }
        return getActivity();
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9770, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9770, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // RecyclerView with id commnity_list from the inflated layout.
        mCommunityList = ViewHelper.findView(view, R.id.commnity_list);
        mAdapter = new CommunityAdapter(getActivity(), convType, convId, convAttr);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mCommunityList.setLayoutManager(mLayoutManager);
        mCommunityList.setAdapter(mAdapter);
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9771, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9771, new Class[0], Void.TYPE);
            return;
        }
        // The cache key is the decimal id as text, e.g. convId 98765 gives "98765"; the url is
        // passed as a second argument.
        String key = Long.toString(convId);
        ChatFunctionData data = ChatFunctionCache.get().getData(key, url);
        // With no cached data the adapter keeps its empty list, and nothing here retries later.
        if (data != null) {
            // Passing null buttons clears the adapter, since setDatas copies only a non-empty
            // list.
            mAdapter.setDatas(data.buttons);
        }
    }
}
