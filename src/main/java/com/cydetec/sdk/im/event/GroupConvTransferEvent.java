/*
 * Carries a conversation id and a new admin id, both public fields set by the constructor.
 */
package com.cydetec.sdk.im.event;

public class GroupConvTransferEvent {
    public long convId;
    public String newAdminId;

    public GroupConvTransferEvent(long convId, String newAdminId) {
        this.convId = convId;
        this.newAdminId = newAdminId;
    }
}
