/*
 * Shows a settings screen for one conversation: the peer's profile card plus three switches for
 * sticky-top, do-not-disturb and message blocking. The conversation arrives through the fragment
 * arguments built by buildIntentExtras. onViewCreated fills the profile from the conversation,
 * then fetches the server config, which sets the switches and the block reasons. Each switch click
 * sends one request whose callback either keeps the new checked state or toggles it back. All
 * requests go into one composite subscription that is released in onDestroyView.
 */
package com.cydetec.sdk.chatui.conv.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.net.api.ReportAndBlockApi;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.FlowLayout;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ConvConfigInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.cydetec.sdk.im.util.IMExecutor;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Handles clicks for the profile row and all three switches itself, dispatching on view id in
 * onClick.
 */
public class CommonConvSettingFragment extends ChatUiBaseFragment implements View.OnClickListener {
    public static final String EXTRA_CONV_BEAN = "conv_bean";
    public static final String EXTRA_CONV_USERPROFILEURL = "userprofile_url";

    private CheckBox switch_stick_top;
    private CheckBox switch_disturb;
    private CheckBox switch_shield_msg;

    private RelativeLayout rl_user_info;
    private ImageView iv_user_avatar;
    private TextView tv_user_name;
    private TextView tv_org_name;

    private FlowLayout mTagsLocContainer;
    private TextView tvBlackListTextHint;

    /**
     * Block reasons from the fetched config, handed to the block dialog; null until
     * fetchConvConfigInfo succeeds.
     */
    private List<String> mBlockLabels;
    private ConvBean convBean;
    private String mUserProfileUrl;
    private ShortUserInfo mUserInfo;
    /**
     * Copied from convBean in onViewCreated and used as the id for every request on this screen.
     */
    private long mConvId;

    private ModalLoadingView mProgressBar;

    /**
     * One handle per switch, so a new click can cancel that switch's previous request before
     * sending another.
     */
    private Subscription mStickTopSubscription;
    private Subscription mDoNotDisturbSubscription;
    private Subscription mBlockSettingSubscription;

    /**
     * Collects every request made here so onDestroyView can unsubscribe them together.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();


    /**
     * Produces the arguments onViewCreated expects; a null or missing conversation makes the
     * screen finish right away.
     */
    public static Bundle buildIntentExtras(ConvBean convBean, String userProfileUrl) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_CONV_BEAN, convBean);
        bundle.putString(EXTRA_CONV_USERPROFILEURL, userProfileUrl);
        return bundle;
    }

    public static CommonConvSettingFragment newInstance(Bundle extras) {
        CommonConvSettingFragment fragment = new CommonConvSettingFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_common_conv_setting, container, false);
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes pending requests before the view is torn down, because their callbacks
        // touch the checkboxes and progress view.
        mCompositeSubscription.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments or a null conversation close the host activity with a toast, and no
        // views are set up.
        if (bundle == null || !bundle.containsKey(EXTRA_CONV_BEAN)) {
            getActivity().finish();
            ToastUtil.toast(getPluginContext(), R.string.chatui_chat_wrong_argument);
            return;
        }
        convBean = bundle.getParcelable(EXTRA_CONV_BEAN);
        if (convBean == null) {
            getActivity().finish();
            ToastUtil.toast(getPluginContext(), R.string.chatui_chat_wrong_argument);
            return;
        }
        // The profile URL is optional; a null value is passed through to the profile jump.
        mUserProfileUrl = bundle.getString(EXTRA_CONV_USERPROFILEURL, null);
        mConvId = convBean.convId;
        ChatUiSdk.getChatStatisticalAnalysisDependency().onConvSettingPageEnterEvent(convBean);

        // The peer info must be resolved before initView, because initView renders it at once.
        mUserInfo = ConvUiHelper.getPeerInfo(convBean);
        initView(view);
        fetchConvConfigInfo(mConvId);
    }

    private void initView(View view) {
        rl_user_info = findView(view, R.id.rl_user_info);
        iv_user_avatar = findView(view, R.id.iv_user_avatar);
        tv_user_name = findView(view, R.id.tv_user_name);
        tv_org_name = findView(view, R.id.tv_org_name);

        switch_stick_top = findView(view, R.id.switch_stick_top);
        switch_disturb = findView(view, R.id.switch_disturb);
        switch_shield_msg = findView(view, R.id.switch_shield_msg);
        mTagsLocContainer = findView(view, R.id.chatui_tags_loc_container);
        tvBlackListTextHint = findView(view, R.id.tv_hint_blacklist_tips);
        // The loading view is tied to the host activity and stays visible until the config fetch
        // returns.
        mProgressBar = new ModalLoadingView(getActivity());

        rl_user_info.setOnClickListener(this);
        switch_stick_top.setOnClickListener(this);
        switch_disturb.setOnClickListener(this);
        switch_shield_msg.setOnClickListener(this);

        setupUserInfo(mUserInfo);
    }

    private void setupView(ConvConfigInfo convConfigInfo) {
        // Config user info is used only when the conversation gave none, so it never replaces an
        // existing profile.
        if (mUserInfo == null && convConfigInfo.user_info != null) {
            mUserInfo = convConfigInfo.user_info;
            setupUserInfo(mUserInfo);
        }
        // Checking the boxes here does not trigger onClick, so filling them from config sends no
        // requests.
        mBlockLabels = convConfigInfo.block_reason;
        switch_stick_top.setChecked(convConfigInfo.is_stickytop);
        switch_disturb.setChecked(convConfigInfo.is_nodisturb);
        switch_shield_msg.setChecked(convConfigInfo.is_blocked);
    }

    private void setupUserInfo(ShortUserInfo userInfo) {
        // With no user info the whole profile row is hidden, and jumpToUserProfile later ignores
        // clicks.
        if (userInfo == null) {
            rl_user_info.setVisibility(View.GONE);
            return;
        }
        rl_user_info.setVisibility(View.VISIBLE);
        ConvUiHelper.loadAvatar(getContext(), userInfo.avatar, iv_user_avatar,
                R.dimen.chatui_dimen_64dp, R.dimen.chatui_dimen_64dp, false);
        String displayName = ConvUiHelper.getPeerDisplayName(userInfo);
        tv_user_name.setText(StringUtil.trim(displayName));
        tv_org_name.setText(getUserInfo(userInfo.org,userInfo.position));

        if (userInfo.label != null) {
            ConvUiHelper.showLabelLoc(getContext(), userInfo.label.common, mTagsLocContainer);
        }
        // Swaps the blacklist hint text only when both conditions hold; otherwise the layout's
        // default text stays.
        if(userInfo.type == 2 && ChatUiSdk.getMyInfo().userId != null && ChatUiSdk.getMyInfo().userId.startsWith("200")){
            tvBlackListTextHint.setText(R.string.chatui_chat_add_to_blacklist_tips2);
        }
    }

    /**
     * Joins org and position with a middle dot, skipping empty parts: ("A","B") gives "A·B",
     * ("A","") gives "A", ("","B") gives "B", and two empties give "".
     */
    private String getUserInfo(String org, String position) {
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(org)) {
            if (!TextUtils.isEmpty(position)) {
                builder.append(position);
            }
        } else {
            builder.append(org);
            if (!TextUtils.isEmpty(position)) {
                builder.append("·");
                builder.append(position);
            }
        }
        return builder.toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_user_info) {
            jumpToUserProfile();
        } else if (id == R.id.switch_stick_top) {
            sticktopSetting(v);
        } else if (id == R.id.switch_disturb) {
            disturbSetting(v);
        } else if (id == R.id.switch_shield_msg) {
            shieldMsgSetting(v);
        }
    }

    private void jumpToUserProfile() {
        // Does nothing when no peer info came from the conversation or the config.
        if(mUserInfo == null) {
            return;
        }
        ChatUiSdk.getChatStatisticalAnalysisDependency().onConvSettingPageUserInfoClickEvent(convBean, mUserInfo.ucid);
        ChatUiSdk.getChatJumpActivityDependency().jumpToUserProfileActivity(getActivity(), mUserInfo.ucid, mUserInfo.type,
                mUserProfileUrl);
    }

    /**
     * Sends the sticky-top change for the new state and reverts the checkbox if the server rejects
     * it or the call fails.
     */
    private void sticktopSetting(View v) {
        final CheckBox checkBox = (CheckBox) v;
        // 1 when the click just checked the box, 2 when it unchecked it.
        final int op = checkBox.isChecked() ? 1 : 2;
        // Disabled until a callback arrives, so the user cannot send a second change while this
        // one is pending.
        checkBox.setEnabled(false);
        // Cancels any earlier sticky-top request so only the latest click's callback can toggle
        // the box.
        if (mStickTopSubscription != null) {
            mStickTopSubscription.unsubscribe();
        }
        mStickTopSubscription = IM.getInstance().setConvStickyTop(mConvId, op, new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo response) {
                checkBox.setEnabled(true);
                // A null response or a nonzero errno means the change was not applied, so toggle()
                // puts the box back to its state before the click.
                if (response == null) {
                    checkBox.toggle();
                    ToastUtil.toast(getPluginContext(), R.string.chatui_chat_detail_set_stick_top_failed);
                } else if (response.errno != 0) {
                    checkBox.toggle();
                    ToastUtil.toast(getPluginContext(), response.error);
                } else if (mUserInfo != null) {
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onConvSettingPageToppingSwitchEvent(convBean, mUserInfo.ucid, op);
                }
            }

            @Override
            public void onError(IMException e) {
                checkBox.toggle();
                checkBox.setEnabled(true);
                ToastUtil.toast(getPluginContext(), R.string.chatui_chat_detail_set_stick_top_failed);
            }
        });
        mCompositeSubscription.add(mStickTopSubscription);
    }

    /**
     * Same flow as sticktopSetting, applied to do-not-disturb with its own subscription and
     * failure message.
     */
    private void disturbSetting(View v) {
        final CheckBox checkBox = (CheckBox) v;
        final int op = checkBox.isChecked() ? 1 : 2;
        checkBox.setEnabled(false);
        if (mDoNotDisturbSubscription != null) {
            mDoNotDisturbSubscription.unsubscribe();
        }
        mDoNotDisturbSubscription = IM.getInstance().setDisturb(mConvId, op, new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo response) {
                checkBox.setEnabled(true);
                if (response == null) {
                    checkBox.toggle();
                    ToastUtil.toast(getPluginContext(), R.string.chatui_chat_detail_set_do_not_disturb_failed);
                } else if (response.errno != 0) {
                    checkBox.toggle();
                    ToastUtil.toast(getPluginContext(), response.error);
                } else if (mUserInfo != null) {
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onConvSettingPageDisturbSwitchEvent(convBean, mUserInfo.ucid, op);
                }
            }

            @Override
            public void onError(IMException e) {
                checkBox.toggle();
                checkBox.setEnabled(true);
                ToastUtil.toast(getPluginContext(), R.string.chatui_chat_detail_set_do_not_disturb_failed);
            }
        });
        mCompositeSubscription.add(mDoNotDisturbSubscription);
    }

    /**
     * Turning blocking on first asks for reasons and a remark in a dialog; turning it off sends
     * the request at once.
     */
    private void shieldMsgSetting(final View v) {
        final CheckBox checkBox = (CheckBox) v;
        final int op = checkBox.isChecked() ? 1 : 2;
        if(op == 1) {
            // 打开
            BlockSettingDialog dialog = new BlockSettingDialog(getPluginContext(), mBlockLabels, new BlockSettingDialog.BlockConfirmListener() {
                @Override
                public void confirmBlock(List<String> selectedTags, String remark) {
                    String labelsText = CollectionUtils.isEmpty(selectedTags)? null: TextUtils.join(",", selectedTags);
                    if (mUserInfo != null) {
                        ChatUiSdk.getChatStatisticalAnalysisDependency().onConvSettingPageShieldConfirmEvent(convBean, mUserInfo.ucid, labelsText, remark);
                    }
                    shieldMsgSetting(checkBox, op, selectedTags, remark);
                }}
            );
            // Cancelling the dialog undoes the click by toggling the box back, and no request is
            // sent.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    checkBox.toggle();
                }
            });
            dialog.show();
        } else {
            // Unblocking sends no labels or remark.
            shieldMsgSetting(checkBox, op, null, null);
        }
    }

    /**
     * Sends the block change for op over ReportAndBlockApi directly, running off the main thread
     * and delivering results on it.
     */
    private void shieldMsgSetting(final CheckBox checkBox, final int op, List<String> labels, String remark) {
        if (mBlockSettingSubscription != null) {
            mBlockSettingSubscription.unsubscribe();
        }
        // Labels become one comma-separated string, e.g. ["a","b"] gives "a,b"; a null or empty
        // list gives null, and an empty remark is also sent as null.
        String labelsText = CollectionUtils.isEmpty(labels) ? null : TextUtils.join(",", labels);
        mBlockSettingSubscription = IMNetManager
                .getInstance().createApi(ReportAndBlockApi.class)
                .blockSetting(mConvId, op,
                        TextUtils.isEmpty(remark)? null: remark,
                        labelsText)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    // Same reading as the other switches: a null response or nonzero errno reverts
                    // the box and shows a message.
                    @Override
                    public void call(BaseResponseInfo response) {
                        checkBox.setEnabled(true);
                        if (response == null) {
                            checkBox.toggle();
                            ToastUtil.toast(getPluginContext(), R.string.chatui_chat_shield_set_failed);
                        } else if (response.errno != 0) {
                            checkBox.toggle();
                            ToastUtil.toast(getPluginContext(), response.error);
                        } else {
                            // A success toast is shown only when blocking is turned on; unblocking
                            // succeeds silently.
                            if(op == 1) {
                                ToastUtil.toast(getPluginContext(), R.string.chatui_chat_shield_success);
                            }
                            if (mUserInfo != null) {
                                ChatUiSdk.getChatStatisticalAnalysisDependency().onConvSettingPageShieldSwitchEvent(convBean, mUserInfo.ucid,op);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // On error the box is reverted and re-enabled with no toast.
                    @Override
                    public void call(Throwable throwable) {
                        checkBox.toggle();
                        checkBox.setEnabled(true);
                    }
                });
        mCompositeSubscription.add(mBlockSettingSubscription);
    }

    /**
     * Loads the conversation's config and, on success, hands it to setupView; every failure path
     * only shows a toast and leaves the switches as inflated.
     */
    private void fetchConvConfigInfo(final long convId) {
        mProgressBar.show();
        mCompositeSubscription.add(
                IM.getInstance().fetchConvConfigInfo(convId, new CallBackListener<BaseResponse<ConvConfigInfo>>() {
                    @Override
                    public void onResponse(BaseResponse<ConvConfigInfo> response) {
                        // The loading view is dismissed first on every response path, including
                        // the early returns.
                        mProgressBar.dismiss();
                        if (response == null) {
                            ToastUtil.toast(getPluginContext(), R.string.chatui_chat_detail_get_info_failed);
                            return;
                        }
                        if (response.errno != 0) {
                            ToastUtil.toast(getPluginContext(), response.error);
                            return;
                        }
                        // A successful errno can still carry no data, which is treated as a
                        // failure.
                        ConvConfigInfo data = response.data;
                        if (data == null) {
                            ToastUtil.toast(getPluginContext(), R.string.chatui_chat_detail_get_info_failed);
                            return;
                        }
                        setupView(data);
                    }

                    @Override
                    public void onError(IMException e) {
                        // Logs the conversation id with the error message before telling the user
                        // the load failed.
                        mProgressBar.dismiss();
                        Logg.e(TAG, "fetchConvConfigInfo.onError, convId: %d,error: %s", convId, e.getMessage());
                        ToastUtil.toast(getPluginContext(), R.string.chatui_chat_detail_get_info_failed);
                    }
                })
        );
    }

}
