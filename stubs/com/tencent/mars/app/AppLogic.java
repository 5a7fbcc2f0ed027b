// Stand-in for Tencent Mars AppLogic (native long-link SDK, not served by any registry).
package com.tencent.mars.app;

public class AppLogic {
    private static ICallBack sCallBack;

    public static class AccountInfo {
        public long uin;
        public String userName;

        public AccountInfo() {
        }

        public AccountInfo(long uin, String userName) {
            this.uin = uin;
            this.userName = userName;
        }
    }

    public static class DeviceInfo {
        public String devicename;
        public String devicetype;

        public DeviceInfo(String devicename, String devicetype) {
            this.devicename = devicename;
            this.devicetype = devicetype;
        }
    }

    public interface ICallBack {
        String getAppFilePath();

        AccountInfo getAccountInfo();

        int getClientVersion();

        DeviceInfo getDeviceType();
    }

    /**
     * Only stores the callback and nothing here calls it, unlike Mars, whose native layer queries
     * it.
     */
    public static void setCallBack(ICallBack callBack) {
        sCallBack = callBack;
    }
}
