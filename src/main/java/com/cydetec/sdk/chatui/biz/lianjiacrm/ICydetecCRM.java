/*
 * Customer-service operations for one chat: querying the session state, opening a session with a
 * chosen skill group, and sending a service rating. It also takes in CRM messages one at a time or
 * as a list, and checks whether a CRM message stays hidden from the chat.
 */
package com.cydetec.sdk.chatui.biz.lianjiacrm;

import com.cydetec.sdk.chatui.biz.lianjiacrm.bean.CrmSkillGroupResponseBean;
import com.cydetec.sdk.chatui.biz.msg.CydetecCRMMsgBean;
import com.cydetec.sdk.im.db.table.Msg;

import java.util.List;

/**
 * Customer-service session of one conversation.
 */
public interface ICydetecCRM {
    void askSessionStatus();

    void createSession(CrmSkillGroupResponseBean.SkillGroup skillGroup);

    void serviceRating(String callUuid, int starCount, int starProfes, int starService, String evaluateTag);

    void onCydetecCRMMsgArrived(Msg crmMsg);

    void handleCydetecCRMMsgs(List<Msg> crmMsgs);

    boolean isHiddenCydetecCRMMsg(CydetecCRMMsgBean msgBean);
}
