/*
 * Uploads a local file by POST with OkHttp and reports the outcome only through doCallbak on the
 * UploadAudioDependency, as a numeric code plus a ReBackBean string. After checking the file and
 * URL, it adds the token or cookie, length and hex MD5 headers and shortens the URL. SignUtil then
 * adds Host and Authorization headers and an md5 query. The request is enqueued, so network
 * results arrive later on another thread.
 */
package com.cydetec.soundlib.vrrecorder.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.cydetec.common.utils.base.HashUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;
import com.cydetec.soundlib.vrrecorder.UploadAudioDependency;
import com.cydetec.soundlib.vrrecorder.UploadRecordResponse;
import com.cydetec.soundlib.vrrecorder.bean.ReBackBean;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetUtil {

    public static final int TIMEOUT_MINUTE = 2;

    /**
     * 上传文件到服务器
     * @param file 待上传的文件
     * @param doUpLoadUrl 上传地址
     * @param needDelete 上传成功后是否删除文件
     * @param vrFragment 结果回调
     */
    public static void uploadFile(final File file, final String doUpLoadUrl, boolean needDelete, final UploadAudioDependency vrFragment) throws Exception {
        // Validation failures call back at once on the caller's thread and nothing is sent: code 5
        // here, and code 2 below for an empty URL.
        if (file == null || !file.exists()) {
			vrFragment.doCallbak(5, new ReBackBean(5, "file not exists").toString());
            return;
        }

        if (TextUtils.isEmpty(doUpLoadUrl)) {
			vrFragment.doCallbak(2, new ReBackBean(2, "uploadUrl is null").toString());
            return;
        }
        // 3.1、创建request builder.
        Request.Builder requestBuilder = new Request.Builder();
        final String token = vrFragment.getToken();
        String cookieValue = vrFragment.getCookie();
        if (TextUtils.isEmpty(token)) {
            if (TextUtils.isEmpty(cookieValue)) {
            }
        }

        // 3.2、添加request headers.
        if (!TextUtils.isEmpty(token)) {
            // A non-empty token wins and no Cookie header is added; otherwise the cookie value is
            // sent instead.
            requestBuilder.addHeader("Token", token);
        }else {
            requestBuilder.addHeader("Cookie", cookieValue);
        }
        requestBuilder.addHeader("Content-Length", file.length()+"");
        String md5 = StringUtil.toHexString(HashUtil.getFileMd5(file.getAbsolutePath()));
        requestBuilder.addHeader("Content-Md5", md5);
        Uri uri = Uri.parse(doUpLoadUrl);
        // Keeps the scheme and authority plus only the text from the last slash on, so a path
        // /a/b/up.mp3 becomes /up.mp3. This shortened URL is the one signed, requested and echoed
        // in every later callback.
        final String trimmedUploadUrl = uri.getScheme()+"://"+uri.getEncodedAuthority()+doUpLoadUrl.substring(doUpLoadUrl.lastIndexOf("/"));
        // Must come before build() because it adds headers to requestBuilder; the returned URL
        // carries the md5 query, while trimmedUploadUrl does not.
        String url = SignUtil.addSign(trimmedUploadUrl, file, requestBuilder);

	    // 3.3、创建request body.
        RequestBody body = RequestBody.create(null, file);

        // 3.4、创建request.
        Request request = requestBuilder
                .url(url) // 可替换
                .post(body)    // 可替换
                .build();

        // 3.5、配置okhttp client.
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        okBuilder.connectTimeout(TIMEOUT_MINUTE, TimeUnit.MINUTES)
                .readTimeout(TIMEOUT_MINUTE, TimeUnit.MINUTES)
                .writeTimeout(TIMEOUT_MINUTE, TimeUnit.MINUTES)
                .addInterceptor(
                        HttpLoggingInterceptor.createLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS));

        OkHttpClient okClient = okBuilder.build();

        // 3.6、发送.
        okClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                vrFragment.doCallbak(6, new ReBackBean(6, e.getLocalizedMessage()
						, md5
						, trimmedUploadUrl).toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any status but 200, other 2xx codes included, reports code 7 as "code:message"
                // without reading the body.
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    vrFragment.doCallbak(7, new ReBackBean(7
							, response.code() + ":" + response.message()
							, md5
							, trimmedUploadUrl).toString());
                    return;
                }
                try {
                    Gson gson = new GsonBuilder()
                            .enableComplexMapKeySerialization()
                            .serializeNulls()
                            .setPrettyPrinting() //格式化json输出控制符
                            .create();
                    String responseData = response.body().string();
                    Log.d("NetUtil", responseData);
                    // Gson returns null for an empty body, which gives code 4 with the text
                    // "null"; a nonzero retcode gives code 4 with that number.
                    UploadRecordResponse uploadResponse = gson.fromJson(responseData, UploadRecordResponse.class);
                    if (uploadResponse != null && uploadResponse.retcode == 0) {
                        // The MD5 is recomputed before the optional delete, while the file still
                        // exists; a null hash is reported as an empty string.
                        byte[] fileMd5 = HashUtil.getFileMd5(file.getAbsolutePath());
                        if (needDelete) {
                            file.delete();
                        }
                        vrFragment.doCallbak(1, new ReBackBean(1, ""
								, (fileMd5 == null)? "":StringUtil.toHexString(fileMd5)
								, trimmedUploadUrl).toString());
                    }else {
                        vrFragment.doCallbak(4, new ReBackBean(4, (uploadResponse == null ? "null" : uploadResponse.retcode+"")
								, md5
								, trimmedUploadUrl).toString());
                    }
                } catch (IOException e) {
                    // Code 8 means the body could not be read, and code 9 below means it was not
                    // valid JSON for UploadRecordResponse.
                    vrFragment.doCallbak(8, new ReBackBean(8, e.getLocalizedMessage()
							, md5
							, trimmedUploadUrl).toString());
                } catch (JsonSyntaxException e) {
                    vrFragment.doCallbak(9, new ReBackBean(9, e.getLocalizedMessage()
							, md5
							,trimmedUploadUrl).toString());
                }
            }
        });
    }
}
