/*
 * Single-field holder for a list of Long ids.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

public class DisturbListResult {
    public List<Long> list;
}
