/*
 * Conversation id, type and title, together with the full ConvResult, as one reply payload.
 */
package com.cydetec.sdk.im.net.response;

/**
 * Conversation joined through a QR code or an invitation card.
 */
public class ConvInfoResult {
    public long conv_id;
    public int conv_type;
    public String conv_title;
    public ConvResult conv_info;
}
