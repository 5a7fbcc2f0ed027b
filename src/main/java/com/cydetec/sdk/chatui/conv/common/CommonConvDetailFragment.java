/*
 * Shows the detail page of a one-to-one conversation: the peer's avatar, name and extra line,
 * switches for sticky top, do-not-disturb and blocking, an optional add-member entry and a
 * server-driven menu. When the view is created, it reads the conversation id from the arguments
 * and fetches the full conversation, and the answer fills the peer header. It then fetches the
 * conversation config, and this fetch runs again on every resume. The config response sets the
 * switches, the add-member visibility, the block link and the menu rows. A switch click sends a
 * request with the box already flipped and flips it back on failure; blocking goes through a
 * confirmation dialog first. Requests added to the shared composite subscription are cancelled in
 * onDestroyView, and each method first offers its call to PatchProxy and skips its own body when
 * that call reports it supported.
 */
package com.cydetec.sdk.chatui.conv.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.component.contacts.search.SingleSearchActivity;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.chat.event.SearchChatMsgEvent;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvFragment;
import com.cydetec.sdk.chatui.conv.net.api.ReportAndBlockApi;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.FlowLayout;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ConvConfigInfo;
import com.cydetec.sdk.im.net.response.ConvConfigMenuItem;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.util.IMExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CommonConvDetailFragment extends ChatUiBaseFragment implements View.OnClickListener, LifecycleCallbackListener.IGetActivityCallback {

    /**
     * Argument key for the conversation id, stored as a long. processArguments reads a missing
     * value as 0, treats it as a wrong argument and closes the activity.
     */
    public static final String EXTRA_CONV_ID = "com.cydetec.sdk.chatui.conv.common.convId";
    /**
     * Argument key for the profile base URL. It is passed on unchanged to the user profile jump
     * when the peer row is clicked.
     */
    public static final String EXTRA_CONV_BASE_PROFILE_URL = "com.cydetec.sdk.chatui.conv.common.baseprofileurl";
    /**
     * Every method passes its arguments, this field and its own number to PatchProxy.proxy first,
     * and returns early when the result is marked supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The bundle should hold EXTRA_CONV_ID; without it the fragment closes its activity as soon as
     * its view is created.
     */
    public static CommonConvDetailFragment newInstance(Bundle arguments) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{arguments}, null, patchRedirect, true, 11050, new Class[]{Bundle.class}, CommonConvDetailFragment.class);
        if (result.isSupported) {
            return (CommonConvDetailFragment) result.result;
        }
        CommonConvDetailFragment fragment = new CommonConvDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Only the conversation id and the profile base URL go into the arguments. The full ConvBean
     * is fetched again in processArguments, so the other fields of the passed bean are not kept.
     */
    public static CommonConvDetailFragment newInstance(ConvBean convBean, String baseProflileUrl) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convBean, baseProflileUrl}, null, patchRedirect, true, 11051, new Class[]{ConvBean.class, String.class}, CommonConvDetailFragment.class);
        if (result.isSupported) {
            return (CommonConvDetailFragment) result.result;
        }
        Bundle arguments = new Bundle();
        arguments.putLong(EXTRA_CONV_ID, convBean.convId);
        arguments.putString(EXTRA_CONV_BASE_PROFILE_URL, baseProflileUrl);
        return newInstance(arguments);
    }

    /**
     * Uses the hosting activity as the context, which is null while the fragment is not attached.
     */
    @Override
    public Context getPluginContext() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11052, new Class[0], Context.class);
        if (result.isSupported) {
            return (Context) result.result;
        }
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 11053, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The layout is inflated without attaching it to the container; its child views are looked
        // up later in initView.
        return inflater.inflate(R.layout.chatui_fragment_common_conv_detail, container, false);
    }

    /**
     * Read from the arguments in processArguments; 0 means the id was absent.
     */
    private long mConvId;
    private String mBaseProflileUrl;
    private ModalLoadingView mProgressBar;
    private View mCommonMember;
    private View mCreateGroupConv;
    private CheckBox mDoNotDisturbCheckBox;
    private CheckBox mStickTopCheckBox;
    /**
     * Null until fetchConvDetail answers. refreshUiWithData, refreshConcConfig and the three
     * toggle methods return early while it is null.
     */
    private ConvBean mConvBean;
    private MyInfoBean mMyInfoBean;
    /**
     * Holds the latest sticky-top request so that a new click can cancel one that is still pending
     * before sending its own.
     */
    private Subscription mStickTopSubscription;
    private Subscription mDoNotDisturbSubscription;
    private ImageView mMyAvatarIv;
    private TextView mMyNameTv;
    private TextView mMyExtraTv;
    private LinearLayout mConvConfigMenuContainer;
    private CheckBox mSetBlockedCheckBox;
    /**
     * Evidence upload link taken from the last config response. The block dialog's positive button
     * opens it when blocking is being turned on.
     */
    private String mSetBlockedUrl;
    /**
     * Collects the detail, config and switch requests. onDestroyView unsubscribes it and puts a
     * new one in its place.
     */
    private TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();
    /**
     * Peer chosen in updateUserInfo; it stays null until the conversation is loaded, and the
     * peer-row and add-member clicks check for it.
     */
    private ShortUserInfo mCommonMemberInfo;
    private FlowLayout mTagsLocContainer;

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 11054, new Class[]{View.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The loading view is shown inside initView. It stays up until the first config response
        // or error dismisses it.
        initView(view);
        // My info must be read before processArguments, because that method closes the activity
        // when it is null.
        mMyInfoBean = ChatUiSdk.getMyInfo();
        processArguments();
        // onDestroyView undoes this registration, so search events reach the fragment only while
        // its view exists.
        IMEventBus.get().register(this);
    }

    @Override
    public void onResume() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11055, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Refreshes the config on every resume. If the conversation has not loaded yet,
        // refreshConcConfig returns early; in that case the first config fetch comes from
        // refreshUiWithData instead.
        refreshConcConfig();
    }

    @Override
    public void onDestroyView() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11056, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IMEventBus.get().unregister(this);
        // The loading view is dismissed here because the requests cancelled below would never
        // reach the callbacks that dismiss it.
        if (mProgressBar != null) {
            mProgressBar.dismiss();
        }
        // Cancels pending requests so their callbacks do not touch destroyed views. The new
        // container gives a recreated view a fresh place to add its own requests.
        mCompositeSubscription.unsubscribe();
        mCompositeSubscription = new TrimOnAddCompositeSubscription();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchChatMsgClick(SearchChatMsgEvent event) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 11057, new Class[]{SearchChatMsgEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Events for other conversations are ignored. The search opens with the id and name of the
        // conversation loaded here.
        if (event.convId == mConvId) {
            SingleSearchActivity.startSeatchMsgRecordForConvActivity(getActivity(),
                    mConvBean.convId, mConvBean.name, "", null);
        }
    }

    private void initView(View view) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 11058, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The modal loading view appears at once and covers the page until the config request
        // finishes.
        mProgressBar = new ModalLoadingView(getActivity());
        mProgressBar.show();
        mCommonMember = findView(view, R.id.chatui_common_member);
        mCreateGroupConv = findView(view, R.id.chatui_common_add);
        mDoNotDisturbCheckBox = (CheckBox) findView(view, R.id.chatui_chat_detail_btn_do_not_disturb);
        mStickTopCheckBox = (CheckBox) findView(view, R.id.chatui_chat_detail_btn_stick_top);
        mSetBlockedCheckBox = (CheckBox) findView(view, R.id.chatui_chat_detail_btn_set_blocked);
        mMyAvatarIv = (ImageView) findView(view, R.id.chatui_common_avatar_iv);
        mMyNameTv = (TextView) findView(view, R.id.chatui_common_user_name_tv);
        mConvConfigMenuContainer = (LinearLayout) findView(view, R.id.chatui_conv_config_menucontainer);
        mTagsLocContainer = (FlowLayout) findView(view, R.id.chatui_tags_loc_container);
        // This view shows the extra line built in updateUserInfo.
        mMyExtraTv = (TextView) findView(view, R.id.chatui_common_user_phone_tv);
    }

    private void processArguments() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11059, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Bundle arguments = getArguments();
        // Missing arguments give an id of 0 and a null URL, and the check below treats this as an
        // error.
        mConvId = arguments != null ? arguments.getLong(EXTRA_CONV_ID) : 0;
        mBaseProflileUrl = arguments != null ? arguments.getString(EXTRA_CONV_BASE_PROFILE_URL) : null;
        // Without an id or the current user's info nothing can be loaded, so a toast is shown and
        // the activity is closed.
        if (mConvId == 0 || mMyInfoBean == null) {
            ToastUtil.toast(getContext(), R.string.chatui_chat_wrong_argument);
            getActivity().finish();
            return;
        }
        // The detail request goes into the composite subscription so that it is cancelled if the
        // view is destroyed before it answers.
        mCompositeSubscription.add(IM.getInstance()
                .fetchConvDetail(
                        mConvId,
                        new CallBackListener<ConvBean>() {
                            @Override
                            public void onResponse(ConvBean convBean) {
                                ChangeQuickRedirect patchRedirect = changeQuickRedirect;
                                if (PatchProxy.proxy(new Object[]{convBean}, this, patchRedirect, false, 11069, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // A null bean is handled like an error: the same wrong-argument
                                // toast appears and the activity closes.
                                if (convBean != null) {
                                    mConvBean = convBean;
                                    refreshUiWithData();
                                } else {
                                    String wrongArgument = getString(R.string.chatui_chat_wrong_argument);
                                    ToastUtil.toast(getContext(), wrongArgument);
                                    getActivity().finish();
                                }
                            }

                            @Override
                            public void onError(IMException e) {
                                ChangeQuickRedirect patchRedirect = changeQuickRedirect;
                                if (PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 11070, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // Any fetch error also closes the page; the exception itself is
                                // only logged.
                                String wrongArgument = getString(R.string.chatui_chat_wrong_argument);
                                ToastUtil.toast(getContext(), wrongArgument);
                                Logg.w(TAG, wrongArgument, e);
                                getActivity().finish();
                            }
                        }));
    }

    private void refreshUiWithData() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11060, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This runs from the async detail callback, so both values are checked again before use.
        if (mConvBean == null || mMyInfoBean == null) {
            return;
        }
        updateUserInfo();
        // A box is toggled only when the local flag, where 1 means on, differs from its current
        // state. For example, stickyTopStatus 1 with an unchecked box checks it, while any other
        // value leaves an unchecked box alone.
        if ((mConvBean.stickyTopStatus == 1) != mStickTopCheckBox.isChecked())
            mStickTopCheckBox.toggle();
        if ((mConvBean.disturbStatus == 1) != mDoNotDisturbCheckBox.isChecked())
            mDoNotDisturbCheckBox.toggle();
        // Click listeners are attached only at this point, so taps made before the conversation
        // loads do nothing.
        mCommonMember.setOnClickListener(this);
        mCreateGroupConv.setOnClickListener(this);
        mDoNotDisturbCheckBox.setOnClickListener(this);
        mStickTopCheckBox.setOnClickListener(this);
        mSetBlockedCheckBox.setOnClickListener(this);
        // The local flags applied above are provisional. The config request started here
        // overwrites them with the server's values.
        refreshConcConfig();
    }

    private void updateUserInfo() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11061, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // ConvUiHelper picks the peer using the current user's id and the conversation. If it
        // returns null, the header is left as it is.
        mCommonMemberInfo = ConvUiHelper.getPeerInfo(mMyInfoBean.userId, mConvBean);
        if (mCommonMemberInfo != null) {
            ConvUiHelper.loadAvatar(getContext(), mCommonMemberInfo.avatar, mMyAvatarIv, R.dimen.chatui_contacts_detaile_avatar_size, R.dimen.chatui_contacts_detaile_avatar_size, false);
            String name;
            // A non-empty remark is shown in place of the real name.
            if (TextUtils.isEmpty(mCommonMemberInfo.remark)) {
                name = mCommonMemberInfo.name;
            } else {
                name = mCommonMemberInfo.remark;
            }
            String extra = null;
            // For type 2, the extra line shows the real name only when a remark replaced it.
            // Otherwise it joins organisation and position: org Sales with position Lead gives
            // Sales・Lead, a null org gives Lead, and an empty position gives Sales.
            if (mCommonMemberInfo.type == 2) {
                if (!TextUtils.isEmpty(mCommonMemberInfo.remark)) {
                    extra = mCommonMemberInfo.name;
                }
            } else {
                extra = mCommonMemberInfo.org;
                if (!TextUtils.isEmpty(mCommonMemberInfo.position)) {
                    if (extra != null) {
                        extra += "・" + mCommonMemberInfo.position;
                    } else {
                        extra = mCommonMemberInfo.position;
                    }
                }
            }
            // An empty name or extra hides its view rather than leaving a blank line.
            if (!TextUtils.isEmpty(name)) {
                mMyNameTv.setVisibility(View.VISIBLE);
                mMyNameTv.setText(name);
            } else {
                mMyNameTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(extra)) {
                mMyExtraTv.setVisibility(View.VISIBLE);
                mMyExtraTv.setText(extra);
            } else {
                mMyExtraTv.setVisibility(View.GONE);
            }
            // Tags are drawn only when a label object exists; its common part goes into the flow
            // layout.
            if (mCommonMemberInfo.label != null) {
                ConvUiHelper.showLabelLoc(getContext(), mCommonMemberInfo.label.common, mTagsLocContainer);
            }
        }
    }

    private void refreshConcConfig() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11062, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Skipped until both the conversation and my info exist, which is why the resume call does
        // nothing before the first load.
        if (mConvBean == null || mMyInfoBean == null) {
            return;
        }
        mCompositeSubscription.add(IM.getInstance()
                .fetchConvConfigInfo(
                        mConvBean.convId,
                        new CallBackListener<BaseResponse<ConvConfigInfo>>() {
                            @Override
                            public void onResponse(BaseResponse<ConvConfigInfo> response) {
                                ChangeQuickRedirect patchRedirect = changeQuickRedirect;
                                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 11071, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // The loading view is dismissed on every outcome, including an
                                // empty response.
                                mProgressBar.dismiss();
                                // An empty response leaves the switches and the menu as they were
                                // and only shows a failure toast.
                                if (response == null || response.data == null) {
                                    ToastUtil.toast(mStickTopCheckBox.getContext(), R.string.chatui_chat_detail_get_info_failed);
                                    return;
                                }
                                // Server flags win over the current box states. Each box is
                                // toggled only when it differs from its flag, so boxes already in
                                // sync are left alone.
                                if (response.data.is_stickytop != mStickTopCheckBox.isChecked()) {
                                    mStickTopCheckBox.toggle();
                                }
                                // The add-member entry is shown only when the config allows it.
                                mCreateGroupConv.setVisibility(response.data.add_member_switch ? View.VISIBLE : View.GONE);
                                if (response.data.is_nodisturb != mDoNotDisturbCheckBox.isChecked()) {
                                    mDoNotDisturbCheckBox.toggle();
                                }
                                if (response.data.is_blocked != mSetBlockedCheckBox.isChecked()) {
                                    mSetBlockedCheckBox.toggle();
                                }
                                // Kept for the block dialog; each later response replaces it.
                                mSetBlockedUrl = response.data.set_block_url;
                                // The menu is rebuilt from this response every time a config
                                // arrives.
                                buildMenu(response.data);
                            }

                            @Override
                            public void onError(IMException e) {
                                ChangeQuickRedirect patchRedirect = changeQuickRedirect;
                                if (PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 11072, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // On error the boxes keep their previous state; the loading view
                                // is closed and a toast is shown.
                                mProgressBar.dismiss();
                                Logg.e(TAG, "fetchConvConfigInfo.onError, convId: %d,error: %s", mConvBean.convId, e.getMessage());
                                ToastUtil.toast(mStickTopCheckBox.getContext(), R.string.chatui_chat_detail_get_info_failed);
                            }
                        }));
    }

    private void toggleStickTopSetting(View v) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 11063, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The box has already flipped when the click arrives, so isChecked is the requested state.
        // Checked sends opType 1 and unchecked sends opType 2.
        if (mConvBean == null) {
            return;
        }
        final CheckBox checkBox = (CheckBox) v;
        final int opType = checkBox.isChecked() ? 1 : 2;
        Logg.i(TAG, "setStickyTop, opType: %d", opType);
        // The box stays disabled until this request answers, so it cannot be flipped again while
        // the request runs.
        checkBox.setEnabled(false);
        // A request still pending from an earlier click is cancelled before the new one takes its
        // place.
        if (mStickTopSubscription != null) {
            mStickTopSubscription.unsubscribe();
        }
        mStickTopSubscription = IM.getInstance()
                .setConvStickyTop(
                        mConvBean.convId,
                        opType,
                        new CallBackListener<BaseResponseInfo>() {
                            @Override
                            public void onResponse(BaseResponseInfo response) {
                                ChangeQuickRedirect patchRedirect = changeQuickRedirect;
                                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 11073, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // Only errno 0 counts as success. Any other code, or a null
                                // response, flips the box back to its state before the click.
                                if (response != null && response.errno == 0) {
                                    Logg.i(TAG, "setStickyTop.onResponse: convId: %d, opType: %d, result: %s", mConvBean.convId, opType, JsonUtil.toJson(response));
                                } else {
                                    checkBox.toggle();
                                    Logg.e(TAG, "setStickyTop.onResponse: convId: %d, opType: %d, result: %s", mConvBean.convId, opType, JsonUtil.toJson(response));
                                }
                                checkBox.setEnabled(true);
                            }

                            @Override
                            public void onError(IMException e) {
                                ChangeQuickRedirect patchRedirect = changeQuickRedirect;
                                if (PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 11074, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // A failed call flips the box back, re-enables it and shows a
                                // toast; the rejected-response path above does not show a toast.
                                checkBox.toggle();
                                checkBox.setEnabled(true);
                                ToastUtil.toast(v.getContext(), R.string.chatui_chat_detail_set_stick_top_failed);
                                Logg.e(TAG, "setStickyTop.onError, convId: %d, opType: %d, error: %s", mConvBean.convId, opType, e.getMessage());
                            }
                        });
        // Also added to the composite, so destroying the view cancels it.
        mCompositeSubscription.add(mStickTopSubscription);
    }

    private void toggleDoNotDisturbSetting(View v) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 11064, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mConvBean == null) {
            return;
        }
        final CheckBox checkBox = (CheckBox) v;
        // Works like the sticky-top switch: the flipped state gives opType 1 for on and 2 for off,
        // and the box is locked while the request runs.
        final int opType = checkBox.isChecked() ? 1 : 2;
        Logg.i(TAG, "setDoNotDisturb, opType: %d", opType);
        checkBox.setEnabled(false);
        if (mDoNotDisturbSubscription != null) {
            mDoNotDisturbSubscription.unsubscribe();
        }
        mDoNotDisturbSubscription = IM.getInstance()
                .setDisturb(
                        mConvBean.convId,
                        opType,
                        new CallBackListener<BaseResponseInfo>() {
                            @Override
                            public void onResponse(BaseResponseInfo response) {
                                ChangeQuickRedirect patchRedirect = changeQuickRedirect;
                                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 11075, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                if (response != null && response.errno == 0) {
                                    Logg.i(TAG, "setDoNotDisturb.onResponse: convId: %d, opType: %d, result: %s", mConvBean.convId, opType, JsonUtil.toJson(response));
                                } else {
                                    // Rejected or empty responses put the box back to its state
                                    // before the click, without a toast.
                                    checkBox.toggle();
                                    Logg.e(TAG, "setDoNotDisturb.onResponse: convId: %d, opType: %d, result: %s", mConvBean.convId, opType, JsonUtil.toJson(response));
                                }
                                checkBox.setEnabled(true);
                            }

                            @Override
                            public void onError(IMException e) {
                                ChangeQuickRedirect patchRedirect = changeQuickRedirect;
                                if (PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 11076, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // Errors put the box back, unlock it and show a do-not-disturb
                                // failure toast.
                                checkBox.toggle();
                                checkBox.setEnabled(true);
                                ToastUtil.toast(v.getContext(), R.string.chatui_chat_detail_set_do_not_disturb_failed);
                                Logg.e(TAG, "setDoNotDisturb.onError, convId: %d, opType: %d, error: %s", mConvBean.convId, opType, e.getMessage());
                            }
                        });
        mCompositeSubscription.add(mDoNotDisturbSubscription);
    }

    /**
     * Blocking goes through a dialog instead of a direct request. When turning the block on, the
     * positive button only opens the evidence upload link from the config. No block request is
     * sent, and the box stays checked. When turning it off, the positive button sends the unblock
     * request. The negative button restores the box to its state before the click.
     */
    private void toggleSetBlockedSetting(final View view) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 11065, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mConvBean == null) {
            return;
        }
        // The peer is looked up from the conversation alone; without a peer no dialog is shown.
        final ShortUserInfo peer = ConvUiHelper.getPeerInfo(mConvBean);
        if (peer == null) {
            return;
        }
        final CheckBox checkBox = (CheckBox) view;
        // opType follows the flipped box: 1 when the click turned blocking on, 2 when it turned it
        // off.
        final int opType = checkBox.isChecked() ? 1 : 2;
        // The click is reported to analytics before the user confirms anything in the dialog.
        ChatUiSdk.getChatStatisticalAnalysisDependency().onSetBlockSwitchClickEvent(peer.ucid, opType);
        MyAlertDialog dialog = new MyAlertDialog(getActivity());
        if (opType == 1) {
            dialog.setMessage(R.string.chatui_chat_shield_shield);
        } else {
            dialog.setMessage(R.string.chatui_chat_shield_release_shield);
        }
        // Turning blocking on gets an upload-evidence button; turning it off gets a plain OK
        // button.
        int positiveText = (opType == 1) ? R.string.chatui_chat_shield_upload_evidence : R.string.chatui_group_detail_ok_btn;
        dialog.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ChangeQuickRedirect patchRedirect = changeQuickRedirect;
                // When the analytics bridge returns 1, the click is consumed and nothing below
                // runs.
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, 11077, new Class[]{DialogInterface.class, int.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (opType == 1) {
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onSetBlockUploadEvidenceClickEvent(peer.ucid, mConvId);
                    // The link comes from the last config response, and this branch leaves the box
                    // checked.
                    SchemeUtil.handUrlSchemeClick(getActivity(), mConvId, mSetBlockedUrl);
                } else {
                    // Unblocking is sent to the server, and the box is put back only if that
                    // request fails.
                    setBlockedRequest(peer, checkBox, opType);
                }
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.chatui_group_detail_cancel_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button puts the box back to its state before the click.
                checkBox.toggle();
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ChangeQuickRedirect patchRedirect = changeQuickRedirect;
                if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 11078, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Cancelling the dialog without pressing a button also puts the box back.
                checkBox.toggle();
            }
        });
        dialog.show();
    }

    private void setBlockedRequest(final ShortUserInfo peer, final CheckBox checkBox, final int opType) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{peer, checkBox, new Integer(opType)}, this, patchRedirect, false, 11066, new Class[]{ShortUserInfo.class, CheckBox.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Locked until the block API answers.
        checkBox.setEnabled(false);
        // The call runs on the IM scheduler and its result is delivered on the main thread, where
        // the box may be changed.
        IMNetManager.getInstance().createApi(ReportAndBlockApi.class).blockUser(peer.ucid, opType)
                .subscribeOn(IMExecutor.getIMScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<ChatFunctionItem>>() {
                    @Override
                    public void call(BaseResponse<ChatFunctionItem> response) {
                        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
                        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 11079, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // errno 0 is success; anything else, including a null response, flips the
                        // box back.
                        if (response != null && response.errno == 0) {
                            Logg.i(TAG, "setBlockedRequest.onResponse: userId: %s, opType: %d, result: %s", peer.ucid, opType, JsonUtil.toJson(response));
                        } else {
                            checkBox.toggle();
                            Logg.e(TAG, "setBlockedRequest.onResponse: userId: %s, opType: %d, result: %s", peer.ucid, opType, JsonUtil.toJson(response));
                        }
                        checkBox.setEnabled(true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
                        if (PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, 11080, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Errors put the box back and unlock it without a toast; they are only
                        // logged.
                        checkBox.toggle();
                        checkBox.setEnabled(true);
                        Logg.e(TAG, "setBlockedRequest.onError, userId: %s, opType: %d, error: %s", peer.ucid, opType, throwable.getMessage());
                    }
                });
    }

    private void buildMenu(ConvConfigInfo convConfigInfo) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{convConfigInfo}, this, patchRedirect, false, 11067, new Class[]{ConvConfigInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Old rows are removed first because this runs on every config response; otherwise rows
        // would be added again each time.
        mConvConfigMenuContainer.removeAllViews();
        // A null or empty menu list leaves the container empty.
        if (convConfigInfo == null || convConfigInfo.menulist == null || convConfigInfo.menulist.size() <= 0) {
            return;
        }
        for (final ConvConfigMenuItem menuItem : convConfigInfo.menulist) {
            // Each row is inflated without a parent, and its listener is bound to its own item.
            View menuView = getLayoutInflater().inflate(R.layout.chatui_fragment_common_conv_menu, null);
            menuView.setOnClickListener(new MenuClickListner(menuItem));
            ((TextView) menuView.findViewById(R.id.chatui_look_customer_menu)).setText(menuItem.title);
            // The description line is shown only for a non-empty summary; otherwise it keeps the
            // visibility set in the layout.
            if (!TextUtils.isEmpty(menuItem.summary)) {
                TextView descTv = (TextView) menuView.findViewById(R.id.chatui_look_customer_menu_desc);
                descTv.setText(menuItem.summary);
                descTv.setVisibility(View.VISIBLE);
            }
            mConvConfigMenuContainer.addView(menuView);
        }
    }

    /**
     * Click handler for one server menu row. It opens the row's jump scheme and, when the row has
     * an event id, reports the click with ids taken from that scheme.
     */
    class MenuClickListner implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ConvConfigMenuItem menuItem;

        MenuClickListner(ConvConfigMenuItem menuItem) {
            this.menuItem = menuItem;
        }

        @Override
        public void onClick(View v) {
            ChangeQuickRedirect patchRedirect = changeQuickRedirect;
            // A return of 1 from the analytics bridge consumes the click.
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
            }
            if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 11081, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // The scheme is opened before any analytics work, so navigation happens even when the
            // row has no event id.
            SchemeUtil.handUrlSchemeClick(getActivity(), mConvId, menuItem.jump_scheme);
            if (!TextUtils.isEmpty(menuItem.eventid)) {
                Map<String, String> map = new HashMap<>();
                if (mMyInfoBean != null) {
                    map.put("click_ucid", mMyInfoBean.userId);
                }
                // The event ids come from the scheme's query. For example, a scheme with convId=42
                // and customerUcid=u7 adds conv_id 42 and target_ucid u7 next to click_ucid, and
                // missing or empty parameters are left out.
                Uri uri = Uri.parse(menuItem.jump_scheme);
                if (!TextUtils.isEmpty(uri.getQueryParameter("convId"))) {
                    map.put("conv_id", uri.getQueryParameter("convId"));
                }
                if (!TextUtils.isEmpty(uri.getQueryParameter("customerUcid"))) {
                    map.put("target_ucid", uri.getQueryParameter("customerUcid"));
                }
                // The loaded conversation is sent along with the event id and the collected map.
                ChatUiSdk.getChatStatisticalAnalysisDependency().onPersonPageMenuClick(menuItem.eventid, map, mConvBean);
            }
        }
    }

    @Override
    public void onClick(View v) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 11068, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clicks are dispatched by view id across the five views whose listeners were set in
        // refreshUiWithData; menu rows use their own listener instead.
        int id = v.getId();
        if (id == R.id.chatui_common_member) {
            // The profile jump needs the peer, so the click is ignored until the peer is known.
            if (mCommonMemberInfo != null) {
                ChatUiSdk.getChatJumpActivityDependency().
                        jumpToUserProfileActivity(getActivity(), mCommonMemberInfo.ucid,
                                mCommonMemberInfo.type, mBaseProflileUrl);
            }
        } else if (id == R.id.chatui_chat_detail_btn_do_not_disturb) {
            toggleDoNotDisturbSetting(v);
        } else if (id == R.id.chatui_chat_detail_btn_stick_top) {
            toggleStickTopSetting(v);
        } else if (id == R.id.chatui_chat_detail_btn_set_blocked) {
            toggleSetBlockedSetting(v);
        } else if (id == R.id.chatui_common_add) {
            // The new-group screen starts with the peer preselected, or with an empty list when
            // the peer is unknown.
            ArrayList<ShortUserInfo> userList = new ArrayList<>(1);
            if (mCommonMemberInfo != null) {
                userList.add(mCommonMemberInfo);
            }
            Intent intent = new Intent(getContext(), CreateGroupConvActivity.class);
            intent.putExtras(CreateGroupConvFragment.makeCreateGroupArgument(userList));
            startActivity(intent);
        }
    }
}
