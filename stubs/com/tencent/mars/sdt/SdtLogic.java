// Stand-in for Tencent Mars SdtLogic (signal detection of the native long-link SDK, not served by any registry).
package com.tencent.mars.sdt;

public class SdtLogic {
    private static ICallBack sCallBack;

    public interface ICallBack {
        void reportSignalDetectResults(String resultsJson);
    }

    public static void setCallBack(ICallBack callBack) {
        sCallBack = callBack;
    }
}
