/*
 * Pairs an invitation Card, a sign with its ts, with a QrCode holding a url; both nested types are
 * plain holders.
 */
package com.cydetec.sdk.im.net.response;

/**
 * Invitation card and QR code of a group conversation.
 */
public class ConvShareResult {
    public Card card;
    public QrCode qrcode;

    public static class Card {
        public String sign;
        public long ts;
    }

    public static class QrCode {
        public String url;
    }
}
