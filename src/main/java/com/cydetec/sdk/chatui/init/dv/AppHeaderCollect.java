/*
 * Supplies the values the dynamic-view layer puts into its request headers. Token and device id
 * come from the IMParam given at construction. The user agent is built from the application
 * context. The city id is read from the current user's info through the chat UI dependency on each
 * call, and no extra headers are given.
 */
package com.cydetec.sdk.chatui.init.dv;

import android.text.TextUtils;

import com.bk.dynamic.image.HeaderInfoProvider;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.chatui.init.dependency.IChatUiSdkDependency;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.im.util.AppUtils;

import java.util.Map;

/**
 *
 * DESC: 收集app头部数据，用于dv中组装请求头部
 * ===============================================
 */
public class AppHeaderCollect implements HeaderInfoProvider {


    private IMParam mParam;

    public AppHeaderCollect(IMParam param) {
        mParam = param;
    }


    @Override
    public String getUA() {
        return AppUtils.getIMSDKUserAgent(ContextHolder.appContext());
    }

    @Override
    public String getToken() {
        return mParam.token;
    }

    @Override
    public String getDeviceId() {
        return mParam.deviceId;
    }

    @Override
    public String getCityId() {
        // Returns null when the dependency, the user info or its city code is missing, or when the
        // code is empty.
        IChatUiSdkDependency chatUiDependency = ChatUiSdk.getChatUiDependency();
        if (chatUiDependency != null) {
            MyInfoBean myInfoBean = chatUiDependency.getMyInfo();
            if (myInfoBean != null) {
                String cityCode = myInfoBean.cityCode;
                if (!TextUtils.isEmpty(cityCode)) {
                    return cityCode;
                }
            }
        }

        return null;
    }

    @Override
    public Map<String, String> getExtHeaders() {
        return null;
    }
}
