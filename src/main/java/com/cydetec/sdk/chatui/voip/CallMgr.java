/*
 * Lazily created singleton that ties push commands and user call actions to one
 * CallStateController. init creates the controller and builds a table from push command id to
 * handler, with each handler built around that controller. It then registers a listener with IM
 * that looks up each arriving push by cmdId and runs the matching handler. The public call actions
 * forward straight to the same controller, so pushes and user actions both drive one shared call
 * state. init must run before the other methods, and release unregisters the listener.
 */
package com.cydetec.sdk.chatui.voip;

import android.content.Context;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.cmd.response.AcceptCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.BaseCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.BusyCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.DialingAckCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.DialingRequestCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.DialingResponseCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.DialingTerminateCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.HangUpCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.HeartBeatCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.HeartBeatExceptionCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.QueryResponseCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.RejectCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.SponsorExtablishCmd;
import com.cydetec.sdk.chatui.voip.state.CallStateController;
import com.cydetec.sdk.mars.MarsPushData;
import com.cydetec.sdk.mars.MarsPushDataListener;

import java.util.HashMap;
import java.util.Map;

public class CallMgr implements ICallManager {

    private static final String TAG = "CallMgr";

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile CallMgr mInstance = null;
    private CallStateController mCallStateController;

    private Context mContext;
    private Map<Integer, BaseCmd> mConcreteCmds;
    private MarsPushDataListener mMarsPushDataListener;

    private CallMgr() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each creating an instance.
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

    /**
     * Order matters here: the controller must exist before initCmdHandleMap, since every handler
     * is constructed with it. The listener reads the table only when pushes arrive. This method
     * always returns 0.
     */
    @Override
    public int init(final Context context) {
        mContext = context;

        mCallStateController = new CallStateController();
        mCallStateController.init(context);
        initCmdHandleMap();
        mMarsPushDataListener = new MarsPushDataListener() {
            @Override
            public void onMarsPushDataArrived(MarsPushData marsPushData) {
                Logg.i(TAG, "onMarsPushDataArrived, cmd = " + marsPushData.cmdId);
                // An unknown id gives null and the push is only logged; for example, cmdId 775
                // finds the HangUpCmd and runs it with the stored context.
                BaseCmd concreteCmd = mConcreteCmds.get(marsPushData.cmdId);
                Logg.i(TAG, "onMarsPushDataArrived:" + concreteCmd);
                if (concreteCmd != null) {
                    concreteCmd.action(mContext, marsPushData);
                }
            }
        };
        IM.getInstance().registerMarsPushDataListener(mMarsPushDataListener);
        return 0;
    }

    // 推送指令号到处理类的映射
    private void initCmdHandleMap() {
        // Ids run from 768 to 780 with 779 absent. Insertion order means nothing in a HashMap, so
        // adding 777 last changes nothing.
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
        mConcreteCmds.put(777, new HeartBeatCmd(mCallStateController));
    }

    @Override
    public void release() {
        // Stops the controller's phone monitoring and detaches the push listener, after which
        // pushes are no longer dispatched. The singleton and its current call state are kept.
        mCallStateController.release(mContext);
        IM.getInstance().unregisterMarsPushDataListener(mMarsPushDataListener);
    }

    @Override
    public void makeCall(DialingRequestBean dialingRequestBean, String roomName) {
        mCallStateController.makeCallCmd(mContext, dialingRequestBean, roomName);
    }

    @Override
    public void receiveCallFromPush(String callId, String from, String toDomain) {
        mCallStateController.receiveCallFromPush(mContext, callId, from, toDomain);
    }

    @Override
    public void cancelCall() {
        // cancelCall and logout check the controller for null, so they do nothing before init. The
        // other forwarding methods would throw NullPointerException if called first.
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
        // Reads speaker mode from the RTC dependency rather than from the call state.
        return ChatUiSdk.getChatRtcDependency().isSpeakerMode();
    }

    @Override
    public boolean isBusyState() {
        return mCallStateController.isBusyState();
    }

    @Override
    public void setVrScreenPrompt(boolean prompt) {
        mCallStateController.setVrScreenPrompt(prompt);
    }

    @Override
    public void logout() {
        if (mCallStateController != null) {
            mCallStateController.logout();
        }
    }

}
