/*
 * Status query payload: the asker's ucid and client type, plus queryType, which chooses between
 * the session state and the skill group list.
 */
package com.cydetec.sdk.chatui.biz.lianjiacrm.bean;

/**
 * Content of a status query (sub type 5): asks for the session state or the skill groups.
 */
public class CrmQueryStatusBean {
    public String ucid;
    /**
     * client type of the asker (2: app)
     */
    public int clientType;
    /**
     * "session" or "skill"
     */
    public String queryType;

    public CrmQueryStatusBean(String ucid, int clientType, String queryType) {
        this.ucid = ucid;
        this.clientType = clientType;
        this.queryType = queryType;
    }
}
