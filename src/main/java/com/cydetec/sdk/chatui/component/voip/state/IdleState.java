/*
 * Handles call requests while no call is active: an outgoing dial, an incoming call command, and
 * an incoming call announced by push. Each path initializes the RTC dependency and refuses when
 * RTC isn't idle, the phone is busy or a VR screen prompt is shown. It then requests RECORD_AUDIO
 * through PermissionActivity. Only inside that callback does it move the controller to the next
 * state and send the follow-up command. Outgoing dials go to SponsorSendingState and then
 * sendCallCmd; incoming commands go to ReceiverWaitState and are acknowledged; push calls go to
 * ReceiverWaitState with a 10 s wait and then sendQueryCmd.
 */
package com.cydetec.sdk.chatui.component.voip.state;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.component.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.component.voip.ui.BaseCallActivity;
import com.cydetec.sdk.chatui.component.voip.ui.VoiceCallActivity;
import com.cydetec.sdk.chatui.component.voip.util.AudioUtil;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.view.PermissionActivity;

public class IdleState extends BaseState {

    private static final String TAG = "IdleState";
    // 是否正在等待麦克风权限申请结果
    private boolean denyingPermmission = false;

    public IdleState(ICallStateController controller) {
        super(controller);
    }

    @Override
    public boolean isBusyState() {
        return false;
    }

    @Override
    public void makeCallCmd(final Context context, final DialingRequestBean dialingRequestBean, final String phoneNumber) {
        // The network check exists only on the outgoing path; incoming paths skip it.
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.toast(context, R.string.chatui_voice_call_dialing_not_net);
            return;
        }
        // 初始化
        ChatUiSdk.getChatRtcDependency().initApp(ContextHolder.appContext());
        // 是否正在通话中
        if (!ChatUiSdk.getChatRtcDependency().isIdleState() || mController.isPhoneBusy() || mController.isVrScreenPrompt()) {
            // Refused when any of the three busy conditions holds, and no permission dialog is
            // shown.
            ToastUtil.toast(context, R.string.chatui_voice_call_dialing_not_allow);
            return;
        }

        // 申请麦克风权限
        PermissionActivity.requestPermission(context, new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionActivity.RequestListener() {
            @Override
            public void onRequestCallback(boolean granted) {
                // A denied permission on an outgoing dial ends silently, with no toast.
                if (!granted) {
                    // 不需要给予提醒
                    return;
                }
                // && binds tighter than ||, so this reads as (target SDK ≥ M and device ≥ M) or
                // AudioUtil.isVoicePermission(). On runtime-permission devices the granted flag is
                // taken as enough; otherwise AudioUtil decides.
                if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        || AudioUtil.isVoicePermission()) {
                    BaseCallActivity.startSponsorVoiceCallActivity(context, dialingRequestBean.calling_avatar, dialingRequestBean.calling_name, phoneNumber, dialingRequestBean.calling_type);
                    // The transition comes before sendCallCmd, so the controller is already in
                    // SponsorSendingState when the call command goes out.
                    mController.transitionTo(new SponsorSendingState(mController));
                    mController.sendCallCmd(dialingRequestBean);
                } else {
                    ToastUtil.toast(context, R.string.chatui_voice_call_dialing_need_mic_permission);
                }
            }
        });
    }

    @Override
    public void receiveCallCmd(final Context context, final DialingRequestBean dialingRequestBean) {
        Logg.i(TAG, "receiveCallCmd:" + dialingRequestBean.call_id);
        // 初始化
        ChatUiSdk.getChatRtcDependency().initApp(ContextHolder.appContext());
        // 是否正在通话中
        if (!ChatUiSdk.getChatRtcDependency().isIdleState() || mController.isPhoneBusy() || mController.isVrScreenPrompt()) {
            // The caller's side gets a busy command instead of being left waiting.
            sendBusyCmd(dialingRequestBean.call_id);
            return;
        }
        // Skips the request while an earlier permission request is still pending; no busy reply is
        // sent in this case.
        if (denyingPermmission) {
            return;
        }
        denyingPermmission = true;
        // 需要弹出麦克风权限申请
        PermissionActivity.requestPermission(context, new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionActivity.RequestListener() {
            @Override
            public void onRequestCallback(boolean granted) {
                denyingPermmission = false;
                if (!granted) {
                    // Denying the microphone is answered to the caller as busy.
                    sendBusyCmd(dialingRequestBean.call_id);
                    return;
                }
                if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        || AudioUtil.isVoicePermission()) {
                    // popup_duration is in seconds and is converted to milliseconds for the wait,
                    // e.g. 30 becomes 30000.
                    mController.transitionTo(new ReceiverWaitState(mController
                            , new DialingResponseBean(dialingRequestBean.version, dialingRequestBean.call_id, dialingRequestBean.room_id
                            , dialingRequestBean.calling_avatar, dialingRequestBean.calling_name)
                            , dialingRequestBean.popup_duration * 1000));
                    mController.sendCallAckCmd(context, dialingRequestBean);
                } else {
                    ToastUtil.toast(context, R.string.chatui_voice_call_dialing_open_mic_permission);
                    // The receiver call screen is still shown, with the incoming caller's avatar
                    // and name, before the busy reply is sent.
                    VoiceCallActivity.startReceiverVoiceCallActivity(context, dialingRequestBean.calling_avatar, dialingRequestBean.calling_name, null, null, true, false);
                    sendBusyCmd(dialingRequestBean.call_id);
                }

            }
        });
    }

    @Override
    public void receiveCallFromPush(final Context context, final String callId, final String calling_avatar, final String calling_name) {
        Logg.i(TAG, "receiveCallFromPush");
        // 初始化
        ChatUiSdk.getChatRtcDependency().initApp(ContextHolder.appContext());
        // 是否正在通话中
        if (!ChatUiSdk.getChatRtcDependency().isIdleState() || mController.isPhoneBusy() || mController.isVrScreenPrompt()) {
            // Unlike receiveCallCmd, a busy push call sends no busy command and only logs.
            Logg.i(TAG, "receiveCallFromPush is not IdleState or isPhonebusy or isVrScreenPrompt");
            return;
        }
        PermissionActivity.requestPermission(context, new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionActivity.RequestListener() {
            @Override
            public void onRequestCallback(boolean granted) {
                if (!granted) {
                    ToastUtil.toast(context, R.string.chatui_voice_call_dialing_open_mic_permission);
                    return;
                }
                if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        || AudioUtil.isVoicePermission()) {
                    VoiceCallActivity.startReceiverVoiceCallActivity(context, calling_avatar, calling_name, null, null, false, true);
                    // A push carries only the call id, so the response bean has room id 0 and null
                    // fields, and the wait is a fixed 10 s instead of a popup duration.
                    mController.transitionTo(new ReceiverWaitState(mController
                            , new DialingResponseBean(null, callId, 0, null, null)
                            , 10 * 1000));
                    // Asks the server by call id after the transition, so the reply is handled by
                    // the new ReceiverWaitState.
                    mController.sendQueryCmd(callId);
                } else {
                    ToastUtil.toast(context, R.string.chatui_voice_call_dialing_open_mic_permission);
                }
            }
        });
    }

    @Override
    public void finish() {
        // Adds nothing beyond the base finish().
        super.finish();
    }
}
