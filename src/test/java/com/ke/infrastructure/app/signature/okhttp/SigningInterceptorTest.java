/*
 * Tests request signing in the app's OkHttp client, built from the HttpServiceHolder builder for
 * the current app tag and sent to a local backend. Each test adds a network interceptor. OkHttp
 * runs network interceptors after the application interceptors, so it sees the request as signed
 * and as it goes on the wire. The first test records that request and checks its WLL-KGSA header
 * with ServicesRoutes.verifySignature. The second changes the query after signing and expects a
 * 401 through the app's callback. The last checks RequestSignatureBuilder.getHost and
 * SignatureHelper.sign directly.
 */
package com.ke.infrastructure.app.signature.okhttp;

import com.cydetec.designer.TestBackend;
import com.cydetec.httpservice.common.HttpServiceHolder;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ServicesRoutes;
import com.ke.infrastructure.app.signature.Credential;
import com.ke.infrastructure.app.signature.SignatureHelper;
import com.ke.infrastructure.app.signature.util.AuthorizationHeader;
import com.ke.libcore.base.support.net.bean.location.LocationQueryBean;
import com.ke.libcore.base.support.net.service.ApiService;
import com.ke.libcore.core.appconfig.AppConfig;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.call.LinkCallAdapterFactory;
import com.ke.libcore.support.net.callback.BaseResultCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Request signing (WLL-KGSA header) of the app's HTTP client, as HttpInitializer registers it. */
@RunWith(RobolectricTestRunner.class)
public class SigningInterceptorTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void appClientSignsEachRequestAndTheGatewayAcceptsIt() throws Exception {
        // A holder the interceptor lambda can write, because a lambda cannot reassign a local
        // variable.
        AtomicReference<Request> sent = new AtomicReference<>();
        // The app's own client builder (HttpInitializer: header, signing, logging interceptors);
        // the network interceptor only records what goes on the wire.
        OkHttpClient client = HttpServiceHolder.getHttpServiceInHost(AppConfig.getCurrentAppTag())
                .httpClientBuilder.build().newBuilder()
                .addNetworkInterceptor(chain -> {
                    sent.set(chain.request());
                    // The interceptor passes the request on unchanged, so what it records is
                    // exactly what the server checks.
                    return chain.proceed(chain.request());
                }).build();
        // The query goes out as b=2&a=1 and is given to verifySignature in that same form below.
        Response response = client.newCall(new Request.Builder()
                .url(server.getBaseUrl() + "app/index/config?b=2&a=1").build()).execute();
        assertEquals(200, response.code());
        // The body's code 2000 shows that the backend accepted the signed request, beyond the HTTP
        // status.
        assertTrue(response.body().string().contains("\"code\":2000"));

        Request request = sent.get();
        String header = request.header("WLL-KGSA");
        assertNotNull(header);
        // Exactly one header, so the request was not signed twice on its way through the
        // interceptors.
        assertEquals(1, request.headers("WLL-KGSA").size());
        Map<String, String> headers = new HashMap<>();
        // Header names are lowercased as map keys, with one value for each name.
        for (String name : request.headers().names()) {
            headers.put(name.toLowerCase(), request.header(name));
        }
        // The port is always appended here, because the backend runs on a non-default port;
        // getHost keeps such a port, as the last test shows.
        String host = request.url().host() + ":" + request.url().port();
        assertTrue(ServicesRoutes.verifySignature("GET", "/app/index/config", "b=2&a=1", host, headers, header));
    }

    @Test
    public void requestChangedAfterSigningIsRefusedAsUnauthenticated() throws Exception {
        // on the way to the server, a check-in status query from Shanghai is moved to the store
        OkHttpClient tampering = HttpServiceHolder.getHttpServiceInHost(AppConfig.getCurrentAppTag())
                .httpClientBuilder.build().newBuilder()
                .addNetworkInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                        .newBuilder().setQueryParameter("latitude", "39.9").setQueryParameter("longitude", "116.4").build()).build()))
                .build();
        // LinkCallAdapterFactory makes the service return LinkCall, whose enqueue takes the
        // BaseResultCallback used below.
        ApiService api = new Retrofit.Builder().baseUrl(server.getBaseUrl()).client(tampering)
                .addCallAdapterFactory(LinkCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        AtomicReference<Integer> refused = new AtomicReference<>();
        // The request is signed over 121.47 and 31.23. The network interceptor then replaces
        // latitude and longitude with 39.9 and 116.4, so the signature no longer matches the query
        // the server sees.
        api.queryLocationStatus("121.47", "31.23").enqueue(new BaseResultCallback<BaseResultDataInfo<LocationQueryBean>>() {
            @Override
            public void unauthenticated(retrofit2.Response<?> response, LinkCall call) {
                // Records the status before the base handling runs, so the test can check it.
                refused.set(response.code());
                super.unauthenticated(response, call);
            }
        });
        // The reference stays null until unauthenticated runs, so this waits for the asynchronous
        // answer.
        TestBackend.idleUntil(() -> refused.get() != null);
        assertEquals(401, (int) refused.get());
    }

    @Test
    public void defaultPortIsLeftOutOfHostAndMissingKeyGivesUnsignedRequest() {
        RequestSignatureBuilder builder = new RequestSignatureBuilder(new Request.Builder().url("https://a.example/x").build());
        // https with its default port 443 gives the bare host, while 8443 is kept as host:port.
        assertEquals("a.example", builder.getHost(new Request.Builder().url("https://a.example/x").build()));
        assertEquals("a.example:8443", builder.getHost(new Request.Builder().url("https://a.example:8443/x").build()));
        // An empty access key cannot be signed: the header is invalid and renders as nothing.
        AuthorizationHeader header = SignatureHelper.sign(new Credential(""), builder);
        // An empty key gives an invalid header, and its string form is empty.
        assertFalse(header.isValid());
        assertEquals("", header.toHeaderString());
    }
}
