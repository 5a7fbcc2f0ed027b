/*
 * Places chat media files on disk and publishes them to the device gallery. Several path helpers
 * resolve to one root, the image cache directory from FileCacheUtils, which checkAndMkdirs creates
 * on demand. Callers get new temp, photo, thumbnail or video files from these helpers and copy
 * content URIs or files into them, and renameAndCompressImage prepares images for sending there.
 * scanPhotos and saveVideoToMediaDir branch on API level: from 29 they insert a MediaStore row and
 * stream the bytes into it, and below that they rely on insertImage, broadcasts or
 * MediaScannerConnection. getFileDirSize and getFileSize total file sizes recursively, and each
 * method may be answered by PatchProxy first, skipping its body.
 */
package com.cydetec.sdk.chatui.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.android.Version;
import com.cydetec.common.utils.io.CloseableUtil;
import com.cydetec.common.utils.io.FileUtil;
import com.cydetec.sdk.chatui.component.camera.util.MediaMatedataParser;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.im.util.FileCacheUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Observable;
import rx.Subscriber;

public class FileUtils {
    private static final String TAG = "FileUtils";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * mkdirs also creates missing parents; its result is not checked, so the absolute path comes
     * back whether or not the directory now exists.
     */
    public static String checkAndMkdirs(File path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 12267, new Class[]{File.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (!path.exists()) {
            path.mkdirs();
        }
        return path.getAbsolutePath();
    }

    /**
     * Runs checkAndMkdirs on every call, so a cache directory deleted since the last call is
     * recreated before its path is returned.
     */
    public static String getChatFileDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12268, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return checkAndMkdirs(FileCacheUtils.getImageCacheDir(ContextHolder.appContext()));
    }

    /**
     * createTempFile makes a new empty file named from "chat_", a generated unique part, then
     * suffix, so concurrent callers get distinct files; on IOException the returned path is built
     * from dir and suffix alone and no file is created.
     */
    public static String getChatFilePath(String suffix) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{suffix}, null, changeQuickRedirect, true, 12269, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String dir = getChatFileDir();
        try {
            return File.createTempFile("chat_", suffix, new File(dir)).getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return dir + suffix;
        }
    }

    /**
     * Returns the chat cache directory from getChatFileDir, created if missing.
     */
    public static String getPhoneExternalCamaraPhotosPath() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12270, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getChatFileDir();
    }

    public static String getCamaraPhotosSavePath() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12271, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getPhoneExternalCamaraPhotosPath();
    }

    /**
     * Joins the save directory and fileName with "/", e.g. "a.jpg" gives "<chat dir>/a.jpg"; no
     * file is created or checked.
     */
    public static String getCamaraPhotosSavePath(String fileName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fileName}, null, changeQuickRedirect, true, 12272, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return new StringBuilder(getCamaraPhotosSavePath()).append("/").append(fileName).toString();
    }

    /**
     * Returns false both when the file is absent and when File.delete fails, so false alone does
     * not tell these apart.
     */
    public static boolean deleteFile(String filePath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filePath}, null, changeQuickRedirect, true, 12273, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        File file = new File(filePath);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Only builds a File object named "<millis>.jpg" from the current time in milliseconds;
     * nothing is written to disk.
     */
    public static File buildPhotoFile() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12274, new Class[0], File.class);
        if (proxyResult.isSupported) {
            return (File) proxyResult.result;
        }
        String chatFileDir = getPhoneExternalCamaraPhotosPath();
        return new File(chatFileDir, System.currentTimeMillis() + ".jpg");
    }

    /**
     * The thumbnail file comes from FileCacheUtils.getImageCacheFile, named by the current time in
     * milliseconds plus ".jpg".
     */
    public static File buildVideoThumbFile(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 12275, new Class[]{Context.class}, File.class);
        if (proxyResult.isSupported) {
            return (File) proxyResult.result;
        }
        return FileCacheUtils.getImageCacheFile(context, System.currentTimeMillis() + ".jpg");
    }

    /**
     * Appends ".mp4" to filename, whereas the three-argument overload uses filename exactly as
     * given.
     */
    public static File getLocalVideoFile(String filename) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filename}, null, changeQuickRedirect, true, 12276, new Class[]{String.class}, File.class);
        if (proxyResult.isSupported) {
            return (File) proxyResult.result;
        }
        return FileCacheUtils.getVideoCacheFile(ContextHolder.appContext(), filename + ".mp4");
    }

    public static File getLocalVideoFile(Context context, Uri uri, String filename) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, uri, filename}, null, changeQuickRedirect, true, 12277, new Class[]{Context.class, Uri.class, String.class}, File.class);
        if (proxyResult.isSupported) {
            return (File) proxyResult.result;
        }
        File localFile = FileCacheUtils.getVideoCacheFile(context, filename);
        // An existing cache file with this name is returned as is, so the URI is opened only on a
        // cache miss.
        if (localFile.exists()) {
            return localFile;
        }
        InputStream input = null;
        try {
            input = context.getContentResolver().openInputStream(uri);
            FileUtil.copy(input, localFile);
            return localFile;
        } catch (Exception e) {
            return null;
        } finally {
            CloseableUtil.close(input, 3);
        }
    }

    /**
     * Publishes an existing image to the gallery and ignores a missing path. The API level decides
     * whether the source file survives: from 29 it is moved into the media store, below 29 it
     * stays in place.
     */
    public static void scanPhotos(String filePath, final Context context) {
        if (PatchProxy.proxy(new Object[]{filePath, context}, null, changeQuickRedirect, true, 12278, new Class[]{String.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        File iamgeFile = new File(filePath);
        if (!iamgeFile.exists()) {
            return;
        }
        // RELATIVE_PATH exists only from API 29, where apps write shared media through MediaStore
        // rows; the display name is the current time plus ".jpg", not the source name.
        if (Version.atLeast(29)) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Pictures");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A null row means nothing was inserted, so the method returns with the source
            // untouched.
            if (uri == null) {
                return;
            }
            BufferedInputStream bis = null;
            OutputStream os = null;
            boolean copied = false;
            try {
                bis = new BufferedInputStream(new FileInputStream(iamgeFile));
                os = resolver.openOutputStream(uri);
                // openOutputStream may give null, in which case no bytes are copied and copied
                // stays false, so the source is kept.
                if (os != null) {
                    byte[] buf = new byte[4096];
                    for (; ; ) {
                        int bytesRead = bis.read(buf);
                        if (bytesRead == -1) {
                            break;
                        }
                        os.write(buf, 0, bytesRead);
                    }
                    os.flush();
                    // Set only after every chunk is written and flushed; an exception in the loop
                    // skips it, keeping the source file.
                    copied = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CloseableUtil.closeSilently(os);
                CloseableUtil.closeSilently(bis);
                // The source file is deleted only after the copy into the media store completed.
                if (copied) {
                    iamgeFile.delete();
                }
            }
        } else if (Version.atLeast(26)) {
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        filePath, iamgeFile.getName(), null);
            } catch (FileNotFoundException e) {
                Logg.e(TAG, "insertImage error", e);
            }
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(filePath));
            intent.setData(uri);
            context.sendBroadcast(intent);
        } else {
            // Before 26 the file is scanned where it lies; once indexed, its content URI is
            // broadcast under two new-picture actions.
            MediaScannerConnection.scanFile(context, new String[]{filePath}, new String[]{"image/*"},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onScanCompleted(String path, Uri uri) {
                            if (PatchProxy.proxy(new Object[]{path, uri}, this, changeQuickRedirect, false, 12284, new Class[]{String.class, Uri.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            context.sendBroadcast(new Intent("android.hardware.action.NEW_PICTURE", uri));
                            context.sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", uri));
                        }
                    });
        }
    }

    public static void saveVideoToMediaDir(String filePath, Context context) {
        if (PatchProxy.proxy(new Object[]{filePath, context}, null, changeQuickRedirect, true, 12279, new Class[]{String.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Mirrors the image path from API 29, but the source video is kept after copying.
        if (Version.atLeast(29)) {
            BufferedInputStream bis = null;
            OutputStream os = null;
            // Parsed metadata supplies the size, dimension and duration columns; when it is null
            // no row is inserted.
            MediaMatedataParser.VideoMatedata metadata = MediaMatedataParser.getVideoMatedata(filePath);
            if (metadata == null) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DISPLAY_NAME, System.currentTimeMillis() + ".mp4");
            values.put(MediaStore.Video.Media.DATE_MODIFIED, System.currentTimeMillis());
            values.put(MediaStore.Video.Media.WIDTH, metadata.videoWidth);
            values.put(MediaStore.Video.Media.HEIGHT, metadata.videoHeight);
            values.put(MediaStore.Video.Media.SIZE, metadata.size);
            // MediaStore keeps DURATION in milliseconds; the parsed value is multiplied by 1000,
            // e.g. 12 becomes 12000.
            values.put(MediaStore.Video.Media.DURATION, metadata.duration * 1000);
            values.put(MediaStore.Video.Media.RELATIVE_PATH, "DCIM/Videos");
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return;
            }
            File videoFile = new File(filePath);
            try {
                bis = new BufferedInputStream(new FileInputStream(videoFile));
                os = resolver.openOutputStream(uri);
                if (os != null) {
                    byte[] buf = new byte[4096];
                    for (; ; ) {
                        int bytesRead = bis.read(buf);
                        if (bytesRead == -1) {
                            break;
                        }
                        os.write(buf, 0, bytesRead);
                    }
                    os.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CloseableUtil.closeSilently(os);
                CloseableUtil.closeSilently(bis);
            }
        } else {
            // Below 29 the file is only scanned in place, with no MIME type and no completion
            // callback.
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
        }
    }

    /**
     * Returns true only when the whole source was read to its end and written; any exception
     * returns false.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{oldPath, newPath}, null, changeQuickRedirect, true, 12280, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        InputStream inputStream = null;
        boolean success = false;
        FileOutputStream fs = null;
        try {
            File oldfile = new File(oldPath);
            // The input opens first, so a missing source throws before newPath is created or
            // truncated; an existing newPath is overwritten.
            inputStream = new FileInputStream(oldPath);
            fs = new FileOutputStream(newPath);
            if (oldfile.exists()) {
                byte[] buffer = new byte[2048];
                int byteread = 0;
                while ((byteread = inputStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Returns null, not an empty Observable, when the source is missing, so callers must check
     * before subscribing. The copy or compression runs at subscription, on whatever scheduler the
     * caller picks, and each subscription writes a new file.
     */
    public static Observable<String> renameAndCompressImage(final String filePath, final boolean isSendOriginImage) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filePath, new Byte(isSendOriginImage ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12281, new Class[]{String.class, Boolean.TYPE}, Observable.class);
        if (proxyResult.isSupported) {
            return (Observable) proxyResult.result;
        }
        File fromFile = new File(filePath);
        if (!fromFile.exists()) {
            return null;
        }
        return Observable.create(new Observable.OnSubscribe<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void call(Subscriber<? super String> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 12285, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                    return;
                }
                // getChatFilePath creates an empty temp file named from "chat_", a unique part and
                // the millisecond suffix, which the copy or compression then fills.
                String toFilePath = FileUtils.getChatFilePath(System.currentTimeMillis() + ".jpg");
                if (isSendOriginImage) {
                    FileUtils.copyFile(filePath, toFilePath);
                } else {
                    // Passes 1280 and 200 * 1024 (204800) to PhotoUtils.compressImage and only
                    // logs what it returns.
                    String result = PhotoUtils.compressImage(filePath, toFilePath, 1280, 200 * 1024);
                    Logg.d(FileUtils.TAG, "renameAndCompressImage: orig: %s, compressed: %s", filePath, result);
                }
                // The target path is emitted whatever the copy or compression reported, then the
                // stream completes.
                subscriber.onNext(toFilePath);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Sums regular file sizes through getFileSize and recurses into subdirectories, e.g. a.txt of
     * 10 bytes plus sub/b of 5 gives 15. A null listFiles, as for a plain file or an unreadable
     * directory, counts as 0.
     */
    public static long getFileDirSize(File f) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{f}, null, changeQuickRedirect, true, 12282, new Class[]{File.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        File flist[] = f.listFiles();
        if (flist == null) {
            return 0;
        }
        long size = 0;
        if (flist != null) {
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFileDirSize(flist[i]);
                } else {
                    size = size + getFileSize(flist[i]);
                }
            }
        }
        return size;
    }

    /**
     * Reads the size from available() on a freshly opened stream; a missing file or a failed open
     * gives 0.
     */
    public static long getFileSize(File f) {
        long size = 0;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{f}, null, changeQuickRedirect, true, 12283, new Class[]{File.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        if (f.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                size = fis.available();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return size;
    }
}
