/*
 * Three public fields for the dialog's result: the tag list, a score string and a message.
 */
package com.cydetec.sdk.chatui.conv.bean;

import java.util.List;

/**
 * Result of the mark-abnormal-user dialog, sent as JSON in the callback scheme.
 */
public class MarkAbnormalUserParamBean {
    public List<String> tag_list;
    public String tag_score;
    public String message;

    /**
     * Stores the list reference as given, without copying, so later changes to the caller's list
     * show here.
     */
    public MarkAbnormalUserParamBean(List<String> tagList, String tagScore, String message) {
        this.tag_list = tagList;
        this.tag_score = tagScore;
        this.message = message;
    }
}
