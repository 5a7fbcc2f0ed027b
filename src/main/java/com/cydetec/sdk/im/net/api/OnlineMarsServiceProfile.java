/*
 * Long-link settings for the online server. Magic, product id and ports equal those in
 * DebugMarsServiceProfile, so only the host tells the two profiles apart.
 */
package com.cydetec.sdk.im.net.api;

import com.cydetec.sdk.mars.MarsServiceProfile;

/**
 * Long-link profile of the online (and preview) IM server.
 */
public class OnlineMarsServiceProfile extends MarsServiceProfile {
    public static final short MAGIC = 0x0110;
    public static final short PRODUCT_ID = 200;
    public static final String LONG_LINK_HOST = "longlink.im-service.example";
    /**
     * A single long-link port, the same number as the short-link port below.
     */
    public static final int[] LONG_LINK_PORTS = new int[]{443};
    public static final int SHORT_LINK_PORT = 443;

    public OnlineMarsServiceProfile() {
        super(MAGIC, PRODUCT_ID, LONG_LINK_HOST, LONG_LINK_PORTS, SHORT_LINK_PORT);
    }
}
