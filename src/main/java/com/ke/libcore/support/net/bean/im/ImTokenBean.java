/*
 * Holds access and refresh tokens, token type, user id, and two long timings.
 */
package com.ke.libcore.support.net.bean.im;

/**
 * 获取im账户token相关信息
 */

public class ImTokenBean {
    public String tokenType;
    public String accessToken;
    public String refreshToken;
    public String userId;
    public long updateTime;
    public long expiresIn;
}
