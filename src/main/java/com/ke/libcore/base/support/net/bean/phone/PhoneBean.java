/*
 * Holds a real and a virtual phone number; getPhoneNum returns one of them.
 */
package com.ke.libcore.base.support.net.bean.phone;

import android.text.TextUtils;

public class PhoneBean {

    // 手机号码
    private String phone;

    // 虚拟号码
    private String virtualNumber;

    /**
     * 优先获取虚拟号, 如果虚拟号码为空则获取手机号
     */
    public String getPhoneNum() {
        // Null and "" both count as missing here, so phone is returned instead, and phone may
        // itself be null.
        if(!TextUtils.isEmpty(virtualNumber)) {
            return virtualNumber;
        }
        return phone;
    }

}
