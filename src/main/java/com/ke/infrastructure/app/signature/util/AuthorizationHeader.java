/*
 * Holds the outcome of building authorization, which is either valid credentials or a failure with
 * a reason and error code. Valid credentials are rendered as an Authorization header value: an
 * algorithm name followed by semicolon-separated key=value pairs.
 */
package com.ke.infrastructure.app.signature.util;

import com.ke.infrastructure.app.signature.SignatureParams;
import com.ke.infrastructure.app.signature.exception.ApiSignatureException;

import org.apache.commons.lang.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class AuthorizationHeader {
    private final boolean valid;
    private final String reason;
    /**
     * Stays "Undefined" unless the instance is built from an ApiSignatureException.
     */
    private String code = "Undefined";
    /**
     * The exception constructor and the two-argument constructor leave this null, so those
     * instances always render an empty header.
     */
    private SignatureParams credentials;
    
    public AuthorizationHeader(ApiSignatureException e) {
        this.valid = false;
        this.code = e.getCode();
        this.reason = e.getMessage();
    }
    
    public AuthorizationHeader(boolean valid, SignatureParams credentials, String reason) {
        this.valid = valid;
        this.credentials = credentials;
        this.reason = reason;
    }
    
    public AuthorizationHeader(boolean valid, String reason) {
        this.valid = valid;
        this.reason = reason;
    }
    
    public boolean isValid() {
        return valid;
    }
    
    public AuthorizationHeader(SignatureParams credentials) {
        this(true, credentials, null);
    }
    
    /**
     * Pairs appear in a fixed order, and signedHeaders and principal are added only when present;
     * for example, algorithm A, key k, nonce n, timestamp t and signature s give "A accessKeyId=k;
     * nonce=n; timestamp=t; signature=s".
     */
    public String toHeaderString() {
        if (!valid || credentials == null) {
            return "";
        } else {
            List<String> item = new ArrayList<String>(10);
            item.add("accessKeyId=" + credentials.getAccessKeyId());
            item.add("nonce=" + credentials.getNonce());
            item.add("timestamp=" + credentials.getTimestamp());
            if (credentials.getSignedHeaders() != null && credentials.getSignedHeaders().length > 0) {
                item.add("signedHeaders=" + StringUtils.join(credentials.getSignedHeaders(), ","));
            }
            if (StringUtils.isNotEmpty(credentials.getPrincipal())) {
                item.add("principal=" + credentials.getPrincipal());
            }
            item.add("signature=" + credentials.getSignature());
            return credentials.getAlgorithm() + " " + StringUtils.join(item.iterator(), "; ");
        }
    }
}
