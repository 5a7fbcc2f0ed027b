package com.cydetec.support.oss.callback;

import com.cydetec.support.oss.exception.ClientException;
import com.cydetec.support.oss.exception.ServiceException;
import com.cydetec.support.oss.model.OSSRequest;
import com.cydetec.support.oss.model.OSSResult;

/**
 *
 * @param <T1> 请求对象
 * @param <T2> 结果对象
 * 请求完成回调类
 */
public interface OSSCompletedCallback<T1 extends OSSRequest, T2 extends OSSResult> {

    /**
     * 请求成功回调。
     * @param request  请求内容
     * @param result  返回结果
     */
    void onSuccess(T1 request, T2 result);

    /**
     * 请求异常回调。
     * @param request  请求内容
     * @param clientExcepion  客户端异常
     * @param serviceException  服务端异常
     */
    void onFailure(T1 request, ClientException clientExcepion, ServiceException serviceException);
}
