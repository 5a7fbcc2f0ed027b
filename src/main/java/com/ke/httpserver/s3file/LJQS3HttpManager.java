/*
 * Supplies the app package name for file uploads by delegating to LJQPackageUtil.
 */
package com.ke.httpserver.s3file;

import com.ke.httpserver.upload.LJQPackageUtil;

/**
 * App facts sent with file uploads.
 */
class LJQS3HttpManager {
    private LJQS3HttpManager() {
    }

    static String getAppPackageName() {
        return LJQPackageUtil.getAppPackageName();
    }
}
