/*
 * Holds the token and userId pair as two strings.
 */
package com.ke.libcore.support.net.bean.login;

public class LoginBean {
    public String token;
    public String userId;
}
