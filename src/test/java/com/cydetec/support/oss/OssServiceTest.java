/*
 * Drives OssService image uploads and image-info lookups against the backend's vendor routes,
 * whose static VendorRoutes maps record tokens, image metadata and bytes. Setup installs a hook on
 * OSSConstants so its base-URL lookup returns the backend's address. Teardown removes both hooks
 * so later tests see the classes unhooked. The first test uploads one file and reads its info
 * back; the second uploads two, makes them finish together through a hook inside OssService, and
 * checks that the caller still gets exactly one answer holding both results.
 */
package com.cydetec.support.oss;

import android.app.Application;
import android.os.Looper;

import com.cydetec.designer.TestBackend;
import com.cydetec.server.BackendServer;
import com.cydetec.server.VendorRoutes;
import com.cydetec.support.oss.bean.ImageBean;
import com.cydetec.support.oss.common.OSSConstants;
import com.meituan.robust.ChangeQuickRedirect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OSS image upload and image info, called as ImagePicker2.uploadToOss calls them. */
@RunWith(RobolectricTestRunner.class)
public class OssServiceTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestBackend.start();
        // VendorRoutes keeps static state, so it is reset to keep earlier tests' uploads out of
        // IMAGES and UPLOAD_TOKENS.
        VendorRoutes.reset();
        // the gateway address through the program's own hotfix hook on OSSConstants.getBaseUrl
        final String base = server.getBaseUrl();
        // The hook claims only the one method key it checks in isSupport, and answers that call
        // with the backend address whatever the arguments.
        OSSConstants.changeQuickRedirect = new ChangeQuickRedirect() {
            @Override
            public Object accessDispatch(String methodName, Object[] args) {
                return base;
            }

            @Override
            public boolean isSupport(String methodName, Object[] args) {
                return "static:15423".equals(methodName);
            }
        };
    }

    @After
    public void tearDown() {
        OSSConstants.changeQuickRedirect = null;
        OssService.changeQuickRedirect = null;
        server.stop();
    }

    @Test
    public void uploadedImageIsStoredAndItsInfoReadBack() throws Exception {
        // Five thousand bytes of the value 7 give a known payload to compare with what the backend
        // stored.
        byte[] bytes = new byte[5000];
        Arrays.fill(bytes, (byte) 7);
        File file = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        OssService service = new OssService(app, true);
        List<OSSResponse> responses = new CopyOnWriteArrayList<>();
        // The callback adds every response it receives, so the wait ends as soon as the first
        // answer is delivered.
        service.imageUpload("user-token", responses::addAll, file.getAbsolutePath());
        TestBackend.idleUntil(() -> !responses.isEmpty());

        OSSResponse response = responses.get(0);
        assertTrue(response.message, response.success);
        // The token must reach the backend exactly once, for this single upload.
        assertEquals(Collections.singletonList("user-token"), VendorRoutes.UPLOAD_TOKENS);
        // Only one image was stored, so the first key is its path, and the response's url must
        // equal the url the backend recorded for it.
        String path = VendorRoutes.IMAGES.keySet().iterator().next();
        assertEquals(VendorRoutes.IMAGES.get(path).get("url"), response.url);
        assertArrayEquals(bytes, VendorRoutes.IMAGE_BYTES.get(path));

        List<List<ImageBean>> info = new CopyOnWriteArrayList<>();
        // onError adds an empty list, so a failure ends the wait and fails the size check instead
        // of running into the wait's limit.
        service.getImageInfo("user-token", Collections.singletonList(path), new CommonCallback<List<ImageBean>>() {
            @Override
            public void onSuccess(List<ImageBean> result) {
                info.add(result);
            }

            @Override
            public void onError(int code, String message) {
                info.add(Collections.emptyList());
            }
        });
        TestBackend.idleUntil(() -> !info.isEmpty());
        assertEquals(1, info.get(0).size());
        assertEquals(response.url, info.get(0).get(0).url);
        assertEquals(path, info.get(0).get(0).path);
    }

    @Test
    public void twoPicturesAreAnsweredOnceWithBothResults() throws Exception {
        String[] pictures = new String[2];
        for (int i = 0; i < pictures.length; i++) {
            File file = new File(app.getCacheDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Sizes of 2000 and 2001 bytes keep the two files different.
                out.write(new byte[2000 + i]);
            }
            pictures[i] = file.getAbsolutePath();
        }
        // both uploads end at once: the program's hotfix hook at the top of checkResponseSize, reached once an
        // upload's result is in the list, holds the first upload there until the other has added its result
        // too, or waits for its turn to add it
        List<Thread> checked = new CopyOnWriteArrayList<>();
        OssService.changeQuickRedirect = new ChangeQuickRedirect() {
            @Override
            public Object accessDispatch(String methodName, Object[] args) {
                return null;
            }

            @Override
            public boolean isSupport(String methodName, Object[] args) {
                // For the one method key it watches, the hook records the calling thread and may
                // hold it; returning false in every case lets the original method run unchanged
                // afterwards.
                if ("15409".equals(methodName)) {
                    checked.add(Thread.currentThread());
                    long end = System.currentTimeMillis() + 30_000;
                    // The spin ends when the list in args[0] holds both results, when another
                    // upload thread is BLOCKED waiting for its turn to add its result, or after 30
                    // seconds, so the test cannot hang here.
                    while (((List<?>) args[0]).size() < 2 && !uploadThreads(Thread.State.BLOCKED) && System.currentTimeMillis() < end) {
                        Thread.yield();
                    }
                }
                return false;
            }
        };
        List<List<OSSResponse>> answers = new CopyOnWriteArrayList<>();
        // answers::add records every callback call, so a second answer would show up as a second
        // entry.
        new OssService(app, true).imageUpload("user-token", answers::add, pictures);
        // both uploads past their check and back in the pool: every answer has been posted
        TestBackend.idleUntil(() -> checked.size() == 2 && !answers.isEmpty() && !uploadThreads(Thread.State.RUNNABLE)
                && !uploadThreads(Thread.State.BLOCKED));
        // Idling the main looper delivers anything still posted to it, so a duplicate answer would
        // arrive before the count is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertEquals(2, answers.get(0).size());
    }

    /** Whether an upload pool thread other than this one is in this state. */
    private static boolean uploadThreads(Thread.State state) {
        // The scan matches the pool's thread name and skips the calling thread, so the hook never
        // counts the thread it is running on.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t != Thread.currentThread() && "oss-android-extensionapi-thread".equals(t.getName()) && t.getState() == state) {
                return true;
            }
        }
        return false;
    }
}
