/*
 * Single-field holder for a list of MsgResultInfo records.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

public class ConvMsgRecordResult {
    public List<MsgResultInfo> list;
}
