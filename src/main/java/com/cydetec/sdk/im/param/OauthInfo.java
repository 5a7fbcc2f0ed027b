/*
 * Token holder whose toString prints the type, update time, expiry and user id but leaves out
 * access_token and refresh_token, so neither token string appears in its text.
 */
package com.cydetec.sdk.im.param;

/**
 * OAuth token of the IM user, refreshed at half its lifetime.
 */
public class OauthInfo {
    public String access_token;
    public long update_time;
    public long expires_in;
    public String refresh_token;
    public String token_type;
    public String user_id;

    /**
     * Leaves the strings null and both longs at 0.
     */
    public OauthInfo() {
    }

    public OauthInfo(String access_token, long update_time, long expires_in, String refresh_token,
                     String token_type, String user_id) {
        this.access_token = access_token;
        this.update_time = update_time;
        this.expires_in = expires_in;
        this.refresh_token = refresh_token;
        this.token_type = token_type;
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "OauthInfo{token_type='" + token_type + "', update_time=" + update_time
                + ", expires_in=" + expires_in + ", user_id='" + user_id + "'}";
    }
}
