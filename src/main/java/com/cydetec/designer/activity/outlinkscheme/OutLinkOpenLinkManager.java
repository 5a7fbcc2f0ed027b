/*
 * Keeps at most one pending external-link URI in a process-wide singleton. Registering a URI
 * overwrites the previous one, and opening routes it through SchemeRouter and then clears it, so
 * each registered link opens only once.
 */
package com.cydetec.designer.activity.outlinkscheme;

import android.content.Context;
import android.net.Uri;

import com.ke.libcore.support.route.SchemeRouter;

/**
 * 启动来自外链的管理类
 */

public class OutLinkOpenLinkManager {
    /**
     * 单例设计模式实现
     */
    private static class SingletonHolder {
        /**
         * The holder class is initialized on the first getInstance call, and the JVM's
         * class-initialization guarantees create exactly one instance.
         */
        private static OutLinkOpenLinkManager instance = new OutLinkOpenLinkManager();
    }

    public static OutLinkOpenLinkManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A null value means nothing is pending.
     */
    private Uri mOutLinkUri;


    /**
     * 注册外链地址
     */
    public void registerOutLinkUrl(Uri uri) {
        this.mOutLinkUri = uri;
    }

    /**
     * 清除外链地址
     */
    public void clearOutLinkUrl() {
        this.mOutLinkUri = null;
    }

    /**
     * 当前启动中是否包含跳转到外链的地址连接
     */
    public boolean needOpenOutLink() {
        return mOutLinkUri != null;
    }

    /**
     * 打开外链
     */
    public void openOutLinkUrl(Context context) {
        // When nothing is pending, the call does nothing, so calling it repeatedly is harmless.
        if (mOutLinkUri != null) {
            SchemeRouter.openScheme(context, mOutLinkUri.toString());
            //只允许单次调用
            clearOutLinkUrl();
        }
    }

}
