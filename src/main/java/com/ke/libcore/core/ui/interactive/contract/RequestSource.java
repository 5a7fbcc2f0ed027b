package com.ke.libcore.core.ui.interactive.contract;

import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.callback.BaseResultCallback;

/**
 * 数据请求源，用于NetStatePresenter
 */
public interface RequestSource<T> {

    /**
     * 异步请求数据。此方法和初始页码相关，在刷新数据和加载更多数据的时分别用得到
     *
     * @param pageNo   页码
     * @param callback 请求回调
     * @return 返回LinkCall，以此可以取消异步请求
     */
    LinkCall sendRequest(int pageNo, BaseResultCallback<BaseResultDataInfo<T>> callback);
}
