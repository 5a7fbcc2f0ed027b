/*
 * Decides whether a web page's token grants a named function, first from the local store and
 * otherwise from the server, then caches the server's answer. Lookups call AuthorityStore directly
 * on the caller's thread. Inserts and deletes are posted to one background HandlerThread, so
 * writes run one at a time in send order. After each insert the worker asks for a purge of rows
 * past their deletable time, throttled by a timestamp kept in preferences. Callers learn the
 * outcome through AuthorityCallback as accept, deny or expire.
 */
package com.ke.libcore.support.browser.authority;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ke.libcore.support.browser.api.ApiServiceFactory;
import com.ke.libcore.support.browser.api.AuthorityApi;
import com.ke.libcore.support.browser.api.AuthorityCallbackAdapter;
import com.ke.libcore.support.browser.dependency.WebSdkHolder;
import com.ke.libcore.support.browser.util.RequestSigner;
import com.ke.libcore.support.net.bean.browser.FuncListResult;
import com.ke.libcore.support.net.bean.browser.TokenInfoBean;
import com.cydetec.common.utils.ContextHolder;
import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.utils.io.PreferencesUtil;

import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * 网络权限
 *
 */
public class AuthorityManager {

    private static final String TAG = AuthorityManager.class.getSimpleName();

    /**
     * 3 × 60 × 60 × 1000 = 10,800,000 ms between purges.
     */
    private static final Long TOKENS_DELETE_INTERVAL = 3 * 60 * 60 * 1000L; // 每隔 3 个小时删一次可删除的数据

    public interface AuthorityCallback {
        void onAccept();

        void onDeny();

        void onExpire();
    }

    /**
     * The holder class is initialised on first call, which the JVM makes thread-safe, so the
     * worker thread starts only once.
     */
    public static AuthorityManager getInstance() {
        return ManagerHolder.instance;
    }

    /**
     * Application context, used for debug toasts and the purge timestamp in preferences.
     */
    private Context mContext = ContextHolder.appContext();

    private final HandlerThread mHandlerThread;
    private final Handler mHandler;

    /**
     * The thread must be started before getLooper, which waits until the thread's looper exists.
     */
    private AuthorityManager() {
        mHandlerThread = new HandlerThread("authority_storage_queue", Thread.MAX_PRIORITY);
        mHandlerThread.start();
        mHandler = new WorkHandler(mHandlerThread.getLooper());
    }

    /**
     * Returns at once; the row is written later on the worker thread.
     */
    public void saveToken(TokenInfoBean tokenInfo) {
        mHandler.obtainMessage(WorkHandler.MSG_UPDATE_TOKEN, tokenInfo).sendToTarget();
    }

    public void deleteByToken(String token) {
        mHandler.obtainMessage(WorkHandler.MSG_DELETE_BY_TOKEN, token).sendToTarget();
    }

    /**
     * The timestamp is only written when the store runs the purge. A saved value of 0 means no
     * purge has run yet, so current − 0 exceeds 10,800,000 and a purge is queued. Two calls before
     * the worker runs can both queue one.
     */
    public void deleteByDeletableTime() {
        long current = System.currentTimeMillis();
        long saved = PreferencesUtil.getLong(mContext, "tokensDeletedTime", 0L, "common_web_authority");
        if ((current - saved) > TOKENS_DELETE_INTERVAL) {
            // The checkpoint travels as a string because the store binds it as a selection
            // argument.
            mHandler.obtainMessage(WorkHandler.MSG_DELETE_BY_DELETABLE_TIME, current + "").sendToTarget();
        }
    }

    /**
     * Only the local path is taken here; it falls through to the server only when the store has no
     * row.
     */
    public void checkAuthority(String token, String funcName, AuthorityCallback callback) {
        checkAuthorityLocal(token, funcName, callback);
    }

    /**
     * If the database cannot be opened, or the query returns no cursor, the store returns without
     * calling back, so no AuthorityCallback method runs.
     */
    public void checkAuthorityLocal(String token, String funcName, AuthorityCallback callback) {
        AuthorityStore.QueryCallback storeCallback = new AuthorityStore.QueryCallback() {
            @Override
            public void onSuccess(String data) {
                if (WebSdkHolder.getDependency().isDebug()) {
                    Toast.makeText(mContext, "获取 权限列表 成功", Toast.LENGTH_SHORT).show();
                }
                // Stored lists end with a comma, e.g. "a,b,". split drops the trailing empty
                // string, giving [a, b]. Matching is exact and case-sensitive.
                for (String func : data.split(",")) {
                    if (TextUtils.equals(func, funcName)) {
                        if (callback != null) {
                            callback.onAccept();
                        }
                        return;
                    }
                }
                if (callback != null) {
                    callback.onDeny();
                }
            }

            @Override
            public void onFailed(String token) {
                if (WebSdkHolder.getDependency().isDebug()) {
                    Toast.makeText(mContext, "本地无该 token 记录，开始从服务端获取", Toast.LENGTH_SHORT).show();
                }
                // Cache miss: the server answer both decides this call and gets stored for later
                // ones.
                fetchAuthority(token, funcName, callback);
            }

            @Override
            public void onInvalid(String token) {
                if (WebSdkHolder.getDependency().isDebug()) {
                    Toast.makeText(mContext, "token 已过期", Toast.LENGTH_SHORT).show();
                }
                // The expired row is removed asynchronously, the caller hears onExpire, and no
                // server fetch is made.
                AuthorityManager.getInstance().deleteByToken(token);
                if (callback != null) {
                    callback.onExpire();
                }
            }
        };
        AuthorityStore.getInstance().queryToken(token, storeCallback);
    }

    public void fetchAuthority(String token, String funcName, AuthorityCallback callback) {
        AuthorityApi service = ApiServiceFactory.createService(AuthorityApi.class);
        // The signature covers method, path, host and authority_code, so the path string must
        // match the request made by getFuncList.
        HashMap<String, String> params = new HashMap<>(1);
        params.put("authority_code", token);
        service.getFuncList(token, RequestSigner.createAuthorizationStr("GET", "platform/authority/webview/list", ApiServiceFactory.getHost(), params)).enqueue(new AuthorityCallbackAdapter<FuncListResult>(mContext) {
            @Override
            public void onResponse(FuncListResult result, Response<?> response, Throwable e) {
                super.onResponse(result, response, e);
                // dataCorrect is checked only after super.onResponse has run. A failed call, a
                // missing data object or a missing list is treated as a denial, and nothing is
                // cached.
                if (dataCorrect && result.data != null && result.data.list != null) {
                    List<String> list = result.data.list;
                    // Builds the comma-terminated form, e.g. [a, b] becomes "a,b,", which
                    // checkAuthorityLocal later splits back into [a, b].
                    StringBuilder sb = new StringBuilder();
                    for (String func : list) {
                        LogUtil.d(TAG, "func: " + func);
                        sb.append(func).append(",");
                    }
                    if (list.contains(funcName)) {
                        if (callback != null) {
                            callback.onAccept();
                        }
                    } else {
                        if (callback != null) {
                            callback.onDeny();
                        }
                    }
                    // The callback has already fired before this save is queued, so an immediate
                    // second check can still miss the cache and fetch again.
                    TokenInfoBean tokenInfo = new TokenInfoBean(token, sb.toString(), result.data.expires_in);
                    AuthorityManager.getInstance().saveToken(tokenInfo);
                } else {
                    if (callback != null) {
                        callback.onDeny();
                    }
                }
            }
        });
    }

    /**
     * Runs on the authority_storage_queue thread, handling messages one at a time.
     */
    private static class WorkHandler extends Handler {

        static final int MSG_UPDATE_TOKEN = 1;
        static final int MSG_DELETE_BY_TOKEN = 2;
        static final int MSG_DELETE_BY_DELETABLE_TIME = 3;

        WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_TOKEN:
                    TokenInfoBean tokenInfo = (TokenInfoBean) msg.obj;
                    AuthorityStore.getInstance().insertToken(tokenInfo);
                    // Every insert may trigger a purge, subject to the three-hour throttle; the
                    // purge message is queued behind any already waiting.
                    AuthorityManager.getInstance().deleteByDeletableTime();
                    break;
                case MSG_DELETE_BY_TOKEN:
                    String token = (String) msg.obj;
                    AuthorityStore.getInstance().deleteByToken(token);
                    break;
                case MSG_DELETE_BY_DELETABLE_TIME:
                    String checkpoint = (String) msg.obj;
                    AuthorityStore.getInstance().deleteByDeletableTime(checkpoint);
                    break;
            }
        }
    }

    /**
     * Lazy holder: the manager and its worker thread are created on the first getInstance call.
     */
    private static class ManagerHolder {
        private static final AuthorityManager instance = new AuthorityManager();
    }
}
