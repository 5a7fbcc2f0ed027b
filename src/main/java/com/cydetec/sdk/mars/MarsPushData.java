/*
 * Plain holder pairing a command id with a byte payload; the two-argument constructor keeps the
 * array reference as it is given.
 */
package com.cydetec.sdk.mars;

/**
 * One push received on the long link: its command id and raw payload.
 */
public class MarsPushData {
    public int cmdId;
    public byte[] data;

    public MarsPushData() {
    }

    public MarsPushData(int cmdId, byte[] data) {
        this.cmdId = cmdId;
        this.data = data;
    }
}
