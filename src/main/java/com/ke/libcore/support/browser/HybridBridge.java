/*
 * Exposes a set of JavaScript-callable methods that let a web page drive native behaviour: setting
 * the title, copying text, saving images, configuring top-right buttons, sharing, opening URLs and
 * closing the page. Each entry point logs the call and does any parsing on the calling thread,
 * then hands the work to one of three collaborators through runOnUiThread: the mandatory
 * NativeBridge handler, the optional NativeUiBridge view callback or the AuthBridge callback.
 * Token-bearing methods first ask AuthorityManager to check the token and react to accept, expire
 * or deny, each on the main thread. The only state shared across calls is the parsed share entity,
 * which several methods write and the share actions read.
 */
package com.ke.libcore.support.browser;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.support.browser.authority.AuthorityManager;
import com.ke.libcore.support.browser.bridge.AuthBridge;
import com.ke.libcore.support.browser.bridge.NativeBridge;
import com.ke.libcore.support.browser.bridge.NativeShareBridge;
import com.ke.libcore.support.browser.bridge.NativeUiBridge;
import com.ke.libcore.support.browser.bridge.UserInfoNativeBridge;
import com.ke.libcore.support.browser.util.JsonUtil2;
import com.ke.libcore.support.net.bean.browser.BaseRightButtonBean;
import com.ke.libcore.support.net.bean.share.BaseShareEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method first runs a PatchProxy guard against the static changeQuickRedirect; when the
 * proxy reports isSupported the method returns at once (with the proxy's result if it returns a
 * value) and its own body is skipped. Inner runnables and authority callbacks carry their own
 * guard of the same shape.
 */
public class HybridBridge {
    /**
     * Redirect object consulted by every PatchProxy guard in this class; while the proxy reports
     * no support, each method runs its normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 回调的主线程Handler
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 真正完成Bridge需求的处理者
     */
    private NativeBridge bridgeHandler;
    /**
     * 界面回调
     */
    private NativeUiBridge viewCallback;
    /**
     * Receives the expire/deny outcomes of token checks and the UI actions for title bar, copy,
     * image saving and token-checked right buttons; every use is null-checked inside the posted
     * runnable, so a call made while it is null does nothing.
     */
    private AuthBridge nativeUiCallback;
    /**
     * Share data parsed from page JSON, written by actionShareToken, setShareConfig and
     * setShareConfigWithString and set to null by setRightButton when no button is found. It is
     * written on the calling thread and read later inside runnables on the main thread, so what a
     * share uses is whatever was stored last before the runnable runs.
     */
    private BaseShareEntity shareEntity;

    /**
     * Read by actionShare and by the accept path of actionShareToken at the moment their runnables
     * execute, not when the page made the call; returns null if nothing was parsed yet or the
     * entity was cleared.
     */
    public BaseShareEntity getShareEntity() {
        return shareEntity;
    }

    /**
     * The handler is required: passing null fails fast with IllegalArgumentException, so the
     * bridgeHandler null checks in the methods below act only as guards.
     */
    public HybridBridge(NativeBridge nativeBridge) {
        if (nativeBridge == null) {
            throw new IllegalArgumentException("callback must be not null!");
        }
        // Fixed for the lifetime of this bridge; there is no setter, unlike viewCallback.
        bridgeHandler = nativeBridge;
    }

    /**
     * 设置界面回调
     */
    public void setViewCallback(NativeUiBridge callback) {
        // May be called at any time, including with null; the value is read only when each posted
        // runnable runs, so a callback set after a page call but before its runnable executes
        // still receives it.
        this.viewCallback = callback;
    }

    /**
     * JavaScript interface methods are invoked by WebView on a thread other than the main one,
     * while the handlers update UI, so every handler call goes through here.
     */
    private void runOnUiThread(final Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 2646, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Off the main thread the runnable is queued and runs later, so the calling method returns
        // before the work happens; on the main thread it runs synchronously, before this method
        // returns.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 获取网页配置的静态数据(只读)
     */
    @JavascriptInterface
    public String _getStaticData() {
        // Unlike the void methods, this guard returns the proxy's result cast to String, because
        // the page reads the return value directly.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2647, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Runs on the WebView's calling thread, not via runOnUiThread, because the value must be
        // returned synchronously to JavaScript.
        NativeBridge handler = bridgeHandler;
        if (handler != null) {
            // getStaticData is called twice, once for the log line and once for the return value,
            // so the handler produces it two separate times per call.
            LogUtils.debug("HybridBridge", "getStaticData:" + handler.getStaticData());
            return bridgeHandler.getStaticData();
        }
        // Falls back to an empty string so the page always receives a string rather than null from
        // this branch.
        return "";
    }

    /**
     * 进行授权登陆，才能获取用户信息
     */
    @JavascriptInterface
    public void getUserInfo(String token) {
        // Unlike the other methods, the token is passed on to AuthorityManager instead of being
        // used locally; the page gets no direct return value and learns the outcome only through
        // the native callbacks below.
        if (PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 2648, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.debug("HybridBridge", "getUserInfo");
        // The action name passed here is the same string later handed to the expire/deny
        // callbacks, so the authority manager and the UI side can match the outcome to this
        // request.
        AuthorityManager.getInstance().checkAuthority(token, "getUserInfo", new AuthorityManager.AuthorityCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAccept() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2668, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2671, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Only handlers that also implement UserInfoNativeBridge are told of the
                        // accepted request; with any other NativeBridge an accepted check produces
                        // no visible effect.
                        if (bridgeHandler != null && bridgeHandler instanceof UserInfoNativeBridge) {//当返回userInfo是获取最新的UserInfo
                            ((UserInfoNativeBridge) bridgeHandler).onUserInfoObtained("getUserInfo", "bridgeCallBack");
                        }
                    }
                });
            }

            @Override
            public void onExpire() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2670, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2673, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // The expire and deny outcomes go to the auth callback rather than the
                        // main handler, with the method name and the "bridgeCallBack" tag as
                        // arguments so the receiver can tell which call was rejected.
                        if (null != nativeUiCallback) {
                            nativeUiCallback.onExpire("getUserInfo", "bridgeCallBack");
                        }
                    }
                });
            }

            @Override
            public void onDeny() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2669, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2672, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (null != nativeUiCallback) {
                            nativeUiCallback.onDeny("getUserInfo", "bridgeCallBack");
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置页面title
     */
    @JavascriptInterface
    public void setPageTitle(final String title) {
        // The title is captured as final so the posted runnable can read it after this method has
        // returned.
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 2649, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.debug("HybridBridge", "setPageTitle: " + title);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2684, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (viewCallback != null) {
                    // Goes to the optional view callback, not the main handler; if no view
                    // callback is set the title change is dropped.
                    viewCallback.setPageTitleInNative(title);
                }
            }
        });
    }

    /**
     * 更改导航栏样式
     */
    @JavascriptInterface
    public void changeTitleBarStyle(final String isShow) {
        // The argument is a string, not a boolean, and is passed to the auth callback unparsed, so
        // its interpretation rests with showTitleBarInNative.
        if (PatchProxy.proxy(new Object[]{isShow}, this, changeQuickRedirect, false, 2650, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.debug("HybridBridge", "changeTitleBarStyle: " + isShow);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2686, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (null != nativeUiCallback) {
                    // Callback2 declares no methods, so this empty anonymous instance carries no
                    // reply channel back to the page.
                    nativeUiCallback.showTitleBarInNative(isShow, new Callback2() {
                    });
                }
            }
        });
    }

    /**
     * 复制文本
     */
    @JavascriptInterface
    public void copyString(final String copyString) {
        // The copied text is written to the debug log in full before being handed over, so long or
        // sensitive strings appear in the log as well.
        if (PatchProxy.proxy(new Object[]{copyString}, this, changeQuickRedirect, false, 2651, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.debug("HybridBridge", "copyString: " + copyString);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2688, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (null != nativeUiCallback) {
                    nativeUiCallback.copyStringInNative(copyString, new Callback2() {
                    });
                }
            }
        });
    }

    /**
     * 保存网络图片
     */
    @JavascriptInterface
    public void saveImageUrl(final String imageUrl) {
        // Only the URL string is passed along; downloading and storing the image are done by the
        // receiving callback.
        if (PatchProxy.proxy(new Object[]{imageUrl}, this, changeQuickRedirect, false, 2652, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.debug("HybridBridge", "saveImageUrl: " + imageUrl);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2690, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (null != nativeUiCallback) {
                    nativeUiCallback.saveImageUrlInNative(imageUrl, new Callback2() {
                    });
                }
            }
        });
    }

    /**
     * 保存Base64图片数据
     */
    @JavascriptInterface
    public void saveImage(final String imageData) {
        // The whole Base64 payload is appended to the debug log message, so large images produce
        // correspondingly large log lines.
        if (PatchProxy.proxy(new Object[]{imageData}, this, changeQuickRedirect, false, 2653, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.debug("HybridBridge", "saveImageBase64: " + imageData);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2692, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (null != nativeUiCallback) {
                    nativeUiCallback.saveImageBase64InNative(imageData, new Callback2() {
                    });
                }
            }
        });
    }

    /**
     * 校验token后通过网址执行点击事件
     */
    @JavascriptInterface
    public void actionWithUrlToken(final String url, String token) {
        // The token-checked form of actionWithUrl: the URL reaches the handler only after
        // AuthorityManager accepts, and the token itself is never forwarded to the handler.
        if (PatchProxy.proxy(new Object[]{url, token}, this, changeQuickRedirect, false, 2654, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.debug("HybridBridge", "actionWithUrlToken: " + url);
        // The three outcomes are independent: only onAccept touches the main handler, while expire
        // and deny report to the auth callback with this method's name.
        AuthorityManager.getInstance().checkAuthority(token, "actionWithUrlToken", new AuthorityManager.AuthorityCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onExpire() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2696, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2699, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (null != nativeUiCallback) {
                            nativeUiCallback.onExpire("actionWithUrlToken", "bridgeCallBack");
                        }
                    }
                });
            }

            public void onDeny() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2695, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2698, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (null != nativeUiCallback) {
                            nativeUiCallback.onDeny("actionWithUrlToken", "bridgeCallBack");
                        }
                    }
                });
            }

            public void onAccept() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2694, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2697, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (bridgeHandler != null) {
                            // Same handler call as the untokened actionWithUrl, so once accepted
                            // both paths behave identically.
                            bridgeHandler.actionWithUrlInNative(url);
                        }
                    }
                });
            }
        });
    }

    /**
     * 校验token后设置页面右上角按钮
     */
    @JavascriptInterface
    public void setRightButtonToken(final String json, String token) {
        if (PatchProxy.proxy(new Object[]{json, token}, this, changeQuickRedirect, false, 2655, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.debug("HybridBridge", "setRightButtonToken: " + json);
        // An empty or null JSON string returns before the token check, so the page gets neither an
        // expire nor a deny notification in that case.
        if (TextUtils.isEmpty(json)) return;
        AuthorityManager.getInstance().checkAuthority(token, "setRightButtonToken", new AuthorityManager.AuthorityCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onExpire() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2702, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2705, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (null != nativeUiCallback) {
                            nativeUiCallback.onExpire("setRightButtonToken", "bridgeCallBack");
                        }
                    }
                });
            }

            public void onDeny() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2701, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2704, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (null != nativeUiCallback) {
                            nativeUiCallback.onDeny("setRightButtonToken", "bridgeCallBack");
                        }
                    }
                });
            }

            // Parsing happens in the authority callback's thread before posting, so the runnable
            // only delivers the already-built list; a JSON array of button objects such as
            // [{...},{...}] yields a two-element list.
            public void onAccept() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2700, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                //解析json为list
                final List<BaseRightButtonBean> listData = JsonUtil2.fromJsonArray(json, BaseRightButtonBean[].class);
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2703, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Both the handler and the auth callback must be present; the list may
                        // still be null if the JSON did not parse as an array, and it is passed on
                        // as is.
                        if (bridgeHandler != null && null != nativeUiCallback) {
                            nativeUiCallback.setRightButtonInNative(listData);
                        }
                    }
                });
            }
        });
    }

    /**
     * 启动手机分享功能
     */
    @JavascriptInterface
    public void actionShareToken(final String json, String token) {
        if (PatchProxy.proxy(new Object[]{json, token}, this, changeQuickRedirect, false, 2656, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.debug("HybridBridge", "actionShare");
        // The entity is parsed and stored before the token is checked, so it remains in
        // shareEntity whatever the outcome; a later actionShare would share it even if this token
        // was denied.
        shareEntity = JsonUtil2.fromJson(json, BaseShareEntity.class);
        AuthorityManager.getInstance().checkAuthority(token, "actionShareToken", new AuthorityManager.AuthorityCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onExpire() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2708, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2711, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (null != nativeUiCallback) {
                            nativeUiCallback.onExpire("actionShareToken", "bridgeCallBack");
                        }
                    }
                });
            }

            public void onDeny() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2707, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2710, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (null != nativeUiCallback) {
                            nativeUiCallback.onDeny("actionShareToken", "bridgeCallBack");
                        }
                    }
                });
            }

            public void onAccept() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2706, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2709, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (bridgeHandler != null) {
                            // getShareEntity is read when the runnable runs, so a setShareConfig
                            // that lands between acceptance and execution changes what is shared.
                            bridgeHandler.shareInNative(getShareEntity());
                        }
                    }
                });
            }
        });
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void closeWeb(final String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 2657, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Logged at error level, unlike most calls here, so page-initiated closes appear in
        // error-filtered logs along with their message.
        LogUtils.errorTagged("HybridBridge", "closeWeb: " + msg);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2674, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (bridgeHandler != null) {
                    // The message is forwarded unchanged; what closing means, and what the message
                    // is used for, is left to the handler.
                    bridgeHandler.closeWebInNative(msg);
                }
            }
        });
    }

    /**
     * 日志打印
     */
    @JavascriptInterface
    public void log(final String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 2658, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only writes to the debug log; nothing is posted to the main thread and no handler is
        // involved.
        LogUtils.debug("HybridBridge", "log: " + message);
    }

    /**
     * 调用原生方法后回调网页
     */
    @JavascriptInterface
    public void callAndBack(final String json) {
        // Parsing is deferred into the runnable, so malformed JSON is detected on the main thread
        // and only logged; the page receives no error signal.
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 2659, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.debug("HybridBridge", "callAndBack: " + json);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2675, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (bridgeHandler != null) {
                    String actionUrl = null;
                    String functionName = null;
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // optString returns an empty string for a missing key, so
                        // {"actionUrl":"a"} calls the handler with ("a", "") rather than failing;
                        // only text that is not a JSON object ends in the catch.
                        actionUrl = jsonObject.optString("actionUrl");
                        functionName = jsonObject.optString("functionName");
                        bridgeHandler.callAndBackInNative(actionUrl, functionName);
                    } catch (JSONException e) {
                        LogUtils.errorTagged("HybridBridge", e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 打开导航动画
     */
    @JavascriptInterface
    public void openNaviAnimation(final String isOpen) {
        // Unlike its neighbours this call is not logged, and the string flag goes to the view
        // callback untouched.
        if (PatchProxy.proxy(new Object[]{isOpen}, this, changeQuickRedirect, false, 2660, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2676, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (viewCallback != null) {
                    viewCallback.openNaviAnimation(isOpen);
                }
            }
        });
    }

    /**
     * 通过网址执行点击事件
     */
    @JavascriptInterface
    public void actionWithUrl(final String url) {
        // No token check: any page loaded with this bridge can trigger the handler's URL action
        // directly.
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2661, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.debug("HybridBridge", "actionWithUrl: " + url);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2677, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (bridgeHandler != null) {
                    bridgeHandler.actionWithUrlInNative(url);
                }
            }
        });
    }

    /**
     * 查找对应的操作按钮
     */
    private BaseRightButtonBean findRightButton(String name) {
        // Name lookup is delegated to the handler and works only when it implements
        // NativeShareBridge; otherwise every name resolves to null, which makes setRightButton
        // pass null.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 2662, new Class[]{String.class}, BaseRightButtonBean.class);
        if (result.isSupported) {
            return (BaseRightButtonBean) result.result;
        }
        if (bridgeHandler != null && bridgeHandler instanceof NativeShareBridge) {
            return ((NativeShareBridge) bridgeHandler).getRightButton(name);
        }
        return null;
    }

    /**
     * 设置页面右上角按钮
     */
    @Deprecated
    @JavascriptInterface
    public void setRightButton(final String json) {
        // This method has no PatchProxy guard, so it always runs its own body.
        LogUtils.debug("HybridBridge", "setRightButton: " + json);

        List<BaseRightButtonBean> listData = null;

        //解析json为list，使用name为key的方式来配置右边按钮
        List<String> list = JsonUtil2.fromJsonArray(json, String[].class);
        if (list != null) {
            for (String name : list) {
                if (!TextUtils.isEmpty(name)) {
                    BaseRightButtonBean rightButton = findRightButton(name);
                    if (rightButton != null) {
                        // The list is created lazily on the first match, so when nothing matches
                        // listData stays null rather than becoming an empty list.
                        if (listData == null) {
                            listData = new ArrayList<BaseRightButtonBean>();
                        }
                        listData.add(rightButton);
                    }
                }
            }
        }
        // Without any configured button the stored share data is discarded, so a following
        // actionShare passes null to the handler until share config is set again.
        if (listData == null || listData.size() == 0) {
            shareEntity = null;
        }

        final List<BaseRightButtonBean> buttonList = listData;

        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2678, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (viewCallback != null) {
                    // buttonList may be null here and is passed through; the view callback
                    // receives null when no name matched.
                    viewCallback.setRightButtonInNative(buttonList);
                }
            }
        });
    }

    /**
     * 设置页面右上角按钮，支持数组或单个对象
     */
    @JavascriptInterface
    public void setRightButton2(final String json) {
        // Accepts either a JSON array of button objects or a single object, normalising both into
        // a list before posting.
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 2663, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.errorTagged("HybridBridge", "setRightButton2: " + json);
        // Empty input returns before any parsing, so no runnable is posted and the current buttons
        // stay as they are.
        if (TextUtils.isEmpty(json)) return;

        //解析json为list
        List<BaseRightButtonBean> list = JsonUtil2.fromJsonArray(json, BaseRightButtonBean[].class);
        // When the array parse yields null, the same text is retried as one object: '{...}'
        // becomes a one-element list, while text that fits neither shape leaves the list null.
        if(list == null) {
            LogUtils.errorTagged("HybridBridge", "list为空");
            BaseRightButtonBean bean = JsonUtil2.fromJson(json, BaseRightButtonBean.class);
            if(bean != null) {
                list = new ArrayList<BaseRightButtonBean>();
                list.add(bean);
            }
        }
        // This log line is written whether or not the fallback found a bean, so the list may still
        // be null after it.
        LogUtils.errorTagged("HybridBridge", "list不为空");

        LogUtils.errorTagged("HybridBridge", "listData = " + list);

        final List<BaseRightButtonBean> listData = list;

        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2679, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // A null list is dropped here, so unparseable input has no effect on the current
                // buttons.
                if (viewCallback != null && listData != null) {
                    viewCallback.setRightButton2InNative(listData);
                }
            }
        });
    }

    /**
     * 设置分享的相关数据，保存为本地变量
     */
    @JavascriptInterface
    public void setShareConfig(final String json) {
        // Two things happen: the parsed entity is stored for later share actions, and the raw JSON
        // string is forwarded to handlers that implement NativeShareBridge.
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 2664, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.debug("HybridBridge", "setShareConfig: " + json);
        // Stored on the calling thread immediately, so an actionShare issued right after this call
        // already sees the new entity when its runnable runs.
        shareEntity = JsonUtil2.fromJson(json, BaseShareEntity.class);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2680, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (bridgeHandler != null && bridgeHandler instanceof NativeShareBridge) {
                    ((NativeShareBridge) bridgeHandler).setShareConfigInNative(json);
                }
            }
        });
    }

    /**
     * 设置分享的相关数据，保存为本地变量
     */
    @JavascriptInterface
    public void setShareConfigWithString(final String json) {
        // Same behaviour as setShareConfig: the entity is stored here and the raw string is
        // forwarded to NativeShareBridge handlers.
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 2665, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.debug("HybridBridge", "setShareConfigWithString: " + json);
        shareEntity = JsonUtil2.fromJson(json, BaseShareEntity.class);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2681, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (bridgeHandler != null && bridgeHandler instanceof NativeShareBridge) {
                    ((NativeShareBridge) bridgeHandler).setShareConfigInNative(json);
                }
            }
        });
    }

    /**
     * 启动手机分享功能
     */
    @JavascriptInterface
    public void actionShare() {
        // Shares whatever setShareConfig, setShareConfigWithString or actionShareToken stored
        // last; the entity may be null if none was set or setRightButton cleared it.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2666, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.debug("HybridBridge", "actionShare");
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2682, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (bridgeHandler != null) {
                    bridgeHandler.shareInNative(getShareEntity());
                }
            }
        });
    }

    /**
     * 启动手机分享功能，手动设置参数
     */
    @JavascriptInterface
    public void actionShareWithString(String json) {
        // Shares a one-off entity parsed from the argument without writing shareEntity, so the
        // stored configuration used by actionShare stays unchanged.
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 2667, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.debug("HybridBridge", "actionShareWithString: " + json);
        // If parsing yields null, that null is passed straight to shareInNative; there is no check
        // between parsing and the handler call.
        final BaseShareEntity entity = JsonUtil2.fromJson(json, BaseShareEntity.class);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2683, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (bridgeHandler != null) {
                    bridgeHandler.shareInNative(entity);
                }
            }
        });
    }

    /**
     * A marker type with no methods, used only for the empty anonymous instances passed to the
     * auth callback's UI methods.
     */
    public interface Callback2 {
    }
}
