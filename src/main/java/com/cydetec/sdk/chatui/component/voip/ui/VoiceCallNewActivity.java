/*
 * Drives the voice-call screen through its states. initView wires the views, shows the name,
 * number and a waiting hint, switches audio playing on and disables every control except cancel.
 * switchToConnectedView enables the controls and schedules mTimerRunnable, and updateTime puts the
 * given time text where the hint was. switchToFinishedView stops audio and the timer, disables all
 * controls and toasts a closing notice. Clicks go through onClick to VoiceCallNewPresenter, whose
 * mic handler in turn calls updateMicIcon. Extra content arrives through updateUiLocation1 as a
 * toast and through updateUiLocation2 as a DynamicView template, whose image providers are
 * registered only between onResume and onPause.
 */
package com.cydetec.sdk.chatui.component.voip.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bk.dynamic.DynamicView;
import com.bk.dynamic.DynamicManager;
import com.bk.dynamic.image.BaseImageLoader;
import com.bk.dynamic.image.BitmapLoader;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.voip.bean.UiResponseBean;
import com.cydetec.sdk.chatui.init.dv.IMAbsDynamicImageLoader;
import com.cydetec.sdk.chatui.init.dv.IMDVMsgExternalDataBean;
import com.cydetec.sdk.chatui.init.dv.IMDynamicViewEventInfo;
import com.cydetec.sdk.chatui.init.dv.IMLocalImageGet;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.view.ChatImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class VoiceCallNewActivity extends BaseCallActivity<VoiceCallNewActivity, VoiceCallNewPresenter> implements View.OnClickListener {
    private static final String TAG = "VoiceCallNewActivity";
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView mSmallestImg;
    private ChatImageView mHeadImg;
    private TextView mNmaeTv;
    private TextView mNumberTv;
    private TextView mHintTv;
    private ImageView mMicImg;
    private ImageView mConcelImg;
    private ImageView mHandsFreeImg;
    /**
     * Image provider and bitmap creator for dynamic templates; they are built in initView, added
     * to the DynamicManager singleton in onResume and removed in onPause.
     */
    BaseImageLoader loader;
    BitmapLoader localImageGet;
    /**
     * Renders the template named by the latest updateUiLocation2 call; it is the only child of
     * mDVLocation2.
     */
    private DynamicView mDynamicView;
    private LinearLayout mDVLocation2;

    @Override
    public int getContentLayout() {
        return R.layout.chatui_activity_new_voice_call;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9192, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "config Call starting View");
        loader = new IMAbsDynamicImageLoader(this);
        localImageGet = new IMLocalImageGet(this);
        mDynamicView = new DynamicView(this);
        // The event listener is attached before the view is placed in the layout and before any
        // template data is set.
        mDynamicView.addListener(new IMDynamicViewEventInfo());

        mSmallestImg = (ImageView) findViewById(R.id.iv_smallest);
        mHeadImg = (ChatImageView) findViewById(R.id.iv_avatar);
        mNmaeTv = (TextView) findViewById(R.id.tv_name);
        mNumberTv = (TextView) findViewById(R.id.tv_number);
        mHintTv = (TextView) findViewById(R.id.tv_hint);
        mMicImg = (ImageView) findViewById(R.id.iv_mic_icon);
        mConcelImg = (ImageView) findViewById(R.id.iv_concel_icon);
        mHandsFreeImg = (ImageView) findViewById(R.id.iv_hands_free_icon);
        setHeadImgAndName();
        setPhoneNum(false);
        showHintOrTime(getString(R.string.chatui_voice_call_new_waiting_hint));
        setIconClickLIstener();
        // Audio playback is switched on at setup, and this file switches it off again in
        // switchToFinishedView.
        mCallAudioController.setAudioPlaying(true);
        // setIconClickable(false) also disables the cancel icon, so the next line must follow it
        // to keep cancel usable while the call is still waiting; swapping the two would leave no
        // way to cancel.
        setIconClickable(false);
        mConcelImg.setClickable(true);

        mDVLocation2 = (LinearLayout) findViewById(R.id.ll_dc_location2);
        // Any children of the container are removed first so the DynamicView becomes its only
        // child; because it is added without explicit params, it receives
        // LinearLayout.LayoutParams from the container, which updateUiLocation2 relies on when it
        // casts them.
        mDVLocation2.removeAllViews();
        mDVLocation2.addView(mDynamicView);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9193, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Registration is with a singleton, so each provider added here is removed again in
        // onPause, which keeps the providers of a paused screen out of it.
        DynamicManager.getInstance().addImageProvider(loader);
        DynamicManager.getInstance().addBitmapCreator(localImageGet);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9194, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        DynamicManager.getInstance().removeImageProvider(loader);
        DynamicManager.getInstance().removeBitmapCreator(localImageGet);
    }

    @Override
    public void setHeadImgAndName() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9195, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mHeadImg.setVisibility(View.VISIBLE);
        // The fail placeholder doubles as the loading placeholder; mHeadUrl and mNameStr are
        // inherited from the base class.
        CydetecImageLoader.loadCenterCrop(this, mHeadUrl, UiConstant.getImageDownloadFailPlaceholder(),
                UiConstant.getImageDownloadFailPlaceholder(), mHeadImg);
        if (!TextUtils.isEmpty(mNameStr)) {
            mNmaeTv.setVisibility(View.VISIBLE);
            mNmaeTv.setText(mNameStr);
        } else {
            // INVISIBLE rather than GONE keeps the name's space in the layout.
            mNmaeTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setIconClickable(boolean clickable) {
        if (PatchProxy.proxy(new Object[]{new Byte(clickable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9196, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mMicImg.setClickable(clickable);
        // Disabled controls are dimmed to 20% opacity and restored to full opacity when enabled;
        // the cancel icon changes only its clickability, never its alpha.
        mMicImg.setAlpha(clickable ? 1.0f : 0.2f);
        mHandsFreeImg.setClickable(clickable);
        mHandsFreeImg.setAlpha(clickable ? 1.0f : 0.2f);
        mConcelImg.setClickable(clickable);
    }

    private void showHintOrTime(String hintText) {
        if (PatchProxy.proxy(new Object[]{hintText}, this, changeQuickRedirect, false, 9197, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Shared by the waiting hint and the running time: a null or empty text hides the slot
        // with INVISIBLE instead of showing blank text.
        if (!TextUtils.isEmpty(hintText)) {
            mHintTv.setVisibility(View.VISIBLE);
            mHintTv.setText(hintText);
        } else {
            mHintTv.setVisibility(View.INVISIBLE);
        }
    }

    private void setIconClickLIstener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9198, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The activity itself is the listener for all four icons, so onClick tells them apart by
        // view id.
        mSmallestImg.setOnClickListener(this);
        mConcelImg.setOnClickListener(this);
        mMicImg.setOnClickListener(this);
        mHandsFreeImg.setOnClickListener(this);
    }

    @Override
    public void updateTime(String time) {
        if (PatchProxy.proxy(new Object[]{time}, this, changeQuickRedirect, false, 9199, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.updateTime(time);
        // The time text replaces the waiting hint in the same TextView after the base class has
        // handled it.
        showHintOrTime(time);
    }

    @Override
    public void showSuggest(String suggest) {
        if (PatchProxy.proxy(new Object[]{suggest}, this, changeQuickRedirect, false, 9200, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty suggestion shows no toast at all.
        if (TextUtils.isEmpty(suggest)) {
            return;
        }
        ToastUtil.toast(this, suggest);
    }

    @Override
    public VoiceCallNewPresenter createPresenter() {
        // When the patch path supports this call, its result is returned as the presenter;
        // otherwise a new presenter is built.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9201, new Class[0], VoiceCallNewPresenter.class);
        if (proxyResult.isSupported) {
            return (VoiceCallNewPresenter) proxyResult.result;
        }
        return new VoiceCallNewPresenter();
    }

    @Override
    public void configWaitingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9202, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only logs; the waiting layout is already in place from initView.
        Logg.i(TAG, "config Call Connecting View");
    }

    @Override
    public void switchToConnectedView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9203, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "config Call Established View");
        setIconClickable(true);
        // The controls are enabled first, and the first timer run is posted on mtimeHandler to
        // come one second after connection.
        mtimeHandler.postDelayed(mTimerRunnable, 1000);
    }

    @Override
    public void switchToFinishedView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9204, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "config Call HangUp View");
        mCallAudioController.setAudioPlaying(false);
        mTimerRunnable.exitTime();
        setIconClickable(false);
        mConcelImg.setClickable(false);
        // The cancel icon stays visible but shows the ended image and cannot be clicked, and the
        // hint slot is hidden so the last time value disappears.
        mConcelImg.setImageResource(R.drawable.chatui_voice_call_new_ended_icon);
        mHintTv.setVisibility(View.INVISIBLE);
        // mNotice is used when it is non-empty; otherwise the generic call-over text is toasted.
        if (TextUtils.isEmpty(mNotice)) {
            showSuggest(getString(R.string.chatui_voice_call_over));
        } else {
            showSuggest(mNotice);
        }
    }

    @Override
    public void updateOpenHandsFreeIcon(boolean open) {
        if (PatchProxy.proxy(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9205, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // false shows the hands_free_on drawable and true the hands_free_off one; only the image
        // changes.
        if (!open) {
            mHandsFreeImg.setImageResource(R.drawable.chatui_voice_call_new_hands_free_on);
        } else {
            mHandsFreeImg.setImageResource(R.drawable.chatui_voice_call_new_hands_free_off);
        }
    }

    @Override
    public void updateMicIcon(boolean muteEnable) {
        if (PatchProxy.proxy(new Object[]{new Byte(muteEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9206, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // muteEnable true shows mic_off and false shows mic_on; the presenter passes the same
        // value it uses to enable or disable the microphone.
        if (!muteEnable) {
            mMicImg.setImageResource(R.drawable.chatui_voice_call_new_mic_on);
        } else {
            mMicImg.setImageResource(R.drawable.chatui_voice_call_new_mic_off);
        }
    }

    @Override
    public void setPhoneNum(boolean disclose) {
        if (PatchProxy.proxy(new Object[]{new Byte(disclose ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9207, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The number is shown when mPhoneNum is non-empty and hidden with INVISIBLE otherwise.
        if (!TextUtils.isEmpty(mPhoneNum)) {
            mNumberTv.setVisibility(View.VISIBLE);
            mNumberTv.setText(mPhoneNum);
        } else {
            mNumberTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updateUiLocation1(UiResponseBean.UiItem uiItem) {
        if (PatchProxy.proxy(new Object[]{uiItem}, this, changeQuickRedirect, false, 9208, new Class[]{UiResponseBean.UiItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // uiModel is parsed into ImVoipOne; a null parse result ends the call without a toast,
        // otherwise its text1 is shown through showVoipMiddleToast.
        UiResponseBean.ImVoipOne imVoipOne = JsonUtil.fromJson(uiItem.uiModel, UiResponseBean.ImVoipOne.class);
        if (imVoipOne == null) {
            return;
        }
        ToastUtil.showVoipMiddleToast(this, imVoipOne.text1);
    }

    @Override
    public void updateUiLocation2(UiResponseBean.UiItem uiItem) {
        if (PatchProxy.proxy(new Object[]{uiItem}, this, changeQuickRedirect, false, 9209, new Class[]{UiResponseBean.UiItem.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "updateUiLocation2:" + JsonUtil.toJson(uiItem));
        // The parsed ImVoipTwo serves only as a gate: when parsing yields null nothing on screen
        // changes, and the rendering below uses the raw uiModel instead.
        UiResponseBean.ImVoipTwo imVoipTwo = JsonUtil.fromJson(uiItem.uiModel, UiResponseBean.ImVoipTwo.class);
        if (imVoipTwo == null) {
            return;
        }
        // An empty templeteId hides the whole container with GONE, so it takes no space; any
        // earlier template stays set on the hidden view.
        if (TextUtils.isEmpty(uiItem.templeteId)) {
            mDVLocation2.setVisibility(View.GONE);
        } else {
            mDVLocation2.setVisibility(View.VISIBLE);
            mDynamicView.setTemplateName(uiItem.templeteId);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDynamicView.getLayoutParams();
            // marginBottom is a percentage of screen height: on a 2000 px screen a value of 5
            // gives 2000 * 5 / 100 = 100 px, and the int cast drops any fraction.
            layoutParams.bottomMargin = (int) (DeviceUtil.getScreenHeight(this) * uiItem.marginBottom / 100f);
            Logg.i(TAG, "margin bottom = " + uiItem.marginBottom + ";bottomMargin:" + layoutParams.bottomMargin);
            mDynamicView.setLayoutParams(layoutParams);
            // uiModel is serialised back to a JSON string and reparsed as a JSONObject for the
            // DynamicView; any exception from that or from setting the data is logged, and the
            // container stays visible.
            try {
                mDynamicView.setData(new JSONObject(JsonUtil.toJson(uiItem.uiModel)));
                mDynamicView.setBusinessData(new IMDVMsgExternalDataBean(null, null, false, null));
            } catch (Exception e) {
                Logg.e(TAG, "render exception:", e);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9210, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Ids other than the four registered icons fall through with no action.
        int id = v.getId();
        if (id == R.id.iv_mic_icon) {
            mPresenter.onMicIconClick();
        } else if (id == R.id.iv_hands_free_icon) {
            mPresenter.onHandsFreeIconClick();
        } else if (id == R.id.iv_concel_icon) {
            // a waiting call is not connected yet, so cancel instead of hanging up
            if (mCallViewState == WAITING_CALL_VIEW_STATE) {
                mPresenter.onConcelIconClick();
            } else {
                mPresenter.onHangUpIconClick();
            }
        } else if (id == R.id.iv_smallest) {
            // The minimise icon is not covered by setIconClickable, so it stays clickable in every
            // call state.
            mPresenter.checkPermissionAndSmall();
        }
    }
}
