/*
 * Holds a login response: a token, a user id, a manager schema and a boxed managerRole that may be
 * null.
 */
package com.ke.libcore.base.support.net.bean.login;

public class LoginBean {

    public String token;
    public Integer managerRole;
    public String userId;
    public String managerSchema;

}
