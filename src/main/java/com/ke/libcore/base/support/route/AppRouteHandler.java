/*
 * Exposes static native operations to the scheme router, for work that is hard to do from the
 * hybrid web layer. Simple getters read the token, user agent, ucid and user detail from the
 * LoginManager singleton. gotoChatDetail and selectcases push IM messages. execLogout clears the
 * stored login data. managerOperation reuses the current token to log a web page in as a given
 * user. Router-facing arguments arrive through @Param names, and two methods take their options as
 * a JSON object string.
 */
package com.ke.libcore.base.support.route;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ke.libcore.R;
import com.ke.libcore.base.support.browser.JsBridgeWebViewActivity;
import com.ke.libcore.base.support.im.chat2.ImChatRequester;
import com.ke.libcore.base.support.im.chat2.ImMessageSender;
import com.ke.libcore.base.support.login.JsLoginHelper;
import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.base.support.net.bean.im.ImBizSchemaBean;
import com.ke.libcore.base.support.net.bean.login.LoginBean;
import com.ke.libcore.base.support.net.bean.login.UserDetailBean;
import com.ke.libcore.core.util.JsonUtils;
import com.ke.libcore.core.util.ToastUtil2;
import com.ke.libcore.core.util.ToastUtils;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.bean.im.ImBizIdBean;
import com.ke.libcore.support.route.SchemeRouter;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.router2.annotation.Param;

import java.util.HashMap;

/**
 * 原生路由，处理获取登录信息等较为底层、不方便用Hybrid执行的操作
 */
public class AppRouteHandler extends SchemeRouter {
    public static String getToken() {
        return LoginManager.getInstance().getToken();
    }

    public static String getUserAgent(){
        return LoginManager.getInstance().getUserAgent();
    }

    /**
     * Does nothing when userid is null or empty, because TextUtils.isEmpty treats both as empty,
     * so no message is sent to a blank user.
     */
    public static void gotoChatDetail(@Param("context") Context context,@Param("userid") String userid) {
        if (!TextUtils.isEmpty(userid)){
            ImMessageSender.sendMessage(context,userid);
        }
    }

    public static String getUcid() {
        return LoginManager.getInstance().getUcid();
    }

    /**
     * Returns an empty string instead of null when no user detail is stored, so the caller always
     * receives a string.
     */
    public static String getUserInfoJson(){
        UserDetailBean userDetailBean = LoginManager.getInstance().getUserDetail();
        return userDetailBean != null ? JsonUtils.toJson(userDetailBean) : "";
    }


    /**
     * params must be a JSON object with string values under "ids" and "type". For example,
     * {"ids":"5,6","type":"2"} makes the request with ids "5,6" and typeValue 2. If params does
     * not parse to a map, the method returns without making any request.
     */
    public static void selectcases(@Param("context") Context context, @Param("params") String params) {
        HashMap<String, String> stringHashMap = JsonUtils.fromJsonType(params, new TypeToken<HashMap<String, String>>() {
        }.getType());
        if (stringHashMap == null) {
            return;
        }
        String ids = stringHashMap.get("ids");
        String type = stringHashMap.get("type");
        int typeValue = SafeParseUtil.parseInt(type);
        ImChatRequester.getInstance().requestBizSchema(ids, typeValue, new ImChatRequester.BizSchemaCallback() {
            @Override
            public void onBizSchemaResult(BaseResultDataInfo<ImBizSchemaBean> resultDataInfo) {
                // On failure nothing is sent. If the server replied, its message is shown; if the
                // result is null, the generic string resource is shown instead.
                if (resultDataInfo == null || !resultDataInfo.isSuccess() || resultDataInfo.data == null) {
                    if (resultDataInfo != null) {
                        ToastUtil2.show(resultDataInfo.message);
                    } else {
                        ToastUtil2.show(R.string.something_wrong);
                    }
                    return;
                }
                // A successful reply with a null list sends nothing. Otherwise each entry becomes
                // one text message built from its schema and pushContent, sent in list order.
                if (resultDataInfo.data.list != null) {
                    for (ImBizIdBean imBizIdBean : resultDataInfo.data.list) {
                        ImMessageSender.sendTextMessage(imBizIdBean.schema, imBizIdBean.pushContent);
                    }
                }
            }
        });
    }

    public static void execLogout(){
        LoginManager.getInstance().clearLoginData();
    }

    /**
     * Hands a login to the calling web page. It needs a parsed params map, a context that is a
     * JsBridgeWebViewActivity (because JsLoginHelper is built from it), a non-empty userId in
     * params and a non-empty current token. The first two failures return silently, and the last
     * two show a toast.
     */
    public static void managerOperation(@Param("context") Context context, @Param("params") String params) {
        HashMap<String, String> stringHashMap = JsonUtils.fromJsonType(params, new TypeToken<HashMap<String, String>>() {
        }.getType());
        if (stringHashMap == null) {
            return;
        }

        if (context == null || !(context instanceof JsBridgeWebViewActivity)) {
            return;
        }

        String token = LoginManager.getInstance().getToken();
        String userId = stringHashMap.get("userId");
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            ToastUtils.toast("请检查设计师信息是否正确");
            return;
        }
        // The LoginBean pairs the current session's token with the userId taken from params. No
        // server call is made here.
        LoginBean loginInfo = new LoginBean();
        loginInfo.token = token;
        loginInfo.userId = userId;
        JsLoginHelper jsLoginHelper = new JsLoginHelper((JsBridgeWebViewActivity) context);
        jsLoginHelper.handleLogin(loginInfo);
    }
}
