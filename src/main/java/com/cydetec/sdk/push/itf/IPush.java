/*
 * Public contract of the push SDK. Three init overloads take progressively more optional host
 * dependencies: log and statistics. Subscription works either for a logged-in user (account and
 * token) or for the device alone. Each subscribe and unsubscribe call has one form without a
 * callback and one reporting a BaseResponseInfo through CallBackListener. A separate query reports
 * the Getui connection state.
 */
package com.cydetec.sdk.push.itf;

import android.content.Context;

import com.cydetec.sdk.push.bean.BaseResponseInfo;
import com.cydetec.sdk.push.log.ILogDependency;
import com.cydetec.sdk.push.param.PushParam;
import com.cydetec.sdk.push.statistics.IStatisticsDependency;

/**
 * Push SDK entry, see PushManager.
 */
public interface IPush {
    void init(Context context, PushParam pushParam, IPushSdkDependency dependency);

    void init(Context context, PushParam pushParam, IPushSdkDependency dependency, ILogDependency logDependency);

    void init(Context context, PushParam pushParam, IPushSdkDependency dependency, ILogDependency logDependency,
              IStatisticsDependency statisticsDependency);

    void subscribeUserPush(String account, String userToken);

    void subscribeDevicePush();

    void subscribeUserPush(String account, String userToken, CallBackListener<BaseResponseInfo> callBack);

    void subscribeDevicePush(CallBackListener<BaseResponseInfo> callBack);

    void unSubscribePush();

    void unSubscribePush(CallBackListener<BaseResponseInfo> callBack);

    boolean isGetuiOnline();
}
