/*
 * Holds a deprecated copy of the server environment enum, with the same five constants and URLs as
 * FaceDetectionConfig.ENVIRONMENT, each web URL empty. Unlike that class it stores no settings and
 * changes no global state.
 */
package com.belbetra.facedetection.common.config;

/**
 * @desc FaceDetection 配置
 */
@Deprecated
public class FaceDetectionConfigV3 {


    public enum ENVIRONMENT {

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
