/*
 * Pairs a result flag with a message string.
 */
package com.ke.libcore.support.net.bean.login;

public class SmsCodeBean {
    public boolean result;
    public String message;
}
