/*
 * Checks that NetworkUtil, once started with a handler, posts NET_SPEED messages to it once a
 * second. The test collects the obj of each such message and runs two seconds of main looper time.
 */
package com.cydetec.common.vr.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The speed sampler a screen starts with its handler. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    @Test
    public void startedSamplerSendsTheSpeedToTheHandlerEachSecond() {
        final List<Object> speeds = new ArrayList<>();
        // The handler is bound to the main looper, so Robolectric's clock controls exactly when
        // the sampler's messages run.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Other message types are ignored, so only speed samples are counted.
                if (msg.what == NetworkUtil.NET_SPEED) {
                    speeds.add(msg.obj);
                }
            }
        };
        new NetworkUtil(RuntimeEnvironment.getApplication(), handler).startShowNetSpeed();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // Two seconds of looper time must give exactly two samples; the list is printed when the
        // count differs.
        assertEquals(speeds.toString(), 2, speeds.size());
    }
}
