/*
 * Adapts a network task so that it takes a map-based request and a MsgPack response, and delivers
 * the outcome to a CallBackListener on the Android main thread. req2buf encodes the request map,
 * and buf2resp decodes the reply into the response object and arms the success callback. onTaskEnd
 * then posts whichever callback is armed. The success path is taken only when buf2resp received a
 * non-null buffer before onTaskEnd; otherwise the error callback reports errType and errCode
 * through an IMException.
 */
package com.cydetec.sdk.im.function;

import android.os.Handler;
import android.os.Looper;

import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.AbstractTaskWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mars.stn.StnLogic;

import java.util.Map;

/**
 * {@link AbstractTaskWrapper}的抽象封装，将字节数组的转换完善为用{@link Map}转换，简化开发者的转换代码
 */
public class MsgPackTaskWrapper<R> extends AbstractTaskWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Map<String, String> mRequest;
    /**
     * Starts as the object passed to the constructor, which parseMsgPack receives as the target to
     * fill. It is written in buf2resp and read by the callback posted to the main looper.
     */
    private volatile R mResponse;
    private final CallBackListener<R> mCallBackListener;
    /**
     * Bound to the main looper, so both callbacks run on the UI thread whichever thread ends the
     * task.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Stays null until buf2resp parses a buffer; while it is null, onTaskEnd falls back to the
     * error runnable.
     */
    private Runnable mCallBackRunnable;

    public MsgPackTaskWrapper(Map<String, String> request, R response,
                              CallBackListener<R> callBackListener) {
        mRequest = request;
        mResponse = response;
        mCallBackListener = callBackListener;
    }

    @Override
    public byte[] req2buf() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14431,
                new Class[0], byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        if (mRequest != null) {
            return MsgPackParseUtil.toMsgPackData(mRequest);
        } else {
            // A null request map is sent as an empty body instead of failing.
            return new byte[0];
        }
    }

    @Override
    public int buf2resp(byte[] buf) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{buf}, this, changeQuickRedirect, false, 14432,
                new Class[]{byte[].class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (buf == null) {
            // A missing buffer ends the task without arming the success callback, so onTaskEnd
            // will report an error.
            return StnLogic.RESP_FAIL_HANDLE_TASK_END;
        } else {
            mResponse = MsgPackParseUtil.parseMsgPack(buf, mResponse);
            mCallBackRunnable = mResponseRunnable;
            return StnLogic.RESP_FAIL_HANDLE_NORMAL;
        }
    }

    private volatile IMException mIMException;

    private Runnable mResponseRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14434, new Class[0],
                    void.class).isSupported) {
                return;
            }
            if (mCallBackListener == null) {
                return;
            }
            mCallBackListener.onResponse(mResponse);
        }
    };

    private Runnable mErrorRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14435, new Class[0],
                    void.class).isSupported) {
                return;
            }
            if (mCallBackListener == null) {
                return;
            }
            // errorCode = errCode  errType= netErrType
            mCallBackListener.onError(mIMException);
        }
    };

    @Override
    public void onTaskEnd(int errType, int errCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(errType), new Integer(errCode)}, this, changeQuickRedirect,
                false, 14433, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        // The exception is built on every task end, but only the error runnable passes it on.
        // After a successful parse, the listener receives the response even if errType or errCode
        // is non-zero.
        mIMException = new IMException("errType = " + errType + ",errCode = " + errCode);

        if (mCallBackRunnable == null) {
            mCallBackRunnable = mErrorRunnable;
        }
        mHandler.post(mCallBackRunnable);
    }
}
