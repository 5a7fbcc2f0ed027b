/*
 * Holds the outcome of one file's upload: a success flag, a code, a message, the resulting URL and
 * the file's position in the input. The package-private index lets code in this package sort
 * responses back into input order.
 */
package com.cydetec.support.oss;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class OSSResponse {

    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean success;      //是否成功
    public int code;            //返回码
    public String message;      //提示信息
    public String url;          //图片路径
    int index;                  //文件下标，用于排序

    public OSSResponse(boolean success, int code, String message, String url, int index) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.url = url;
        this.index = index;
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15405, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The leading newline puts each response on its own line when a whole list is logged.
        return "\n" + "{" +
                "success=" + success +
                ", code=" + code +
                ", message=" + message +
                ", url='" + url + '\'' +
                ", index=" + index +
                '}';
    }
}
