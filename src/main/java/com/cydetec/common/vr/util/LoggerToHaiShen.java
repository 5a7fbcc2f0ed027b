/*
 * Uploads one non-fatal error report through NonFatalErrorClient. Any exception from building or
 * uploading is printed and not thrown.
 */
package com.cydetec.common.vr.util;

import com.ke.non_fatal_error.NonFatalErrorClient;

public class LoggerToHaiShen {

    /**
     * 上报一条非致命错误日志。
     */
    public static void upload(String time, String phone, String action, String remain) {
        try {
            new NonFatalErrorClient.ErrorBuilder(13, phone, time)
                    .errorDescription(action)
                    .withCustomJson(remain)
                    .autoStackTrace()
                    .build()
                    .upload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
