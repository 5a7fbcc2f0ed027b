/*
 * A process-wide singleton that routes incoming voice-call push commands to handlers and forwards
 * the user's call actions to one shared CallStateController. After init, each push reaching the
 * registered listener is looked up by its cmdId, and the matching BaseCmd parses it and drives the
 * controller. Outgoing actions (dial, cancel, accept, reject, end, speaker, mic) call that same
 * controller, so pushes and user actions act on one call state. init must run before the other
 * methods, and release unregisters the listener that init registered.
 */
package com.cydetec.sdk.chatui.component.voip;

import android.content.Context;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.component.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.component.voip.cmd.response.AcceptCmd;
import com.cydetec.sdk.chatui.component.voip.cmd.response.BaseCmd;
import com.cydetec.sdk.chatui.component.voip.cmd.response.BusyCmd;
import com.cydetec.sdk.chatui.component.voip.cmd.response.DialingAckCmd;
import com.cydetec.sdk.chatui.component.voip.cmd.response.DialingRequestCmd;
import com.cydetec.sdk.chatui.component.voip.cmd.response.DialingResponseCmd;
import com.cydetec.sdk.chatui.component.voip.cmd.response.DialingTerminateCmd;
import com.cydetec.sdk.chatui.component.voip.cmd.response.HangUpCmd;
import com.cydetec.sdk.chatui.component.voip.cmd.response.HeartBeatCmd;
import com.cydetec.sdk.chatui.component.voip.cmd.response.HeartBeatExceptionCmd;
import com.cydetec.sdk.chatui.component.voip.cmd.response.QueryResponseCmd;
import com.cydetec.sdk.chatui.component.voip.cmd.response.RejectCmd;
import com.cydetec.sdk.chatui.component.voip.cmd.response.SponsorExtablishCmd;
import com.cydetec.sdk.chatui.component.voip.cmd.response.UiResponseCmd;
import com.cydetec.sdk.chatui.component.voip.state.CallStateController;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.dependency.IChatRtcDependency;
import com.cydetec.sdk.mars.MarsPushData;
import com.cydetec.sdk.mars.MarsPushDataListener;

import java.util.HashMap;
import java.util.Map;

public class CallMgr implements ICallManager {

    private static final String TAG = "CallMgr";

    /**
     * Set by init and passed to every handler's action and to controller calls that need a
     * context; it stays null until init runs.
     */
    private Context mContext;
    /**
     * volatile lets the double-checked creation in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile CallMgr mInstance;

    /**
     * Filled once in initCmdHandleMap and afterwards only read by the push listener.
     */
    private Map<Integer, BaseCmd> mConcreteCmds;

    /**
     * One instance, captured by every handler and used by every outgoing action. It is null until
     * init runs.
     */
    private CallStateController mCallStateController;

    /**
     * Kept so that release can unregister the same listener object that init registered.
     */
    private MarsPushDataListener mMarsPushDataListener;

    /**
     * The unlocked check skips synchronization once the instance exists. The second check inside
     * the lock stops two racing threads from each creating one.
     */
    public static ICallManager getInstance() {
        if (mInstance == null) {
            synchronized (CallMgr.class) {
                if (mInstance == null) {
                    mInstance = new CallMgr();
                }
            }
        }
        return mInstance;
    }

    private CallMgr() {
    }

    @Override
    public int init(Context context) {
        this.mContext = context;
        // The controller has to exist before initCmdHandleMap, because each handler captures it in
        // its constructor. Swapping these steps would give every handler a null action.
        mCallStateController = new CallStateController();
        mCallStateController.init(context);
        initCmdHandleMap();
        mMarsPushDataListener = new MarsPushDataListener() {
            @Override
            public void onMarsPushDataArrived(MarsPushData data) {
                Logg.i(TAG, "onMarsPushDataArrived, cmd = " + data.cmdId);
                // An id with no entry, for example 779 or 781, returns null here, and the push is
                // dropped below.
                BaseCmd cmd = mConcreteCmds.get(data.cmdId);
                Logg.i(TAG, "onMarsPushDataArrived:" + cmd);
                if (cmd == null) {
                    return;
                }
                cmd.action(mContext, data);
            }
        };
        // Registration happens last, so any push delivered afterwards finds the map and the
        // controller already built.
        IM.getInstance().registerMarsPushDataListener(mMarsPushDataListener);
        // This always returns 0. No failure path is reported through the return value.
        return 0;
    }

    // Maps push command ids to their handlers.
    private void initCmdHandleMap() {
        mConcreteCmds = new HashMap<>();
        mConcreteCmds.put(768, new DialingRequestCmd(mCallStateController));
        mConcreteCmds.put(769, new DialingResponseCmd(mCallStateController));
        mConcreteCmds.put(770, new DialingAckCmd(mCallStateController));
        mConcreteCmds.put(771, new DialingTerminateCmd(mCallStateController));
        mConcreteCmds.put(772, new AcceptCmd(mCallStateController));
        mConcreteCmds.put(773, new RejectCmd(mCallStateController));
        mConcreteCmds.put(774, new SponsorExtablishCmd(mCallStateController));
        mConcreteCmds.put(775, new HangUpCmd(mCallStateController));
        mConcreteCmds.put(776, new BusyCmd(mCallStateController));
        mConcreteCmds.put(778, new HeartBeatExceptionCmd(mCallStateController));
        mConcreteCmds.put(780, new QueryResponseCmd(mCallStateController));
        mConcreteCmds.put(782, new UiResponseCmd(mCallStateController));
        // 777 is added last, but HashMap lookup does not depend on insertion order.
        mConcreteCmds.put(777, new HeartBeatCmd(mCallStateController));
    }

    @Override
    public void release() {
        // The fields are not cleared here, so the map and controller stay referenced after
        // release.
        mCallStateController.release(mContext);
        IM.getInstance().unregisterMarsPushDataListener(mMarsPushDataListener);
    }

    @Override
    public void makeCall(DialingRequestBean request, String token) {
        mCallStateController.makeCallCmd(mContext, request, token);
    }

    @Override
    public void receiveCallFromPush(String callerId, String calleeId, String content) {
        mCallStateController.receiveCallFromPush(mContext, callerId, calleeId, content);
    }

    @Override
    public void cancelCall() {
        // The null check makes cancelCall a no-op before init. Most other delegating methods have
        // no such guard and require init to have run.
        if (mCallStateController != null) {
            mCallStateController.sendCancelCallCmd();
        }
    }

    @Override
    public void acceptCall() {
        mCallStateController.sendAcceptCallCmd();
    }

    @Override
    public void rejectCall() {
        mCallStateController.sendRejectCallCmd();
    }

    @Override
    public void endCall() {
        mCallStateController.sendEndCallCmd();
    }

    @Override
    public void enableSpeaker(boolean enable) {
        mCallStateController.enableSpeaker(enable);
    }

    @Override
    public boolean isSpeakerMode() {
        // Speaker and mic state are read straight from the RTC dependency, while enableSpeaker and
        // enableMic go through the controller.
        return ChatUiSdk.getChatRtcDependency().isSpeakerMode();
    }

    @Override
    public void enableMic(boolean enable) {
        mCallStateController.enableMic(enable);
    }

    @Override
    public void getMicState(IChatRtcDependency.LJRtcErrorCallback callback) {
        // This returns nothing; the mic state is delivered only through the callback.
        ChatUiSdk.getChatRtcDependency().getMicState(callback);
    }

    @Override
    public void uploadUiClick(Context context, String sessionId, String tag, String sdp, String currentUI,
                              boolean isEstablished) {
        // This passes the caller's context instead of the one stored by init.
        mCallStateController.uploadUiClick(context, sessionId, tag, sdp, currentUI, isEstablished);
    }

    @Override
    public boolean isBusyState() {
        return mCallStateController.isBusyState();
    }

    @Override
    public void setVrScreenPrompt(boolean busy) {
        mCallStateController.setVrScreenPrompt(busy);
    }

    @Override
    public void logout() {
        // Like cancelCall, this is guarded so it does nothing before init.
        if (mCallStateController != null) {
            mCallStateController.logout();
        }
    }
}
