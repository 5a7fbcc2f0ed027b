/*
 * Token holder built in one step from a token, an authority list string and an expiry time; the
 * fields stay public and writable.
 */
package com.ke.libcore.support.net.bean.browser;

public class TokenInfoBean {

    public TokenInfoBean(String token, String authorityList, long expireTime) {
        this.token = token;
        this.authorityList = authorityList;
        this.expireTime = expireTime;
    }
    public String token;
    public String authorityList;
    public long expireTime;
}
