/*
 * Shows one tab of saved phrases for a conversation and lets the user open the screens that add or
 * manage them. The factory hands over the conversation, source map and interaction callback
 * through setters before any view exists. onCreateView builds the list and the two buttons, and
 * onViewCreated starts the first fetch. A successful response is sorted, put into the adapter and
 * used to decide which buttons show. Coming back from the add or manage screen with RESULT_OK
 * fetches again, and onDestroy cancels the requests held in the subscription container.
 */
package com.cydetec.sdk.chatui.conv.chat.commonlanguage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.component.contacts.search.SearchResultListDividerDecoration;
import com.cydetec.sdk.chatui.conv.net.api.ChatCommonLanguageInfoApi;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.util.IMExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 功能： 常用语单个tab页界面
 */

public class CommonLanguageNewFragment extends ChatUiBaseFragment implements View.OnClickListener {
    private static final String TAG = "CommonLanguageNewFragment";

    /**
     * Request codes for the add and manage screens. onActivityResult refreshes only for these two
     * codes, so a new launch that should refresh the list needs its code added there.
     */
    private static final int REQ_ADD_PHRASE = 100;
    private static final int REQ_DETAIL_PHRASE = 110;

    /**
     * Every method first asks PatchProxy whether a replacement is registered for it. When one is,
     * the call is dispatched to it and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the network subscriptions so that onDestroy can cancel them all in one call.
     */
    private TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();

    private RecyclerView mPhraseList;// 常用语展示
    private CommonLanguageAdapter mAdapter = null;
    private TextView mEditPhraseBtn;// 常用语管理按钮
    private TextView mAddPhraseBtn;// 新建常用语按钮

    /**
     * Passed to the adapter inside initview, so it must be set before onCreateView runs or the
     * adapter receives null.
     */
    private CommonLanguageInteractions mCommonLanguageInteractions;

    /**
     * Supplies convId, convAttr and convType for requests and launched screens. When it is null,
     * requests use an empty convId and button clicks are ignored.
     */
    private ConvBean mConvBean;
    /**
     * Only the "port" key is read. A null map gives an empty port.
     */
    private Map<String, String> mSrcMap; // 来源参数，含 port

    /**
     * Configuration is stored in instance fields, not in a Bundle, so these values exist only on
     * the instance built here.
     */
    public static CommonLanguageNewFragment newInstance(ConvBean convBean, Map<String, String> srcMap, CommonLanguageInteractions commonLanguageInteractions) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convBean, srcMap, commonLanguageInteractions}, null, changeQuickRedirect, true, 9750, new Class[]{ConvBean.class, Map.class, CommonLanguageInteractions.class}, CommonLanguageNewFragment.class);
        if (proxyResult.isSupported) {
            return (CommonLanguageNewFragment) proxyResult.result;
        }
        CommonLanguageNewFragment fragment = new CommonLanguageNewFragment();
        fragment.setConvBean(convBean);
        fragment.setSrcMap(srcMap);
        fragment.setCommonLanguageInteractions(commonLanguageInteractions);
        return fragment;
    }

    public void setCommonLanguageInteractions(CommonLanguageInteractions commonLanguageInteractions) {
        mCommonLanguageInteractions = commonLanguageInteractions;
    }

    public void setConvBean(ConvBean convBean) {
        mConvBean = convBean;
    }

    public void setSrcMap(Map<String, String> srcMap) {
        mSrcMap = srcMap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9751, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9751, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.chatui_fragment_common_language, container, false);
        // Views and the adapter are built here, before onViewCreated, because
        // requestCommonLanguage returns early while mAdapter is null.
        initview(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 9752, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 9752, new Class[]{View.class, Bundle.class}, Void.TYPE);
        } else {
            super.onViewCreated(view, savedInstanceState);
            // The first fetch runs only after initview has created mAdapter.
            requestCommonLanguage();
        }
    }

    private void initview(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9753, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9753, new Class[]{View.class}, Void.TYPE);
            return;
        }
        mAddPhraseBtn = (TextView) view.findViewById(R.id.tv_common_fragment_add_more);
        mEditPhraseBtn = (TextView) view.findViewById(R.id.tv_common_fragment_edit);
        mAddPhraseBtn.setOnClickListener(this);
        mEditPhraseBtn.setOnClickListener(this);

        mPhraseList = (RecyclerView) view.findViewById(R.id.rv_common_fragment_list);
        // The adapter is built with the current interaction callback; a later
        // setCommonLanguageInteractions call does not reach this adapter.
        mAdapter = new CommonLanguageAdapter(getContext(), mCommonLanguageInteractions);
        mPhraseList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The decoration draws the group divider drawable between rows.
        SearchResultListDividerDecoration decoration = new SearchResultListDividerDecoration(getContext());
        decoration.setDrawable(R.drawable.chatui_contacts_list_group_divider);
        mPhraseList.addItemDecoration(decoration);
        mPhraseList.setAdapter(mAdapter);
    }

    /**
     * 更新界面
     */
    private void updateView(CommonLanguageInfo commonLanguageInfo) {
        if (PatchProxy.isSupport(new Object[]{commonLanguageInfo}, this, changeQuickRedirect, false, 9754, new Class[]{CommonLanguageInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commonLanguageInfo}, this, changeQuickRedirect, false, 9754, new Class[]{CommonLanguageInfo.class}, Void.TYPE);
            return;
        }
        // The display order comes from CommonLanguageDetailActivity's static
        // sortPhraseListByTopStick applied to the whole response.
        List<CommonLanguageItem> list = CommonLanguageDetailActivity.sortPhraseListByTopStick(commonLanguageInfo);
        mAdapter.setDatas(list);
        // Add shows only when allowAdd is true. Manage shows when either edit or delete is
        // allowed; for example allowEdit false and allowDel true still shows it.
        mAddPhraseBtn.setVisibility(commonLanguageInfo.allowAdd ? View.VISIBLE : View.GONE);
        mEditPhraseBtn.setVisibility((commonLanguageInfo.allowEdit || commonLanguageInfo.allowDel) ? View.VISIBLE : View.GONE);
    }

    /**
     * 插件的需要设置
     */
    @Override
    public Context getPluginContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9755, new Class[0], Context.class)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9755, new Class[0], Context.class);
        }
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    public void requestCommonLanguage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9756, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9756, new Class[0], Void.TYPE);
            return;
        }
        // Without an adapter (view not yet built) there is nowhere to put results, so no request
        // is sent.
        if (mAdapter == null) {
            return;
        }
        // A null conversation sends "" as convId; otherwise the numeric id becomes text, e.g. 42
        // becomes "42".
        String convId = mConvBean == null ? "" : String.valueOf(mConvBean.convId);
        String port = mSrcMap != null ? mSrcMap.get("port") : "";
        // The request runs on the IM scheduler and its result is delivered on the main thread,
        // because updateView changes views. Adding it to mSubscriptions lets onDestroy cancel it
        // before it completes.
        mSubscriptions.add(IMNetManager.getInstance().createApi(ChatCommonLanguageInfoApi.class)
                .checkUsefulExpression(convId, StringUtil.trim(port))
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<CommonLanguageInfo>>() {
                    @Override
                    public void call(BaseResponse<CommonLanguageInfo> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 9760, new Class[]{BaseResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 9760, new Class[]{BaseResponse.class}, Void.TYPE);
                            return;
                        }
                        if (response == null) {
                            Logg.e(TAG, "requestCommonLanguage list fail, response = null");
                            return;
                        }
                        // A non-zero errno or missing data is treated as failure: the error is
                        // logged and the list and buttons keep their previous state.
                        if (response.errno != 0 || response.data == null) {
                            Logg.e(TAG, "requestCommonLanguage list fail errorCode = ", response.error);
                            return;
                        }

                        updateView(response.data);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 9761, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 9761, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        // Transport or parsing errors are only logged; the list that was already
                        // shown stays as it was.
                        Logg.e(TAG, "requestCommonLanguage list fail", throwable);
                    }
                }));
    }

    @Override
    public void onClick(View view) {
        // When the analytics bridge returns 1 the click counts as handled and nothing below runs.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9757, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9757, new Class[]{View.class}, Void.TYPE);
            return;
        }

        int id = view.getId();
        // Both target screens need the conversation's attributes, so clicks do nothing without a
        // conversation.
        if (mConvBean == null) {
            Logg.e(TAG, "onClick ignored, convBean = null");
            return;
        }
        String convId = mConvBean == null ? "" : String.valueOf(mConvBean.convId);
        String port = mSrcMap != null ? mSrcMap.get("port") : "";
        if (id == R.id.tv_common_fragment_add_more) {// 新建常用语界面
            // The statistics callback fires before the add screen is launched.
            ChatUiSdk.getChatStatisticalAnalysisDependency().onAddPhraseClick(convId, mConvBean.convAttr, mConvBean.convType);

            // The launch uses REQ_ADD_PHRASE so that returning with RESULT_OK refreshes this tab.
            startActivityForResult(CommonLanguageModifyActivity.buildAddPhrasIntent(getContext(), convId, mConvBean.convAttr, mConvBean.convType, port), REQ_ADD_PHRASE);
        } else if (id == R.id.tv_common_fragment_edit) {// 常用语管理界面
            ChatUiSdk.getChatStatisticalAnalysisDependency().onManagePhraseClick(convId, mConvBean.convAttr, mConvBean.convType);

            // The manage screen uses REQ_DETAIL_PHRASE so that edits or deletions made there
            // refresh this tab on return.
            startActivityForResult(CommonLanguageDetailActivity.buildPhraseDetailIntent(getContext(), convId, mConvBean.convAttr, mConvBean.convType, port), REQ_DETAIL_PHRASE);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9758, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9758, new Class[0], Void.TYPE);
            return;
        }
        // Subscriptions are cancelled before super.onDestroy so that a late response cannot reach
        // updateView after the fragment is gone.
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 9759, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 9759, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Both the request code and RESULT_OK must match. A cancelled screen or an unknown code
        // leaves the list unchanged.
        if ((requestCode == REQ_ADD_PHRASE || requestCode == REQ_DETAIL_PHRASE) && resultCode == Activity.RESULT_OK) {
            requestCommonLanguage();
        }
    }
}
