/*
 * Immutable event carrying a rating: the call's uuid, three integer scores and a free-text
 * suggestion, all set once in the constructor.
 */
package com.cydetec.sdk.chatui.biz.lianjiacrm.event;

/**
 * The user rated a finished service call.
 */
public class CrmServiceRateEvent {
    public final String callUuid;
    public final int reaction;
    public final int solved;
    public final int attitude;
    public final String suggest;

    public CrmServiceRateEvent(String callUuid, int reaction, int solved, int attitude, String suggest) {
        this.callUuid = callUuid;
        this.reaction = reaction;
        this.solved = solved;
        this.attitude = attitude;
        this.suggest = suggest;
    }
}
