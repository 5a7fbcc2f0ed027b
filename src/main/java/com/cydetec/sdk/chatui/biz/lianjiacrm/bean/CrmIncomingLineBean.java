/*
 * Request payload asking for an agent: who asks (ucid, client type, user name), plus the skill
 * group and city. The constructor sets every field.
 */
package com.cydetec.sdk.chatui.biz.lianjiacrm.bean;

/**
 * Content of an incoming line request (sub type 1): the user asks for an agent of a skill group.
 */
public class CrmIncomingLineBean {
    public String ucid;
    /**
     * client type of the asker (2: app)
     */
    public int clientType;
    public String userName;
    public String skillCode;
    public String cityCode;

    public CrmIncomingLineBean(String ucid, int clientType, String userName, String skillCode, String cityCode) {
        this.ucid = ucid;
        this.clientType = clientType;
        this.userName = userName;
        this.skillCode = skillCode;
        this.cityCode = cityCode;
    }
}
