/*
 * getPhoneNum prefers virtualNumber when it is non-empty and otherwise returns phone; e.g. a
 * virtualNumber of "" returns phone, which may be null.
 */
package com.ke.libcore.support.net.bean.phone;

import android.text.TextUtils;

public class PhoneBean {
    public String getPhoneNum() {
        if (!TextUtils.isEmpty(virtualNumber)) {
            return virtualNumber;
        }

        return phone;
    }

    private String phone;
    private String virtualNumber;
}
