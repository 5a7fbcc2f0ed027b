/*
 * Shows the voice call screen and moves its widgets through the call phases: the initial ringing
 * or waiting state, then connecting, connected and finished. The static starter packs the head
 * URL, name, house JSON strings and two mode flags into a Bundle and launches through the SDK's
 * jump dependency. initView looks up the views, then lays out the left, center and right icon
 * slots through VoiceCallIconHandler. The layout depends on whether this side is the caller, a
 * fake incoming call, or no-mic mode. The overridden phase methods later reassign those same slots
 * and the hint, time and suggest texts, and they rely on fields set in initView.
 */
package com.cydetec.sdk.chatui.component.voip.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.view.corner.RoundCornerLinearLayout;

/**
 * VoiceCallActivity
 *
 * @description 音频通话界面
 */
public class VoiceCallActivity extends BaseCallActivity {
    private static final String TAG = "VoiceCallActivity";

    private TextView mSuggest;
    private TextView mName;
    private ImageView mHeadImg;
    private TextView mHint;
    private TextView mTime;
    private TextView mTimetext;
    private LinearLayout mLeftIcon;
    private LinearLayout mRightIcon;
    private LinearLayout mCenterIcon;
    private LinearLayout mSmallest;
    private RoundCornerLinearLayout mHouseCard; //房源信息卡片
    private RoundCornerLinearLayout mHouseReport; //房源画像卡片

    private VoiceCallIconHandler mIconHandler;
    private VoiceCallIconHandler.IconViewHolder mCenterIconViewHolder;
    private VoiceCallIconHandler.IconViewHolder mRightIconViewHolder;
    private VoiceCallIconHandler.IconViewHolder mLeftIconViewHolder;
    private VoiceCallCardViewHandler mCardViewHandler;

    /**
     * Keys under which the starter stores the caller's data in the launch Bundle.
     */
    private static final String EXTRA_VOIVE_CALL_HEAD_URL = "voice_call_head_url";
    private static final String EXTRA_VOICE_CALL_NAME = "voice_call_name";
    private static final String EXTRA_VOICE_CALL_HOUSE_ID = "voice_call_house_id";
    private static final String EXTRA_VOICE_CALL_HOUSE_REPORT_ID = "voice_call_house_report_id";

    /**
     * Convenience overload for a normal incoming call: both the no-mic and fake flags are passed
     * as false.
     */
    public static void startReceiverVoiceCallActivity(final Context context, String headUrl,
                                                      String name, String houseInfo, String houseReport) {
        startReceiverVoiceCallActivity(context, headUrl, name, houseInfo, houseReport, false, false);
    }

    public static void startReceiverVoiceCallActivity(
            final Context context,
            String headUrl,
            String name,
            String houseInfo,
            String houseReport,
            boolean isNoMicPermissionMode,
            boolean isFake) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_VOIVE_CALL_HEAD_URL, headUrl);
        bundle.putString(EXTRA_VOICE_CALL_NAME, name);
        bundle.putString(EXTRA_VOICE_CALL_HOUSE_ID, houseInfo);
        bundle.putString(EXTRA_VOICE_CALL_HOUSE_REPORT_ID, houseReport);
        // These two mode flags are stored under literal keys rather than the constants above.
        bundle.putBoolean("isNoMicPermissionMode", isNoMicPermissionMode);
        bundle.putBoolean("isfake", isFake);
        bundle.putBoolean("flag_activity_exclude_from_recents", true);
        ChatUiSdk.getChatJumpActivityDependency().jumpToActivityByAppContext(context, VoiceCallActivity.class, bundle);
    }

    @Override
    public int getContentLayout() {
        return R.layout.chatui_activity_voice_call;
    }

    @Override
    public BaseCallPresenter createPresenter() {
        return new VoiceCallPresenter();
    }

    @Override
    public void initView() {
        Logg.i(TAG, "config Call starting View");

        mSmallest = findViewById(R.id.ll_smallest);
        mHouseCard = findViewById(R.id.chat_item_house_card);
        mHouseReport = findViewById(R.id.chat_item_house_report);
        mHeadImg = findViewById(R.id.iv_head);
        mName = findViewById(R.id.tv_name);
        mHint = findViewById(R.id.tv_hint);
        mSuggest = findViewById(R.id.tv_suggest);
        mTimetext = findViewById(R.id.tv_time_text);
        mTime = findViewById(R.id.tv_time);
        mCenterIcon = findViewById(R.id.ll_center_icon);
        mLeftIcon = findViewById(R.id.ll_left_icon);
        mRightIcon = findViewById(R.id.ll_right_icon);
        // The card handler uses this activity as its Context for image loading, resources and dp
        // conversion.
        mCardViewHandler = new VoiceCallCardViewHandler(this);

        // The icon handler is built with the presenter. The three holders wrap the left, center
        // and right slots that every phase rearranges.
        mIconHandler = new VoiceCallIconHandler(mPresenter);
        mLeftIconViewHolder = new VoiceCallIconHandler.IconViewHolder(mLeftIcon);
        mCenterIconViewHolder = new VoiceCallIconHandler.IconViewHolder(mCenterIcon);
        mRightIconViewHolder = new VoiceCallIconHandler.IconViewHolder(mRightIcon);
        // Order matters: a non-empty house card or report sets the avatar and name to GONE.
        // Calling setHeadImgAndName afterwards would make them visible again.
        setHeadImgAndName();
        setHouseCardAndReport();
        // The caller shows a waiting hint, and setPhoneNum chooses between the cancel-only layout
        // and the switch-to-phone layout.
        if (mIsCaller) {
            showHint(getString(R.string.chatui_voice_call_waiting_hint));
            setPhoneNum(false);
        } else {
            // A fake incoming call shows reject and accept icons but disables them. It hides
            // minimize and returns before any vibration or ring.
            if (misFake) {
                showSmallest(false);
                mIconHandler.setRejectIcon(mLeftIconViewHolder);
                mIconHandler.setAcceptIcon(mRightIconViewHolder);
                setIconClickable(false);
                return;
            }
            // No-mic mode offers only a centered reject icon, and the call exits by itself after
            // 2000 ms. The early return skips the ring.
            if (mIsNoMicPermissionMode) {
                showSmallest(false);
                mIconHandler.setRejectIcon(mCenterIconViewHolder);
                mtimeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.exitCall();
                    }
                }, 2000);
                return;
            }
            // For a real incoming call, repeat index 0 keeps the vibration pattern looping until
            // configWaitingView cancels it.
            mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            mVibrator.vibrate(patter, 0);
            mIconHandler.setRejectIcon(mLeftIconViewHolder);
            mIconHandler.setAcceptIcon(mRightIconViewHolder);
        }
        // Only the caller and a real incoming call reach here. Minimize is shown, audio is marked
        // playing and the ring starts; both later phase methods stop the ring.
        showSmallest(true);
        mCallAudioController.setAudioPlaying(true);
        mPresenter.playRing();
    }


    @Override
    public void updateTime(String time) {
        super.updateTime(time);
        mTime.setText(time);
    }


    @Override
    public void configWaitingView() {
        Logg.i(TAG, "config Call Connecting View");
        mPresenter.stopRing();
        if (mIsCaller) {
            showHint(getString(R.string.chatui_voice_call_connecting));
        } else {
            mVibrator.cancel();
            if (mIsIM) {
                showHint(getString(R.string.chatui_voice_call_connecting));
            } else {
                showTimeText(getString(R.string.chatui_voice_call_connecting));
            }
        }
    }

    @Override
    public void switchToConnectedView() {
        Logg.i(TAG, "config Call Established View");
        mPresenter.stopRing();
        setIconClickable(true);
        mHint.setVisibility(View.INVISIBLE);
        showSuggest("");
        showTimeText(getString(R.string.chatui_voice_call_time));
        mTime.setVisibility(View.VISIBLE);

        // A caller with a phone number keeps hang-up in the center. Without one, the center is
        // hidden and hang-up moves left. Hands-free always takes the right slot.
        if (mIsCaller) {
            if (!TextUtils.isEmpty(mPhoneNum)) {
                mIconHandler.setHandUpIcon(mCenterIconViewHolder);
            } else {
                mCenterIcon.setVisibility(View.INVISIBLE);
                mIconHandler.setHandUpIcon(mLeftIconViewHolder);
            }
            mIconHandler.setHandsFreeIcon(mRightIconViewHolder);
        } else {
            mIconHandler.setHandUpIcon(mLeftIconViewHolder);
            mIconHandler.setHandsFreeIcon(mRightIconViewHolder);
        }
        // The call timer first fires 1000 ms after connecting. switchToFinishedView stops it
        // through exitTime.
        mtimeHandler.postDelayed(mTimerRunnable, 1000);
    }

    @Override
    public void switchToFinishedView() {
        Logg.i(TAG, "config Call HangUp View");
        mCallAudioController.setAudioPlaying(false);
        mTimerRunnable.exitTime();
        setIconClickable(false);
        mTimetext.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(mNotice)) {
            showSuggest(getString(R.string.chatui_voice_call_over));
        } else {
            showSuggest(mNotice);
        }
        mLeftIcon.setVisibility(View.INVISIBLE);
        mRightIcon.setVisibility(View.INVISIBLE);
        // Left and right slots are hidden. Only the caller gets a finished icon in the center; the
        // callee ends with no visible icon.
        if (mIsCaller) {
            mIconHandler.setFinishedIcon(mCenterIconViewHolder);
        }
    }

    @Override
    public void showSmallest(boolean isVisiable) {
        if (isVisiable) {
            mSmallest.setVisibility(View.VISIBLE);
            mSmallest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.checkPermissionAndSmall();
                }
            });
        } else {
            mSmallest.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void setIconClickable(boolean flag) {
        mLeftIcon.setClickable(flag);
        mCenterIcon.setClickable(flag);
        mRightIcon.setClickable(flag);
    }

    @Override
    public void setHeadImgAndName() {
        mHeadImg.setVisibility(View.VISIBLE);
        ConvUiHelper.loadAvatar(VoiceCallActivity.this, mHeadUrl, mHeadImg, R.dimen.chatui_voice_call_head_width, R.dimen.chatui_voice_call_head_height, true);
        if (!TextUtils.isEmpty(mNameStr)) {
            mName.setVisibility(View.VISIBLE);
            mName.setText(mNameStr);
        } else {
            mName.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Either non-empty JSON string hides the avatar and name with GONE, and both cards can show at
     * once. A missing card becomes INVISIBLE.
     */
    private void setHouseCardAndReport() {
        if (!TextUtils.isEmpty(mHouseInfoJsonStr)) {
            mHeadImg.setVisibility(View.GONE);
            mName.setVisibility(View.GONE);
            mHouseCard.setVisibility(View.VISIBLE);
            mCardViewHandler.bindHouseInfoCardView(new VoiceCallCardViewHandler.HouseInfoCardViewHolder(mHouseCard), mHouseInfoJsonStr);
        } else {
            mHouseCard.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(mHouseReportJsonStr)) {
            mHeadImg.setVisibility(View.GONE);
            mName.setVisibility(View.GONE);
            mHouseReport.setVisibility(View.VISIBLE);
            mCardViewHandler.bindHouseReportCardView(new VoiceCallCardViewHandler.HouseReportCardViewHolder(mHouseReport), mHouseReportJsonStr);
        } else {
            mHouseReport.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updateOpenHandsFreeIcon(boolean openMike) {
        mIconHandler.updateOpenHandsFreeIcon(mRightIconViewHolder, openMike);
    }

    /**
     * Null or empty text hides the hint with INVISIBLE. showTimeText and showSuggest below follow
     * the same rule.
     */
    private void showHint(String message) {
        if (!TextUtils.isEmpty(message)) {
            mHint.setVisibility(View.VISIBLE);
            mHint.setText(message);
        } else {
            mHint.setVisibility(View.INVISIBLE);
        }
    }

    private void showTimeText(String message) {
        if (!TextUtils.isEmpty(message)) {
            mTimetext.setVisibility(View.VISIBLE);
            mTimetext.setText(message);
        } else {
            mTimetext.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showSuggest(String message) {
        if (!TextUtils.isEmpty(message)) {
            mSuggest.setVisibility(View.VISIBLE);
            mSuggest.setText(message);
        } else {
            mSuggest.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setPhoneNum(boolean isSingle) {
        if (!TextUtils.isEmpty(mPhoneNum)) {
            mIconHandler.setSwitchToPhoneCallIcon(mLeftIconViewHolder);
            mIconHandler.setConcelIcon(mRightIconViewHolder);
            if (isSingle) {
                mCenterIcon.setVisibility(View.GONE);
            }
        } else {
            mIconHandler.setConcelIcon(mCenterIconViewHolder);
        }
    }

}
