/*
 * Presenter for a voice call screen. It holds its activity through a weak reference and turns call
 * events into view state changes: waiting, talking and finished. Icon clicks are forwarded to the
 * CallMgr singleton. It also handles shrinking to a floating window, handing off to the phone
 * dialer, the looping ring tone and the speaker toggle. attachView must run before any other
 * method, since getView dereferences mView directly.
 */
package com.cydetec.sdk.chatui.component.voip.ui;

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
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.voip.CallMgr;
import com.cydetec.sdk.chatui.util.ToastUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BaseCallPresenter<T extends BaseCallActivity> implements ICall.ICallPresenter, VoiceCallIconCallback {
    private static final String TAG = "BaseCallPresenter";
    /**
     * Weak reference so the presenter does not keep the activity alive; it is null until
     * attachView and after detachView.
     */
    protected Reference<T> mView;

    public void attachView(T view) {
        mView = new WeakReference<T>(view);
    }

    public T getView() {
        // Gives null once the activity has been collected, and throws if attachView was never
        // called; most methods here call it without checking.
        return mView.get();
    }

    public boolean isViewAttached() {
        // Unlike getView, this checks both the reference and its target, so it is the check to use
        // before touching the view.
        return mView != null && mView.get() != null;
    }

    public void detachView() {
        if (mView != null) {
            // clear() drops the target before the field is nulled, so any other holder of the same
            // Reference also sees null.
            mView.clear();
            mView = null;
        }
    }


    /**
     * 等待对方接听状态
     */
    @Override
    public void waitingCall() {
        // The waiting state covers ringing; switchToPhoneCall relies on this value to pick cancel
        // over end.
        getView().setCallViewState(BaseCallActivity.WAITING_CALL_VIEW_STATE);
    }

    /**
     * 正式通话状态，包括接听方接听和拨打方接听
     */
    @Override
    public void answerCall() {
        getView().setCallViewState(BaseCallActivity.TALKING_CALL_VIEW_STATE);
    }


    @Override
    public void hangUpCall(String notice) {
        // The notice is stored on the view before the state change, so it is already in place when
        // setCallViewState runs.
        getView().mNotice = notice;
        getView().setCallViewState(BaseCallActivity.FINISHED_CALL_VIEW_STATE);
    }




    @Override
    public void exitCall() {
        getView().exitCallView();
    }

    @Override
    public void smallestCall() {
        getView().smallestCallView();
    }

    @Override
    public void checkPermissionAndSmall() {
        //缩小为浮窗，先判断权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 a floating window needs the draw-over-other-apps permission. Without it,
            // a dialog leads the user to the system settings page for this package.
            if (!Settings.canDrawOverlays(getView())) {
                new AlertDialog.Builder(getView())
                        .setTitle(getView().getString(R.string.chatui_voice_call_apply_permission))
                        .setMessage(getView().getString(R.string.chatui_voice_call_need_float_permission))
                        .setPositiveButton(getView().getString(R.string.chatui_group_detail_ok_btn),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        try {
                                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                            // The package URI opens the settings page for this app
                                            // rather than the general overlay list.
                                            intent.setData(Uri.parse("package:" + getView().getPackageName()));
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // The activity matches this request code to retry
                                            // shrinking after returning from settings.
                                            getView().startActivityForResult(intent, BaseCallActivity.REQUEST_CODE);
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
            // Below API 23 the overlay permission is granted at install, so the window shrinks
            // straight away.
            smallestCall();
        }
    }

    @Override
    public void switchToPhoneCall(String dialNum) {
        // ACTION_DIAL only fills in the number in the dialer, so the user still places the call.
        // The VoIP call is ended first so the two calls do not overlap.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + dialNum));
        // A call still in the waiting state was never answered, so it is cancelled; any other
        // state ends a connected call.
        if (getView().mCallViewState == BaseCallActivity.WAITING_CALL_VIEW_STATE) {
            CallMgr.getInstance().cancelCall();
        } else {
            CallMgr.getInstance().endCall();
        }
        getView().startActivity(intent);
    }

    @Override
    public void playRing() {
        try {
            getView().mMediaPlayer = new MediaPlayer();
            // Plays the bundled asset, looping until stopRing. Any failure while opening,
            // preparing or starting is printed and swallowed, so the call goes on without sound.
            AssetFileDescriptor fileDescriptor = getView().getAssets().openFd("call_music.mp3");
            // An asset inside the APK is a slice of a larger file, so the start offset and length
            // must be passed along with the descriptor.
            getView().mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            getView().mMediaPlayer.setLooping(true);
            getView().mMediaPlayer.prepare();
            getView().mMediaPlayer.start();
            fileDescriptor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopRing() {
        if (getView().mMediaPlayer != null) {
            try {
                // Stops and releases only while playing. A prepared but stopped player keeps its
                // reference and is not released here.
                if (getView().mMediaPlayer.isPlaying()) {
                    getView().mMediaPlayer.stop();
                    getView().mMediaPlayer.release();
                }
            } catch (IllegalStateException e) {
                Logg.e(TAG, "stop Ring:" + e);
                // Drops the player reference when it is in an illegal state, so the next check in
                // stopRing skips it.
                getView().mMediaPlayer = null;
            }
        }
    }

    @Override
    public void onAcceptIconClick() {

    }

    @Override
    public void onRejectIconClick() {

    }

    @Override
    public void onConcelIconClick() {
        Logg.i(TAG, "cancelCall");
        // Icon clicks are disabled on the view before the cancel request is sent.
        getView().setIconClickable(false);
        CallMgr.getInstance().cancelCall();
    }

    @Override
    public void onHangUpIconClick() {
        Logg.i(TAG, "endCall");
        CallMgr.getInstance().endCall();
    }

    @Override
    public void onSwitchToPhoneCallIconClick() {

    }

    @Override
    public void onMicIconClick() {

    }

    @Override
    public void onHandsFreeIconClick() {
        boolean curMode = CallMgr.getInstance().isSpeakerMode();
        Logg.i(TAG, "do handsFree, current speakerMode = " + curMode);
        // The icon is updated with the mode read before the toggle. For example, a false reading
        // (earpiece) is passed to the icon and then the speaker is enabled.
        getView().updateOpenHandsFreeIcon(curMode);
        CallMgr.getInstance().enableSpeaker(!curMode);
    }

}
