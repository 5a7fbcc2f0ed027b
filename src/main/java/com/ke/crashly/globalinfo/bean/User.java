/*
 * Plain data holder for the user part of a report entry: three text fields, null until set, stored
 * and returned unchanged.
 */
package com.ke.crashly.globalinfo.bean;

/**
 * User part of the global device report.
 */
public class User {
    private String phone_number;
    private String ucid;
    private String username;

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getUcid() {
        return ucid;
    }

    public void setUcid(String ucid) {
        this.ucid = ucid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
