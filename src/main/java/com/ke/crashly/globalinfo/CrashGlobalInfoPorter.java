/*
 * Collects app, device, system and user details for one user and starts an upload of them.
 * DataHelper builds the DigNetBean, Gson serializes it to JSON, and the shared UploadClient sends
 * that JSON string.
 */
package com.ke.crashly.globalinfo;

import com.google.gson.Gson;
import com.ke.crashly.globalinfo.bean.DigNetBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CrashGlobalInfoPorter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * description : 上报全局设备与用户信息
     */
    public static void upload(String userName, String ucid, String phone) {
        // When the PatchProxy redirect handles the call, no data is built or sent.
        if (PatchProxy.proxy(new Object[]{userName, ucid, phone}, null, changeQuickRedirect, true, 138, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Arguments are passed in the order (userName, ucid, phone) to parameters named (nickName,
        // ucid, userName). generateUploadInfo swaps them again, so phone still reaches
        // phone_number and userName reaches username.
        DigNetBean uploadInfp = new DataHelper().generateUploadInfo(userName, ucid, phone);
        Gson gson = new Gson();
        UploadClient.getInstance().uploadGlobalInfo(gson.toJson(uploadInfp));
    }


}
