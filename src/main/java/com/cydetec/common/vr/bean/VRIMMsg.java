package com.cydetec.common.vr.bean;

/**
 * An IM voice message as a VR page knows it: its conversation and message ids.
 */
public class VRIMMsg {
    public String convId;
    public String msgId;
}
