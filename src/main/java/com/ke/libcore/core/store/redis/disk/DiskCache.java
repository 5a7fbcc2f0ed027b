/*
 * Keeps string entries on disk, each as valueCount files named after the key's hash, under a
 * directory for each app version. Readers call get for a snapshot; writers take an editor from
 * edit, fill in its values and commit. A commit writes each file through a temporary file and then
 * trims the directory to maxSize. All public calls and commits lock the cache, and every one
 * except close fails once close has run.
 */
package com.ke.libcore.core.store.redis.disk;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A small disk cache of string values: each entry is a set of valueCount files in one directory,
 * named after a hash of the key. When the directory grows past maxSize bytes the least recently
 * written entries are deleted.
 */
public class DiskCache {

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private boolean closed;

    private DiskCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * valueCount and maxSize must be positive. The directory is created if needed, and an
     * IOException is thrown when it can't be.
     */
    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (valueCount <= 0 || maxSize <= 0) {
            throw new IllegalArgumentException("valueCount and maxSize must be positive");
        }
        // Each appVersion gets its own subdirectory (version 3 uses v3), so data written under
        // another version is never read.
        File versioned = new File(directory, "v" + appVersion);
        if (!versioned.isDirectory() && !versioned.mkdirs()) {
            throw new IOException("cannot create " + versioned);
        }
        return new DiskCache(versioned, valueCount, maxSize);
    }

    /**
     * The hex MD5 of the key's UTF-8 bytes, 32 characters long, keeps file names fixed-length and
     * free of any characters a key may contain.
     */
    private static String hash(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // When MD5 is unavailable, the key's hashCode in hex is used instead, so different
            // keys can then share files.
            return Integer.toHexString(key.hashCode());
        }
    }

    /**
     * Value i of an entry lives in <hash>.i; for example, <hash>.0 and <hash>.1 when valueCount is
     * 2.
     */
    private File file(String key, int index) {
        return new File(directory, hash(key) + "." + index);
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    /**
     * The entry, or null when it is absent or incomplete.
     */
    public synchronized DiskCacheSnapshot get(String key) throws IOException {
        checkOpen();
        String[] values = new String[valueCount];
        for (int i = 0; i < valueCount; i++) {
            File f = file(key, i);
            // A missing file at any index means the entry is absent or was partly trimmed, so null
            // is returned.
            if (!f.exists()) {
                return null;
            }
            values[i] = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        }
        return new DiskCacheSnapshot(values);
    }

    public synchronized DiskCacheEditor edit(String key) {
        checkOpen();
        return new DiskCacheEditor(key);
    }

    public synchronized boolean remove(String key) {
        checkOpen();
        boolean removed = false;
        for (int i = 0; i < valueCount; i++) {
            // Every index is tried; the result is true if at least one file was deleted.
            removed |= file(key, i).delete();
        }
        return removed;
    }

    /**
     * Closing only sets the flag: later calls throw IllegalStateException, and nothing on disk is
     * touched.
     */
    public synchronized void close() {
        closed = true;
    }

    private synchronized void commit(String key, String[] values) throws IOException {
        checkOpen();
        for (int i = 0; i < valueCount; i++) {
            File f = file(key, i);
            // A value left unset keeps the file already on disk. If no file exists there, the
            // commit throws, and values already written for lower indexes stay written.
            if (values[i] == null) {
                if (!f.exists()) {
                    throw new IllegalStateException("value " + i + " was not set");
                }
                continue;
            }
            // Writing to a temporary file and then renaming it replaces the value file whole
            // instead of writing it in place.
            File tmp = new File(directory, f.getName() + ".tmp");
            Files.write(tmp.toPath(), values[i].getBytes(StandardCharsets.UTF_8));
            // If the rename fails, for example because the target exists on a platform that won't
            // overwrite it, the old file is deleted and the rename is tried once more.
            if (!tmp.renameTo(f)) {
                f.delete();
                if (!tmp.renameTo(f)) {
                    throw new IOException("cannot write " + f);
                }
            }
        }
        // Trimming runs after every commit, so the files just written count toward the limit.
        trimToSize();
    }

    private void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        // Sizes are summed over every file in the directory, including any temporary ones.
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        if (size <= maxSize) {
            return;
        }
        // The oldest files by modification time go first, one file at a time rather than whole
        // entries. For example, with maxSize 100 and files of 60, 50 and 30 bytes (oldest first,
        // 140 in total), deleting the 60-byte file leaves 80 and stops.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File f : files) {
            if (size <= maxSize) {
                break;
            }
            size -= f.length();
            f.delete();
        }
    }

    /**
     * Values of one entry.
     */
    public static final class DiskCacheSnapshot {
        private final String[] values;

        DiskCacheSnapshot(String[] values) {
            this.values = values;
        }

        /**
         * index must be within 0..valueCount-1.
         */
        public String getString(int index) {
            return values[index];
        }
    }

    /**
     * Writes one entry; nothing is stored until commit.
     */
    public final class DiskCacheEditor {
        private final String key;
        /**
         * Sized from the enclosing cache's valueCount; calling set with an index outside
         * 0..valueCount-1 throws ArrayIndexOutOfBoundsException.
         */
        private final String[] values = new String[valueCount];

        DiskCacheEditor(String key) {
            this.key = key;
        }

        public void set(int index, String value) {
            values[index] = value;
        }

        public void commit() throws IOException {
            DiskCache.this.commit(key, values);
        }

        /**
         * Values exist only in this editor until commit, so dropping the editor discards them and
         * abort has nothing to undo.
         */
        public void abort() {
        }
    }
}
