/*
 * Response holder pairing the labels already set on a customer with the offered TagCategary
 * entries.
 */
package com.cydetec.sdk.chatui.conv.net.response;

import java.util.List;

/**
 * User tags of a customer: the labels already set and the tag categories offered.
 */
public class RetWraper {
    public List<String> labeled;
    public List<TagCategary> ret;
}
