/*
 * Turns taps on the voice call screen's icons into call actions. Accept and reject disable the
 * icons and then go straight to the CallMgr singleton. Switching to a phone call first asks for
 * confirmation in a dialog. The presenter reaches its VoiceCallActivity through getView(),
 * inherited from BaseCallPresenter, so every handler needs a view to be attached. Each method
 * first offers itself to the Robust PatchProxy and returns early when a patch handles the call.
 */
package com.cydetec.sdk.chatui.component.voip.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.voip.CallMgr;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 语音通话界面控制器
 */
public class VoiceCallPresenter extends BaseCallPresenter<VoiceCallActivity> implements VoiceCallIconCallback {

    private static final String TAG = "VoiceCallPresenter";
    /**
     * Hook read by the Robust patch runtime; each method passes it to PatchProxy, and the body
     * runs only when the result's isSupported is false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAcceptIconClick() {
        if (PatchProxy.proxy(new Object[]{}, this,
                changeQuickRedirect, false, 9213, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Icons are disabled before the call action so that a second tap on either icon cannot
        // issue another accept or reject while this one is in progress.
        getView().setIconClickable(false);
        CallMgr.getInstance().acceptCall();
        Logg.i(TAG, "acceptCall");
    }

    @Override
    public void onRejectIconClick() {
        if (PatchProxy.proxy(new Object[]{}, this,
                changeQuickRedirect, false, 9214, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Same guard as in accept: both icons go unclickable first, so reject and accept cannot
        // both be sent from repeated taps.
        getView().setIconClickable(false);
        CallMgr.getInstance().rejectCall();
        Logg.i(TAG, "rejectCall");
    }

    @Override
    public void onSwitchToPhoneCallIconClick() {
        if (PatchProxy.proxy(new Object[]{}, this,
                changeQuickRedirect, false, 9215, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // The switch happens only from the positive button; the negative button just dismisses the
        // dialog and leaves the voice call as it is.
        new AlertDialog.Builder(getView())
                .setMessage(getView().getString(R.string.chatui_voice_call_switch_to_phone_content))
                .setNegativeButton(R.string.chatui_group_detail_cancel_btn,
                        new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A return value of 1 from the analytics bridge ends the handler
                                // before the patch check and before the dialog is dismissed.
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                                if (PatchProxy.proxy(new Object[]{dialog, which}, this,
                                        changeQuickRedirect, false, 9217, new Class[]{DialogInterface.class, int.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(R.string.chatui_voice_call_switch,
                        new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Same analytics gate as the cancel button; when it returns 1,
                                // neither the dismissal nor the switch runs.
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                                if (PatchProxy.proxy(new Object[]{dialog, which}, this,
                                        changeQuickRedirect, false, 9216, new Class[]{DialogInterface.class, int.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                dialog.dismiss();
                                Logg.i(TAG, "switchToPhoneCall");
                                // mPhoneNum is read from the activity when the button is clicked,
                                // not when the dialog was built; switchToPhoneCall comes from
                                // BaseCallPresenter.
                                switchToPhoneCall(getView().mPhoneNum);
                            }
                        })
                .create().show();
    }
}
