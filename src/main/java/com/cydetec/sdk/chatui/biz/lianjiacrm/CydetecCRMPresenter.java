/*
 * Builds and reacts to type-600 service messages. Outgoing requests wrap a typed bean as a JSON
 * object inside a CydetecCRMMsgBean and go to the optional listener: a status query (type 5), a
 * call-in (type 1) or a rating (type 10). Incoming and stored messages are filtered, rewritten or
 * hidden according to their inner type. User id, name and city code are read once in the
 * constructor from ChatUiSdk.getMyInfo(). If that info is missing they stay null, and every later
 * request carries those nulls.
 */
package com.cydetec.sdk.chatui.biz.lianjiacrm;

import android.text.TextUtils;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.chatui.biz.lianjiacrm.bean.CrmEvaluateBean;
import com.cydetec.sdk.chatui.biz.lianjiacrm.bean.CrmIncomingLineBean;
import com.cydetec.sdk.chatui.biz.lianjiacrm.bean.CrmIncomingLineSucessBean;
import com.cydetec.sdk.chatui.biz.lianjiacrm.bean.CrmQueryStatusBean;
import com.cydetec.sdk.chatui.biz.lianjiacrm.bean.CrmSkillGroupResponseBean;
import com.cydetec.sdk.chatui.biz.msg.CydetecCRMMsgBean;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.db.table.Msg;

import java.util.List;
import java.util.ListIterator;

public class CydetecCRMPresenter implements ICydetecCRM {
    private String mUserId;
    private String mUserName;
    private String mCityCode;
    /**
     * May be null, as the no-argument constructor passes null; sendCydetecCRMMsg then drops every
     * request.
     */
    private CydetecCRMListener mCydetecCRMListener;

    public CydetecCRMPresenter() {
        this(null);
    }

    public CydetecCRMPresenter(CydetecCRMListener cydetecCRMListener) {
        MyInfoBean myInfoBean = ChatUiSdk.getMyInfo();
        if (myInfoBean != null) {
            mUserId = myInfoBean.userId;
            mUserName = myInfoBean.userName;
            mCityCode = myInfoBean.cityCode;
        }
        mCydetecCRMListener = cydetecCRMListener;
    }

    /**
     * 1，查询房源服务是否已经接入
     * （1）查询离线期间会话是否终止
     */
    @Override
    public void askSessionStatus() {
        // Type 5 with the query "session" is the same kind of message that askSkillGroup sends
        // with the query "skill".
        CrmQueryStatusBean crmQueryStatusBean = new CrmQueryStatusBean(mUserId, 2,
                "session");
        CydetecCRMMsgBean msgBean = new CydetecCRMMsgBean();
        msgBean.type = 5;
        msgBean.content = JsonTools.toJsonObject(crmQueryStatusBean);
        sendCydetecCRMMsg(msgBean, false);
    }

    /**
     * 2,发起会话
     * 调用来电接口
     */
    @Override
    public void createSession(CrmSkillGroupResponseBean.SkillGroup skillGroup) {
        CrmIncomingLineBean crmIncomingLineBean = new CrmIncomingLineBean(mUserId,
                2, mUserName, skillGroup.skillCode,
                mCityCode);
        CydetecCRMMsgBean cydetecMsgBean = new CydetecCRMMsgBean();
        cydetecMsgBean.type = 1;
        cydetecMsgBean.desc = skillGroup.skillName;
        cydetecMsgBean.content = JsonTools.toJsonObject(crmIncomingLineBean);
        // Only the call-in request passes true for isGenChatCategory; every other send passes
        // false. desc carries the chosen skill name.
        sendCydetecCRMMsg(cydetecMsgBean, true);
    }

    /**
     * 对账房源服务进行评价
     */
    @Override
    public void serviceRating(String callUuid, int starCount, int starProfes, int starService,
                              String evaluateTag) {
        CrmEvaluateBean crmEvaluateBean = new CrmEvaluateBean(callUuid, starCount, starProfes, starService,
                evaluateTag);
        CydetecCRMMsgBean cydetecMsgBean = new CydetecCRMMsgBean();
        cydetecMsgBean.type = 10;
        cydetecMsgBean.content = JsonTools.toJsonObject(crmEvaluateBean);
        // Type 10 messages are hidden by isHiddenCydetecCRMMsg. On arrival,
        // CydetecCRMMsgCustomerProcessor uses them to mark the hang-up message with the same
        // callUuid as evaluated.
        sendCydetecCRMMsg(cydetecMsgBean, false);
    }

    @Override
    public void onCydetecCRMMsgArrived(Msg crmMsg) {
        if (crmMsg.getMsgType() != 600) {
            return;
        }
        // 忽略我发送的消息
        if (TextUtils.equals(crmMsg.getMsgFrom(), mUserId)) {
            return;
        }
        // A message whose content cannot be obtained is ignored, even when its type is 4.
        CydetecCRMMsgBean cydetecMsgBean = MsgContentUtils.getCydetecCRMMsgBean(crmMsg);
        if (cydetecMsgBean == null || cydetecMsgBean.content == null) {
            return;
        }
        // 对方会话已终止
        if (cydetecMsgBean.type == 4) {
            // A terminated session triggers a fresh skill-group query; nothing else is done here.
            askSkillGroup();
        }
    }

    @Override
    public void handleCydetecCRMMsgs(List<Msg> crmMsgs) {
        if (CollectionUtil.isEmpty(crmMsgs)) {
            return;
        }
        Msg lastHangUpMsg = null;
        // Walks from the end of the list backwards, so the first type-1 message met is the newest
        // call-in.
        ListIterator<Msg> msgListIterator = crmMsgs.listIterator(crmMsgs.size());
        while (msgListIterator.hasPrevious()) {
            Msg crmMsg = msgListIterator.previous();
            if (crmMsg.getMsgType() != 600) {
                continue;
            }
            CydetecCRMMsgBean msgBean = JsonTools.fromJson(crmMsg.getMsgContent(), CydetecCRMMsgBean.class);
            if (msgBean == null) {
                continue;
            }
            // 记录最后一条发起会话消息
            if (msgBean.type == 1) {
                // Keeping only the first one seen preserves the newest call-in; older type-1
                // messages are skipped.
                if (lastHangUpMsg == null) {
                    lastHangUpMsg = crmMsg;
                }
                continue;
            }
            // 房源服务技能组选择发送外层content是一个String类型json数据，需要处理变成JsonOjbect
            if (msgBean.type == 9) {
                // A type-9 message reached after lastHangUpMsg is set lies before the newest
                // call-in in the list, so its skill choice is disabled. Type-9 messages after that
                // call-in, or all of them when no type-1 exists, keep their content, though it is
                // still re-serialized on the next line.
                updateCrmSkillGroupResponseMsg(msgBean, lastHangUpMsg);
                crmMsg.setMsgContent(JsonTools.toJson(msgBean));
            }
        }
    }

    /**
     * 房源服务不显示的消息
     */
    @Override
    public boolean isHiddenCydetecCRMMsg(CydetecCRMMsgBean msgBean) {
        // Example: type 2 with sessionStatus 1 stays visible, type 2 with sessionStatus 0 is
        // hidden, and type 2 with unparseable content is visible. Types 5, 8 and 10 are always
        // hidden, and any other type, such as 1, 4 or 9, is shown.
        switch (msgBean.type) {
            //房源服务开启成功之后只要服务开启成功和技能组界面就不显示
            case 2:
                CrmIncomingLineSucessBean crmIncomingLineSucessBean = JsonTools.fromJson(msgBean.content,
                        CrmIncomingLineSucessBean.class);
                return crmIncomingLineSucessBean != null && crmIncomingLineSucessBean.sessionStatus != 1;
            case 5:
            case 8:
            case 10:
                return true;
        }
        return false;
    }

    private void sendCydetecCRMMsg(CydetecCRMMsgBean cydetecCRMMsgBean, boolean isGenChatCategory) {
        if (mCydetecCRMListener != null) {
            mCydetecCRMListener.sendCydetecCRMMsg(cydetecCRMMsgBean, isGenChatCategory);
        }
    }

    /**
     * 房源服务，查询技能组，并通知ui
     */
    private void askSkillGroup() {
        CrmQueryStatusBean crmQueryStatusBean = new CrmQueryStatusBean(mUserId, 2,
                "skill");
        CydetecCRMMsgBean cydetecMsgBean = new CydetecCRMMsgBean();
        cydetecMsgBean.type = 5;
        cydetecMsgBean.content = JsonTools.toJsonObject(crmQueryStatusBean);
        sendCydetecCRMMsg(cydetecMsgBean, false);
    }

    /**
     * 把LianjiaCRMMsgBean中的content生成真正的对象,并且更新空闲技能组选择无效
     *
     * @param msgBean 里面的content是String类型，需要转换成JsonObject
     */
    private void updateCrmSkillGroupResponseMsg(CydetecCRMMsgBean msgBean, Msg lastHangUpMsg) {
        // Without a later call-in, the bean's content is left exactly as it came in.
        if (lastHangUpMsg == null) {
            return;
        }
        CrmSkillGroupResponseBean skillGroupResponseBean = JsonTools.fromJson(
                msgBean.content, CrmSkillGroupResponseBean.class);
        if (skillGroupResponseBean == null) {
            return;
        }
        //技能组选择无效
        skillGroupResponseBean.isClickable = false;
        // Storing the bean as a JSON object lets the caller serialize it as a nested object in the
        // stored message.
        msgBean.content = JsonTools.toJsonObject(skillGroupResponseBean);
    }
}
