/*
 * Records message lifecycle events for monitoring: sending (store, content upload, send, store
 * after success) and receiving (new-message notice, sync over the long link or another channel,
 * store after sync). Each callback wraps its arguments in an event-specific payload bean. It puts
 * that bean in a generic MsgMonitorBean envelope with a numeric event_id and hands it to
 * uploadMsgMonitorData. That method checks isOpenMsgMonitor, fills the shared device, app, network
 * and foreground fields from mIMParam and mContext, and logs the envelope as JSON. Every method
 * first calls a Robust PatchProxy hook and returns early when that call reports the method as
 * supported.
 */
package com.cydetec.sdk.im;

import android.content.Context;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.sdk.im.bean.monitor.MonitorEndInsertDBAfterSendSucceededBean;
import com.cydetec.sdk.im.bean.monitor.MonitorEndInsertDBOnSentBean;
import com.cydetec.sdk.im.bean.monitor.MonitorEndInsertDBOnSyncBean;
import com.cydetec.sdk.im.bean.monitor.MonitorEndSendMsgBean;
import com.cydetec.sdk.im.bean.monitor.MonitorEndUploadContentBean;
import com.cydetec.sdk.im.bean.monitor.MonitorNewMsgNoticeByLongLinkChanelBean;
import com.cydetec.sdk.im.bean.monitor.MonitorStartInsertDBAfterSendSucceededBean;
import com.cydetec.sdk.im.bean.monitor.MonitorStartInsertDBOnSentBean;
import com.cydetec.sdk.im.bean.monitor.MonitorStartInsertDBOnSyncBean;
import com.cydetec.sdk.im.bean.monitor.MonitorStartSendMsgBean;
import com.cydetec.sdk.im.bean.monitor.MonitorStartUploadContentBean;
import com.cydetec.sdk.im.bean.monitor.MonitorSyncEndBean;
import com.cydetec.sdk.im.bean.monitor.MonitorSyncStartBean;
import com.cydetec.sdk.im.bean.monitor.MsgMonitorBean;
import com.cydetec.sdk.im.itf.IMsgMonitor;
import com.cydetec.sdk.im.param.IMParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * description ： 消息监控实现
 */
@Deprecated
public class MsgMonitorImpl implements IMsgMonitor {
    /**
     * Log tag used only for the debug line written when monitoring is switched off.
     */
    private static final String TAG = "MsgMonitorImpl";
    /**
     * Separate log tag for the JSON event records, so they can be filtered apart from this class's
     * own debug output.
     */
    private static final String XLOG_TAG = "MLS";
    /**
     * Written into every envelope's version field by buildBaseMsgMonitorData; changing it changes
     * the version reported for all events at once.
     */
    private static final String VERSION = "1.0.0";
    /**
     * Redirect handle read by each PatchProxy.proxy call at the top of every method in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used only by buildBaseMsgMonitorData, to query the connection type and whether the app is in
     * the foreground.
     */
    private final Context mContext;
    /**
     * Source of the app id, device id, ucid and user agent copied into every envelope.
     */
    private final IMParam mIMParam;


    /**
     * Both references are stored as given and read later by buildBaseMsgMonitorData; neither is
     * checked for null here.
     */
    public MsgMonitorImpl(Context context, IMParam imParam) {
        this.mContext = context;
        this.mIMParam = imParam;
    }

    /**
     * Fills the fields shared by every event onto the envelope; callers set only action and
     * event_id. It must run before the JSON is produced, or the logged record lacks identity,
     * time, network and app state.
     */
    private void buildBaseMsgMonitorData(MsgMonitorBean monitorBean) {
        // When the patch hook reports the call as supported, the whole body is skipped and the
        // envelope keeps whatever fields it already had.
        if (PatchProxy.proxy(new Object[]{monitorBean}, this, changeQuickRedirect, false, 14052, new Class[]{MsgMonitorBean.class}, Void.TYPE).isSupported) {
            return;
        }
        monitorBean.app_id = mIMParam.appId;
        // The timestamp is taken when the envelope is built, not when the event occurred. Events
        // that carry their own time argument keep that value in the payload bean.
        monitorBean.timestamp = System.currentTimeMillis();
        monitorBean.device_id = mIMParam.deviceId;
        monitorBean.ucid = mIMParam.ucid;
        monitorBean.version = VERSION;
        monitorBean.ua = mIMParam.ua;

        // The connection type is read on every call, so each record reflects the network at
        // logging time.
        byte networkType = NetworkUtil.getConnectionType(mContext);
        String network;
        // Maps the connection-type code to a label: for example a code of 3 becomes "3G" and 99
        // becomes "disconnect". Any code not listed here, such as 5, falls to "unknown".
        switch (networkType) {
            case 1:
                network = "wifi";
                break;
            case 2:
                network = "2G";
                break;
            case 3:
                network = "3G";
                break;
            case 4:
                network = "4G";
                break;
            case 99:
                network = "disconnect";
                break;
            default:
                network = "unknown";
        }
        monitorBean.network = network;

        String appState;
        // The app is labelled "Active" when AppUtil reports it in the foreground, and "Background"
        // otherwise; there is no third state.
        if (AppUtil.isForeground(mContext)) {
            appState = "Active";
        } else {
            appState = "Background";
        }
        monitorBean.app_state = appState;
    }

    /**
     * 上传埋点数据
     */
    private void uploadMsgMonitorData(MsgMonitorBean monitorBean) {
        // This is the single path every public callback uses to emit its event, so any change to
        // gating or output format applies to all event ids.
        if (PatchProxy.proxy(new Object[]{monitorBean}, this, changeQuickRedirect, false, 14053, new Class[]{MsgMonitorBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The enable check comes before buildBaseMsgMonitorData, so while monitoring is off no
        // network or foreground queries run and only this debug line is written.
        if (!isOpenMsgMonitor()) {
            Logg.d(TAG, "msg moniter is closed");
            return;
        }
        // Common fields are filled only after the enable check, just before serialisation, so they
        // describe the moment of logging.
        buildBaseMsgMonitorData(monitorBean);
        // The record is written to the log under the MLS tag as the envelope's JSON, with the
        // event payload nested in its action field.
        Logg.i(XLOG_TAG, "" + JsonTools.toJson(monitorBean));
    }

    /**
     * 是否开启消息监控，始终关闭
     */
    private boolean isOpenMsgMonitor() {
        // Returns a constant false, so every call to uploadMsgMonitorData ends at the disabled
        // branch.
        return false;
    }

    /**
     * Send-path events use ids 1001 to 1010 in start/end pairs, with the odd id marking a start
     * and the next even id its end. This one is 1001: storing a message before it is sent.
     */
    @Override
    public void onMsgStartInsertDBBeforeSent(long msgId, long clientMsgId, int time) {
        if (PatchProxy.proxy(new Object[]{msgId, clientMsgId, time}, this, changeQuickRedirect, false, 14054, new Class[]{long.class, long.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each callback builds the same three-step shape: payload bean, envelope with the bean as
        // action, then the event id. The envelope's type parameter must match the bean type.
        MonitorStartInsertDBOnSentBean bean = new MonitorStartInsertDBOnSentBean(msgId, clientMsgId, time);
        MsgMonitorBean<MonitorStartInsertDBOnSentBean> monitorBean = new MsgMonitorBean<>();
        monitorBean.action = bean;
        monitorBean.event_id = 1001;
        uploadMsgMonitorData(monitorBean);
    }

    /**
     * Event 1002, the end of the pre-send store, paired with 1001.
     */
    @Override
    public void onMsgEndInsertDBBeforeSent(long msgId, long clientMsgId, int time, boolean insertDBSuccess, int occurErrorNode, String errorReason) {
        // The boolean argument is passed to the patch hook as a byte, 1 for true and 0 for false,
        // while the matching Class entry stays boolean.class.
        if (PatchProxy.proxy(new Object[]{msgId, clientMsgId, time, insertDBSuccess ? (byte) 1 : (byte) 0, occurErrorNode, errorReason}, this, changeQuickRedirect, false, 14055, new Class[]{long.class, long.class, int.class, boolean.class, int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        MonitorEndInsertDBOnSentBean bean = new MonitorEndInsertDBOnSentBean(msgId, clientMsgId, time);
        MsgMonitorBean<MonitorEndInsertDBOnSentBean> monitorBean = new MsgMonitorBean<>();
        monitorBean.action = bean;
        monitorBean.event_id = 1002;
        uploadMsgMonitorData(monitorBean);
    }

    /**
     * Event 1003: the start of the message content upload.
     */
    @Override
    public void onMsgStartUploadContent(long msgId, long clientMsgId, int time) {
        if (PatchProxy.proxy(new Object[]{msgId, clientMsgId, time}, this, changeQuickRedirect, false, 14056, new Class[]{long.class, long.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        MonitorStartUploadContentBean bean = new MonitorStartUploadContentBean(msgId, clientMsgId, time);
        MsgMonitorBean<MonitorStartUploadContentBean> monitorBean = new MsgMonitorBean<>();
        monitorBean.action = bean;
        monitorBean.event_id = 1003;
        uploadMsgMonitorData(monitorBean);
    }

    /**
     * Event 1004, paired with 1003. The upload result reaches the payload, including the server
     * response JSON, the success flag, the failing node and the reason.
     */
    @Override
    public void onMsgEndUploadContent(long msgId, long clientMsgId, int time, String responseJson, boolean uploadSuccess, int occurErrorNode, String errorReason) {
        if (PatchProxy.proxy(new Object[]{msgId, clientMsgId, time, responseJson, uploadSuccess ? (byte) 1 : (byte) 0, occurErrorNode, errorReason}, this, changeQuickRedirect, false, 14057, new Class[]{long.class, long.class, int.class, String.class, boolean.class, int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        MonitorEndUploadContentBean bean = new MonitorEndUploadContentBean(msgId, clientMsgId, time, responseJson, uploadSuccess, occurErrorNode, errorReason);
        MsgMonitorBean<MonitorEndUploadContentBean> monitorBean = new MsgMonitorBean<>();
        monitorBean.action = bean;
        monitorBean.event_id = 1004;
        uploadMsgMonitorData(monitorBean);
    }

    /**
     * Event 1005: the start of the store that follows a content upload. It shares its payload bean
     * type with 1001, so only the event id tells the two apart in the log.
     */
    @Override
    public void onMsgStartInsertDBAfterUpload(long msgId, long clientMsgId, int time) {
        if (PatchProxy.proxy(new Object[]{msgId, clientMsgId, time}, this, changeQuickRedirect, false, 14058, new Class[]{long.class, long.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        MonitorStartInsertDBOnSentBean bean = new MonitorStartInsertDBOnSentBean(msgId, clientMsgId, time);
        MsgMonitorBean<MonitorStartInsertDBOnSentBean> monitorBean = new MsgMonitorBean<>();
        monitorBean.action = bean;
        monitorBean.event_id = 1005;
        uploadMsgMonitorData(monitorBean);
    }

    /**
     * Event 1006, paired with 1005. Its payload type is the same as for 1002, and the event id
     * marks it as the post-upload store.
     */
    @Override
    public void onMsgEndInsertDBAfterUpload(long msgId, long clientMsgId, int time, boolean insertDBSuccess, int occurErrorNode, String errorReason) {
        if (PatchProxy.proxy(new Object[]{msgId, clientMsgId, time, insertDBSuccess ? (byte) 1 : (byte) 0, occurErrorNode, errorReason}, this, changeQuickRedirect, false, 14059, new Class[]{long.class, long.class, int.class, boolean.class, int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        MonitorEndInsertDBOnSentBean bean = new MonitorEndInsertDBOnSentBean(msgId, clientMsgId, time);
        MsgMonitorBean<MonitorEndInsertDBOnSentBean> monitorBean = new MsgMonitorBean<>();
        monitorBean.action = bean;
        monitorBean.event_id = 1006;
        uploadMsgMonitorData(monitorBean);
    }

    /**
     * Event 1007: the start of sending the message.
     */
    @Override
    public void onMsgStartSend(long msgId, long clientMsgId, int time) {
        if (PatchProxy.proxy(new Object[]{msgId, clientMsgId, time}, this, changeQuickRedirect, false, 14060, new Class[]{long.class, long.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        MonitorStartSendMsgBean bean = new MonitorStartSendMsgBean(msgId, clientMsgId, time);
        MsgMonitorBean<MonitorStartSendMsgBean> monitorBean = new MsgMonitorBean<>();
        monitorBean.action = bean;
        monitorBean.event_id = 1007;
        uploadMsgMonitorData(monitorBean);
    }

    /**
     * Event 1008, paired with 1007. It additionally carries receivedImMsgId, the id returned for
     * the sent message, next to the local msgId and clientMsgId.
     */
    @Override
    public void onMsgEndSend(long msgId, long clientMsgId, long receivedImMsgId, int time, boolean sendSuccess, int occurErrorNode, String reason) {
        if (PatchProxy.proxy(new Object[]{msgId, clientMsgId, receivedImMsgId, time, sendSuccess ? (byte) 1 : (byte) 0, occurErrorNode, reason}, this, changeQuickRedirect, false, 14061, new Class[]{long.class, long.class, long.class, int.class, boolean.class, int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        MonitorEndSendMsgBean bean = new MonitorEndSendMsgBean(msgId, clientMsgId, receivedImMsgId, time, sendSuccess, occurErrorNode, reason);
        MsgMonitorBean<MonitorEndSendMsgBean> monitorBean = new MsgMonitorBean<>();
        monitorBean.action = bean;
        monitorBean.event_id = 1008;
        uploadMsgMonitorData(monitorBean);
    }

    /**
     * Event 1009: the start of the store after a successful send.
     */
    @Override
    public void onMsgStartInsertDBAfterSendSucceeded(long msgId, long clientMsgId, int time) {
        if (PatchProxy.proxy(new Object[]{msgId, clientMsgId, time}, this, changeQuickRedirect, false, 14062, new Class[]{long.class, long.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        MonitorStartInsertDBAfterSendSucceededBean bean = new MonitorStartInsertDBAfterSendSucceededBean(msgId, clientMsgId, time);
        MsgMonitorBean<MonitorStartInsertDBAfterSendSucceededBean> monitorBean = new MsgMonitorBean<>();
        monitorBean.action = bean;
        monitorBean.event_id = 1009;
        uploadMsgMonitorData(monitorBean);
    }

    /**
     * Event 1010, paired with 1009 and closing the send-path sequence.
     */
    @Override
    public void onMsgEndInsertDBAfterSendSucceeded(long msgId, long clientMsgId, int time, boolean insertSuccess, int occurErrorNode, String reason) {
        if (PatchProxy.proxy(new Object[]{msgId, clientMsgId, time, insertSuccess ? (byte) 1 : (byte) 0, occurErrorNode, reason}, this, changeQuickRedirect, false, 14063, new Class[]{long.class, long.class, int.class, boolean.class, int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        MonitorEndInsertDBAfterSendSucceededBean bean = new MonitorEndInsertDBAfterSendSucceededBean(msgId, clientMsgId, time);
        MsgMonitorBean<MonitorEndInsertDBAfterSendSucceededBean> monitorBean = new MsgMonitorBean<>();
        monitorBean.action = bean;
        monitorBean.event_id = 1010;
        uploadMsgMonitorData(monitorBean);
    }

    /**
     * Receive-path events use ids 2000 to 2006. Event 2000 marks a new-message notice arriving on
     * the long link and is the only receive event without a start/end partner.
     */
    @Override
    public void onNewMsgNoticeByLongLinkChanel(long receivedImMsgId) {
        if (PatchProxy.proxy(new Object[]{receivedImMsgId}, this, changeQuickRedirect, false, 14064, new Class[]{long.class}, Void.TYPE).isSupported) {
            return;
        }
        MonitorNewMsgNoticeByLongLinkChanelBean bean = new MonitorNewMsgNoticeByLongLinkChanelBean(receivedImMsgId);
        MsgMonitorBean<MonitorNewMsgNoticeByLongLinkChanelBean> monitorBean = new MsgMonitorBean<>();
        monitorBean.action = bean;
        monitorBean.event_id = 2000;
        uploadMsgMonitorData(monitorBean);
    }

    /**
     * Event 2001: the start of a sync over the long link, keyed by the received message id.
     */
    @Override
    public void onMsgStartSyncByLongLinkChanel(long receivedImMsgId) {
        if (PatchProxy.proxy(new Object[]{receivedImMsgId}, this, changeQuickRedirect, false, 14065, new Class[]{long.class}, Void.TYPE).isSupported) {
            return;
        }
        MonitorSyncStartBean bean = new MonitorSyncStartBean(receivedImMsgId);
        MsgMonitorBean<MonitorSyncStartBean> monitorBean = new MsgMonitorBean<>();
        monitorBean.action = bean;
        monitorBean.event_id = 2001;
        uploadMsgMonitorData(monitorBean);
    }

    /**
     * Event 2002, paired with 2001. It reports the resulting chat message id, the service type and
     * the sync outcome.
     */
    @Override
    public void onMsgEndSyncByLongLinkChanel(long receivedImMsgId, long chatMessageId, int servicetype, boolean syncSuccess, int occurErrorNode, String errorReason) {
        if (PatchProxy.proxy(new Object[]{receivedImMsgId, chatMessageId, servicetype, syncSuccess ? (byte) 1 : (byte) 0, occurErrorNode, errorReason}, this, changeQuickRedirect, false, 14066, new Class[]{long.class, long.class, int.class, boolean.class, int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        MonitorSyncEndBean bean = new MonitorSyncEndBean(receivedImMsgId, chatMessageId, servicetype, syncSuccess, occurErrorNode, errorReason);
        MsgMonitorBean<MonitorSyncEndBean> monitorBean = new MsgMonitorBean<>();
        monitorBean.action = bean;
        monitorBean.event_id = 2002;
        uploadMsgMonitorData(monitorBean);
    }

    /**
     * Event 2003: the start of a sync over another channel. It uses the same payload bean as 2001,
     * so the event id alone shows which channel was used.
     */
    @Override
    public void onMsgStartSyncByOtherChanel(long receivedImMsgId) {
        if (PatchProxy.proxy(new Object[]{receivedImMsgId}, this, changeQuickRedirect, false, 14067, new Class[]{long.class}, Void.TYPE).isSupported) {
            return;
        }
        MonitorSyncStartBean bean = new MonitorSyncStartBean(receivedImMsgId);
        MsgMonitorBean<MonitorSyncStartBean> monitorBean = new MsgMonitorBean<>();
        monitorBean.action = bean;
        monitorBean.event_id = 2003;
        uploadMsgMonitorData(monitorBean);
    }

    /**
     * Event 2004, paired with 2003. Its payload type matches 2002; the channel is again
     * distinguished only by event id.
     */
    @Override
    public void onMsgEndSyncByOtherChanel(long receivedImMsgId, long chatMessageId, int servicetype, boolean syncSuccess, int occurErrorNode, String errorReason) {
        if (PatchProxy.proxy(new Object[]{receivedImMsgId, chatMessageId, servicetype, syncSuccess ? (byte) 1 : (byte) 0, occurErrorNode, errorReason}, this, changeQuickRedirect, false, 14068, new Class[]{long.class, long.class, int.class, boolean.class, int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        MonitorSyncEndBean bean = new MonitorSyncEndBean(receivedImMsgId, chatMessageId, servicetype, syncSuccess, occurErrorNode, errorReason);
        MsgMonitorBean<MonitorSyncEndBean> monitorBean = new MsgMonitorBean<>();
        monitorBean.action = bean;
        monitorBean.event_id = 2004;
        uploadMsgMonitorData(monitorBean);
    }

    /**
     * Event 2005: the start of the local store after a successful sync. It links the received
     * message id to the chat message id.
     */
    @Override
    public void onMsgStartInsertDBAfterSyncSucceeded(long receivedImMsgId, long chatMessageId) {
        if (PatchProxy.proxy(new Object[]{receivedImMsgId, chatMessageId}, this, changeQuickRedirect, false, 14069, new Class[]{long.class, long.class}, Void.TYPE).isSupported) {
            return;
        }
        MonitorStartInsertDBOnSyncBean bean = new MonitorStartInsertDBOnSyncBean(receivedImMsgId, chatMessageId);
        MsgMonitorBean<MonitorStartInsertDBOnSyncBean> monitorBean = new MsgMonitorBean<>();
        monitorBean.action = bean;
        monitorBean.event_id = 2005;
        uploadMsgMonitorData(monitorBean);
    }

    /**
     * Event 2006, paired with 2005 and closing the receive-path sequence. It carries the store
     * outcome, the failing node and the reason.
     */
    @Override
    public void onMsgEndInsertDBAfterSyncSucceeded(long receivedImMsgId, long chatMessageId, boolean insertSuccess, int occurErrorNode, String errorReason) {
        if (PatchProxy.proxy(new Object[]{receivedImMsgId, chatMessageId, insertSuccess ? (byte) 1 : (byte) 0, occurErrorNode, errorReason}, this, changeQuickRedirect, false, 14070, new Class[]{long.class, long.class, boolean.class, int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        MonitorEndInsertDBOnSyncBean bean = new MonitorEndInsertDBOnSyncBean(receivedImMsgId, chatMessageId, insertSuccess, occurErrorNode, errorReason);
        MsgMonitorBean<MonitorEndInsertDBOnSyncBean> monitorBean = new MsgMonitorBean<>();
        monitorBean.action = bean;
        monitorBean.event_id = 2006;
        uploadMsgMonitorData(monitorBean);
    }
}
