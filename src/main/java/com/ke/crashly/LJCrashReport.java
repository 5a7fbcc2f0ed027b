/*
 * A static entry point for crash collection that holds three pieces of module-wide state: the
 * debug flag read by LJCLog, the enabled flag, and the Context passed to LJCrashManager. init
 * stores the context, records the enabled flag, and sets debug mode. It then calls enableCrashly,
 * which opens or closes LJCrashManager's monitor for that context. Because startCrashly passes the
 * stored context straight to LJCrashManager.getInstance, init should run before any call to
 * enableCrashly(true). It also forwards user key/value extras to LJQUserInfoCollector.
 */
package com.ke.crashly;

import android.content.Context;
import android.text.TextUtils;

import com.ke.crashly.crash.LJCrashManager;
import com.ke.httpserver.collector.LJQUserInfoCollector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public class LJCrashReport {
	public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts false, so LJCLog writes nothing until init or setDebugMode turns it on.
     */
    private static boolean _debugMode = false;
    private static boolean _isEnabled = true;
    private static Context mContext;

	/**
	 * The flag turns debug logging on or off; crash collection is always turned on.
	 */
	public static void init(Context ctx, boolean enable ) {
		if (PatchProxy.proxy(new Object[]{ctx, new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 34, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// A null context makes init do nothing, so the stored context, the flags and the monitor
		// all keep their previous state.
		if (ctx == null)
			return;
		init(ctx,true,enable);
	}

    public static void init(Context ctx, boolean crashEnableState, boolean debugState) {
        if (PatchProxy.proxy(new Object[]{ctx, new Byte(crashEnableState ? (byte) 1 : (byte) 0), new Byte(debugState ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 35, new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (ctx == null) {
            return;
        }
        // This message appears only if debug mode was already on from an earlier call, because the
        // debug flag for this call is set a few lines below.
        LJCLog.i("crash collector init start:");

        mContext = ctx;
        _isEnabled = crashEnableState;

		// Setting debug mode before enableCrashly lets startCrashly's own log line show up when
		// debugState is true.
		setDebugMode(debugState);

		enableCrashly(_isEnabled);

        LJCLog.i("crash collector init end");

        return;
    }

    /**
     * This has no patch hook and no side effect beyond the flag, which every LJCLog method checks
     * on each call.
     */
    public static void setDebugMode(boolean flag) {
        _debugMode = flag;
    }

    public static boolean getDebugMode() {
        return _debugMode;
    }

    public static void enableCrashly(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 36, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is assigned here and again inside startCrashly or closeCrashly, so it matches
        // the requested state whichever branch runs.
        _isEnabled = enable;
        if (_isEnabled) {
            LJCrashReport.startCrashly();
        } else {
            LJCrashReport.closeCrashly();
        }
        return;
    }

    public static boolean getCrashlyEnableState() {
        return _isEnabled;
    }

    private static void startCrashly() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 37, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        _isEnabled = true;
        LJCLog.i("crashly start crash collector");
        LJCrashManager.getInstance(mContext).openMonitor();
    }

    private static void closeCrashly() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 38, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        _isEnabled = false;
        // Closing is skipped when init never stored a context. Any Throwable from the manager is
        // printed and swallowed, so disabling never throws to the caller.
        if (mContext != null) {
            try {
                LJCrashManager.getInstance(mContext).closeMonitor();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return;
    }

	/**
	 * Returns false for a null or empty key or value without touching the collector. Otherwise it
	 * returns the collector's own result.
	 */
	public static boolean putUserAdditionInfo(String key, String value) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, null, changeQuickRedirect, true, 39, new Class[]{String.class, String.class}, Boolean.TYPE);
		if (proxy.isSupported) {
			return ((Boolean) proxy.result).booleanValue();
		}
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
			return false;
		}
		return LJQUserInfoCollector.putUserAdditionInfo(key,value);
	}

	/**
	 * Returns the collector's map directly, as a raw Map.
	 */
	public static Map getUserAdditionMaps(){
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 40, new Class[0], Map.class);
		if (proxy.isSupported) {
			return (Map) proxy.result;
		}
		return LJQUserInfoCollector.getUserAdditionMaps();
	}

}
