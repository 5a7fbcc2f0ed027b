/*
 * A list of ConvResult items together with an int total.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

public class ConvListResult {
    public List<ConvResult> list;
    public int total;
}
