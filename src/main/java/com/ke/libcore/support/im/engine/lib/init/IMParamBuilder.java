/*
 * Fluent builder for IMParam: each setter stores one field and returns the builder so calls can be
 * chained, and build passes every field to the IMParam constructor. A field that is never set
 * keeps its Java default of zero, false or null.
 */
package com.ke.libcore.support.im.engine.lib.init;

import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.im.param.OauthInfo;

public class IMParamBuilder {
    private int serverEnv;
    private boolean isDebugEnv;
    private String deviceId;
    private String ua;
    private String appKey;
    private String appId;
    private String token;
    private String ucid;
    /**
     * Only this builder's IMParam carries OAuth info; the RtcIMParam that ChatRtcDependency builds
     * is created without it.
     */
    private OauthInfo oauthInfo;

    /**
     * Creates a new IMParam on each call, so one builder can produce several instances with
     * settings changed between calls.
     */
    public IMParam build() {
        return new IMParam(ucid, isDebugEnv, serverEnv, token, appId, appKey, ua, deviceId, oauthInfo);
    }

    public IMParamBuilder setServerEnv(int serverEnv) {
        this.serverEnv = serverEnv;
        return this;
    }

    public IMParamBuilder setDebugEnv(boolean debugEnv) {
        isDebugEnv = debugEnv;
        return this;
    }

    public IMParamBuilder setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public IMParamBuilder setUa(String ua) {
        this.ua = ua;
        return this;
    }

    public IMParamBuilder setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public IMParamBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public IMParamBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public IMParamBuilder setUcid(String ucid) {
        this.ucid = ucid;
        return this;
    }

    public IMParamBuilder setOauthInfo(OauthInfo oauthInfo) {
        this.oauthInfo = oauthInfo;
        return this;
    }
}
