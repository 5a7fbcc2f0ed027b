/*
 * Handles mic clicks for the voice-call screen. It asks CallMgr for the current mic state, decides
 * from the reply whether the mic counts as muted, updates the activity's mic icon and then enables
 * or disables the microphone to match.
 */
package com.cydetec.sdk.chatui.component.voip.ui;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.component.voip.CallMgr;
import com.cydetec.sdk.chatui.component.voip.bean.RtcCallbackBean;
import com.cydetec.sdk.chatui.init.dependency.IChatRtcDependency;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 拨打电话界面逻辑处理
 *
 */
public class VoiceCallNewPresenter extends BaseCallPresenter<VoiceCallNewActivity> {
    private static final String TAG = "VoiceCallNewPresenter";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onMicIconClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9211, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "do mic click");
        // The state comes back in the callback's onError, where msg is logged and parsed as an
        // RtcCallbackBean.
        CallMgr.getInstance().getMicState(new IChatRtcDependency.LJRtcErrorCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(String msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 9212, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Logg.i(TAG, "current mic state = " + msg);
                RtcCallbackBean rtcCallbackBean = JsonUtil.fromJson(msg, RtcCallbackBean.class);
                boolean muteEnable = false;
                // An unparseable reply or errno 11 sets muteEnable to true, so the icon shows
                // mic_off and enableMic(false) is called; any other errno, such as 0, gives mic_on
                // and enableMic(true).
                if (rtcCallbackBean == null || rtcCallbackBean.errno == 11) {
                    muteEnable = true;
                }
                getView().updateMicIcon(muteEnable);
                CallMgr.getInstance().enableMic(!muteEnable);
            }
        });
    }
}
