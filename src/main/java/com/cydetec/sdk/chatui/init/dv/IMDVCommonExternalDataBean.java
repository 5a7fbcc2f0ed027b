/*
 * Holder for dynamic views outside a conversation. needGroupPid and eventId are final, but
 * mExternalData is not. The map is stored as passed, not copied, and the field can be reassigned
 * after construction.
 */
package com.cydetec.sdk.chatui.init.dv;

import java.util.Map;

/**
 * Business data of a dynamic view outside a conversation (e.g. conversation list banners):
 * clicks are reported under {@link #eventId} with {@link #mExternalData}.
 */
public class IMDVCommonExternalDataBean {
    public final boolean needGroupPid;
    public Map<String, String> mExternalData;
    public final String eventId;

    public IMDVCommonExternalDataBean(boolean needGroupPid, Map<String, String> externalData, String eventId) {
        this.needGroupPid = needGroupPid;
        this.mExternalData = externalData;
        this.eventId = eventId;
    }
}
