/*
 * Levels are the integers 0 to 3; they pick the logcat method and also index LEVEL_NAMES for the
 * file prefix. Each line captures the caller's time and thread name before it is queued, so the
 * file shows when and where the call was made rather than when the writer ran. The single writer
 * thread keeps lines in call order, and before init no line reaches a file.
 */
package com.cydetec.common.log;

import android.content.Context;
import android.util.Log;

import com.cydetec.common.log.dependency.LogDependency;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Log facade of the log SDK. Every line goes to logcat while the SDK is in debug mode (or not set
 * up yet); once {@link LogSdk#init} has run, lines at or above the dependency's file log level are
 * also appended, on one background thread, to a daily file under {@link #getLogDir()}, which the
 * upload manager sends on request.
 */
public class Logg {
    /**
     * These values are compared with the dependency's file log level and used to index
     * LEVEL_NAMES, so they must stay 0..3 in this order.
     */
    public static final int LEVEL_DEBUG = 0;
    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_WARN = 2;
    public static final int LEVEL_ERROR = 3;

    private static final String LOG_DIR = "logg";
    private static final String[] LEVEL_NAMES = {"D", "I", "W", "E"};

    /**
     * Volatile so that threads logging after init see the executor; while it is null, file output
     * is dropped.
     */
    private static volatile ExecutorService sWriter;

    private Logg() {
    }

    /** Called once by LogSdk.init; starts the file writer. */
    static synchronized void init() {
        // The guard makes repeated init calls reuse the existing thread instead of starting
        // another.
        if (sWriter == null) {
            sWriter = Executors.newSingleThreadExecutor();
        }
    }

    /** Directory holding the daily log files, or null before LogSdk.init. */
    public static File getLogDir() {
        Context context = LogSdk.getContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), LOG_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void d(String tag, String msg, Object... args) {
        log(LEVEL_DEBUG, tag, format(msg, args), null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        log(LEVEL_DEBUG, tag, msg, tr);
    }

    public static void i(String tag, String msg, Object... args) {
        log(LEVEL_INFO, tag, format(msg, args), null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        log(LEVEL_INFO, tag, msg, tr);
    }

    public static void w(String tag, String msg, Object... args) {
        log(LEVEL_WARN, tag, format(msg, args), null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        log(LEVEL_WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg, Object... args) {
        log(LEVEL_ERROR, tag, format(msg, args), null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(LEVEL_ERROR, tag, msg, tr);
    }

    private static String format(String msg, Object... args) {
        // Without arguments the message passes through untouched, so a literal '%' in it is never
        // parsed.
        if (msg == null || args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(Locale.getDefault(), msg, args);
        } catch (Exception e) {
            return msg;
        }
    }

    private static void log(int level, String tag, String msg, Throwable tr) {
        // valueOf turns a null message into the text "null", so neither logcat nor the file
        // receives null.
        String text = String.valueOf(msg);
        LogDependency dependency = LogSdk.getDependency();
        if (dependency == null || dependency.isDebug()) {
            switch (level) {
                case LEVEL_DEBUG:
                    Log.d(tag, text, tr);
                    break;
                case LEVEL_INFO:
                    Log.i(tag, text, tr);
                    break;
                case LEVEL_WARN:
                    Log.w(tag, text, tr);
                    break;
                default:
                    Log.e(tag, text, tr);
                    break;
            }
        }
        // This check is independent of the debug check, so in debug mode a line can go to both
        // logcat and the file.
        if (dependency != null && level >= dependency.getFileLogLevel()) {
            writeToFile(level, tag, text, tr);
        }
    }

    private static void writeToFile(final int level, final String tag, final String msg, final Throwable tr) {
        ExecutorService writer = sWriter;
        if (writer == null) {
            return;
        }
        // Captured on the calling thread; read inside the Runnable, both would describe the writer
        // thread and a later moment.
        final long time = System.currentTimeMillis();
        final String thread = Thread.currentThread().getName();
        writer.execute(new Runnable() {
            @Override
            public void run() {
                File dir = getLogDir();
                if (dir == null) {
                    return;
                }
                Date date = new Date(time);
                // New formatters are made per task because SimpleDateFormat keeps state; the
                // yyyyMMdd day string names the file, so all lines of one day append to one
                // log_<day>.txt.
                String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
                StringBuilder line = new StringBuilder();
                line.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(date))
                        .append(' ').append(LEVEL_NAMES[level]).append('/').append(tag)
                        .append(" [").append(thread).append("] ").append(msg);
                if (tr != null) {
                    StringWriter sw = new StringWriter();
                    tr.printStackTrace(new PrintWriter(sw));
                    line.append('\n').append(sw);
                }
                line.append('\n');
                FileWriter fw = null;
                try {
                    // Append mode keeps the earlier lines of the same day; the file is opened and
                    // closed once per line.
                    fw = new FileWriter(new File(dir, "log_" + day + ".txt"), true);
                    fw.write(line.toString());
                } catch (IOException e) {
                    // Reported to logcat directly rather than through log(), so a failing write
                    // cannot queue another write.
                    Log.w("Logg", "write log file failed", e);
                } finally {
                    if (fw != null) {
                        try {
                            fw.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }
}
