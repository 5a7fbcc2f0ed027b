/*
 * Shows short messages in two ways: system Toasts whose view is replaced by the inflated
 * chatui_common_ui_toast layout, and overlay views added straight to the WindowManager above the
 * current top activity. The Toast methods all build through initToast, which returns null for a
 * null context or an empty message, so callers simply skip showing. showVoipMiddleToast also moves
 * its toast to just below the screen's vertical middle. The overlay methods inflate a layout,
 * optionally wire a click that removes the overlay and then calls the caller's listener, and hand
 * the view to showCustomToast. showCustomToast adds it as a dialog attached to the activity window
 * and, for a positive delay, schedules its removal on the main thread.
 */
package com.cydetec.sdk.chatui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ToastUtil {
    /**
     * Static hook that every PatchProxy.proxy call in this class receives; when that call reports
     * isSupported, the method returns early or returns the proxy's result instead of running its
     * own body. Nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds the toast through initToast and shows it; a null context or an empty message shows
     * nothing and raises no error.
     */
    public static void toast(Context context, String msg) {
        if (PatchProxy.proxy(new Object[]{context, msg}, (ToastUtil) null, changeQuickRedirect, true, 12590, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Toast t = initToast(context, msg);
        if (t == null) {
            return;
        }
        t.show();
    }

    /**
     * Returns null instead of throwing for a null context, which is also logged, or for a null or
     * empty message. The Toast is created with the trimmed text and short duration, and then its
     * view is swapped for the inflated layout whose tv_toast holds the message, so the custom
     * layout is what appears on screen. Building does not show the toast; each caller decides when
     * and where it is shown.
     */
    private static Toast initToast(Context context, String msg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg}, (Object) null, changeQuickRedirect, true, 12591, new Class[]{Context.class, String.class}, Toast.class);
        if (proxy.isSupported) {
            return (Toast) proxy.result;
        } else if (context == null) {
            Logg.e("ToastUtil", "initToast err, context is null");
            return null;
        } else if (TextUtils.isEmpty(msg)) {
            return null;
        } else {
            Toast t = Toast.makeText(context, msg.trim(), Toast.LENGTH_SHORT);
            View toastView = LayoutInflater.from(context).inflate(R.layout.chatui_common_ui_toast, (ViewGroup) null);
            ((TextView) toastView.findViewById(R.id.tv_toast)).setText(msg);
            t.setView(toastView);
            return t;
        }
    }

    /**
     * Same as toast(Context, String), but returns the Toast it showed, or null when nothing was
     * built, which gives a caller a handle on it, for example to cancel it.
     */
    public static Toast getToast(Context context, String msg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg}, (Object) null, changeQuickRedirect, true, 12592, new Class[]{Context.class, String.class}, Toast.class);
        if (proxy.isSupported) {
            return (Toast) proxy.result;
        }
        Toast toast = initToast(context, msg);
        if (toast != null) {
            toast.show();
        }
        return toast;
    }

    public static void toast(Context context, int resId) {
        // A null context returns before the resource lookup, because UIUtil.getString throws a
        // NullPointerException for a null context; the resolved text then takes the String path,
        // including its empty-message check.
        if (PatchProxy.proxy(new Object[]{context, Integer.valueOf(resId)}, (ToastUtil) null, changeQuickRedirect, true, 12593, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported || context == null) {
            return;
        }
        toast(context, UIUtil.getString(context, resId));
    }

    public static void showVoipMiddleToast(Context context, String msg) {
        if (PatchProxy.proxy(new Object[]{context, msg}, (ToastUtil) null, changeQuickRedirect, true, 12594, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Toast t = initToast(context, msg);
        if (t == null) {
            return;
        }
        double screenHeight = (double) DeviceUtil.getScreenHeight(context);
        Double.isNaN(screenHeight);
        // The toast is pinned to the top center and pushed down by 48% of the screen height plus
        // DpUtil.dip2px(context, 10). On a 2000 px tall screen the first part is (2000 * 48) / 100
        // = 960 px, and the cast to int happens after the division, so any fraction is dropped.
        t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ((int) ((screenHeight * 48.0d) / 100.0d)) + DpUtil.dip2px(context, 10));
        t.show();
    }

    /**
     * Shows a full-width banner with content at the top of the current top activity. Nothing is
     * shown when there is no top activity, and any exception while building or adding the view is
     * printed rather than thrown.
     */
    public static void showTopToast(String content, final View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{content, onClickListener}, (Object) null, changeQuickRedirect, true, 12595, new Class[]{String.class, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (ContextHolder.topActivity() == null) {
                return;
            }
            Activity activity = ContextHolder.topActivity();
            // The window manager comes from the application context, while the window token that
            // ties the overlay to the activity is taken from the activity's decor view inside
            // showCustomToast.
            final WindowManager windowManager = (WindowManager) activity.getApplicationContext().getSystemService("window");
            final View view = LayoutInflater.from(activity).inflate(R.layout.chatui_view_top_toast, (ViewGroup) null);
            TextView contentTv = (TextView) view.findViewById(R.id.tv_toast);
            contentTv.setText(StringUtil.trim(content));
            // Only the text view is made clickable, not the whole banner. A tap removes the banner
            // first and then calls the caller's listener.
            if (onClickListener != null) {
                contentTv.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(View v) {
                        // The click goes through only when AnalyticsEventsBridge.onViewClick does
                        // not return 1 and the proxy check does not take the call over.
                        if (1 != AnalyticsEventsBridge.onViewClick(v, this) && !PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12598, new Class[]{View.class}, Void.TYPE).isSupported) {
                            windowManager.removeView(view);
                            onClickListener.onClick(v);
                        }
                    }
                });
            }
            // Passing -1 means there is no timed removal, so the click handler above is the only
            // way this class removes this banner.
            showCustomToast(windowManager, activity, view, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like showTopToast, but with an icon, a title and a content line, and the whole view is
     * clickable. duration is passed on as the removal delay in milliseconds, so a value of 0 or
     * less keeps the notification up until it is clicked.
     */
    public static void showIMNotificationToast(String iconUrl, String title, String content, long duration, final View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{iconUrl, title, content, Long.valueOf(duration), onClickListener}, (ToastUtil) null, changeQuickRedirect, true, 12596, new Class[]{String.class, String.class, String.class, Long.TYPE, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (ContextHolder.topActivity() == null) {
                return;
            }
            Activity activity = ContextHolder.topActivity();
            final WindowManager windowManager = (WindowManager) activity.getApplicationContext().getSystemService("window");
            final View view = LayoutInflater.from(activity).inflate(R.layout.chatui_view_im_notification_toast, (ViewGroup) null);
            ImageView iconIv = (ImageView) ViewHelper.findView(view, R.id.iv_icon);
            TextView titleTv = (TextView) ViewHelper.findView(view, R.id.tv_title);
            TextView contentTv = (TextView) ViewHelper.findView(view, R.id.tv_content);
            // Without an icon url the app's launcher icon is shown
            if (TextUtils.isEmpty(iconUrl)) {
                iconIv.setImageResource(activity.getApplicationContext().getApplicationInfo().icon);
            } else {
                // For a url, ConvUiHelper.loadCircleImage loads it into the icon, passing
                // chatui_chat_smart_assistant_icon_size for both dimensions along with the default
                // avatar drawable.
                ConvUiHelper.loadCircleImage(activity, iconUrl, iconIv, R.dimen.chatui_chat_smart_assistant_icon_size, R.dimen.chatui_chat_smart_assistant_icon_size, R.drawable.chatui_img_default_avatar);
            }
            titleTv.setText(StringUtil.trim(title));
            contentTv.setText(StringUtil.trim(content));
            if (onClickListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(View v) {
                        if (1 != AnalyticsEventsBridge.onViewClick(v, this) && !PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12599, new Class[]{View.class}, Void.TYPE).isSupported) {
                            // A timed removal may still be pending when the click removes the
                            // view; the delayed runnable in showCustomToast catches the failure of
                            // removing a view that is already gone.
                            windowManager.removeView(view);
                            onClickListener.onClick(v);
                        }
                    }
                });
            }
            showCustomToast(windowManager, activity, view, duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds view as a window of type TYPE_APPLICATION_ATTACHED_DIALOG with the chatui_AnimFade
     * window animation; delay is in milliseconds. Any failure while adding is printed and
     * swallowed, so callers never see it.
     */
    private static void showCustomToast(final WindowManager windowManager, Activity activity, final View view, long delay) {
        if (PatchProxy.proxy(new Object[]{windowManager, activity, view, Long.valueOf(delay)}, (ToastUtil) null, changeQuickRedirect, true, 12597, new Class[]{WindowManager.class, Activity.class, View.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            // The token ties the overlay to this activity's window. If the decor view is not
            // attached yet, the token is null, addView fails, and the catch below handles the
            // exception.
            params.token = activity.getWindow().getDecorView().getWindowToken();
            // The overlay is not focusable, so key input still goes to the activity underneath.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.format = PixelFormat.RGBA_8888;
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            // The width fills the screen, the height wraps the content, and the gravity anchors
            // the view at the top center.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.windowAnimations = R.style.chatui_AnimFade;
            windowManager.addView(view, params);
            // A non-positive delay leaves the view in place until it is removed elsewhere
            if (delay > 0) {
                // The removal is posted to the main looper, so it runs on the UI thread regardless
                // of which thread called this method.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12600, new Class[0], Void.TYPE).isSupported) {
                            try {
                                // This has its own try because a click may already have removed
                                // the view, and removeView then throws.
                                windowManager.removeView(view);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, delay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
