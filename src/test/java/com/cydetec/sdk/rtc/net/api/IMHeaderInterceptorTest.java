/*
 * Checks the timestamp header that IMHeaderInterceptor adds to RTC requests: the clock is shifted
 * by RtcIMParam.timeDifference, and the header's value must fall inside the current-time window
 * plus that shift. A second interceptor captures the request and answers itself, so nothing goes
 * over the network.
 */
package com.cydetec.sdk.rtc.net.api;

import com.cydetec.sdk.rtc.net.RtcIMParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertTrue;

/** The RTC requests' common headers (IMHeaderInterceptor). */
@RunWith(RobolectricTestRunner.class)
public class IMHeaderInterceptorTest {

    @Test
    public void timestampHeaderIsCorrectedByTheServerTimeDifference() throws Exception {
        RtcIMParam param = new RtcIMParam("u1", false, 1, "token", "app", "key", "ua", "device");
        // A positive difference moves the stamp forward; the bounds below add the same 3,600,000
        // ms.
        param.timeDifference = 3_600_000L;    // the server clock is an hour ahead
        final AtomicReference<Request> sent = new AtomicReference<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new IMHeaderInterceptor(RuntimeEnvironment.getApplication(), param))
                .addInterceptor(chain -> {
                    sent.set(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                            .message("OK").body(ResponseBody.create(MediaType.parse("text/plain"), "")).build();
                })
                .build();

        // before and after bracket the call: the stamp must lie in [before + 3600000, after +
        // 3600000].
        long before = System.currentTimeMillis();
        client.newCall(new Request.Builder().url("http://127.0.0.1:1/sig").build()).execute().close();
        long after = System.currentTimeMillis();

        long stamp = Long.parseLong(sent.get().header("Cydetec-Im-Timestamp"));
        assertTrue("timestamp " + stamp, stamp >= before + 3_600_000L && stamp <= after + 3_600_000L);
    }
}
