/*
 * Sets up the application's components in three public static phases. initialize prepares hot-fix,
 * reporting and HTTP from a context. initSdks brings up the rest in a fixed sequence: image
 * loading, logging, push, routing, shake navigation, login tracking, chat, A/B tests, VR, RTC,
 * stats, security, Flutter and picker styling. startServices starts dig configuration and location
 * updates. Each method first lets Robust's PatchProxy run a loaded patch in its place and returns
 * early if one does. Several steps read the shared AppConfig.isDebug flag or the LoginManager
 * session at the moment they run.
 */
package com.ke.libcore.base.init;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.base.ActivityLoginTracker;
import com.ke.libcore.base.MyApplication;
import com.ke.libcore.base.support.config.AppConfig;
import com.ke.libcore.base.support.im.ImSdkInitializer;
import com.ke.libcore.base.support.im.chat.ChatEngineDependencyImpl;
import com.ke.libcore.base.support.im.chat.ChatUiSdkDependencyImpl;
import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.base.support.push.PushHelper;
import com.ke.libcore.base.support.rtc.RtcHelper;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.support.abtest.ABTestHelper;
import com.ke.libcore.support.im.ImLogDependency;
import com.ke.libcore.support.im.engine.lib.init.ChatSdkInit;
import com.ke.libcore.support.location.LocationManager2;
import com.ke.libcore.support.report.UserInfoReporter;
import com.ke.libcore.support.vr.VrSdkBootstrap;
import com.ke.securitylib.SecManager;
import com.cydetec.common.log.LogSdk;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.router2.Router;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.stats.sdk.StatsAgent;
import com.stats.sdk.api.callback.base.StatsCallback;

import org.jaaksi.pickerview.widget.PickerView;

public class AppInitializer {
    /**
     * Set by the Robust runtime when a patch for this class is loaded; while it stays null,
     * PatchProxy reports the call unsupported and each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 初始化核心组件
     */
    public static void initialize(Context context) {
        // When a loaded patch claims the call, the patched code has already run and the original
        // body is skipped; the same guard opens every method below.
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 814, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        HotFixInitializer.initHotFix();
        ReportInitializer.setPackageName(context);
        HttpInitializer.initHttp();
    }

    /**
     * 初始化各种SDK
     */
    public static void initSdks() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 815, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ReportInitializer.initReporting();

        // 加载图片
        LJImageLoader.init(MyApplication.getApp());
        // 日志
        LogSdk.init(MyApplication.getApp(), new ImLogDependency());
        SdkInitializer.initSdks();

        // 推送
        PushHelper.init();

        // The router is initialised before ShakeNavigator.start, whose shake handler navigates
        // through Router.
        initRouter();

        ShakeNavigator.start();

        // 登录相关
        registerLifecycle();

        // im
        initChatUi();

        // Only subscribes to push when a session already exists; PushHelper.init above runs
        // whether or not anyone is logged in.
        initAfterLogin();

        initABTest();

        initSupport();

        // 音视频
        RtcHelper.initRtc();

        initStats();

        // 用户信息上报
        UserInfoReporter.reportUserInfo();

        SecManager.init(MyApplication.getApp());

        // Reads AppConfig.isDebug once at this moment, so a later change to the flag does not
        // switch logging on or off.
        configureLogging();

        // Flutter
        FlutterInitializer.initFlutter(MyApplication.getApp(), true);

        // Picker settings are written to static fields of the picker library, so the values are
        // shared process-wide rather than per view.
        initPickerView();
    }

    private static void initPickerView() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 816, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Values are assigned exactly as given; nothing here checks or clamps them.
        PickerView.dql = 5;
        PickerView.dqn = 40;
        PickerView.dqo = false;
        PickerView.drd = 16;
        PickerView.dre = 18;
        PickerView.drh = -13275445;
        PickerView.dri = -7170138;
        // The same pixel value is used for the top and bottom of the Rect, with left and right
        // left at 0.
        int dip2px = org.jaaksi.pickerview.e.b.dip2px(MyApplication.getApp(), 20.0f);
        org.jaaksi.pickerview.d.a.dpz = new Rect(0, dip2px, 0, dip2px);
        org.jaaksi.pickerview.d.a.dpA = -1;
        // The anonymous factory builds a new PickerDialog for each call to V unless a patch
        // supplies the result.
        org.jaaksi.pickerview.d.a.dpD = new org.jaaksi.pickerview.c.b() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public org.jaaksi.pickerview.c.c V(Context context) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 826, new Class[]{Context.class}, org.jaaksi.pickerview.c.c.class);
                if (result.isSupported) {
                    return (org.jaaksi.pickerview.c.c) result.result;
                }
                return new PickerDialog(context);
            }
        };
        org.jaaksi.pickerview.widget.a.dra = new ColorDrawable(0);
        org.jaaksi.pickerview.widget.a.dqY = 0;
        int offset = org.jaaksi.pickerview.e.b.dip2px(MyApplication.getApp(), 4.0f);
        // Negative top and bottom values of equal size, with left and right at 0.
        org.jaaksi.pickerview.widget.a.drb = new Rect(0, -offset, 0, -offset);
    }

    private static void initABTest() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 817, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ABTestHelper.init(MyApplication.getApp());
    }

    /**
     * A separate public entry from initSdks; dig configuration is initialised first, then location
     * updates start through the LocationManager2 singleton.
     */
    public static void startServices() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 818, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ReportInitializer.initDigConfig();
        LocationManager2.getInstance().start();
    }

    /**
     * 初始化Router框架并注册所有模块
     */
    private static void initRouter() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 819, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Debug mode is only ever switched on here, never off, so the router keeps its default
        // when isDebug is false.
        if (AppConfig.isDebug) {
            // debug
            Router.setDebuggable(true);
        }
        String packageName = MyApplication.getApp().getPackageName();
        Router.init(packageName, "");

        // 添加要注册Router模块
        Router.registerModules(
                "app",
                "module_libcore",
                "module_flutter",
                "engine"
        );
    }

    private static void registerLifecycle() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 820, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The tracker is a single shared instance, so registering it on the application makes it
        // receive the lifecycle callbacks of every activity from now on.
        ActivityLoginTracker activityLoginTracker = ActivityLoginTracker.getInstance();
        MyApplication.getApp().registerActivityLifecycleCallbacks(activityLoginTracker);
    }

    private static void initChatUi() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 821, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // One dependency instance is shared by the chat UI SDK, the title and post-login hooks and
        // the IM SDK, so all of them use the same dependency objects.
        ChatEngineDependencyImpl chatEngineDependency = new ChatEngineDependencyImpl();

        // 初始化消息模块
        ChatUiSdk.init(MyApplication.getApp(), new ChatUiSdkDependencyImpl(), chatEngineDependency);
        // CRM message cards, account-conversation lifecycle and message processor of the chat UI
        com.cydetec.sdk.chatui.biz.lianjiacrm.CydetecCrm.init();

        ChatSdkInit.setChatTitleDependency(chatEngineDependency.getPushDependency());
        ChatSdkInit.setChatUiPostLoginDependency(chatEngineDependency.getPostLoginDependency());

        //如果已经登录
        if (!TextUtils.isEmpty(LoginManager.getInstance().getUcid()) && !TextUtils.isEmpty(LoginManager.getInstance().getToken())) {
            ImSdkInitializer.init(EngineApplication.getInstance(), chatEngineDependency);
        }
    }

    private static void initAfterLogin() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 822, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //如果已经登录
        if (!TextUtils.isEmpty(LoginManager.getInstance().getUcid()) && !TextUtils.isEmpty(LoginManager.getInstance().getToken())) {
            PushHelper.subscribePush();
        }
    }

    private static void initSupport() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 823, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        VrSdkBootstrap.initVrSdk(MyApplication.getApp());
    }

    private static void initStats() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 824, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // warmUp is called before init, and the registered callback overrides nothing, so it keeps
        // StatsCallback's default behaviour.
        StatsAgent.warmUp();
        StatsAgent.init(MyApplication.getApp());
        StatsAgent.register(new StatsCallback() {
        });
    }

    private static void configureLogging() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 825, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both branches amount to LogUtils.enable(AppConfig.isDebug).
        if (AppConfig.isDebug) {
            LogUtils.enable(true);
        } else {
            LogUtils.enable(false);
        }
    }

    // 空实现
    public static void reserved() {
    }
}
