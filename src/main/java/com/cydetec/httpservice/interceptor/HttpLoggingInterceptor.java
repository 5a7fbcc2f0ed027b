/*
 * An OkHttp interceptor that writes one log entry for the outgoing request and one for the
 * response, at the detail chosen by Level. The level and the global HttpService.loggable() gate
 * are checked first, so turning either off skips all formatting. Request bodies are written into a
 * separate buffer for logging. Response bodies are read through the source's own buffer, so the
 * caller can still consume them. Failures of the network call are logged with their stack trace
 * and rethrown.
 */
package com.cydetec.httpservice.interceptor;

import android.util.Log;

import com.cydetec.httpservice.HttpService;
import com.cydetec.httpservice.utils.Util;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Logs requests and responses to logcat under HttpService.getHttpTAG(), only while
 * HttpService.loggable() is on. Response bodies are logged only when
 * HttpService.enableResponseLog() is on; binary bodies are summarised by size.
 */
public class HttpLoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level {
        /** No logs. */
        NONE,
        /** Request and response lines. */
        BASIC,
        /** Request and response lines and their headers. */
        HEADERS,
        /** Request and response lines, headers and bodies. */
        BODY
    }

    /**
     * volatile so that a setLevel from another thread is seen by the next request; it starts at
     * NONE, so nothing is logged until a level is set.
     */
    private volatile Level level = Level.NONE;

    private HttpLoggingInterceptor() {
    }

    public static HttpLoggingInterceptor createLoggingInterceptor() {
        return new HttpLoggingInterceptor();
    }

    public HttpLoggingInterceptor setLevel(Level level) {
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        this.level = level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    private static void log(String message) {
        Log.d(HttpService.getHttpTAG(), message);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // A local copy keeps one request's output consistent if setLevel runs at the same time.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE || !HttpService.loggable()) {
            return chain.proceed(request);
        }
        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        RequestBody requestBody = request.body();
        StringBuilder sb = new StringBuilder();
        sb.append("--> ").append(request.method()).append(' ').append(request.url());
        // At BASIC, the body size goes on the request line; contentLength may be -1 when the size
        // is unknown.
        if (!logHeaders && requestBody != null) {
            sb.append(" (").append(requestBody.contentLength()).append("-byte body)");
        }
        if (logHeaders) {
            if (requestBody != null && requestBody.contentType() != null) {
                sb.append("\nContent-Type: ").append(requestBody.contentType());
            }
            appendHeaders(sb, request.headers());
            if (logBody && requestBody != null) {
                Buffer buffer = new Buffer();
                // Writes a copy of the body into a local buffer so it can be checked and printed.
                requestBody.writeTo(buffer);
                Charset charset = charsetOf(requestBody.contentType());
                // Util.isPlaintext decides whether the bytes look like text; binary bodies are
                // summarised only by their size.
                if (Util.isPlaintext(buffer)) {
                    sb.append("\n\n").append(buffer.readString(charset));
                    sb.append("\n--> END ").append(request.method())
                            .append(" (").append(requestBody.contentLength()).append("-byte body)");
                } else {
                    sb.append("\n--> END ").append(request.method()).append(" (binary ")
                            .append(requestBody.contentLength()).append("-byte body omitted)");
                }
            } else {
                sb.append("\n--> END ").append(request.method());
            }
        }
        log(sb.toString());

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e + "\n" + Util.getStackTraceString(e));
            throw e;
        }
        // Measures the rest of the chain and the network call, not the time spent logging the
        // request.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        // -1 means the length is unknown, for example with chunked responses.
        long contentLength = responseBody != null ? responseBody.contentLength() : -1;
        sb = new StringBuilder();
        sb.append("<-- ").append(response.code()).append(response.message().isEmpty() ? "" : " " + response.message())
                .append(' ').append(response.request().url()).append(" (").append(tookMs).append("ms")
                .append(!logHeaders ? ", " + contentLength + "-byte body" : "").append(')');
        if (logHeaders) {
            appendHeaders(sb, response.headers());
            // Gzip-encoded bodies are skipped because the buffered bytes would be compressed and
            // not readable as text.
            if (logBody && responseBody != null && HttpService.enableResponseLog()
                    && !"gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
                BufferedSource source = responseBody.source();
                // Loads the entire body into the source's buffer, so its size and content are
                // known; nothing is consumed, so the caller still reads the full body.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();
                if (!Util.isPlaintext(buffer)) {
                    sb.append("\n<-- END HTTP (binary ").append(buffer.size()).append("-byte body omitted)");
                } else {
                    if (contentLength != 0) {
                        // Reading from a clone leaves the buffered bytes for the real consumer;
                        // this step is skipped when the server declared a zero length.
                        sb.append("\n\n").append(buffer.clone().readString(charsetOf(responseBody.contentType())));
                    }
                    sb.append("\n<-- END HTTP (").append(buffer.size()).append("-byte body)");
                }
            } else {
                sb.append("\n<-- END HTTP");
            }
        }
        log(sb.toString());
        return response;
    }

    private static void appendHeaders(StringBuilder sb, Headers headers) {
        for (int i = 0, count = headers.size(); i < count; i++) {
            sb.append('\n').append(headers.name(i)).append(": ").append(headers.value(i));
        }
    }

    private static Charset charsetOf(MediaType contentType) {
        // Uses the charset parameter of the Content-Type, falling back to UTF-8 when there is no
        // type or no charset; for example, text/plain; charset=ISO-8859-1 gives ISO-8859-1.
        Charset charset = contentType != null ? contentType.charset(UTF8) : null;
        return charset != null ? charset : UTF8;
    }
}
