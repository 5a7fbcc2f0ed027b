/*
 * Sends two IM requests, a user-code exchange and a business schema lookup, through a shared
 * singleton. Each call builds the API service, queues the request, and passes the result object to
 * the caller's callback when the response arrives. The callback gets only the result object; the
 * error argument is dropped. A null callback still sends the request, but its result is thrown
 * away.
 */
package com.ke.libcore.base.support.im.chat2;

import com.ke.libcore.base.support.net.bean.im.ImBizSchemaBean;
import com.ke.libcore.base.support.net.bean.im.ImExchangeUserCodeBean;
import com.ke.libcore.base.support.net.service.ApiService;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.callback.BaseResultCallback;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.service.ServiceFactory;

/**
 * IM数据请求器
 */
public class ImChatRequester {

    /**
     * 兑换用户码回调接口
     */
    public interface ExchangeUserCodeCallback {
        void onExchangeUserCodeResult(BaseResultDataInfo<ImExchangeUserCodeBean> result);
    }

    /**
     * Schema回调接口
     */
    public interface BizSchemaCallback {
        void onBizSchemaResult(BaseResultDataInfo<ImBizSchemaBean> result);
    }

    /**
     * 获取实例（单例模式）
     *
     * @return 单例实例
     */
    public static ImChatRequester getInstance() {
        // The holder class is loaded only on the first call, so the instance is created lazily,
        // and the JVM's class-initialisation guarantee makes that creation thread-safe.
        return InstanceHolder.INSTANCE;
    }

    /**
     * 调用用户码兑换接口
     *
     * @param userCode  用户码
     * @param callback  结果回调
     */
    public void requestExchangeUserCode(String userCode, final ExchangeUserCodeCallback callback) {
        // A service is created for every call; nothing is cached on the singleton.
        ServiceFactory.createService(ApiService.class)
                .getExchangeUserCode(userCode)
                .enqueue(new BaseResultCallback<BaseResultDataInfo<ImExchangeUserCodeBean>>() {
                    @Override
                    public void onResponse(
                            BaseResultDataInfo<ImExchangeUserCodeBean> resultDataInfo,
                            Throwable t,
                            LinkCall baseResultDataInfoLinkCall) {

                        // The throwable t is not passed on, so a failed request reaches the caller
                        // only through whatever resultDataInfo holds in that case.
                        if (callback != null) {
                            callback.onExchangeUserCodeResult(resultDataInfo);
                        }
                    }
                });
    }

    /**
     * 调用业务Schema接口
     *
     * @param scene     场景标识
     * @param type      业务类型
     * @param callback  结果回调
     */
    public void requestBizSchema(String scene, int type, final BizSchemaCallback callback) {
        ServiceFactory.createService(ApiService.class)
                .getBizSchema(scene, type)
                .enqueue(new BaseResultCallback<BaseResultDataInfo<ImBizSchemaBean>>() {
                    @Override
                    public void onResponse(
                            BaseResultDataInfo<ImBizSchemaBean> resultDataInfo,
                            Throwable t,
                            LinkCall baseResultDataInfoLinkCall) {

                        // Like the exchange request, this keeps only the result object and drops
                        // the error.
                        if (callback != null) {
                            callback.onBizSchemaResult(resultDataInfo);
                        }
                    }
                });
    }

    /**
     * 单例Holder类
     */
    private static class InstanceHolder {
        private static final ImChatRequester INSTANCE = new ImChatRequester();
    }
}
