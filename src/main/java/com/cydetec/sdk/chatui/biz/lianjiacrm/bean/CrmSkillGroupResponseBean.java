/*
 * Skill groups offered to the user, each a code plus a name, with a flag saying whether a choice
 * can still be made.
 */
package com.cydetec.sdk.chatui.biz.lianjiacrm.bean;

import java.util.List;

/**
 * Content of sub type 9: the skill groups the user can pick from.
 */
public class CrmSkillGroupResponseBean {
    public List<SkillGroup> skillgroups;
    /**
     * false once a group was picked (or a later session started)
     */
    public boolean isClickable = true;

    public static class SkillGroup {
        public String skillCode;
        public String skillName;
    }
}
