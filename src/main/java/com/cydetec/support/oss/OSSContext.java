/*
 * Keeps one process-wide instance, created eagerly, that carries the current token and the debug
 * flag. get() returns that instance, so any setter call changes what every caller of get() sees.
 */
package com.cydetec.support.oss;

import com.meituan.robust.ChangeQuickRedirect;

public class OSSContext {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static OSSContext ossContext = new OSSContext();
    private String token;
    private boolean isDebug=false;

    private OSSContext() {

    }

    public static OSSContext get(){
        return ossContext;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public boolean isDebug() {
        return isDebug;
    }
}
