/*
 * Static file helpers for saving and loading Java-serialized objects, checking and creating
 * directories, and renaming and deleting files. Failures come back as false or null instead of
 * being thrown. Exception messages are logged through LogUtil2, which prints only in debug mode.
 * saveObject and loadObject rely on closeQuietly to release both of their streams whatever the
 * outcome.
 */
package com.bk.dynamic.util;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class IOUtil {

    private static void log(String msg) {
        LogUtil2.logDebug("IOUtil", msg);
    }

    public static boolean saveObject(Object object, File file) {
        if (file != null && object != null) {
            // The parent directory is created only when it is missing, and createNewFile runs only
            // in that case; FileOutputStream creates the file itself otherwise.
            if (!pathExists(file.getParent())) {
                createDirectoryPath(file.getParent());

                try {
                    file.createNewFile();
                } catch (IOException e) {
                    log(e.getMessage());
                }
            }

            FileOutputStream fos = null;
            ObjectOutputStream oos = null;

            boolean saved;
            try {
                fos = new FileOutputStream(file);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(object);
                oos.flush();
                // Success returns here, and saved is set only on the exception path; the finally
                // block still closes both streams before either return.
                return true;
            } catch (Exception e) {
                log(e.getMessage());
                saved = false;
            } finally {
                closeQuietly(fos, oos);
            }

            return saved;
        } else {
            return false;
        }
    }

    public static Serializable loadObject(File file) {
        if (file != null && file.exists() && file.canRead()) {
            FileInputStream fis = null;
            ObjectInputStream ois = null;

            Serializable object;
            try {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                // A stored object that is not Serializable fails this cast, which is caught and
                // yields null like any other read error.
                object = (Serializable) ois.readObject();
            } catch (Exception e) {
                log(e.getMessage());
                return null;
            } finally {
                closeQuietly(ois, fis);
            }

            return object;
        } else {
            return null;
        }
    }

    /**
     * Closes each non-null argument in order; if one close fails, the error is logged and the rest
     * are still closed.
     */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables != null) {
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    try {
                        closeable.close();
                    } catch (Throwable e) {
                        log(e.getMessage());
                    }
                }
            }
        }

    }

    /**
     * Returns false when dir already exists, so a false result here does not mean the directory is
     * missing.
     */
    public static boolean createDirectory(File dir) {
        return dir != null && !dir.exists() && dir.mkdirs();
    }

    public static boolean createDirectoryPath(String path) {
        return !TextUtils.isEmpty(path) && createDirectory(new File(path));
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean pathExists(String path) {
        return !TextUtils.isEmpty(path) && fileExists(new File(path));
    }

    public static boolean renameFile(File file, String name) {
        if (file != null && !TextUtils.isEmpty(name)) {
            if (!fileExists(file)) {
                log("rename,file not exist,return false");
                return false;
            } else {
                // The new name is resolved against the same parent, so the file is renamed in
                // place rather than moved.
                return file.renameTo(new File(file.getParent(), name));
            }
        } else {
            return false;
        }
    }

    // Renames the file to a unique name before deleting it
    public static boolean deleteFile(File file) {
        // A null or already absent file counts as deleted and returns true.
        if (file != null && file.exists()) {
            // The unique name is the absolute path with the current time in milliseconds appended
            // to it.
            File newFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(newFile);
            return newFile.delete();
        } else {
            return true;
        }
    }
}
