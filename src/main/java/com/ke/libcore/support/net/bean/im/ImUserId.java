/*
 * Wraps a single imUserId string; it has no other fields.
 */
package com.ke.libcore.support.net.bean.im;

/**
 * 通过ucid获取im参数bean
 */

public class ImUserId {
    public String imUserId;
}
