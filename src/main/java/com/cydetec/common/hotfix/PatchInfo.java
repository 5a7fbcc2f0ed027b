/*
 * Patch description filled from server JSON by Gson, with JSON keys mapped through SerializedName.
 * All fields except isDelete are strings, so flags such as sync arrive as text like "1".
 */
package com.cydetec.common.hotfix;

import com.google.gson.annotations.SerializedName;

public class PatchInfo {
    @SerializedName("patch_url")
    public String patchUrl;

    /**
     * Has no annotation, so Gson maps it from the JSON key "md5".
     */
    public String md5;

    @SerializedName("patch_version")
    public String patchVersion; //patch's version;

    @SerializedName("project_system_innerversion")
    public String innerVer;  //方法得到的内版本

    /**
     * "is_sync":"1", #(bool)1同步 0异步
     */
    @SerializedName("is_sync")
    public String sync;

    /**
     * 是否对主进程生效
     */
    @SerializedName("is_main_process")
    public String isMainProcess;

    /**
     * The only boolean field; Gson leaves it false when the key is absent.
     */
    @SerializedName("is_delete")
    public boolean isDelete;

    /**
     * Starts with "[," and labels innerVer as "patch_info"; isDelete is left out.
     */
    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append('[').append(",patch_info:").append(innerVer).append(",patchUrl:").append(patchUrl).append(",md5:").append(md5).append(",patchVersion:").append(patchVersion).append(",isSync:").append(sync).append(",isMainProcess:").append(isMainProcess).append(']');
        return stringBuffer.toString();
    }
}
