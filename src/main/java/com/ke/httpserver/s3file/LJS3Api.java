/*
 * Uploads a local file or a text string in two blocking steps: a pre-upload request returns a
 * target URL, optional headers and the path to hand back, then the bytes are sent to that URL. The
 * business type picks the route. The default "appeal_evidence" type posts a form under the fixed
 * base URL, then POSTs the body and returns filePath. Any other type calls a gateway endpoint with
 * a signed Authorization header, then PUTs the body and returns downloadPath. The constructor
 * stores the config and the Retrofit service in static fields shared by all instances, and
 * failures are logged and reported as null.
 */
package com.ke.httpserver.s3file;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ke.httpserver.LJQTools;
import com.ke.httpserver.gateway.LJGatewayAuthUtils;
import com.ke.httpserver.gateway.LJGatewayConfigApi;
import com.ke.httpserver.gateway.LJGatewayConstants;
import com.cydetec.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * S3 Api
 */
public class LJS3Api {

    /**
     * Default business type: it selects the form pre-upload, the POST upload and the filePath
     * result, and it is also sent as the busiType field.
     */
    private static final String S3_BUSINESS_TYPE_SiNAN = "appeal_evidence";

    private static final String S3_SERVER_DEBUG = "https://files.example/web/file/";

    private static final String S3_SERVER_RELEASE = "https://files.example/web/file/";


    /**
     * Relative path, resolved against the Retrofit base URL.
     */
    private static final String PRE_UPLOAD_API = "uploadPath";

    /**
     * The same string builds the gateway request URL and is the path inside the Authorization
     * signature, so the two stay in step.
     */
    private static final String HAISHEN_PRE_UPLOAD_API = "netstat/neteye/salvage/getUploadPath";

    /**
     * Static and overwritten by each constructor call; its debug flag picks the gateway host and
     * URI.
     */
    private static LJS3ConfigApi mConfig;

    /**
     * Stays null if the first Retrofit setup throws, which is why every upload path checks it
     * before doing anything.
     */
    private static LJS3ApiService mS3ApiService;

    /**
     * Passed to the converter that parses pre-upload responses into LJS3PreUploadRespBean.
     */
    private static Gson sGson = new GsonBuilder()
            .enableComplexMapKeySerialization()
            .serializeNulls()
            .setPrettyPrinting()
            .create();

    interface LJS3ApiService {

        @FormUrlEncoded
        @POST(PRE_UPLOAD_API)
        Call<LJS3PreUploadRespBean> syncSiNanPreUpload(@FieldMap Map<String, String> param);

        /**
         * The query map sent here is the same map that was signed for the Authorization header.
         */
        @GET
        @Headers("Content-Type: application/json")
        Call<LJS3PreUploadRespBean> syncPreUpload(@Header("Authorization") String authorization, @Url String url, @QueryMap Map<String, String> param);

        @Multipart
        @POST
        Call<LJS3HelperUploadFileRespBean> syncUploadFileByMultipart(@Url String url, @Part MultipartBody.Part file);

        /**
         * Void responses discard the body, so callers judge the upload only by its HTTP status.
         */
        @PUT
        Call<Void> syncPutUploadFile(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody file);

        @POST
        Call<Void> syncPostUploadFile(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody file);
    }

    /**
     * Read, connect and write timeouts are 15000 ms each.
     */
    public LJS3Api(LJS3ConfigApi config) {
        mConfig = config;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(15 * 1000, TimeUnit.MILLISECONDS)//设置读取超时时间
                .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)//设置请求超时时间
                .writeTimeout(15 * 1000, TimeUnit.MILLISECONDS);//设置写入超时时间
        // A Throwable from building the client is only logged, so the service keeps its previous
        // value, which is null on the first construction.
        try {
            mS3ApiService = new Retrofit.Builder()
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(sGson))
                    .client(builder.build())
                    .baseUrl(getBaseUri(config.isDebug()))
                    .build()
                    .create(LJS3ApiService.class);
        } catch (Throwable e) {
            LJQTools.w("LJTSSampleApi init exception:" + e.toString());
        }
    }

    private Map<String, String> getPreUploadParams(String fileName, String fileSuffix, String contentType) {
        return new HashMap<String, String>() {{
            put("busiType", S3_BUSINESS_TYPE_SiNAN);
            put("contentType", contentType);
            put("fileName", fileName);
            put("fileSuffix", fileSuffix);
        }};
    }

    /**
     * Platform is fixed to "android", and the app identifier comes from LJQS3HttpManager.
     */
    private Map<String, String> getHaishenPreUploadParams(String appIdentifier, String businessType, String fileName, String contentType) {
        return new HashMap<String, String>() {{
            put("appIdentifier", appIdentifier);
            put("businessType", businessType);
            put("fileName", fileName);
            put("platform", "android");
            put("contentType", contentType);
        }};
    }


    /**
     * Returns the raw Response, whose body may be null on a non-2xx status, or null for a blank
     * name, a missing service or any thrown error.
     */
    private Response<LJS3PreUploadRespBean> syncPreUpload(String businessType, String fileName, String contentType) {
        if (mS3ApiService == null) {
            LJQTools.w("syncPreUpload>>mS3ApiService is null !");
            return null;
        }
        if (TextUtils.isEmpty(fileName)) {
            LJQTools.w("syncPreUpload>>fileName is empty !");
            return null;
        }
        try {
            Map<String, String> queryMap = null;
            // The default type splits the name at its last dot, e.g. "photo.jpg" gives fileName
            // "photo" and fileSuffix "jpg". A name without a dot, or one ending in a dot such as
            // "notes.", is kept whole and the suffix stays null.
            if (S3_BUSINESS_TYPE_SiNAN.equals(businessType)) {
                String fileSuffix = null;
                int lastIndex = fileName.lastIndexOf(".");
                if (lastIndex != -1 && lastIndex + 1 < fileName.length()) {
                    fileSuffix = fileName.substring(lastIndex + 1);
                    fileName = fileName.substring(0, lastIndex);
                }
                queryMap = getPreUploadParams(fileName, fileSuffix, contentType);
            } else {
                queryMap = getHaishenPreUploadParams(LJQS3HttpManager.getAppPackageName(), businessType, fileName, contentType);
            }
            if (queryMap != null && !queryMap.isEmpty()) {
                if (S3_BUSINESS_TYPE_SiNAN.equals(businessType)) {
                    // The form route sends no Authorization header.
                    return mS3ApiService.syncSiNanPreUpload(queryMap).execute();
                }
                // The signature covers the same queryMap, "GET" method and gateway path that the
                // request uses, so changing one without the others makes them disagree.
                return mS3ApiService.syncPreUpload(
                        getGatewayAuthoriztionStr(HAISHEN_PRE_UPLOAD_API, "GET", queryMap),
                        getHaiShenPreUploadUri(), queryMap).execute();
            } else {
                LJQTools.w("syncPreUpload>>queryMap is empty !");
                return null;
            }
        } catch (Throwable e) {
            LJQTools.w("syncPreUpload>>exception:" + e.toString());
            return null;
        }
    }

    /**
     * Signs with the access key id and secret from the gateway config holder and the host for the
     * current debug flag; mConfig is read without a null check, so a constructor must have run
     * first.
     */
    private String getGatewayAuthoriztionStr(String path, String method, Map<String, String> queryParam) {
        LJGatewayConfigApi configApi = LJGatewayAuthUtils.LJGatewayConfigApiHolder.sGatewayConfigApiImpl;
        return LJGatewayAuthUtils.createAuthorizationStr(configApi.getAccessKeyId(), configApi.getAccessKeySecret(), method, path,
                LJGatewayConstants.getHost(mConfig.isDebug()), queryParam);
    }

    /**
     * Without a config, the non-debug gateway base URI is used.
     */
    private String getHaiShenPreUploadUri() {
        return LJGatewayConstants.getBaseUri(mConfig != null ? mConfig.isDebug() : false) + HAISHEN_PRE_UPLOAD_API;
    }


    //同步上传文本内容到预上传返回的地址
    private Response<Void> syncUploadContentStep2(String businessType, String uploadUrl, Map<String, String> header, String content) {
        // Sends a string to the pre-upload URL; returns null when the service is missing, the URL
        // or content is blank, or the request throws.
        if (mS3ApiService == null) {
            LJQTools.w("syncUploadFile>>mS3ApiService is null !");
            return null;
        }
        LJQTools.i("syncUploadFile>>url:" + uploadUrl);
        if (TextUtils.isEmpty(uploadUrl)) {
            LJQTools.w("syncUploadFile>>content is empty !");
            return null;
        }
        if (TextUtils.isEmpty(content)) {
            LJQTools.w("syncUploadFile>>content is empty !");
            return null;
        }
        //去除值为空的header
        Map<String, String> realHeader = new HashMap<>();
        // Only headers with non-empty values are copied, so blank server values never reach the
        // request.
        if (header != null && !header.isEmpty()) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    realHeader.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // With a null media type, OkHttp encodes the string as UTF-8 and sets no Content-Type of
        // its own, so the type can come only from the header map.
        RequestBody requestBody = RequestBody.create(null, content);
        try {
            // For a string body the length is its UTF-8 byte count, e.g. "héllo" gives 6.
            if (requestBody.contentLength() <= 0) {
                LJQTools.i("syncUploadFile>>requestBody is null !");
                return null;
            }
        } catch (Throwable e) {
            LJQTools.i("syncUploadFile>> e:" + e.toString());
            return null;
        }
        try {
            // The default type POSTs the body; every other type PUTs it.
            if (S3_BUSINESS_TYPE_SiNAN.equals(businessType)) {
                return mS3ApiService.syncPostUploadFile(uploadUrl, realHeader, requestBody).execute();
            } else {
                return mS3ApiService.syncPutUploadFile(uploadUrl, realHeader, requestBody).execute();
            }
        } catch (Throwable e) {
            LJQTools.i("syncUploadFile>> e2:" + e.toString());
        }
        return null;
    }

    //同步上传文件到预上传返回的地址
    private Response<Void> syncUploadFileStep2(String businessType, String uploadUrl, Map<String, String> header, String filePath) {
        // File counterpart of the content upload: same header filtering and POST/PUT choice, with
        // the body streamed from disk.
        if (mS3ApiService == null) {
            LJQTools.i("syncUploadFile>>mS3ApiService is null !");
            return null;
        }
        if (TextUtils.isEmpty(uploadUrl)) {
            LJQTools.i("syncUploadFile>>url is empty !");
            return null;
        }
        if (TextUtils.isEmpty(filePath)) {
            LJQTools.i("syncUploadFile>>filePath is empty !");
            return null;
        }
        try {
            File file = new File(filePath);
            // Rejects missing paths and directories before any request is made.
            if (!file.exists() || !file.isFile()) {
                LJQTools.i("syncUploadFile>>file is not exist or not file !");
                return null;
            }
            //去除值为空的header
            Map<String, String> realHeader = new HashMap<>();
            if (header != null && !header.isEmpty()) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getValue())) {
                        realHeader.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            // The body length is the file's length, so a zero-byte file is rejected by the next
            // check.
            RequestBody requestBody = RequestBody.create(null, file);
            if (requestBody.contentLength() <= 0) {
                LJQTools.i("syncUploadFile>>requestBody is null !");
                return null;
            }
            if (S3_BUSINESS_TYPE_SiNAN.equals(businessType)) {
                return mS3ApiService.syncPostUploadFile(uploadUrl, realHeader, requestBody).execute();
            } else {
                return mS3ApiService.syncPutUploadFile(uploadUrl, realHeader, requestBody).execute();
            }
        } catch (Throwable e) {
            LJQTools.w("syncUploadFile>>e:" + e.toString());
        }
        return null;
    }

    /**
     * 同步上传文件
     *
     * @param mediaType 文件内容格式
     * @param fileName  文件名,为空时使用文件自身的名称
     * @param filePath  文件路径
     * @return 文件上传成功后的路径
     */
    public String syncUploadFileWithFile(MediaType mediaType, String fileName, String filePath) {
        // Uses the default business type.
        return syncUploadFileStep1(S3_BUSINESS_TYPE_SiNAN, mediaType, fileName, filePath);
    }

    //同步上传文件,由业务方指定业务类型
    public String syncUploadFileWithFile(String businessType, MediaType mediaType, String fileName, String filePath) {
        // Any type other than the default goes through the signed gateway route.
        return syncUploadFileStep1(businessType, mediaType, fileName, filePath);
    }

    //先获取上传地址,再上传文件
    private String syncUploadFileStep1(String businessType, MediaType mediaType, String fileName, String filePath) {
        // Runs the pre-upload, checks the reply, uploads the file, then picks the result path by
        // business type; any failure gives null.
        if (mS3ApiService == null) {
            LJQTools.i("syncUploadFileWithFile>>mS3ApiService is null !");
            return null;
        }
        if (TextUtils.isEmpty(filePath)) {
            LJQTools.i("syncUploadFileWithFile>>filePath is empty !");
            return null;
        }
        try {
            File file = new File(filePath);
            if (!file.exists() || !file.isFile()) {
                LJQTools.i("syncUploadFileWithFile>>file is not exist or not file !");
                return null;
            }

            // An empty fileName falls back to the file's own name, and a null media type is sent
            // as an empty string.
            Response<LJS3PreUploadRespBean> preUploadResponse = syncPreUpload(businessType,
                    TextUtils.isEmpty(fileName) ? file.getName() : fileName,
                    mediaType != null ? mediaType.toString() : "");
            if (preUploadResponse == null) {
                LJQTools.release_e("syncUploadFileWithFile >> preUpload response is null !");
                return null;
            }

            // body() is null on a non-2xx pre-upload status, which is caught by the check below.
            LJS3PreUploadRespBean responseBean = preUploadResponse.body();
            if (responseBean == null || responseBean.data == null) {
                LJQTools.release_e("syncUploadFileWithFile >> preUpload responseBean is null !");
                return null;
            }
            LJS3PreUploadResultBean uploadFileResultBean = responseBean.data;
            if (TextUtils.isEmpty(uploadFileResultBean.uploadPath)) {
                LJQTools.release_e("syncUploadFileWithFile >> preUpload response uploadPath is null !");
                return null;
            }
            //服务端未返回header时,Content-Type由业务方传入
            if (uploadFileResultBean.header == null) {
                // Server headers take precedence. When both they and mediaType are absent, the
                // body goes without a Content-Type. The response bean's map is filled in place.
                if (mediaType != null) {
                    uploadFileResultBean.header = new HashMap<>();
                    uploadFileResultBean.header.put("Content-Type", mediaType.toString());
                }
            }
            // The upload reads the file from filePath, not from the name used in the pre-upload.
            Response<Void> uploadFileResponse = syncUploadFileStep2(businessType, uploadFileResultBean.uploadPath, uploadFileResultBean.header, filePath);
            boolean isSuccessful = false;
            if (uploadFileResponse != null) {
                isSuccessful = uploadFileResponse.isSuccessful();
            }
            // Success means a 2xx status; a null response from step 2 counts as failure.
            if (isSuccessful) {
                String downloadFilePath;
                if (S3_BUSINESS_TYPE_SiNAN.equals(businessType)) {
                    downloadFilePath = uploadFileResultBean.filePath;
                } else {
                    downloadFilePath = uploadFileResultBean.downloadPath;
                }
                LJQTools.release_e("syncUploadFileWithFile >> uploadFile Successful,downloadFilePath:" + downloadFilePath);
                return downloadFilePath;
            } else {
                LJQTools.release_e("syncUploadFileWithFile >> uploadFile Failed");
            }
        } catch (Throwable e) {
            LJQTools.w("syncUploadFileWithFile>>e:" + e.toString());
        }
        return null;
    }

    /**
     * 旧版本上传途径
     *
     * @param contentType 内容格式
     * @param md5         用作文件名,必传
     * @param filePath    作为文本内容上传
     * @return 上传成功后的路径
     */
    @Deprecated
    public String syncUploadFile(MediaType contentType, String md5, String filePath) {
        // The third argument is sent as the text body and is not read from disk. md5 becomes the
        // pre-upload file name, split at its last dot for the default type.
        String downloadFilePath = syncUploadContentStep1(S3_BUSINESS_TYPE_SiNAN, contentType, md5, filePath);
        return downloadFilePath;
    }

    /**
     * 同步上传文本
     *
     * @param content     文本内容
     * @param contentType 文本内容格式
     * @return 文件上传成功后的下载路径
     */
    public String syncUploadContent(String businessType, MediaType contentType, String fileName, String content) {
        // Same two-step flow as the file upload, but the body is the given string.
        String downloadFilePath = syncUploadContentStep1(businessType, contentType, fileName, content);
        return downloadFilePath;
    }

    /**
     * Unlike the file flow, contentType is not added as a Content-Type fallback, so only the
     * headers returned by the server are sent.
     */
    private String syncUploadContentStep1(String businessType, MediaType contentType, String fileName, String content) {
        if (mS3ApiService == null) {
            LJQTools.release_e("syncUploadFile>>mS3ApiService is null !");
            return null;
        }
        if (TextUtils.isEmpty(fileName)) {
            LJQTools.release_e("syncUploadFile>>fileName is empty !");
            return null;
        }
        if (TextUtils.isEmpty(content)) {
            LJQTools.release_e("syncUploadFile>>content is empty !");
            return null;
        }
        Response<LJS3PreUploadRespBean> preUploadResponse = syncPreUpload(businessType, fileName, contentType != null ? contentType.toString() : "");
        if (preUploadResponse == null) {
            LJQTools.release_e("syncUploadFile >> preUpload response is null !");
            return null;
        }
        LJS3PreUploadRespBean responseBean = preUploadResponse.body();
        if (responseBean == null || responseBean.data == null) {
            LJQTools.release_e("syncUploadFile >> preUpload responseBean is null !");
            return null;
        }
        LJS3PreUploadResultBean uploadFileResultBean = responseBean.data;
        if (TextUtils.isEmpty(uploadFileResultBean.uploadPath)) {
            LJQTools.release_e("syncUploadFile >> preUpload response uploadPath is null !");
            return null;
        }
        // A null header map from the server is tolerated here, since step 2 then sends no extra
        // headers.
        Response<Void> uploadFileResponse = syncUploadContentStep2(businessType, uploadFileResultBean.uploadPath, uploadFileResultBean.header, content);
        boolean isSuccessful = false;
        if (uploadFileResponse != null) {
            isSuccessful = uploadFileResponse.isSuccessful();
        }
        if (isSuccessful) {
            String downloadFilePath;
            if (S3_BUSINESS_TYPE_SiNAN.equals(businessType)) {
                downloadFilePath = uploadFileResultBean.filePath;
            } else {
                downloadFilePath = uploadFileResultBean.downloadPath;
            }
            LJQTools.release_e("syncUploadFile >> uploadFile Successful,downloadFilePath:" + downloadFilePath);
            return downloadFilePath;
        } else {
            LJQTools.release_e("syncUploadFile >> uploadFile Failed");
        }
        return null;
    }


    private static String getBaseUri(boolean isDebug) {
        return S3_SERVER_RELEASE;
    }

}
