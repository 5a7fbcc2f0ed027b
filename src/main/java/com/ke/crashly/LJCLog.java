/*
 * Writes debug-only messages to Android's Log under one fixed tag. Every method first offers the
 * call to the Robust PatchProxy hook and returns early when a patch handles it. Otherwise it
 * writes only while LJCrashReport.getDebugMode() is true, so the crash module's debug flag is the
 * single switch for all this output. The single-string overloads log the text as given. The
 * varargs overloads format it first with Locale.US.
 */
package com.ke.crashly;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

public class LJCLog {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Shared by all eight methods, so filtering logcat on this one tag shows the whole crash
	 * module's output.
	 */
	private static String TAG = "HaiShen/LJCrash";

	/**
	 * A call with just a string, such as i("start"), binds here rather than to the varargs
	 * overload, because Java prefers the non-varargs method.
	 */
	public static void i(String log) {
		if (PatchProxy.proxy(new Object[]{log}, null, changeQuickRedirect, true, 26, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		if (LJCrashReport.getDebugMode()) {
			Log.i(TAG, log, null);
		}
	}

	public static void d(String log) {
		if (PatchProxy.proxy(new Object[]{log}, null, changeQuickRedirect, true, 27, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		if (LJCrashReport.getDebugMode()) {
			Log.d(TAG, log, null);
		}
	}

	public static void w(String log) {
		if (PatchProxy.proxy(new Object[]{log}, null, changeQuickRedirect, true, 28, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		if (LJCrashReport.getDebugMode()) {
			Log.w(TAG, log, null);
		}
	}

	public static void e(String log) {
		if (PatchProxy.proxy(new Object[]{log}, null, changeQuickRedirect, true, 29, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		if (LJCrashReport.getDebugMode()) {
			Log.e(TAG, log, null);
		}
	}

	public static void i(String fmt, Object... data) {
		if (PatchProxy.proxy(new Object[]{fmt, data}, null, changeQuickRedirect, true, 30, new Class[]{String.class, Object[].class}, Void.TYPE).isSupported) {
			return;
		}
		if (LJCrashReport.getDebugMode()) {
			// A null format string is dropped silently, since String.format would throw on it.
			if (fmt == null)
				return;

			String log = fmt;
			// Formatting happens only when arguments are supplied. So i("100% done") with no data
			// logs the text as is, instead of String.format rejecting the lone % sign.
			if(data != null && data.length != 0)
				log = String.format(Locale.US, fmt, data);

			Log.i(TAG, log);
		}
	}

	public static void d(String fmt, Object... data) {
		if (PatchProxy.proxy(new Object[]{fmt, data}, null, changeQuickRedirect, true, 31, new Class[]{String.class, Object[].class}, Void.TYPE).isSupported) {
			return;
		}
		if(LJCrashReport.getDebugMode()) {
			if (fmt == null)
				return;

			String log = fmt;
			if(data != null && data.length != 0)
				log = String.format(Locale.US, fmt, data);

			Log.d(TAG, log);
		}
	}

	public static void w(String fmt, Object... data) {
		if (PatchProxy.proxy(new Object[]{fmt, data}, null, changeQuickRedirect, true, 32, new Class[]{String.class, Object[].class}, Void.TYPE).isSupported) {
			return;
		}
		if(LJCrashReport.getDebugMode()) {
			if (fmt == null)
				return;

			String log = fmt;
			if (data != null && data.length != 0)
				log = String.format(Locale.US, fmt, data);

			Log.w(TAG, log);
		}
	}

	public static void e(String fmt, Object... data) {
		if (PatchProxy.proxy(new Object[]{fmt, data}, null, changeQuickRedirect, true, 33, new Class[]{String.class, Object[].class}, Void.TYPE).isSupported) {
			return;
		}
		// The same check-format-log sequence as the other varargs overloads, ending at Log.e.
		if(LJCrashReport.getDebugMode()) {
			if (fmt == null)
				return;

			String log = fmt;
			if (data != null && data.length != 0)
				log = String.format(Locale.US, fmt, data);

			Log.e(TAG, log);
		}
	}
}
