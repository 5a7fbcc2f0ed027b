/*
 * Data holder for one tag category: a kind string and its label list.
 */
package com.cydetec.sdk.chatui.conv.net.response;

import java.util.List;

/**
 * One tag category of the user tag page (kind: default/defined) and its labels.
 */
public class TagCategary {
    public String kind;
    public List<String> label;
}
