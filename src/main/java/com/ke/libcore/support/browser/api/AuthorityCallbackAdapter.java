/*
 * Turns the HTTP library's outcome callbacks for authority requests into three subclass hooks plus
 * a toast. Every outcome callback goes into handleCallCancel. It sends a cancelled call to
 * onCanceled, a non-null body to onSuccess and anything else to onError, logging the URL and stack
 * trace when there is a throwable. It then calls onResponse, which shows a toast on failure or
 * sets dataCorrect for subclasses to read. A cancelled call returns before onResponse, so it gets
 * neither.
 */
package com.ke.libcore.support.browser.api;

import android.content.Context;
import android.widget.Toast;

import com.ke.libcore.core.util.LogUtils;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import retrofit2.Response;

public class AuthorityCallbackAdapter<T> implements HttpCallback<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    //使用Toast展示错误信息
    private Context mContext;

    //记录网络请求数据是否正确
    protected boolean dataCorrect = false;

    /**
     * The context is only used by Toast.makeText in alertMessage.
     */
    public AuthorityCallbackAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Reached from handleCallCancel for calls that were not cancelled. A throwable means a network
     * or unexpected error, and a raw response means a non-success HTTP reply. When both are null
     * it is the success path, which passes them that way.
     */
    public void onResponse(T data, Response<?> rawResponse, Throwable e) {
        if (PatchProxy.proxy(new Object[]{data, rawResponse, e}, this, changeQuickRedirect, false, 2793, new Class[]{Object.class, Response.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (e != null) {
            alertMessage("网络不通");
        } else if (rawResponse != null) {
            alertMessage("加载失败");
        } else {
            dataCorrect = true;
        }
    }

    /**
     * Example: a 500 reply arrives through serverError with a null body and the response set, so
     * onError(null, call) runs and then onResponse shows the load-failure toast.
     */
    private void handleCallCancel(T body, Response<?> response, Throwable throwable, HttpCall<T> call) {
        if (PatchProxy.proxy(new Object[]{body, response, throwable, call}, this, changeQuickRedirect, false, 2794, new Class[]{Object.class, Response.class, Throwable.class, HttpCall.class}, Void.TYPE).isSupported) {
            return;
        }
        // This check comes first, so a cancelled call never reaches onSuccess, onError or the
        // toast, even if a body arrived.
        if (call != null && call.isCanceled()) {
            LogUtils.e("AuthorityCallbackAdapter", "call canceled");
            onCanceled(call);
            return;
        }
        if (body != null) {
            onSuccess(body, call);
        } else {
            if (throwable != null) {
                if (call != null && call.request() != null) {
                    // 请求异常原因记录
                    LogUtils.e("AuthorityCallbackAdapter", "request exception: " + call.request().url());
                }

                // 异常堆栈记录
                LogUtils.e("AuthorityCallbackAdapter", getStackTraceString(throwable));
            }
            // onError gets a null throwable for HTTP error replies; only network and unexpected
            // errors pass one.
            onError(throwable, call);
        }
        // This runs after the subclass hook, so inside onSuccess dataCorrect has not yet been set
        // for this response.
        onResponse(body, response, throwable);
    }

    /**
     * Empty hooks for subclasses to override. onCanceled is the last step for a cancelled call,
     * while onSuccess and onError are followed by onResponse.
     */
    public void onSuccess(T body, HttpCall<?> call) {
    }

    public void onError(Throwable throwable, HttpCall<?> call) {
    }

    public void onCanceled(HttpCall<?> call) {
    }

    private void alertMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 2795, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void success(Response<T> response, HttpCall<T> httpCall) {
        if (PatchProxy.proxy(new Object[]{response, httpCall}, this, changeQuickRedirect, false, 2796, new Class[]{Response.class, HttpCall.class}, Void.TYPE).isSupported) {
            return;
        }
        // The raw response is passed as null on success, so onResponse takes its success branch
        // and sets dataCorrect.
        handleCallCancel(response.body(), null, null, httpCall);
    }

    @Override
    public void noContent(Response<T> response, HttpCall<T> httpCall) {
        if (PatchProxy.proxy(new Object[]{response, httpCall}, this, changeQuickRedirect, false, 2797, new Class[]{Response.class, HttpCall.class}, Void.TYPE).isSupported) {
            return;
        }
        // noContent, unauthenticated, clientError and serverError all pass the raw response with
        // no body, which onResponse reports as a load failure.
        handleCallCancel(null, response, null, httpCall);
    }

    @Override
    public void unauthenticated(Response<T> response, HttpCall<T> httpCall) {
        if (PatchProxy.proxy(new Object[]{response, httpCall}, this, changeQuickRedirect, false, 2798, new Class[]{Response.class, HttpCall.class}, Void.TYPE).isSupported) {
            return;
        }
        handleCallCancel(null, response, null, httpCall);
    }

    @Override
    public void clientError(Response<T> response, HttpCall<T> httpCall) {
        if (PatchProxy.proxy(new Object[]{response, httpCall}, this, changeQuickRedirect, false, 2799, new Class[]{Response.class, HttpCall.class}, Void.TYPE).isSupported) {
            return;
        }
        handleCallCancel(null, response, null, httpCall);
    }

    @Override
    public void serverError(Response<T> response, HttpCall<T> httpCall) {
        if (PatchProxy.proxy(new Object[]{response, httpCall}, this, changeQuickRedirect, false, 2800, new Class[]{Response.class, HttpCall.class}, Void.TYPE).isSupported) {
            return;
        }
        handleCallCancel(null, response, null, httpCall);
    }

    @Override
    public void networkError(IOException e, HttpCall<T> httpCall) {
        if (PatchProxy.proxy(new Object[]{e, httpCall}, this, changeQuickRedirect, false, 2801, new Class[]{IOException.class, HttpCall.class}, Void.TYPE).isSupported) {
            return;
        }
        // Transport failures pass the exception as the throwable, which onResponse reports as no
        // network.
        handleCallCancel(null, null, e, httpCall);
    }

    @Override
    public void unexpectedError(Throwable throwable, HttpCall<T> httpCall) {
        if (PatchProxy.proxy(new Object[]{throwable, httpCall}, this, changeQuickRedirect, false, 2802, new Class[]{Throwable.class, HttpCall.class}, Void.TYPE).isSupported) {
            return;
        }
        handleCallCancel(null, null, throwable, httpCall);
    }

    /**
     * Writes the full stack trace, including causes, into a string for the log; returns an empty
     * string for null.
     */
    private static String getStackTraceString(Throwable throwable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{throwable}, null, changeQuickRedirect, true, 2803, new Class[]{Throwable.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (throwable == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
