/*
 * Copies streams and files through one 8 KB buffer loop and reads whole files as UTF-8 text. The
 * File and stream overloads all end in copy(InputStream, OutputStream). Each one closes only the
 * streams it opened itself, through CloseableUtil.closeSilently.
 */
package com.cydetec.common.utils.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copy and read helpers.
 */
public class FileUtil {
    private FileUtil() {
        throw new IllegalStateException("No instance");
    }

    /** Copies the stream into dest (created or overwritten); the input stream is left open. */
    public static void copy(InputStream in, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; if the folder still does not exist, the
            // FileOutputStream below throws the IOException.
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(dest);
        try {
            copy(in, out);
        } finally {
            CloseableUtil.closeSilently(out);
        }
    }

    public static void copy(File src, File dest) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            copy(in, dest);
        } finally {
            CloseableUtil.closeSilently(in);
        }
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        // Loops until read returns -1, so a read of 0 bytes just continues. The returned total is
        // the number of bytes copied, and nothing here closes either stream.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        out.flush();
        return total;
    }

    /** The whole file as UTF-8 text; "" when it can't be read. */
    public static String readFully(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            CloseableUtil.closeSilently(in);
        }
    }
}
