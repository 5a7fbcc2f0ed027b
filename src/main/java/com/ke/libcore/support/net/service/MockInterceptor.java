/*
 * OkHttp interceptor that answers or reroutes requests using a static map of mock rules. intercept
 * tests each rule's urlPattern as a substring of the request URL. A matching mode 2 rule rewrites
 * the host and lets the request continue. Any other matching rule returns a local 200 JSON
 * response, built through resolveMockBody and readMockContent. When no rule matches, the request
 * proceeds unchanged.
 */
package com.ke.libcore.support.net.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 通过本地Mock数据
 */
public class MockInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Rules are shared by all instances. Iteration follows HashMap order, so when several patterns
     * match one URL, which rule wins is not fixed.
     */
    private static Map<String, MockConfig> mockRules = new HashMap<>();
    private static boolean enable = true;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // When PatchProxy reports the call as supported, its response is returned and no rule is
        // checked.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 3308, new Class[]{Chain.class}, Response.class);
        if (patchProxyResult.isSupported) {
            return (Response) patchProxyResult.result;
        }

        // request is replaced only by a redirect rule; otherwise the original request is what
        // reaches chain.proceed at the end.
        Request request = chain.request();
        for (MockConfig mockConfig : mockRules.values()) {
            // Plain substring match: the pattern /user matches a URL whose path is /api/user/info.
            // urlPattern must be non-null, or contains throws.
            if (request.url().toString().contains(mockConfig.urlPattern)) {
                // 2: 转发到 redirectHost
                if (mockConfig.responseMode == 2) {
                    request = redirectRequest(request, mockConfig.redirectHost);
                    // Stops scanning, so only the first redirect rule found applies; the rewritten
                    // request then goes on to chain.proceed.
                    break;
                }
                // Any matching mode other than 2 is answered locally. The body text also serves as
                // the status message, and it must be non-null because getBytes is called on it.
                String json = resolveMockBody(chain, mockConfig);
                // 1. 返回虚假数据
                return new Response.Builder()
                        .code(200)
                        .message(json)
                        .request(chain.request())
                        .protocol(Protocol.HTTP_1_1)
                        .body(ResponseBody.create(MediaType.parse("application/json"), json.getBytes()))
                        .addHeader("content-type", "application/json")
                        .build();
            }
        }
        // 2. 继续真实网络请求
        return chain.proceed(request);
    }

    /**
     * Returns the mock body for a rule by delegating to readMockContent once the patch check has
     * passed.
     */
    private String resolveMockBody(Chain chain, MockConfig mockConfig) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{chain, mockConfig}, this, changeQuickRedirect, false, 3309, new Class[]{Chain.class, MockConfig.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return readMockContent(mockConfig);
    }

    private String readMockContent(MockConfig mockConfig) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{mockConfig}, this, changeQuickRedirect, false, 3310, new Class[]{MockConfig.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Starts empty, so an unknown sourceType, or a missing file before any line is read,
        // yields an empty body rather than null.
        String json = "";
        // 12: 从本地文件读取
        if (mockConfig.sourceType == 12) {
            // Source type 12 reads the file at filePath line by line.
            File file = new File(mockConfig.filePath);
            FileReader in = null;
            BufferedReader bfr = null;
            try {
                in = new FileReader(file);
                bfr = new BufferedReader(in);
                String line = "";
                while ((line = bfr.readLine()) != null) {
                    // readLine drops line breaks, so the lines {"a": and 1} join into {"a":1};
                    // text inside a string that spans lines loses its newline.
                    json = json + line;
                }
                System.out.println(json);
            } catch (FileNotFoundException e) {
                // A missing file is printed and leaves json empty.
                e.printStackTrace();
            } catch (IOException e) {
                // A read error part way through keeps the lines read so far as the body.
                e.printStackTrace();
            } finally {
                try {
                    // Runs on both success and failure; in stays null if the FileReader
                    // constructor threw, hence the null check.
                    if (null != in) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        // 11: 直接使用文本内容
        } else if (mockConfig.sourceType == 11) {
            // Type 11 returns jsonStr as it is. The caller calls getBytes on the result, so such
            // rules need a non-null jsonStr.
            return mockConfig.jsonStr;
        }
        return json;
    }

    /**
     * Points a request at another host. It writes host through reflection into the java.net.URL
     * taken from request.url(), into the HttpUrl itself and into the request's url field, then
     * rebuilds the request from that HttpUrl. Scheme, port, path and query are kept: host a with
     * path /x and query q=1 becomes host b with the same /x and q=1.
     */
    private static Request redirectRequest(Request request, String host) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{request, host}, null, changeQuickRedirect, true, 3311, new Class[]{Request.class, String.class}, Request.class);
        if (patchProxyResult.isSupported) {
            return (Request) patchProxyResult.result;
        }
        HttpUrl url = request.url();
        URL url1 = url.url();
        try {
            Field hostField = url1.getClass().getDeclaredField("host");
            hostField.setAccessible(true);
            hostField.set(url1, host);
            Field hostField1 = url.getClass().getDeclaredField("host");
            hostField1.setAccessible(true);
            hostField1.set(url, host);
            Field urlField = request.getClass().getDeclaredField("url");
            urlField.setAccessible(true);
            urlField.set(request, url);


        } catch (IllegalAccessException e) {
            // Reflection failures are only printed; the request is still rebuilt and keeps
            // whatever host was written before the failure.
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // Rebuilding from url makes the result depend on the HttpUrl's host field, not on the
        // request field set above.
        request = request.newBuilder()
                .url(url)
                .build();
        return request;
    }

    /**
     * One mock rule. urlPattern selects requests, and responseMode 2 redirects them to
     * redirectHost. Other modes return a body read from filePath when sourceType is 12, or taken
     * from jsonStr when it is 11.
     */
    public static class MockConfig {
        public int responseMode;
        public String filePath;
        public String jsonStr;
        public String urlPattern;
        public int sourceType;
        public String redirectHost;
    }

    public static void configureClient(OkHttpClient.Builder builder) {
    }
}
