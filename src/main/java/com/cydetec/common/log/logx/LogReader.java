/*
 * Works on NativeWriter's data file while holding the NativeWriter class lock, so reads and
 * rewrites never overlap an append. buildZip copies the matching raw lines into a single logz.txt
 * entry, after one base-params JSON line. It also remembers those exact lines in ZIPPED, keyed by
 * the zip's absolute path. cleanDataInSafe receives that path as uuid and rewrites the data file
 * without those lines, so records appended after the zip was built survive the cleanup. Without a
 * prior buildZip in the same process, cleanup falls back to the time range.
 */
package com.cydetec.common.log.logx;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Reads the records that NativeWriter stored between start and end (millisecond timestamps as
 * text), zips them with the base params, and removes them once they were uploaded.
 */
public class LogReader {
    public static final int ERR_NONE = 0;
    public static final int ERR_NO_DATA = 1;
    public static final int ERR_IO = 2;

    private final Context mContext;
    private final LogCacheProxy mCacheProxy;
    private final LogZBaseParams mBaseParams;
    private final long mStart;
    private final long mEnd;
    /** The lines of each zip built in this process, by its path, until its upload is cleaned. */
    private static final Map<String, Set<String>> ZIPPED = new ConcurrentHashMap<>();

    public LogReader(Context context, LogCacheProxy cacheProxy, LogZBaseParams baseParams, String start, String end) {
        mContext = context;
        mCacheProxy = cacheProxy;
        mBaseParams = baseParams;
        // A null or non-numeric start parses to 0, and such an end to Long.MAX_VALUE, so a missing
        // bound means an open range; for example, start "1000" with end null covers every record
        // at or after 1000 ms.
        mStart = parse(start, 0L);
        mEnd = parse(end, Long.MAX_VALUE);
    }

    private static long parse(String value, long def) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private boolean inRange(LogZItem item) {
        // Both ends are inclusive; an unparseable line yields a null item and is never in range.
        return item != null && item.getTimestamp() >= mStart && item.getTimestamp() <= mEnd;
    }

    /** Builds the zip on this thread; returns its path, or null when there is nothing to send. */
    public String createLogFile() {
        try {
            return buildZip();
        } catch (IOException e) {
            return null;
        }
    }

    public void createLogFileAsync(final IGainLogCallback callback) {
        // Each call starts its own thread, and the callback runs on that thread rather than on the
        // caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path;
                int err;
                try {
                    path = buildZip();
                    err = path == null ? ERR_NO_DATA : ERR_NONE;
                } catch (IOException e) {
                    path = null;
                    err = ERR_IO;
                }
                if (callback != null) {
                    callback.onLogZiped(err, path);
                }
            }
        }, "logz-reader").start();
    }

    private String buildZip() throws IOException {
        List<String> lines = new ArrayList<>();
        // Lines are collected while the lock is held, but zipping happens after it is released, so
        // writers are not held up by compression.
        synchronized (NativeWriter.class) {
            File data = NativeWriter.dataFile(mContext, mCacheProxy);
            if (!data.exists()) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new FileReader(data));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (inRange(LogZItem.fromJson(line))) {
                        lines.add(line);
                    }
                }
            } finally {
                reader.close();
            }
        }
        if (lines.isEmpty()) {
            return null;
        }
        // For example, start 1000 with no end gives logz_1000_now.zip beside the data file; a
        // second build with the same range overwrites it.
        File zip = new File(NativeWriter.dataFile(mContext, mCacheProxy).getParentFile(),
                "logz_" + mStart + "_" + (mEnd == Long.MAX_VALUE ? "now" : String.valueOf(mEnd)) + ".zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        try {
            out.putNextEntry(new ZipEntry("logz.txt"));
            if (mBaseParams != null) {
                out.write((mBaseParams.toJson().toString() + "\n").getBytes("UTF-8"));
            }
            for (String line : lines) {
                out.write((line + "\n").getBytes("UTF-8"));
            }
            out.closeEntry();
        } finally {
            out.close();
        }
        // Keyed by the returned path, which is passed back as uuid to cleanDataInSafe.
        ZIPPED.put(zip.getAbsolutePath(), new HashSet<>(lines));
        return zip.getAbsolutePath();
    }

    /**
     * Drops the records sent in the zip that uuid names from the data file, or, when this process
     * did not build that zip, those of this time range.
     */
    public void cleanDataInSafe(String uuid) {
        synchronized (NativeWriter.class) {
            File data = NativeWriter.dataFile(mContext, mCacheProxy);
            if (!data.exists()) {
                return;
            }
            List<String> keep = new ArrayList<>();
            // remove rather than get, so a second cleanup with the same uuid falls back to the
            // time range.
            Set<String> zipped = uuid == null ? null : ZIPPED.remove(uuid);
            try {
                BufferedReader reader = new BufferedReader(new FileReader(data));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // With a zip recorded, every line textually equal to a sent one is
                        // dropped, including identical lines written later; without one, lines
                        // outside the range and unparseable lines are kept.
                        if (zipped != null ? !zipped.contains(line) : !inRange(LogZItem.fromJson(line))) {
                            keep.add(line);
                        }
                    }
                } finally {
                    reader.close();
                }
                // Rewrites the whole file with the kept lines; any IOException is swallowed and
                // the cleanup simply ends.
                FileWriter writer = new FileWriter(data, false);
                try {
                    for (String line : keep) {
                        writer.write(line);
                        writer.write('\n');
                    }
                } finally {
                    writer.close();
                }
            } catch (IOException ignored) {
            }
        }
        if (uuid != null) {
            // uuid is treated as a file path, so the sent zip is deleted only when it names an
            // existing regular file.
            File sent = new File(uuid);
            if (sent.isFile()) {
                sent.delete();
            }
        }
    }
}
