/*
 * Carries a security code string and a boolean result for an SMS code request.
 */
package com.ke.libcore.base.support.net.bean.login;

public class SmsCodeBean {

    public String securityCode;
    public boolean result;
}
