/*
 * Page-facing bridge object. Each @JavascriptInterface method takes the page's arguments on a
 * WebView thread, then runOnUiThread hands the work to the base callback or the authority callback
 * on the main thread. Share data is parsed into shareEntity as soon as it arrives, so a later
 * actionShare can use it. pageUrl is kept for the authority check, which asks the host dependency
 * and answers through onSuccess or onDeny. Calls whose callback is missing are dropped silently.
 */
package com.cydetec.common.browser;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cydetec.common.browser.model.BaseRightButtonBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ke.libcore.support.net.bean.browser.BaseShareEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The object pages call as window.HybridBridgeLJ. Calls arrive on a WebView binder thread and are
 * handed to the native callbacks on the main thread. Calls that need authorisation go to the
 * authority callback (set by AuthorityWebViewFragment).
 */
public class HybridBridge {

    /** Result of a native action the page asked for. */
    public interface NativeResultCallBack {
        void onSuccess();

        void onFailed(String msg);
    }

    /**
     * Fixed at construction. It may be null, and every call checks for that.
     */
    private final BaseJsBridgeCallBack callBack;
    /**
     * Set after construction. The calls that need it are dropped until it is set.
     */
    private InnerAuthorityJsBridgeCallBack authorityCallBack;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whoever posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because setShareConfig writes it on the bridge thread and tasks on the main thread
     * read it.
     */
    private volatile BaseShareEntity shareEntity;
    /**
     * Volatile so a url set from one thread is seen by the check task on the main thread.
     */
    private volatile String pageUrl;

    public HybridBridge(BaseJsBridgeCallBack callBack) {
        this.callBack = callBack;
    }

    public void setBaseJsCallback(InnerAuthorityJsBridgeCallBack authorityCallBack) {
        this.authorityCallBack = authorityCallBack;
    }

    /** The url of the page now shown, used for the authority check. */
    public void setPageUrl(String url) {
        this.pageUrl = url;
    }

    /** Share data the page set with setShareConfig; null when it set none. */
    public BaseShareEntity getShareData() {
        return shareEntity;
    }

    private void runOnUiThread(Runnable r) {
        // Runs inline when already on the main thread, so the work is done before this method
        // returns. Otherwise it is queued and runs later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    @JavascriptInterface
    public String getStaticData() {
        // Answered synchronously on the calling thread, because the page receives the value as the
        // call's return. Without a callback the page gets an empty string.
        return callBack == null ? "" : callBack.getStaticData();
    }

    @JavascriptInterface
    public void actionWithUrl(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.actionWithUrlInNative(url);
                }
            }
        });
    }

    /** json: {"actionUrl": ..., "functionName": ...}. */
    @JavascriptInterface
    public void callAndBack(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a callback that implements UsedJsBridgeCallBack serves this; any other
                // ignores the call.
                if (!(callBack instanceof UsedJsBridgeCallBack)) {
                    return;
                }
                try {
                    // Malformed JSON is dropped. Missing keys reach the callback as empty strings
                    // through optString.
                    JSONObject obj = new JSONObject(json);
                    ((UsedJsBridgeCallBack) callBack).callAndBackInNative(obj.optString("actionUrl"), obj.optString("functionName"));
                } catch (JSONException ignored) {
                }
            }
        });
    }

    @JavascriptInterface
    public void closeWeb(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.closeWebInNative(url);
                }
            }
        });
    }

    @JavascriptInterface
    public void setShareConfig(final String json) {
        try {
            // Parsed at once on the calling thread, so shareEntity is set before any actionShare
            // task queued after it runs. Unparsable JSON leaves it null.
            shareEntity = new Gson().fromJson(json, BaseShareEntity.class);
        } catch (RuntimeException e) {
            shareEntity = null;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    // The raw JSON is forwarded even when parsing failed.
                    callBack.setShareConfigInNative(json);
                }
            }
        });
    }

    @JavascriptInterface
    public void actionShare() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing happens until a share config has been parsed successfully.
                if (callBack != null && shareEntity != null) {
                    callBack.actionShareInNative(shareEntity);
                }
            }
        });
    }

    @JavascriptInterface
    public void actionShareWithString(String json) {
        // Both calls post to the same main handler, so the config task runs before the share task.
        // The entity parsed here is the one shared.
        setShareConfig(json);
        actionShare();
    }

    /**
     * The page asks to use the APIs behind authorityCode; the answer goes to its JS function
     * callBackFunName. Without a host that grants it (CommonWebViewSdk dependency) it is denied.
     */
    @JavascriptInterface
    public void checkAuthority(final String authorityCode, final String callBackFunName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without an authority callback the page gets no answer at all, neither success
                // nor denial.
                if (authorityCallBack == null) {
                    return;
                }
                boolean granted = false;
                try {
                    granted = CommonWebViewSdk.getDependency().checkAuthority(pageUrl, authorityCode);
                } catch (IllegalStateException notInitialised) {
                    granted = false;
                }
                // If the host returns false for this url and code, onDeny gets the same code and
                // function name, so the page's function can be told.
                if (granted) {
                    authorityCallBack.onSuccess(authorityCode, callBackFunName);
                } else {
                    authorityCallBack.onDeny(authorityCode, callBackFunName);
                }
            }
        });
    }

    @JavascriptInterface
    public void changeTitleBarStyle(final String status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (authorityCallBack != null) {
                    // These calls pass no result callback, so the page learns nothing of their
                    // outcome.
                    authorityCallBack.showTitleBarInNative(status, null);
                }
            }
        });
    }

    @JavascriptInterface
    public void setPageTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (authorityCallBack != null) {
                    authorityCallBack.setPageTitleInNative(title, null);
                }
            }
        });
    }

    @JavascriptInterface
    public void copyString(final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (authorityCallBack != null) {
                    authorityCallBack.copyStringInNative(content, null);
                }
            }
        });
    }

    @JavascriptInterface
    public void saveImageUrl(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (authorityCallBack != null) {
                    authorityCallBack.saveImageUrlInNative(url, null);
                }
            }
        });
    }

    @JavascriptInterface
    public void saveImage(final String base64) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (authorityCallBack != null) {
                    authorityCallBack.saveImageBase64InNative(base64, null);
                }
            }
        });
    }

    /** json: an array of buttons, each parsed by the bridge callback or as a plain bean. */
    @JavascriptInterface
    public void setRightButton(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (authorityCallBack == null) {
                    return;
                }
                List<BaseRightButtonBean> list = new ArrayList<>();
                if (!TextUtils.isEmpty(json)) {
                    // A bean built by the callback takes priority. Only when it returns null is
                    // the JSON read as a list of plain beans.
                    BaseRightButtonBean custom = callBack == null ? null : callBack.createRightButtonBean(json);
                    if (custom != null) {
                        list.add(custom);
                    } else {
                        try {
                            // Gson fills only the non-transient fields, so action, drawable and
                            // view stay null for beans read from JSON.
                            List<BaseRightButtonBean> parsed = new Gson().fromJson(json,
                                    new TypeToken<List<BaseRightButtonBean>>() {
                                    }.getType());
                            if (parsed != null) {
                                list.addAll(parsed);
                            }
                        } catch (RuntimeException ignored) {
                        }
                    }
                }
                // The list is delivered even when it is empty, as happens with empty or unparsable
                // JSON.
                authorityCallBack.setRightButtonInNative(list);
            }
        });
    }
}
