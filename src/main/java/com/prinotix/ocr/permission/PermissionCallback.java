package com.prinotix.ocr.permission;

import java.util.List;

/**
 * 权限请求回调接口
 */
public interface PermissionCallback {

    /**
     * 全部权限都已获取时的回调
     */
    void onAllGranted();

    /**
     * 部分权限获取时的回调
     */
    void onGrantedPermissions(List<String> granted);


    /**
     * 部分权限被拒绝时的回调
     */
    void onDeniedPermissions(List<String> denied);


    /**
     * 存在被拒绝的权限时的回调
     */
    void onDenied();

}
