/*
 * Builds the SDK configuration from a Builder and, while constructing, pushes settings into
 * process-wide static state: the debug flag, the HTTP log level, the server base URL and the SSL
 * setup of the shared network client. After that the object only hands back the stored values
 * through getters. Builder setters return the builder so calls can be chained, and the config is
 * made by passing the finished builder to the public constructor.
 */
package com.belbetra.facedetection.common.config;

import android.content.Context;
import android.graphics.Color;

import com.belbetra.facedetection.basicnetwork.NetworkClient;
import com.belbetra.facedetection.basicnetwork.util.ServerConfig;
import com.belbetra.facedetection.basicnetwork.interceptor.LogInterceptor;
import com.belbetra.facedetection.common.utils.DebugConfig;

/**
 * @desc FaceDetection 配置
 *
 */
public class FaceDetectionConfig {

    private boolean showLog;
    private ENVIRONMENT environment;
    private Context context;
    private int statusColor;
    private boolean isStatusBarColorWhite;

    public FaceDetectionConfig(Builder builder) {
        this.showLog = builder.showLog;
        // This is static, so the most recently constructed config decides debug mode for all code
        // that reads it.
        DebugConfig.isDebug = showLog;
        this.environment = builder.environment;
        this.context = builder.context;
        this.statusColor = builder.statusColor;
        this.isStatusBarColorWhite = builder.isStatusBarColorWhite;
        LogInterceptor.logLevel = showLog ? LogInterceptor.LogLevel.All : LogInterceptor.LogLevel.NONE;
        // setEnvironment must be called before construction, because a null environment makes this
        // line throw a NullPointerException.
        ServerConfig.setBaseUrl(environment.getServerUrl());
        // Runs on every construction, so each new config repeats the SSL setup on the single
        // shared client instance.
        NetworkClient.getInstance().setSslConfig(context, "face_client.p12", "KEYSTORE_PASSWORD", "face_server.cer");
    }

    /**
     * 获取状态栏颜色
     */
    public int getStatusBarColor() {
        return statusColor;
    }

    /**
     * 获取服务器环境
     */
    public ENVIRONMENT getEnvironment() {
        return environment;
    }

    /**
     * 获取Context
     */
    public Context getContext() {
        return context;
    }
    /**
     * 获取白底黑字状态栏标识
     */
    public boolean isStatusBarColorWhite() {
        return isStatusBarColorWhite;
    }

    public static class Builder {

        private boolean showLog;
        private ENVIRONMENT environment;
        private Context context;
        /**
         * The Builder has no setter for this field, so every config built from it reports
         * Color.WHITE.
         */
        private int statusColor = Color.WHITE;
        private boolean isStatusBarColorWhite;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 开启异常日志打印
         */
        public Builder setShowLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        /**
         * 设置服务器环境
         */
        public Builder setEnvironment(ENVIRONMENT env) {
            this.environment = env;
            return this;
        }
        /**
         * 设置白底黑字状态栏
         */
        public Builder useWhiteStatusBar() {
            this.isStatusBarColorWhite = true;
            return this;
        }

    }

    public enum ENVIRONMENT {

        /**
         * Each constant pairs an API base URL with a web URL, and the web URL is empty for every
         * constant.
         */
        DEV("https://dev-apis.vendor.example", ""), TEST1("https://test1-apis.vendor.example", ""),
        TEST2("https://test2-apis.vendor.example", ""), TESTewallet("https://ewallet-api.test2.vendor.example", ""),
        PRODUCT("https://apis.vendor.example", "");
        private String serverUrl;
        private String webServerUrl;

        public String getServerUrl() {
            return serverUrl;
        }

        public String getWebServerUrl() {
            return webServerUrl;
        }

        ENVIRONMENT(String serverUrl, String webServerUrl) {
            this.serverUrl = serverUrl;
            this.webServerUrl = webServerUrl;
        }

    }

}
