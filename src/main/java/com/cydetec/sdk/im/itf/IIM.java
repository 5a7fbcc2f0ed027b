/*
 * Lifecycle and hook entry points: initCoreProcess takes a process name, initIM has a form with a
 * separate application context, closeIM is the counterpart of init, and each set method installs a
 * single dependency, filter or processor.
 */
package com.cydetec.sdk.im.itf;

import android.content.Context;
import com.cydetec.sdk.im.param.IMParam;

/**
 * Start and stop of the IM SDK and its global hooks.
 */
public interface IIM {
    void initCoreProcess(Context context, String processName);

    void initIM(Context context, IMParam imParam);

    void initIM(Context context, Context appContext, IMParam imParam);

    void closeIM();

    void setStatisticalDependency(IStatisticalDependency dependency);

    void setConvMsgUnreadFilter(ConvMsgUnreadFilter filter);

    void setMsgCustomProcessor(MsgCustomProcessor msgCustomProcessor);

    void setNoticeMsgProcessingProxy(NoticeMsgProcessingProxy noticeMsgProcessingProxy);

    void setObtainCityIdDependency(IObtainCityIdDependency obtainCityIdDependency);

}
