/*
 * Turns voice call screen actions into call commands and view updates. The call state callbacks
 * (exit, shrink, hang-up, waiting, answer) each forward to one view method. The icon callbacks
 * lock the icons and then send accept, reject or cancel to the CallMgr singleton. It also closes
 * the in-app call before opening the system dialler, asks for overlay permission before shrinking
 * the call window, and plays or stops a looping ring. Each method reaches the activity through
 * getView(), which is where the media player, phone number and call state fields live.
 */
package com.cydetec.sdk.chatui.voip.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.voip.CallMgr;

/**
 * Bound to VoiceCallActivity through BaseCallPresenter, and also the receiver of that view's icon
 * click callbacks.
 */
public class VoiceCallPresenter extends BaseCallPresenter<VoiceCallActivity> implements VoiceCallIconHandler.IconClickCallBack {

    private static final String TAG = "VoiceCallPresenter";

    @Override
    public void exitCall() {
        getView().exitCallView();
    }

    @Override
    public void smallestCall() {
        getView().smallestCallView();
    }

    @Override
    public void hangUpCall(String errMsg) {
        getView().callOverView(errMsg);
    }

    @Override
    public void waitingCall() {
        getView().waitingCallView();
    }

    @Override
    public void answerCall() {
        getView().answerCallView();
    }

    @Override
    public void onAcceptIconClick() {
        // Icons are locked before the command goes out, so repeated taps do not send accept again.
        getView().setIconClickable(false);
        CallMgr.getInstance().acceptCall();
        Logg.i(TAG, "acceptCall");
    }

    @Override
    public void onRejectIconClick() {
        getView().setIconClickable(false);
        CallMgr.getInstance().rejectCall();
        Logg.i(TAG, "rejectCall");
    }

    @Override
    public void onSwitchToPhoneCallIconClick() {
        new AlertDialog.Builder(getView()).setMessage(getView().getString(R.string.chatui_voice_call_switch_to_phone_content))
                .setNegativeButton(R.string.chatui_group_detail_cancel_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When the analytics bridge returns 1 for this click, the handler stops
                        // here and the dialog is neither dismissed nor acted on.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.chatui_voice_call_switch, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                        Logg.i(TAG, "switchToPhoneCall");
                        // Uses the number stored on the view; switchToPhoneCall closes the in-app
                        // call before dialling.
                        switchToPhoneCall(getView().mPhoneNum);
                    }
                }).create().show();
    }

    @Override
    public void onConcelIconClick() {
        getView().setIconClickable(false);
        CallMgr.getInstance().cancelCall();
        Logg.i(TAG, "cancelCall");
    }

    @Override
    public void onHangUpIconClick() {
        // Unlike accept, reject and cancel, hang-up leaves the icons clickable.
        CallMgr.getInstance().endCall();
        Logg.i(TAG, "endCall");
    }

    @Override
    public void onHandsFreeconClick() {
        // The icon is updated with the mode read before the toggle, then the speaker is set to the
        // opposite. For example, with the speaker off, the icon gets false and the speaker is
        // enabled.
        boolean speakerMode = CallMgr.getInstance().isSpeakerMode();
        getView().updateOpenHandsFreeIcon(speakerMode);
        CallMgr.getInstance().enableSpeaker(!speakerMode);
        Logg.i(TAG, "do handsFree");
    }

    @Override
    public void checkPermissionAndSmall() {
        // Below API 23 there is no runtime overlay permission, so the window is shrunk without a
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without overlay permission the call is not shrunk here; the dialog only opens the
            // settings screen, and the result returns to the activity under request code 10001.
            if (!Settings.canDrawOverlays(getView())) {

                new AlertDialog.Builder(getView())
                        .setTitle(getView().getString(R.string.chatui_voice_call_apply_permission))
                        .setMessage(getView().getString(R.string.chatui_voice_call_need_float_permission))
                        .setPositiveButton(getView().getString(R.string.chatui_group_detail_ok_btn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                                dialog.dismiss();
                                try {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                    intent.setData(Uri.parse("package:" + getView().getPackageName()));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getView().startActivityForResult(intent, 10001);
                                } catch (ActivityNotFoundException e) {
                                    Logg.w(TAG, "can not find ACTION_MANAGE_OVERLAY_PERMISSION Activity");
                                    ToastUtil.toast(getView(), getView().getString(R.string.chatui_voice_call_open_small_window_fail));
                                }
                            }
                        }).create().show();
            } else {
                smallestCall();
            }
        } else {
            smallestCall();
        }
    }

    @Override
    public void switchToPhoneCall(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        // A view call state of 1 cancels the call and any other state ends it. Either way the
        // in-app call is closed before the dialler opens with the number filled in.
        if (getView().mCallViewState == 1) {
            CallMgr.getInstance().cancelCall();
        } else {
            CallMgr.getInstance().endCall();
        }
        getView().startActivity(intent);
    }

    @Override
    public void playRing() {
        try {
            // A new player replaces whatever the view held, so stopRing always acts on the most
            // recent ring.
            getView().mMediaPlayer = new MediaPlayer();
            AssetFileDescriptor afd = getView().getAssets().openFd("call_music.mp3");
            getView().mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            getView().mMediaPlayer.setLooping(true);
            getView().mMediaPlayer.prepare();
            getView().mMediaPlayer.start();
            afd.close();
        } catch (Exception e) {
            // Any failure opening the asset or starting playback is printed, and no ring plays.
            e.printStackTrace();
        }
    }

    @Override
    public void stopRing() {
        // Only a player that is playing is stopped and released; an IllegalStateException clears
        // the field instead.
        if (getView().mMediaPlayer != null) {
            try {
                if (getView().mMediaPlayer.isPlaying()) {
                    getView().mMediaPlayer.stop();
                    getView().mMediaPlayer.release();
                }
            } catch (IllegalStateException e) {
                Logg.e(TAG, "stop Ring:" + e);
                getView().mMediaPlayer = null;
            }
        }
    }
}
