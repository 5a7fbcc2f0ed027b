/*
 * Shows the detail page of an account chat peer identified by a ucid. On view creation it reads
 * the ucid from the fragment arguments, shows a modal loading view and fetches the account detail
 * through IM. It then fills the avatar, name, description, department and four switches from the
 * result. Flipping the stick-top, collapse, allow-messages or special-tone switch sends one
 * request; the switch stays disabled until the reply, and a failed reply flips it back without
 * sending again. All requests join one composite subscription that onDestroyView unsubscribes, and
 * the enter button opens either a system account page or a chat.
 */
package com.cydetec.sdk.chatui.conv.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatFragmentExtrasBuilder;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.util.action.PageInfo;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.function.OfficialAccountConfigManager;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Subscription;

/**
 * Serves as click listener only for the enter button, and that listener is registered in
 * refreshUiWithData after a successful fetch, so the button is not handled before account data
 * exists.
 */
public class AccountConvDetailFragment extends ChatUiBaseFragment implements View.OnClickListener,
        LifecycleCallbackListener.IGetActivityCallback {

    /**
     * Every method below, the anonymous listeners and callbacks included, first passes its
     * arguments to PatchProxy.proxy with this field and an integer that differs per method; when
     * the result reports isSupported, the method returns that result (or just returns) and skips
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Argument key for the account ucid, written by the newInstance factories and read in
     * processArguments.
     */
    public static final String EXTRA_ACCOUNT_UCID = "com.cydetec.sdk.chatui.conv.account.ucid";

    private final Object mLoadImageTag = new Object();
    /**
     * Holds the detail fetch and every settings request, so unsubscribing it in onDestroyView
     * stops callbacks from touching views that are gone.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();


    private MyInfoBean mMyInfoBean;

    /**
     * Each setting keeps its latest request so a new flip can unsubscribe the previous one before
     * sending; only the newest reply then acts on the switch.
     */
    private Subscription mStickTopSubscription;
    private Subscription mAllowMsgSubscription;
    private Subscription mSpecialToneSubscription;
    private Subscription mCollapseSubscription;

    private ModalLoadingView mProgressBar;

    private ImageView mAvatarIv;
    private Switch mStickTopCheckBox;
    private Switch mCollapseCheckBox;
    private Switch mAllowMsgCheckBox;
    private Switch mSpecialToneCheckBox;
    private TextView mNameTv;
    private TextView mFunctionDesTv;
    private View mDepartmentLayout;
    private TextView mDepartmentTv;
    private TextView mCollapsePromptTv;
    private TextView mEnterAccountBtn;
    private View mCollapseLayout;
    private View mAllowMsgLayout;

    /**
     * Null until a fetch returns non-null data; onClick reads it with a null check for that
     * reason.
     */
    private AccountDetailInfo mAccountDetailInfo;
    private String mAccountUcid;
    private GetAccountDetailCallback mGetAccountDetailCallback;

    /**
     * If AnalyticsEventsBridge returns 1 the change is not handled further; otherwise the new
     * state goes to the matching toggle method and is sent to the server. Flips made by
     * toggleSwitch never reach these listeners, because it detaches them while toggling.
     */
    private CompoundButton.OnCheckedChangeListener mCollapseListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) {
                return;
            } else if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9285, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            toggleCollapseSetting(isChecked);
        }
    };

    private CompoundButton.OnCheckedChangeListener mAllowMsgListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) {
                return;
            } else if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9286, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            toggleAllowMsgSetting(isChecked);
        }
    };

    private CompoundButton.OnCheckedChangeListener mStickTopListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) {
                return;
            } else if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9287, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            toggleStickTopSetting(isChecked);
        }
    };

    private CompoundButton.OnCheckedChangeListener mSpecialToneListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) {
                return;
            } else if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9288, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            toggleSpecialToneSetting(isChecked);
        }
    };

    public static AccountConvDetailFragment newInstance(Bundle extras) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{extras}, null, changeQuickRedirect, true, 9268, new Class[]{Bundle.class}, AccountConvDetailFragment.class);
        if (result.isSupported) {
            return (AccountConvDetailFragment) result.result;
        }
        // The other two factories build their bundle and end here; the bundle becomes the
        // arguments that processArguments reads.
        AccountConvDetailFragment fragment = new AccountConvDetailFragment();
        fragment.setArguments(extras);
        return fragment;
    }


    public static AccountConvDetailFragment newInstance(ConvBean convBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convBean}, null, changeQuickRedirect, true, 9269, new Class[]{ConvBean.class}, AccountConvDetailFragment.class);
        if (result.isSupported) {
            return (AccountConvDetailFragment) result.result;
        }
        // Without the current user's info an empty bundle is used, so processArguments finds no
        // ucid, shows the wrong-argument toast and finishes the activity.
        Bundle extras = new Bundle();
        if (ChatUiSdk.getMyInfo() == null) {
            return newInstance(extras);
        }
        // The peer is chosen using the current user's id; when none is found the ucid is left out
        // and the same wrong-argument path follows.
        ShortUserInfo peer = ConvUiHelper.getPeerInfo(ChatUiSdk.getMyInfo().userId, convBean);
        if (peer != null) {
            extras.putString(EXTRA_ACCOUNT_UCID, peer.ucid);
        }
        return newInstance(extras);
    }

    public static AccountConvDetailFragment newInstance(String ucid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ucid}, null, changeQuickRedirect, true, 9270, new Class[]{String.class}, AccountConvDetailFragment.class);
        if (result.isSupported) {
            return (AccountConvDetailFragment) result.result;
        }
        Bundle extras = new Bundle();
        // A null or empty ucid is stored as given and is rejected later in processArguments, not
        // here.
        extras.putString(EXTRA_ACCOUNT_UCID, ucid);
        return newInstance(extras);
    }

    @Override
    public Context getPluginContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9271, new Class[0], Context.class);
        if (result.isSupported) {
            return (Context) result.result;
        }
        // Returns the hosting activity, which is null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9272, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return inflater.inflate(R.layout.chatui_fragment_account_conv_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 9273, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // initView must run before processArguments, which uses the prompt text view and the
        // loading view; the user info must also be read first, because processArguments rejects a
        // null one.
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        mMyInfoBean = ChatUiSdk.getMyInfo();
        processArguments();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9274, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancels pending requests before the views are released, then dismisses the modal view in
        // case the fetch has not answered yet.
        mCompositeSubscription.unsubscribe();
        if (mProgressBar != null) {
            mProgressBar.dismiss();
        }
        super.onDestroyView();
    }

    private void initView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9275, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Shown at once and dismissed by either fetch callback or by onDestroyView, whichever
        // comes first.
        mProgressBar = new ModalLoadingView(getActivity());
        mProgressBar.show();

        mDepartmentLayout = ViewHelper.findView(view, R.id.chatui_account_department_layout);
        mCollapseLayout = ViewHelper.findView(view, R.id.collapse_account_layout);
        mAllowMsgLayout = ViewHelper.findView(view, R.id.allow_msg_layout);

        mCollapseCheckBox = ViewHelper.findView(view, R.id.chatui_chat_detail_btn_collapse_account);
        mAllowMsgCheckBox = ViewHelper.findView(view, R.id.chatui_chat_detail_btn_allow_msg);
        mStickTopCheckBox = ViewHelper.findView(view, R.id.chatui_chat_detail_btn_stick_top);
        mSpecialToneCheckBox = ViewHelper.findView(view, R.id.chatui_chat_detail_btn_specialtone);
        mAvatarIv = ViewHelper.findView(view, R.id.chatui_account_avatar_iv);
        mNameTv = ViewHelper.findView(view, R.id.chatui_account_name_tv);
        mFunctionDesTv = ViewHelper.findView(view, R.id.chatui_account_function_des_tv);
        mDepartmentTv = ViewHelper.findView(view, R.id.chatui_account_department_tv);
        mCollapsePromptTv = ViewHelper.findView(view, R.id.tv_collapse_prompt);
        mEnterAccountBtn = ViewHelper.findView(view, R.id.enter_account_btn);

        // Listeners are attached here, before any data arrives; later state changes made from
        // server data go through toggleSwitch so they send no request.
        mCollapseCheckBox.setOnCheckedChangeListener(mCollapseListener);
        mStickTopCheckBox.setOnCheckedChangeListener(mStickTopListener);
        mAllowMsgCheckBox.setOnCheckedChangeListener(mAllowMsgListener);
        mSpecialToneCheckBox.setOnCheckedChangeListener(mSpecialToneListener);
    }

    private void processArguments() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9276, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Bundle arguments = getArguments();
        // Null arguments give null, and arguments without the key give the default ""; both fail
        // the emptiness check below, as does a stored empty ucid.
        mAccountUcid = (arguments != null) ? arguments.getString(EXTRA_ACCOUNT_UCID, "") : null;
        if (TextUtils.isEmpty(mAccountUcid) || mMyInfoBean == null) {
            ToastUtil.toast(getContext(), R.string.chatui_chat_wrong_argument);
            getActivity().finish();
            return;
        }
        // The prompt names the account kind: a ucid found in the system map gives the system text,
        // else one found in the notify map gives the notify text, else the subscription text is
        // kept.
        int txtRes = R.string.chatui_subscription_account;
        if (OfficialAccountConfigManager.getInstance().getSystemUserIdMap().containsKey(mAccountUcid)) {
            txtRes = R.string.chatui_system_account;
        } else if (OfficialAccountConfigManager.getInstance().getNotifyUserIdMap().containsKey(mAccountUcid)) {
            txtRes = R.string.chatui_notify_account;
        }
        mCollapsePromptTv.setText(getString(R.string.chatui_menu_msg_not_disturb_prompt, getString(txtRes)));

        // The fetch result fills the page; its subscription joins the composite so it is cancelled
        // with the view.
        mCompositeSubscription.add(IM.getInstance().fetchAccountDetail(mAccountUcid,
                new CallBackListener<BaseResponse<AccountDetailInfo>>() {
                    @Override
                    public void onResponse(BaseResponse<AccountDetailInfo> data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 9289, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The loading view is dismissed before the data is checked, so it hides on
                        // both a usable and an empty reply.
                        mProgressBar.dismiss();
                        // The registered callback hears only about a non-null detail, after the UI
                        // has already been refreshed with it.
                        if (data != null && data.data != null) {
                            mAccountDetailInfo = data.data;
                            refreshUiWithData();
                            if (mGetAccountDetailCallback != null) {
                                mGetAccountDetailCallback.onAccountDetailGot(mAccountDetailInfo);
                            }
                        } else {
                            // A reply with no data is treated like an error: a toast only, leaving
                            // the switches in their initial state and the enter button unwired.
                            ToastUtil.toast(mStickTopCheckBox.getContext(), R.string.chatui_chat_detail_get_info_failed);
                        }
                    }

                    @Override
                    public void onError(IMException e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 9290, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        mProgressBar.dismiss();
                        Logg.e(TAG, "fetchAccountDetail.onError, ucid: %s,error: %s", mAccountUcid, e.getMessage());
                        ToastUtil.toast(mStickTopCheckBox.getContext(), R.string.chatui_chat_detail_get_info_failed);
                    }
                }));
    }

    private void refreshUiWithData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9277, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Loads the avatar into the image view at the chatui_padding_60 dimension for both width
        // and height.
        ConvUiHelper.loadAvatar(getContext(), mAccountDetailInfo.avatar, mAvatarIv, R.dimen.chatui_padding_60, R.dimen.chatui_padding_60, false);
        mNameTv.setText(mAccountDetailInfo.name);
        mFunctionDesTv.setText(mAccountDetailInfo.description);
        // The department row is hidden when org_name is null or empty and shown with the name
        // otherwise.
        if (TextUtils.isEmpty(mAccountDetailInfo.org_name)) {
            mDepartmentLayout.setVisibility(View.GONE);
        } else {
            mDepartmentLayout.setVisibility(View.VISIBLE);
            mDepartmentTv.setText(mAccountDetailInfo.org_name);
        }
        // A switch is toggled only when the server state differs from what it shows; for example
        // is_stickytop true with the switch unchecked gives one silent toggle to checked and no
        // stick-top request.
        if (mAccountDetailInfo.is_stickytop != mStickTopCheckBox.isChecked()) {
            toggleSwitch(mStickTopCheckBox, mStickTopListener);
        }
        // The collapse row appears only for collapsible accounts, and its switch is synced only
        // then; a hidden row keeps whatever state it had.
        if (mAccountDetailInfo.collapsible) {
            mCollapseLayout.setVisibility(View.VISIBLE);
            if (mAccountDetailInfo.is_collapsed != mCollapseCheckBox.isChecked()) {
                toggleSwitch(mCollapseCheckBox, mCollapseListener);
            }
        } else {
            mCollapseLayout.setVisibility(View.GONE);
        }
        // Same rule for the allow-messages row, driven by show_allow_msg.
        if (mAccountDetailInfo.show_allow_msg) {
            mAllowMsgLayout.setVisibility(View.VISIBLE);
            if (mAccountDetailInfo.is_allow_msg != mAllowMsgCheckBox.isChecked()) {
                toggleSwitch(mAllowMsgCheckBox, mAllowMsgListener);
            }
        } else {
            mAllowMsgLayout.setVisibility(View.GONE);
        }
        if (mAccountDetailInfo.is_specialtone != mSpecialToneCheckBox.isChecked()) {
            toggleSwitch(mSpecialToneCheckBox, mSpecialToneListener);
        }
        // The enter button becomes visible and clickable only here, after a successful fetch.
        mEnterAccountBtn.setVisibility(View.VISIBLE);
        mEnterAccountBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        } else if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9278, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // A ucid listed in the system account map opens the system account page with the fetched
        // name as nickname, or null if no detail arrived; any other ucid opens a chat with that
        // user id.
        if (v.getId() == R.id.enter_account_btn) {
            AccountInfo accountInfo = OfficialAccountConfigManager.getInstance().getSystemUserIdMap().get(mAccountUcid);
            if (accountInfo != null) {
                String accountNick = mAccountDetailInfo != null ? mAccountDetailInfo.name : null;
                ChatUiSdk.getChatJumpActivityDependency().jumpToSystemAccountActivity(getActivity(), accountInfo, accountNick, null);
            } else {
                ChatFragmentExtrasBuilder builder = new ChatFragmentExtrasBuilder();
                ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(getActivity(), builder.userId(mAccountUcid).get());
            }
            // The detail activity is closed after either jump.
            getActivity().finish();
        }
    }

    /**
     * Sends 1 when the switch turned on and 0 when it turned off.
     */
    private void toggleStickTopSetting(final boolean opType) {
        if (PatchProxy.proxy(new Object[]{new Byte(opType ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9279, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.d(TAG, "setStickyTop, opType: %d", opType ? 1 : 0);
        // Disabled while the request runs so repeated taps cannot stack requests; success, failure
        // and error each enable it again.
        mStickTopCheckBox.setEnabled(false);
        if (mStickTopSubscription != null) {
            mStickTopSubscription.unsubscribe();
        }
        mStickTopSubscription = IM.getInstance().setAccountStickytop(mAccountUcid, (opType ? 1 : 0),
                new CallBackListener<BaseResponseInfo>() {
                    @Override
                    public void onResponse(BaseResponseInfo data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 9291, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Only a non-null reply with errno 0 counts as success; it reports the
                        // click to the statistics dependency and re-enables the switch.
                        if (data != null && data.errno == 0) {
                            Logg.d(TAG, "setAccountStickytop.onResponse: ucid: %s, opType: %d, result: %s", mAccountUcid, opType ? 1 : 0, JsonUtil.toJson(data));
                            ChatUiSdk.getChatStatisticalAnalysisDependency().onOfficialAccountStickTopClickEvent(mAccountUcid,opType);
                            mStickTopCheckBox.setEnabled(true);
                        } else {
                            // Any other reply flips the switch back to its previous state;
                            // toggleSwitch also re-enables it and sends nothing.
                            toggleSwitch(mStickTopCheckBox, mStickTopListener);
                        }
                    }

                    @Override
                    public void onError(IMException e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 9292, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // On error the switch is reverted and re-enabled, and a toast reports the
                        // failure.
                        toggleSwitch(mStickTopCheckBox, mStickTopListener);
                        mStickTopCheckBox.setEnabled(true);
                        ToastUtil.toast(mStickTopCheckBox.getContext(), R.string.chatui_chat_detail_set_stick_top_failed);
                        Logg.d(TAG, "setAccountStickytop.onError: ucid: %s, opType: %d, result: %s", mAccountUcid, opType ? 1 : 0, e.getMessage());
                    }
                });
        // Added to the composite so that onDestroyView cancels it if no reply has come.
        mCompositeSubscription.add(mStickTopSubscription);
    }

    private void toggleAllowMsgSetting(final boolean setOpen) {
        if (PatchProxy.proxy(new Object[]{new Byte(setOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9280, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The mapping is inverted compared with the other settings: turning the switch on sends
        // opType 0 and turning it off sends 1, while the statistics event still receives setOpen
        // itself.
        final int opType = setOpen ? 0 : 1;
        Logg.d(TAG, "setAllowMsg, opType: %d", opType);
        mAllowMsgCheckBox.setEnabled(false);
        if (mAllowMsgSubscription != null) {
            mAllowMsgSubscription.unsubscribe();
        }
        mAllowMsgSubscription = IM.getInstance().setAccountAllowMsg(mAccountUcid, opType,
                new CallBackListener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 9293, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Success, revert and error handling follow the same steps as the
                        // stick-top setting, with the allow-messages toast on error.
                        if (data != null && data.errno == 0) {
                            Logg.d(TAG, "setAllowMsg.onResponse: ucid: %s, opType: %d, result: %s", mAccountUcid, opType, JsonUtil.toJson(data));
                            ChatUiSdk.getChatStatisticalAnalysisDependency().onOfficialAccountReceiveMsgClickEvent(mAccountUcid,setOpen);
                            mAllowMsgCheckBox.setEnabled(true);
                        } else {
                            toggleSwitch(mAllowMsgCheckBox, mAllowMsgListener);
                        }
                    }

                    @Override
                    public void onError(IMException e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 9294, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        toggleSwitch(mAllowMsgCheckBox, mAllowMsgListener);
                        mAllowMsgCheckBox.setEnabled(true);
                        ToastUtil.toast(mAllowMsgCheckBox.getContext(), R.string.chatui_chat_detail_set_allow_msg_failed);
                        Logg.d(TAG, "setAllowMsg.onError: ucid: %s, opType: %d, result: %s", mAccountUcid, opType, e.getMessage());
                    }
                });
        mCompositeSubscription.add(mAllowMsgSubscription);
    }

    private void toggleSpecialToneSetting(final boolean isOpen) {
        if (PatchProxy.proxy(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9281, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sends 1 when the switch turned on and 0 when off; the request lifecycle matches the
        // stick-top setting.
        Logg.d(TAG, "setSpecialTone, opType: %d", isOpen ? 1 : 0);
        mSpecialToneCheckBox.setEnabled(false);
        if (mSpecialToneSubscription != null) {
            mSpecialToneSubscription.unsubscribe();
        }
        mSpecialToneSubscription = IM.getInstance().setAccountSpecialtone(mAccountUcid,
                (isOpen ? 1 : 0), new CallBackListener<BaseResponseInfo>() {
                    @Override
                    public void onResponse(BaseResponseInfo data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 9295, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A non-null reply with errno 0 reports the special-tone event and
                        // re-enables the switch; any other reply reverts it silently.
                        if (data != null && data.errno == 0) {
                            Logg.d(TAG, "setSpecialTone.onResponse: ucid: %s, opType: %d, result: %s", mAccountUcid, isOpen ? 1 : 0, JsonUtil.toJson(data));
                            ChatUiSdk.getChatStatisticalAnalysisDependency().onOfficialAccountSpecialToneClickEvent(mAccountUcid,isOpen);
                            mSpecialToneCheckBox.setEnabled(true);
                        } else {
                            toggleSwitch(mSpecialToneCheckBox, mSpecialToneListener);
                        }
                    }

                    @Override
                    public void onError(IMException e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 9296, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // On error the switch is reverted, re-enabled and the special-tone failure
                        // toast is shown.
                        toggleSwitch(mSpecialToneCheckBox, mSpecialToneListener);
                        mSpecialToneCheckBox.setEnabled(true);
                        ToastUtil.toast(mSpecialToneCheckBox.getContext(), R.string.chatui_specicaltone_setting_failed);
                        Logg.d(TAG, "setSpecialTone.onError: ucid: %s, opType: %d, result: %s", mAccountUcid, isOpen ? 1 : 0, e.getMessage());
                    }
                });
        mCompositeSubscription.add(mSpecialToneSubscription);
    }

    private void toggleCollapseSetting(final boolean checked) {
        if (PatchProxy.proxy(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9282, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sends 1 when collapsing is turned on and 0 when off; unlike the other settings, a
        // successful reply reports no statistics event.
        Logg.d(TAG, "setDoNotDisturb, opType: %d", checked ? 1 : 0);
        mCollapseCheckBox.setEnabled(false);
        if (mCollapseSubscription != null) {
            mCollapseSubscription.unsubscribe();
        }
        mCollapseSubscription = IM.getInstance().setAccountCollapse(mAccountUcid, checked ? 1 : 0,
                new CallBackListener<BaseResponseInfo>() {
                    @Override
                    public void onResponse(BaseResponseInfo data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 9297, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (data != null && data.errno == 0) {
                            Logg.d(TAG, "setAccountCollapse.onResponse: ucid: %s, opType: %d, result: %s", mAccountUcid, checked ? 1 : 0, JsonUtil.toJson(data));
                            mCollapseCheckBox.setEnabled(true);
                        } else {
                            // A reply that is null or has a nonzero errno reverts the switch
                            // without sending a new request.
                            toggleSwitch(mCollapseCheckBox, mCollapseListener);
                        }
                    }

                    @Override
                    public void onError(IMException e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 9298, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // On error the switch is reverted, re-enabled and the collapse failure
                        // toast is shown.
                        toggleSwitch(mCollapseCheckBox, mCollapseListener);
                        mCollapseCheckBox.setEnabled(true);
                        ToastUtil.toast(mCollapseCheckBox.getContext(), R.string.chatui_chat_detail_set_collapse_failed);
                        Logg.d(TAG, "setAccountCollapse.onError: ucid: %s, opType: %d, result: %s", mAccountUcid, checked ? 1 : 0, e.getMessage());
                    }
                });
        mCompositeSubscription.add(mCollapseSubscription);
    }

    /**
     * Flips a switch without triggering a request: the listener is removed, the switch toggled,
     * then the listener restored. Without the removal, reverting a failed stick-top change from on
     * to off would send a new request for off, and syncing server state would post settings back
     * to the server.
     */
    private void toggleSwitch(Switch switchButton, CompoundButton.OnCheckedChangeListener listener) {
        if (PatchProxy.proxy(new Object[]{switchButton, listener}, this, changeQuickRedirect, false, 9283, new Class[]{Switch.class, CompoundButton.OnCheckedChangeListener.class}, Void.TYPE).isSupported) {
            return;
        }
        switchButton.setOnCheckedChangeListener(null);
        switchButton.toggle();
        switchButton.setOnCheckedChangeListener(listener);
        // Every toggle ends enabled, which closes the disabled period begun by the toggle methods.
        switchButton.setEnabled(true);
    }

    public void setGetAccountDetailCallback(GetAccountDetailCallback getAccountDetailCallback) {
        // Only a fetch that completes after this call reaches the callback; setting it after the
        // detail has arrived gives no notification.
        mGetAccountDetailCallback = getAccountDetailCallback;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9284, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Records this account detail page as the current page each time the fragment resumes.
        ChatUiSdk.getPageStateManager().setCurrentPage(new PageInfo(PageInfo.Page.CONVDETAILE_ACCOUNT));
    }

    /**
     * Receives the account detail once, after a successful fetch has refreshed the page.
     */
    public interface GetAccountDetailCallback {
        void onAccountDetailGot(AccountDetailInfo detailInfo);
    }
}
