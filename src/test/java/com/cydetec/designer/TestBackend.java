/*
 * Starts a BackendServer for a test and sends the app's HTTP calls to it, and gives tests a way to
 * serve an image and to wait for replies that arrive asynchronously. start() must run before any
 * app code sends a request. idleUntil() is the single wait that every test uses.
 */
package com.cydetec.designer;

import android.os.Looper;

import com.cydetec.server.BackendServer;
import com.cydetec.server.LibcoreRoutes;
import com.ke.libcore.base.support.config.BaseUrlManager;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in on 127.0.0.1 and points the app at it through its own base-URL setting. */
public final class TestBackend {
    private TestBackend() {
    }

    public static BackendServer start() throws Exception {
        // Port 0 lets the system pick a free port, which is why the base URL is read only after
        // start().
        BackendServer server = new BackendServer(0);
        server.setAppScheme(com.ke.libcore.core.appconfig.AppConfig.getCurrentSchemaFull());
        server.start();
        BaseUrlManager.setBaseUrl(server.getBaseUrl());
        return server;
    }

    /** Publishes a small PNG under files/ through LibcoreRoutes.putFile and returns its URL. */
    public static String putPng(BackendServer server, String name) {
        // A 4 x 3 bitmap keeps the encoded file tiny. The quality argument does not matter for
        // PNG, which is lossless.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 3, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return LibcoreRoutes.putFile(server, name, out.toByteArray(), "image/png");
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive on it from OkHttp's threads). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 30 s and idles the looper before each check, so posted
        // callbacks have run. On timeout the test fails instead of hanging.
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 30 s");
    }
}
