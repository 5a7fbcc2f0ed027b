/*
 * Immutable event carrying the skill group the user picked, the same type that createSession
 * takes.
 */
package com.cydetec.sdk.chatui.biz.lianjiacrm.event;

import com.cydetec.sdk.chatui.biz.lianjiacrm.bean.CrmSkillGroupResponseBean;

/**
 * The user picked a skill group: start a session with it.
 */
public class CrmCreateSessionEvent {
    public final CrmSkillGroupResponseBean.SkillGroup skillGroupInfo;

    public CrmCreateSessionEvent(CrmSkillGroupResponseBean.SkillGroup skillGroupInfo) {
        this.skillGroupInfo = skillGroupInfo;
    }
}
