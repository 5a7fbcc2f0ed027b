/*
 * Rating payload sent for a finished call: the call's uuid, three star scores and a tag. The
 * constructor fills every field.
 */
package com.cydetec.sdk.chatui.biz.lianjiacrm.bean;

/**
 * Content of a service evaluation (sub type 10).
 */
public class CrmEvaluateBean {
    public String callUuid;
    public int starCount;
    public int starProfes;
    public int starService;
    public String evaluateTag;

    public CrmEvaluateBean(String callUuid, int starCount, int starProfes, int starService, String evaluateTag) {
        this.callUuid = callUuid;
        this.starCount = starCount;
        this.starProfes = starProfes;
        this.starService = starService;
        this.evaluateTag = evaluateTag;
    }
}
