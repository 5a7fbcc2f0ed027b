/*
 * Connects the CRM presenter to a chat conversation. When a conversation is entered and the peer's
 * ucid is in one of SinanService's lists, it builds a CydetecCRMPresenter. That presenter's
 * listener sends each outgoing CRM bean as a command message in the same conversation. Received
 * messages and history lists are passed to the presenter once it exists, and the handle methods
 * return false until then. The constructor registers the instance with IMEventBus, so rating and
 * session-creation events are delivered on the main thread and forwarded to the same presenter.
 */
package com.cydetec.sdk.chatui.biz.lianjiacrm;

import android.content.Context;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.biz.lianjiacrm.event.CrmCreateSessionEvent;
import com.cydetec.sdk.chatui.biz.lianjiacrm.event.CrmServiceRateEvent;
import com.cydetec.sdk.chatui.biz.msg.CydetecCRMMsgBean;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatIntentExtrasInfo;
import com.cydetec.sdk.chatui.init.dependency.ChatAccountConvLifecycleListener;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CydetecCrmLifecycleImpl implements ChatAccountConvLifecycleListener {
    private static final String TAG = "CydetecCrmLifecycleImpl";
    /**
     * Seeded from the current time in milliseconds and shared by every instance of this class.
     * getAndIncrement hands out distinct, increasing local ids: a seed of 1000 yields 1000, then
     * 1001, then 1002.
     */
    private static final AtomicLong LOCAL_MSG_ID = new AtomicLong(System.currentTimeMillis());

    private boolean isLJBB;
    private boolean isSinanOtherService;

    /**
     * Null until a matching conversation is entered. While it is null, both event handlers return
     * at once and both message handlers return false.
     */
    private ICydetecCRM mCydetecCRM;

    public CydetecCrmLifecycleImpl() {
        IMEventBus.get().register(this);
    }

    @Override
    public void onAccountConversationQuit(Context context, ConvBean convBean) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCrmServiceRated(CrmServiceRateEvent event) {
        if (event == null) {
            return;
        }
        if (mCydetecCRM == null) {
            return;
        }
        mCydetecCRM.serviceRating(event.callUuid, event.reaction,
                event.solved, event.attitude, event.suggest);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCrmCreatedSession(CrmCreateSessionEvent event){
        if(event == null||event.skillGroupInfo == null){
            return;
        }
        if(mCydetecCRM == null){
            return;
        }
        mCydetecCRM.createSession(event.skillGroupInfo);
    }


    @Override
    public void onAccountConversationEnter(Context context, ConvBean convBean, ChatIntentExtrasInfo chatIntentExtrasInfo) {
        ShortUserInfo peerInfo = ConvUiHelper.getPeerInfo(convBean);
        if (peerInfo == null) {
            return;
        }
        // Both flags are recomputed on every enter. A peer in neither list returns here without
        // creating a presenter.
        isLJBB = SinanService.isLJBB(peerInfo.ucid);
        isSinanOtherService = peerInfo != null && SinanService.isSinanService(peerInfo.ucid);

        if (!isLJBB && !isSinanOtherService) {
            return;
        }

        initCydetecCRM(convBean, chatIntentExtrasInfo);

    }

    private void initCydetecCRM(final ConvBean convBean, final ChatIntentExtrasInfo chatIntentExtrasInfo) {
        Logg.d(TAG, "initCydetecCRM," +
                        "convBean:%s,chatIntentExtrasInfo:%s",
                JsonTools.toJson(convBean),
                JsonTools.toJson(chatIntentExtrasInfo));

        mCydetecCRM = new CydetecCRMPresenter(new CydetecCRMListener() {
            @Override
            public void sendCydetecCRMMsg(final CydetecCRMMsgBean msgBean, boolean fromUser) {
                long msgId = LOCAL_MSG_ID.getAndIncrement();
                IM.getInstance().sendCommandMsg(convBean.convId, msgId, 600, JsonTools.toJson(msgBean), JsonTools.toJson(chatIntentExtrasInfo.msgInfoExtras.srcMap), null);
            }
        });

        // Only peers from the CRM list ask for session status straight away. Sinan peers get a
        // presenter but no initial query.
        if (isLJBB) {
            mCydetecCRM.askSessionStatus();
        }
    }


    @Override
    public boolean handleReceivedMsg(Context context, ConvBean convBean, Msg msg) {
        if (mCydetecCRM == null) {
            return false;
        }
        mCydetecCRM.onCydetecCRMMsgArrived(msg);
        return true;
    }

    @Override
    public boolean handleMsgRecord(Context context, ConvBean convBean, List<Msg> list) {
        if (mCydetecCRM == null) {
            return false;
        }

        mCydetecCRM.handleCydetecCRMMsgs(list);

        return true;
    }
}
