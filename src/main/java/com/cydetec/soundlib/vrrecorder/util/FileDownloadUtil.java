/*
 * Downloads a URL over HttpURLConnection and writes the response body to a file through
 * FileUtil.copy. A null or empty URL throws IllegalArgumentException, and any status other than
 * 200 throws IOException with the code and message. The input stream is closed and the connection
 * disconnected in finally blocks, so both happen whether or not the copy fails.
 */
package com.cydetec.soundlib.vrrecorder.util;

import android.text.TextUtils;

import com.cydetec.common.utils.io.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadUtil {

    /**
     * 下载文件，并将文件写入到目标地址
     * @param urlString 文件访问地址
     * @param saveFile 文件的保存地址
     * @throws IOException
     */
    public static void downloadFile(final String urlString, final File saveFile) throws IOException {

        if (TextUtils.isEmpty(urlString)) {
            throw new IllegalArgumentException("url is null");
        }

        // A malformed address throws MalformedURLException, which callers get as an IOException.
        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.connect();

        try {
            // Despite its name, length holds the HTTP status code, not a content length.
            int length = conn.getResponseCode();

            if (length!= HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                throw new IOException("Wrong response code = " + length + ", message: " + conn.getResponseMessage());
            }

            InputStream is = conn.getInputStream();
            try {
                FileUtil.copy(is, saveFile);
            } finally {
                is.close();
            }

        } finally {
            conn.disconnect();
        }
    }

}
