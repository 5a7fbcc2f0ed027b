/*
 * Shows the signed-in user's profile header and a list of account actions, all read from the user
 * detail that LoginManager caches. onCreateView binds the views, fills the header and builds the
 * menu once. onResume and onHiddenChanged fetch the user detail again and refill the header when
 * this tab becomes visible. Menu taps are dispatched by the row's visible title and lead to
 * sharing, scheme pages, a call dialog, settings, or a location check-in screen that needs the
 * fine-location permission. A logout event from the event bus sends the user to the login screen.
 */
package com.cydetec.designer.activity.main.mine;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.homelink.ljpermission.PermissionHelper;
import com.ke.libcore.base.MyApplication;
import com.ke.libcore.base.support.base.BaseFragment;
import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.base.support.net.bean.login.UserDetailBean;
import com.ke.libcore.core.appconfig.UrlConfig;
import com.ke.libcore.core.ui.dialog.CustomDialog;
import com.ke.libcore.core.ui.dialog.DialogHelper;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.core.util.UiUtils;
import com.ke.libcore.support.dig.event.ClickEvent;
import com.ke.libcore.support.dig.event.ViewScreenEvent;
import com.ke.libcore.support.event.EventBusHelper;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.route.RouteUrls;
import com.ke.libcore.support.route.SchemeRouter;
import com.ke.libcore.support.share.WeChatShareHelper;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.location.LocationActivity;
import com.cydetec.designer.activity.login.LoginActivity;
import com.cydetec.designer.activity.main.MainActivity;
import com.cydetec.designer.activity.mine.setting.LogoutEvent;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.imageloader2.transform.CircleBorderTransForm;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {
    /**
     * onResume compares this value with the tag of MainActivity's current fragment, so the
     * fragment must be added under this tag or onResume never refreshes it.
     */
    public static final String TAG = "MineFragment";

    /**
     * These are the menu titles. The click handler compares each row's displayed text with these
     * strings, so the adapter must render them unchanged. SHARE is used only as the subtitle of
     * the ID row.
     */
    public static final String ID = "我的电子名片";
    public static final String SHARE = "分享";
    public static final String HOMEPAGE = "个人主页";
    public static final String PROPOSAL = "我的提案";
    public static final String SERVICE = "联系客服";
    public static final String SETTING = "设置";
    public static final String LOCATION = "体验店签到";
    public static final String BANKCARD = "我的银行卡";
    /**
     * Each method passes this to PatchProxy.proxy at its top. When that check reports isSupported,
     * the method returns the proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    TextView tvName;
    TextView tvType;
    TextView tvSign;
    TextView tvFans;
    TextView tvStars;
    TextView tvScores;
    View partingLine;

    ImageView ivAvatar;
    ImageView ivAvatarTag;
    ListView mListView;
    LinearLayout mFansWrap;
    LinearLayout mStarsWrap;
    LinearLayout mScoresWrap;

    /**
     * Created on the first share tap and reused after that.
     */
    SharePopWindow mSharePopWindow;

    /**
     * Built the first time a location denial is reported, then shown again on later denials
     * without being rebuilt.
     */
    private CustomDialog dialog;

    private static boolean hasBank = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6444, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // Every view field is assigned here. initData and initMenu depend on them, so these
        // lookups must stay ahead of those two calls.
        View root = inflater.inflate(R.layout.mine_fragment, container, false);
        tvName = root.findViewById(R.id.tv_name);
        tvType = root.findViewById(R.id.tv_type);
        tvSign = root.findViewById(R.id.tv_sign);
        tvFans = root.findViewById(R.id.tv_fans);
        tvStars = root.findViewById(R.id.tv_stars);
        tvScores = root.findViewById(R.id.tv_scores);

        ivAvatar = root.findViewById(R.id.iv_avatar);
        ivAvatarTag = root.findViewById(R.id.iv_avatar_tag);
        mListView = root.findViewById(R.id.mine_menu);
        mFansWrap = root.findViewById(R.id.fans_wrap);
        mStarsWrap = root.findViewById(R.id.stars_wrap);
        mScoresWrap = root.findViewById(R.id.beiwoo_scores_wrap);
        partingLine = root.findViewById(R.id.line_score);

        // Both calls read the cached user detail. If it is null at this point, the header keeps
        // its layout defaults and the menu is built without the bank-card row.
        initData();
        initMenu();

        // This pairs with the unregister in onDestroy. It is what lets onProgressHUDEvent receive
        // LogoutEvent.
        EventBusHelper.register(this);

        return root;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6445, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume();

        // The cast assumes the host is MainActivity. The tag check limits the refresh and
        // page-view event to the case where this fragment is the current tab, because fragments
        // that are added but hidden still get onResume along with their activity.
        if (getActivity() != null && ((MainActivity) getActivity()).getCurrentFragment() != null) {
            LogUtils.error(TAG, "当前获取到tag === " + ((MainActivity) getActivity()).getCurrentFragment().getTag());
            if (TextUtils.equals(((MainActivity) getActivity()).getCurrentFragment().getTag(), TAG)) {
                requestData();
                uploadPvEvent();
            }
        }
        // goToSetting is set only when the user leaves for system settings from the denial dialog.
        // On return the flag is cleared first, so the check runs once. If the permission is now
        // granted, the user goes on to the location screen; otherwise nothing happens.
        if (goToSetting) {
            goToSetting = false;
            if (PermissionHelper.hasPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                onPermissionSuccess();
            }
        }
    }

    /**
     * Sends a page-view event tagged with this screen's UI code. It is called both from onResume
     * and from onHiddenChanged.
     */
    private void uploadPvEvent() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6446, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.error(TAG, "我的上传页面曝光事件");
        new ViewScreenEvent().setUiCode("sheji/personal/page").dispatch();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6447, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onHiddenChanged(hidden);
        // Switching tabs with show and hide does not call onResume, so a tab becoming visible is
        // handled here. isAdded skips the call while the fragment is detached.
        if (!hidden && isAdded()) {
            uploadPvEvent();
            requestData();
        }
    }

    private void requestData() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6448, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // The callback ignores the result it receives and calls initData again. The header
        // therefore shows whatever detail LoginManager holds when the callback runs.
        LoginManager.getInstance().requestUserDetail(baseResultDataInfo -> {
            if (PatchProxy.proxy(new Object[]{baseResultDataInfo}, this, changeQuickRedirect, false, 6457, new Class[]{BaseResultDataInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            initData();
        });
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6449, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // With no cached detail the method does nothing, and every view keeps what it showed
        // before.
        UserDetailBean userDetail = LoginManager.getInstance().getUserDetail();
        if(userDetail!=null) {
            tvName.setText(userDetail.name);
            tvSign.setText(userDetail.signName);

            // Counts of 10000 or more are shown in units of ten thousand with two decimals and no
            // suffix. For example, 12345 becomes 1.2345 and is shown as "1.23", while 9999 is
            // shown as "9999". String.format uses the default locale, so the decimal mark can
            // differ by device.
            if(userDetail.fansNum>=10000){
                float v = userDetail.fansNum / 10000.0f;
                tvFans.setText(String.format("%.2f",v));
            }else {
                tvFans.setText(String.valueOf(userDetail.fansNum));
            }

            if(userDetail.starsNum>=10000){
                float v = userDetail.starsNum / 10000.0f;
                tvStars.setText(String.format("%.2f",v));
            }else {
                tvStars.setText(String.valueOf(userDetail.starsNum));

            }
            // The score row and its divider appear only when both the score text and its scheme
            // are non-empty, because tapping the row opens that scheme.
            if(!TextUtils.isEmpty(userDetail.bewooScore) && !TextUtils.isEmpty(userDetail.bewooScoreSchema)){
                mScoresWrap.setVisibility(View.VISIBLE);
                partingLine.setVisibility(View.VISIBLE);
                tvScores.setText(userDetail.bewooScore);
            }else {
                mScoresWrap.setVisibility(View.GONE);
                partingLine.setVisibility(View.GONE);
            }


            // Every call to initData replaces these listeners. The avatar and score listeners
            // capture this userDetail, so they open the schemes from the most recent refresh.
            mFansWrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click goes no further.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6458, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The route opens from the application context rather than the activity.
                    Router.create(RouteUrls.IM_FANS).navigate(MyApplication.getApp());
                }
            });
            mStarsWrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6459, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Router.create(RouteUrls.IM_PRAISE_COLLECT).navigate(MyApplication.getApp());
                }
            });

            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6460, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    SchemeRouter.openScheme(getContext(), userDetail.detailSchema);
                }
            });

            mScoresWrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6461, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    SchemeRouter.openScheme(getContext(), userDetail.bewooScoreSchema);
                }
            });

            // 头像
            LJImageLoader.with(MyApplication.getApp())
                    .url(userDetail.avatar)
                    .transFormation(new CircleBorderTransForm(ivAvatar.getContext(),
                            UiUtils.dip2px(ivAvatar.getContext(), 3.0f),
                            ivAvatar.getContext().getResources().getColor(R.color.white)))
                    .placeHolder(ivAvatar.getContext().getResources().getDrawable(R.drawable.common_user_avatar_placeholder))
                    .into(ivAvatar);
            // The avatar tag image loads with no placeholder and no transform.
            LJImageLoader.with(MyApplication.getApp())
                    .url(userDetail.avatarTag)
                    .into(ivAvatarTag);
        }
    }

    /**
     * Builds the list only once, from the detail cached at view creation; later refreshes do not
     * rebuild it. The row order is location, ID, optional bank card, homepage, proposal, service,
     * setting, which gives 6 or 7 rows.
     */
    private void initMenu() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6450, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        MineMenuItem location = new MineMenuItem(R.drawable.mine_icon_location, LOCATION, null);
        MineMenuItem id = new MineMenuItem(R.drawable.mine_icon_id, ID, SHARE);
        MineMenuItem homepage = new MineMenuItem(R.drawable.mine_icon_my_homepage, HOMEPAGE, null);
        MineMenuItem bankCard = new MineMenuItem(R.drawable.mine_icon_my_bankcard, BANKCARD, null);
        MineMenuItem proposal = new MineMenuItem(R.drawable.mine_icon_proposal, PROPOSAL, null);
        MineMenuItem service = new MineMenuItem(R.drawable.mine_icon_service, SERVICE, null);
        MineMenuItem setting = new MineMenuItem(R.drawable.mine_icon_setting, SETTING, null);
        List<MineMenuItem> items = new ArrayList<>();
        items.add(location);
        items.add(id);

        UserDetailBean userDetail = LoginManager.getInstance().getUserDetail();

        // The bank-card row is added only when a bank scheme exists, since that scheme is the only
        // thing its tap can open.
        if (userDetail!=null&&!TextUtils.isEmpty(LoginManager.getInstance().getUserDetail().bankSchema)) {
            items.add(bankCard);
        }

        items.add(homepage);
        items.add(proposal);
        items.add(service);
        items.add(setting);

        // Each item's title is rendered into tv_title, and the click handler below reads it back
        // from there.
        MineMenuAdapter adapter = new MineMenuAdapter(MyApplication.getApp(), R.layout.mine_menu_item, items);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 6462, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Matching on the title rather than the position keeps dispatch correct whether or
                // not the bank-card row shifts the rows after it.
                String title = ((TextView)view.findViewById(R.id.tv_title)).getText().toString().trim();
                if (TextUtils.equals(title, ID)) {
                    showAvatarEditPopWindow(view);
                    new ClickEvent("33790").setUiCode("sheji/personal/page").dispatch();
                } else if (TextUtils.equals(title, HOMEPAGE)) {
                    new ClickEvent("33791").setUiCode("sheji/personal/page").dispatch();
                    // The profile page URL is the designer-profile base URL with the user's ucid
                    // appended.
                    SchemeRouter.openScheme(parent.getContext(), UrlConfig.getDesignerProfileUrl() + LoginManager.getInstance().getUcid());
                } else if (TextUtils.equals(title, BANKCARD)) {
                    // This uses the userDetail read when the menu was built, not the latest
                    // refreshed one.
                    if(userDetail!=null&&!TextUtils.isEmpty(userDetail.bankSchema)) {
                        SchemeRouter.openScheme(parent.getContext(), userDetail.bankSchema);
                    }
                } else if (TextUtils.equals(title, PROPOSAL)) {
                    new ClickEvent("33792").setUiCode("sheji/personal/page").dispatch();
                    SchemeRouter.openScheme(parent.getContext(), UrlConfig.getSingleListTagUrl());
                } else if (TextUtils.equals(title, SERVICE)) {
                    // Opens a call dialog for the fixed service number.
                    DialogHelper.showCallDialog(parent.getContext(), "01000000000").show();
                } else if (TextUtils.equals(title, SETTING)) {
                    Router.create(RouteUrls.SETTING).navigate(parent.getContext());
                } else if (TextUtils.equals(title, LOCATION)) {
                    // Leads to the location screen once the permission is confirmed.
                    checkPermissions();
                }
            }
        });
    }

    /**
     * Fine location is requested at runtime only when the device is on Android M or later and the
     * app targets M or later. In every other case the list stays empty, and the flow goes straight
     * to onPermissionSuccess.
     */
    private void checkPermissions() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6451, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            if (!PermissionHelper.hasPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
        if (permissions.size() == 0) {
            onPermissionSuccess();
        } else {
            PermissionHelper.with(getActivity())
                    .permissions(permissions)
                    .callback(new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionResult(List<String> granted, List<String> denied) {
                            if (PatchProxy.proxy(new Object[]{granted, denied}, this, changeQuickRedirect, false, 6463, new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Any denied permission leads to the dialog that points the user to
                            // settings. If DialogHelper says no dialog can be shown, the denial is
                            // dropped silently. A full grant opens the location screen.
                            if (denied != null && denied.size() != 0) {
                                if (DialogHelper.canShowDialog(getContext())) {
                                    // The dialog is built once, and the back key and outside taps
                                    // cannot dismiss it. Only its two buttons close it.
                                    if (dialog == null) {
                                        dialog = DialogHelper.showDialog(getContext(),
                                                "请到设置中开启定位权限",
                                                getActivity().getString(R.string.cancel),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                                                            return;
                                                        }
                                                        if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 6464, new Class[]{DialogInterface.class, int.class}, Void.TYPE).isSupported) {
                                                            return;
                                                        }
                                                        dialogInterface.dismiss();
                                                    }
                                                },
                                                getContext().getString(R.string.setting),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                                                            return;
                                                        }
                                                        if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 6465, new Class[]{DialogInterface.class, int.class}, Void.TYPE).isSupported) {
                                                            return;
                                                        }
                                                        dialogInterface.dismiss();
                                                        PermissionHelper.openSettings(getContext());
                                                        // The user is in system settings now. Setting this
                                                        // flag makes onResume re-check the permission on
                                                        // return.
                                                        goToSetting = true;
                                                    }
                                                });
                                        dialog.setCancelable(false);
                                        dialog.setCanceledOnTouchOutside(false);
                                    }
                                    dialog.show();

                                }
                            } else {
                                onPermissionSuccess();
                            }
                        }
                    })
                    .begin();
        }
    }

    /**
     * The single exit of the permission flow. It is reached from a direct grant, a callback grant,
     * or a grant made in system settings.
     */
    private void onPermissionSuccess() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6452, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        startActivity(new Intent(getActivity(), LocationActivity.class));
    }

    /**
     * A null anchor is ignored. The pop-up is reused, but its listener is set again on every call.
     * onWeixin shares with isFriend false and onFriend shares with isFriend true.
     */
    private void showAvatarEditPopWindow(View anchor) {
        if (PatchProxy.proxy(new Object[]{anchor}, this, changeQuickRedirect, false, 6453, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (anchor == null)
            return;

        if (mSharePopWindow == null) {
            mSharePopWindow = new SharePopWindow();
        }
        mSharePopWindow.setSelectListener(new SharePopWindow.SelectListener() {
            @Override
            public void onWeixin() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6466, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                share(false);
            }

            @Override
            public void onFriend() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6467, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                share(true);
            }
        });
        mSharePopWindow.show(anchor);
    }

    /**
     * Reads the share fields from the currently cached detail at tap time and passes isFriend
     * through to the WeChat share helper. With no cached detail nothing is shared.
     */
    private void share(boolean isFriend) {
        if (PatchProxy.proxy(new Object[]{new Byte(isFriend ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6454, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        UserDetailBean userDetail = LoginManager.getInstance().getUserDetail();
        if(userDetail!=null) {
            WeChatShareHelper.shareWebpageWithImageUrl(userDetail.share.webUrl,
                    userDetail.share.title,
                    userDetail.share.desc,
                    userDetail.share.imageUrl,
                    isFriend,
                    null,
                    null,
                    null);
        }
    }

    /**
     * Unregistering here matches the registration in onCreateView, so a destroyed fragment stops
     * receiving logout events.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6455, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Runs on the main thread. A detached fragment, whose getContext is null, ignores the event.
     * Otherwise the login screen is started with an empty bundle and the host activity is
     * finished, which assumes the context is an Activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressHUDEvent(LogoutEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 6456, new Class[]{LogoutEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if(getContext()!=null) {
            Activity activity = (Activity) getContext();
            if (activity != null) {
                LoginActivity.actionStart(activity, new Bundle());
                activity.finish();
            }
        }
    }

    /**
     * This is instance state only. It is not saved to a Bundle, so it is lost if the fragment is
     * recreated while the user is in settings.
     */
    private boolean goToSetting = false;
}
