/*
 * Base ResultCallback for BaseResultInfo bodies that funnels every outcome into onResponse, and
 * drops it if the call was canceled. Error responses and exceptions arrive there with a null body,
 * so they trigger nothing; only a delivered body is checked. A body code of 4001 routes to the
 * invalid-token handler and toasts the message. Any code other than 2000 opens the interface error
 * page when that preference is on.
 */
package com.ke.libcore.support.net.callback;

import android.text.TextUtils;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.core.appconfig.AppConfig;
import com.ke.libcore.core.store.jinggong.JingGongPrefs;
import com.ke.libcore.core.util.ToastUtils;
import com.ke.libcore.support.net.bean.base.BaseResultInfo;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.route.RouteUrls;
import com.ke.libcore.support.route.SchemeRouter;
import com.cydetec.router2.Router;

import java.io.IOException;

import retrofit2.Response;

public class BaseResultCallback<T extends BaseResultInfo> implements ResultCallback<T> {


    /**
     * For example, a body with code 4001 runs both branches: the token route plus toast, and,
     * because 4001 is not 2000, the error page with error_code=4001.
     */
    public void onResponse(T resultInfo, Throwable throwable, LinkCall call) {
        if (null != resultInfo && resultInfo.getCode() == 4001) {
            //token 失效
            Router.create(AppConfig.getCurrentSchemaFull() + "method/invalidtoken").call();
            ToastUtils.toast(resultInfo.getMessage());
        }

        if (null != resultInfo && resultInfo.getCode() != 2000) {
            if (JingGongPrefs.isShowInterfaceError()) {
                StringBuilder builder = new StringBuilder(RouteUrls.INTERFACE_ERROR);
                builder.append("?");
                builder.append("error_code=");
                builder.append(resultInfo.getCode());
                builder.append("&error_message=");
                builder.append(resultInfo.getMessage());

                if (null != throwable && !TextUtils.isEmpty(throwable.getMessage())) {
                    builder.append("&exception=");
                    builder.append(throwable.getMessage());
                }

                SchemeRouter.openScheme(EngineApplication.getInstance(), builder.toString());
            }
        }
    }

    @Override
    public void success(T body, LinkCall call) {
        // Even a success body passes through onResponse, where its own code decides whether an
        // error is shown.
        handleCallCancel(body, null, null, call);
    }


    public void failure(Response<?> response, LinkCall call) {
        handleCallCancel(null, response, null, call);
    }

    public void exception(Throwable t, LinkCall call) {
        handleCallCancel(null, null, t, call);
    }

    @Override
    public void noContent(Response<?> response, LinkCall call) {

        failure(response, call);
    }

    @Override
    public void unauthenticated(Response<?> response, LinkCall call) {

        failure(response, call);
    }

    @Override
    public void clientError(Response<?> response, LinkCall call) {

        failure(response, call);
    }

    @Override
    public void serverError(Response<?> response, LinkCall call) {

        failure(response, call);
    }

    @Override
    public void networkError(IOException e, LinkCall call) {

        exception(e, call);
    }

    @Override
    public void unexpectedError(Throwable t, LinkCall call) {

        exception(t, call);
    }


    private void handleCallCancel(T body, Response<?> response, Throwable appException, LinkCall call) {
        // A null call counts as not canceled; a canceled call gets no onResponse at all.
        if (call != null && call.isCanceled()) return;
        onResponse(body, appException, call);

    }
}
