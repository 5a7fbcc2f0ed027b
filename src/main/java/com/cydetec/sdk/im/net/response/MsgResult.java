/*
 * Pairs a sequence number with a MsgResultInfo and a ConvResult.
 */
package com.cydetec.sdk.im.net.response;

/**
 * One item of a sync page.
 */
public class MsgResult {
    public int seq;
    public MsgResultInfo msg;
    public ConvResult conv;
}
