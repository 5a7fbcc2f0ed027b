package com.bk.dynamic;

import android.app.Application;

import com.bk.dynamic.bean.ModuleItem;
import com.cydetec.designer.TestBackend;
import com.cydetec.sdk.chatui.init.dv.AppHeaderCollect;
import com.cydetec.sdk.chatui.init.dv.AppJsonProcess;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.server.VendorRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Dynamic templates: DynamicManager (initialised as the chat UI does, with AppHeaderCollect and
 * AppJsonProcess) downloads a template from the template-server stand-in and caches it.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicTemplateTest {
    private Application app;

    private static final class Result {
        final int code;
        final ModuleItem item;

        Result(int code, ModuleItem item) {
            this.code = code;
            this.item = item;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        VendorRoutes.reset();
        final HttpUrl gateway = HttpUrl.get(VendorRoutes.gatewayUrl());
        // DynamicConfig always names the online host and has no setting: the test sends its requests
        // to the stand-in instead
        Field client = NetHelper.class.getDeclaredField("httpClient");
        client.setAccessible(true);
        client.set(NetHelper.getInstance(), new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().url(chain.request().url().newBuilder().scheme("http")
                        .host(gateway.host()).port(gateway.port()).build()).build())).build());
        DynamicManager.getInstance().init(app, new AppHeaderCollect(new IMParam()), new AppJsonProcess());
    }

    private Result load(String name) throws InterruptedException {
        List<Result> results = new CopyOnWriteArrayList<>();
        DynamicManager.getInstance().loadModule(name, null, null, (code, item) -> results.add(new Result(code, item)));
        TestBackend.idleUntil(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void listedTemplateIsDownloadedToTheCacheAndLoadedFromIt() throws Exception {
        byte[] file = "compiled template v3".getBytes(StandardCharsets.UTF_8);
        VendorRoutes.publishTemplate("t-100", "chat_card_house", 3, "1.0.0", file);
        List<Integer> refreshed = new CopyOnWriteArrayList<>();
        DynamicDownloadManager.getInstance().refresh(false, (code, item) -> refreshed.add(code));
        TestBackend.idleUntil(() -> !refreshed.isEmpty());
        assertTrue(VendorRoutes.TEMPLATE_REQUESTS.toString(), VendorRoutes.TEMPLATE_REQUESTS.contains("templates/t-100_3.out"));
        int requests = VendorRoutes.TEMPLATE_REQUESTS.size();

        Result loaded = load("chat_card_house");
        assertEquals(0, loaded.code);
        assertEquals(3, loaded.item.version);
        assertEquals(requests, VendorRoutes.TEMPLATE_REQUESTS.size());
        Field dir = DynamicDownloadManager.class.getDeclaredField("modulesDir");
        dir.setAccessible(true);
        File cached = new File((File) dir.get(DynamicDownloadManager.getInstance()), loaded.item.fileName);
        assertArrayEquals(file, java.nio.file.Files.readAllBytes(cached.toPath()));
    }

    @Test
    public void templateNeedingANewerSdkIsRefusedAndNotDownloaded() throws Exception {
        VendorRoutes.publishTemplate("t-200", "conv_banner_new", 1, "9.0.0", new byte[]{1});
        Result result = load("conv_banner_new");
        assertEquals(-2, result.code);
        assertTrue(VendorRoutes.TEMPLATE_REQUESTS.toString(), VendorRoutes.TEMPLATE_REQUESTS.stream().noneMatch(r -> r.startsWith("templates/")));
    }

}
