/*
 * Holds the settings a session is started with and defines when two of them count as the same
 * session. equals and hashCode use one identical field set, so an IMParam can key a hash map or be
 * compared against a stored copy.
 */
package com.cydetec.sdk.im.param;

import java.util.Objects;

/**
 * Parameters of IM.initIM: the user, the server environment (IMUri.SERVER_ENV_*), the app
 * credentials and the device. Kept as JSON in UserConfigSP.
 */
public class IMParam {
    public String ucid;
    public boolean isDebugEnv;
    public int serverEnv;
    public String token;
    public String appId;
    public String appKey;
    public String ua;
    public String deviceId;
    public OauthInfo oauthInfo;
    /** Server time minus local time, in milliseconds. */
    public long timeDifference;

    /**
     * Leaves every field at its default: null, false or 0.
     */
    public IMParam() {
    }

    public IMParam(String ucid, boolean isDebugEnv, int serverEnv, String token, String appId,
                   String appKey, String ua, String deviceId, OauthInfo oauthInfo) {
        this.ucid = ucid;
        this.isDebugEnv = isDebugEnv;
        this.serverEnv = serverEnv;
        this.token = token;
        this.appId = appId;
        this.appKey = appKey;
        this.ua = ua;
        this.deviceId = deviceId;
        this.oauthInfo = oauthInfo;
    }

    /**
     * True for a debug setup: its database file and log hosts are the debug ones.
     */
    public boolean isDebugPackage() {
        // Only reads isDebugEnv; serverEnv is not consulted.
        return isDebugEnv;
    }

    /**
     * Same session parameters: user, environment, credentials, device and OAuth token. ua and
     * timeDifference are derived by the SDK and not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IMParam)) {
            return false;
        }
        IMParam other = (IMParam) o;
        // Only the OAuth access_token is compared, so an OauthInfo with the same token but a new
        // expiry still counts as equal.
        return isDebugEnv == other.isDebugEnv
                && serverEnv == other.serverEnv
                && Objects.equals(ucid, other.ucid)
                && Objects.equals(token, other.token)
                && Objects.equals(appId, other.appId)
                && Objects.equals(appKey, other.appKey)
                && Objects.equals(deviceId, other.deviceId)
                && Objects.equals(oauthToken(), other.oauthToken());
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal params always share a hash.
        return Objects.hash(ucid, isDebugEnv, serverEnv, token, appId, appKey, deviceId, oauthToken());
    }

    private String oauthToken() {
        // A null OauthInfo and one with a null access_token both yield null, so the two compare
        // equal.
        return oauthInfo == null ? null : oauthInfo.access_token;
    }
}
