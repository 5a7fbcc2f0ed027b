/*
 * Hang-up payload: the call's uuid, whether to ask for a rating, and whether the user already
 * rated.
 */
package com.cydetec.sdk.chatui.biz.lianjiacrm.bean;

/**
 * Content of sub type 8: the agent hung up; the user may rate the service.
 */
public class CrmHangUpBean {
    public String callUuid;
    /**
     * 1: ask the user to rate the service
     */
    public int satisfactionSurvey;
    public boolean isEvaluated;
}
