/*
 * Plugs type-600 messages into the chat message pipeline. Their visibility comes from the
 * presenter's hiding rules. When an evaluation (inner type 10) arrives, the earlier stored
 * type-600 message with the same call UUID is marked as evaluated. The presenter is built without
 * a listener, and only its hiding check is used here.
 */
package com.cydetec.sdk.chatui.biz.lianjiacrm;

import android.text.TextUtils;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.chatui.biz.lianjiacrm.bean.CrmEvaluateBean;
import com.cydetec.sdk.chatui.biz.lianjiacrm.bean.CrmHangUpBean;
import com.cydetec.sdk.chatui.biz.msg.CydetecCRMMsgBean;
import com.cydetec.sdk.chatui.init.dependency.IChatMsgProcessor;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Msg;

import java.util.ArrayList;
import java.util.List;

public class CydetecCRMMsgCustomerProcessor implements IChatMsgProcessor {
    private final CydetecCRMPresenter mCydetecCRMPresenter;

    public CydetecCRMMsgCustomerProcessor() {
        mCydetecCRMPresenter = new CydetecCRMPresenter();
    }

    @Override
    public int customMsgDisplay(Msg msg) {
        // 600: 房源服务消息类型
        if (msg.getMsgType() == 600) {
            CydetecCRMMsgBean cydetecMsgBean = JsonTools.fromJson(msg.getMsgContent(), CydetecCRMMsgBean.class);
            // Content that does not parse falls back to the message's stored hidden flag instead
            // of the presenter rules.
            if (cydetecMsgBean == null) {
                return msg.getHidden();
            }
            boolean hidden = mCydetecCRMPresenter.isHiddenCydetecCRMMsg(cydetecMsgBean);
            // Maps the rule to the int flag: hidden gives 1, shown gives 0.
            return hidden ? 1 : 0;
        }
        return msg.getHidden();
    }

    @Override
    public List<Msg> processStatusMsg(Msg msg) {
        // Null means no status update. That covers non-600 messages, unparseable content and any
        // inner type other than 10.
        if (msg.getMsgType() != 600) {
            return null;
        }
        CydetecCRMMsgBean evaluateMsg = JsonTools.fromJson(msg.getMsgContent(), CydetecCRMMsgBean.class);
        if (evaluateMsg == null) {
            return null;
        }
        // 10: 评价消息
        if (evaluateMsg.type == 10) {
            return handleCydetecCRMEvaluateMsg(msg, evaluateMsg);
        }
        return null;
    }

    private List<Msg> handleCydetecCRMEvaluateMsg(Msg msg, CydetecCRMMsgBean evaluateMsg) {
        CrmEvaluateBean crmEvaluateBean = JsonTools.fromJson(evaluateMsg.content, CrmEvaluateBean.class);
        if (crmEvaluateBean == null) {
            return null;
        }
        // Loads this conversation's type-600 messages sent from time 0 up to the evaluation's send
        // time, so only earlier messages can be matched.
        List<Msg> list = DBManager.getInstance().getMsgDaoHelper().queryConvMsgs(
                msg.getConvId(), 600, 0L, msg.getSendTime());
        if (CollectionUtil.isEmpty(list)) {
            return null;
        }
        List<Msg> updateMsgs = new ArrayList<>();
        for (Msg hangUpMsg : list) {
            CydetecCRMMsgBean hangUpMsgBean =
                    JsonTools.fromJson(hangUpMsg.getMsgContent(), CydetecCRMMsgBean.class);
            if (hangUpMsgBean == null) {
                continue;
            }
            CrmHangUpBean crmHangUpBean = JsonTools.fromJson(hangUpMsgBean.content, CrmHangUpBean.class);
            if (crmHangUpBean == null) {
                continue;
            }
            // Matching is by call UUID only; the candidate's inner type is not checked. Any stored
            // type-600 message whose content parses with the same callUuid qualifies.
            if (!TextUtils.equals(crmHangUpBean.callUuid, crmEvaluateBean.callUuid)) {
                continue;
            }
            // Rewrites the matched message in place. The flag goes into the inner bean, which
            // becomes a JSON object again, and then the outer bean is serialized back into the
            // stored string.
            crmHangUpBean.isEvaluated = true;
            hangUpMsgBean.content = JsonTools.toJsonObject(crmHangUpBean);
            hangUpMsg.setMsgContent(JsonTools.toJson(hangUpMsgBean));
            updateMsgs.add(hangUpMsg);
            // Stops at the first match in query order, so at most one message is returned; an
            // empty list means nothing matched.
            break;
        }
        return updateMsgs;
    }

    @Override
    public boolean handleMsg(int msgType) {
        return msgType == 600;
    }
}
