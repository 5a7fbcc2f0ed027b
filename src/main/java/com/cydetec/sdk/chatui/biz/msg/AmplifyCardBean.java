/*
 * Public-field data holder for a consultation card: push_content is the question text, and answers
 * lists each consultant's ucid, name, avatar and answer.
 */
package com.cydetec.sdk.chatui.biz.msg;

import java.util.List;

/**
 * Payload of a consultation card: the pushed question and the consultants' answers, one of
 * which the user picks.
 */
public class AmplifyCardBean {
    public String push_content;
    public List<ConsultAnswerInfo> answers;

    public static class ConsultAnswerInfo {
        public String ucid;
        public String name;
        public String avatar;
        public String answer;
    }
}
