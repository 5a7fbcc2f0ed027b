package com.cydetec.sdk.audio_engine;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Static wrappers over android.util.Log. They prefix each tag with TAG_PREFIX and drop every
 * message while printing is switched off through printEnable. The on/off flag is one static field
 * shared by all callers in the process, and it starts enabled. Each logging method first offers
 * the call to PatchProxy, passing a null target because the methods are static, and writes nothing
 * itself when the patch reports the call handled.
 */
public class LjAudioLog {

    /**
     * Prepended to every caller tag. For example, DefaultRecorderCallback's tag becomes
     * "LjAudio/engine/DefaultRecorderCallback".
     */
    public static final String TAG_PREFIX = "LjAudio/engine/";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read on every logging call, so a change from printEnable affects all later messages from
     * every class using this logger.
     */
    private static boolean isPrintLog = true;

    /**
     * Unlike the logging methods, this has no PatchProxy hook, and it takes effect immediately for
     * all callers.
     */
    public static void printEnable(boolean enable) {
        isPrintLog = enable;
    }

    public static void v(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 7566,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // When printing is off, the message is discarded here, but callers have already built the
        // message strings they pass in.
        if (isPrintLog) {
            Log.v(TAG_PREFIX + tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, 7567,
                new Class[]{String.class, String.class, Throwable.class}, void.class).isSupported) {
            return;
        }
        if (isPrintLog) {
            Log.v(TAG_PREFIX + tag, msg, tr);
        }
    }

    public static void d(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 7568,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (isPrintLog) {
            Log.d(TAG_PREFIX + tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, 7569,
                new Class[]{String.class, String.class, Throwable.class}, void.class).isSupported) {
            return;
        }
        if (isPrintLog) {
            Log.d(TAG_PREFIX + tag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 7570,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (isPrintLog) {
            Log.i(TAG_PREFIX + tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, 7571,
                new Class[]{String.class, String.class, Throwable.class}, void.class).isSupported) {
            return;
        }
        if (isPrintLog) {
            Log.i(TAG_PREFIX + tag, msg, tr);
        }
    }

    public static void w(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 7572,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (isPrintLog) {
            Log.w(TAG_PREFIX + tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, 7573,
                new Class[]{String.class, String.class, Throwable.class}, void.class).isSupported) {
            return;
        }
        if (isPrintLog) {
            Log.w(TAG_PREFIX + tag, msg, tr);
        }
    }

    /**
     * The only overload without a message: the throwable alone is logged at warning level under
     * the prefixed tag.
     */
    public static void w(String tag, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, tr}, null, changeQuickRedirect, true, 7574,
                new Class[]{String.class, Throwable.class}, void.class).isSupported) {
            return;
        }
        if (isPrintLog) {
            Log.w(TAG_PREFIX + tag, tr);
        }
    }

    public static void e(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 7575,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (isPrintLog) {
            Log.e(TAG_PREFIX + tag, msg);
        }
    }

    /**
     * Same prefixing and flag check as the other levels. The throwable is passed through, so Log
     * includes its stack trace with the message.
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, 7576,
                new Class[]{String.class, String.class, Throwable.class}, void.class).isSupported) {
            return;
        }
        if (isPrintLog) {
            Log.e(TAG_PREFIX + tag, msg, tr);
        }
    }
}
