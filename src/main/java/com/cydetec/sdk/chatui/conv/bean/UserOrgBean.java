/*
 * Two public strings; the no-arg constructor leaves both null, the other sets them as given.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * Organisation of the current user.
 */
public class UserOrgBean {
    public String orgName;
    public String orgCode;

    public UserOrgBean() {
    }

    public UserOrgBean(String orgName, String orgCode) {
        this.orgName = orgName;
        this.orgCode = orgCode;
    }
}
