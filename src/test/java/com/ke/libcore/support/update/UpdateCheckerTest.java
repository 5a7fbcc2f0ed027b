package com.ke.libcore.support.update;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.cydetec.designer.TestBackend;
import com.cydetec.server.BackendServer;
import com.cydetec.server.LibcoreRoutes;
import com.ke.libcore.R;
import com.ke.libcore.core.store.prefs.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** UpdateChecker against the stand-in's version endpoint, then UpdateDownloader starting the APK download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private BackendServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        AppPrefs.setUpdateStrategy(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.ke.libcore.support.file.FileBrowseActivityTest.bindFileDownloadService();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Dialog checkAndWait() throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        new UpdateChecker().checkUpdate(activity);
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d != before && d.isShowing()) {
                return d;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void newerReleaseIsOfferedAndConfirmStartsTheDownload() throws Exception {
        byte[] apk = "PK-new-release".getBytes("UTF-8");
        LibcoreRoutes.publishRelease(server, 99999, "9.9.9", "修复若干问题", false, apk);
        Dialog offer = checkAndWait();
        assertNotNull(offer);
        assertEquals("修复若干问题", ((TextView) offer.findViewById(R.id.tv_dialog_content)).getText().toString());

        offer.findViewById(R.id.tv_dialog_skip).performClick();
        // confirming starts the download of the offered APK behind the progress dialog (the
        // FileDownloader service itself does not complete under Robolectric)
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress != offer && progress.isShowing());
        assertTrue(com.ke.libcore.base.support.browser.JsBridgeWebViewActivityTest.hasText(
                progress.getWindow().getDecorView(), "系统升级中"));
    }

    @Test
    public void offerRules() throws Exception {
        // no release, or one not newer than the installed version: nothing is offered
        assertNull(checkAndWait());
        LibcoreRoutes.publishRelease(server, 0, "0.0.1", "旧版本", false, new byte[]{1});
        assertNull(checkAndWait());

        // a newer release is offered; once answered it is not offered again the same day
        LibcoreRoutes.publishRelease(server, 99999, "9.9.9", "新版本", false, new byte[]{1});
        Dialog offer = checkAndWait();
        assertNotNull(offer);
        offer.findViewById(R.id.iv_dialog_close).performClick();
        assertNull(checkAndWait());

        // a different release is offered again that day
        LibcoreRoutes.publishRelease(server, 100000, "10.0.0", "再新版本", true, new byte[]{1});
        assertNotNull(checkAndWait());
    }
}
