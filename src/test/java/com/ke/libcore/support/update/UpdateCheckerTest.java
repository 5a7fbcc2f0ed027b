/*
 * Tests the in-app update flow against the test backend's version endpoint. setUp clears the
 * stored update strategy, binds the file download service and resets file provider roots. It also
 * points UpdateDownloader's APK path into this test's files dir and grants storage permission.
 * checkAndWait runs one check and polls for a newly shown dialog. The tests use it to see which
 * releases are offered, that confirming downloads the APK and starts the installer, and that a
 * forced release whose download fails is offered again.
 */
package com.ke.libcore.support.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.cydetec.designer.TestBackend;
import com.cydetec.server.BackendServer;
import com.cydetec.server.LibcoreRoutes;
import com.ke.libcore.R;
import com.ke.libcore.base.support.browser.JsBridgeWebViewActivityTest;
import com.ke.libcore.core.store.prefs.AppPrefs;
import com.ke.libcore.support.file.FileBrowseActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** UpdateChecker against the stand-in's version endpoint, then UpdateDownloader downloading the APK for ApkInstaller. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private BackendServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // Starts each test with no stored strategy, so an answer given in one test can't suppress
        // an offer in the next.
        AppPrefs.setUpdateStrategy(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FileBrowseActivityTest.bindFileDownloadService();
        FileBrowseActivityTest.resetFileProviderRoots();
        // Must run inside the test, once this test's application exists, since the path is built
        // from its files dir.
        pinApkPathToThisTest();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * UpdateDownloader fixes its APK path from the files dir of the first app in the JVM; Robolectric gives
     * each test its own, so point the (static final) path at this test's files dir.
     */
    private static void pinApkPathToThisTest() throws Exception {
        Field path = UpdateDownloader.class.getDeclaredField("apkFilePath");
        // Keeps the file name UpdateDownloader chose and swaps only the directory, giving <files
        // dir>/Download/<name>.
        String here = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath() + "/"
                + Environment.DIRECTORY_DOWNLOADS + "/" + new File(UpdateDownloader.apkFilePath).getName();
        // Field.set refuses to write a static final field, so the new string is written directly
        // at the field's static base and offset. The later check on the downloaded bytes reads the
        // field again and sees this path.
        Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
        unsafe.putObject(unsafe.staticFieldBase(path), unsafe.staticFieldOffset(path), here);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Remembers the dialog shown before the check so an old one isn't taken for a new offer. It
     * polls for up to 3000 ms, idling the main looper every 20 ms, and returns the first new
     * dialog that is showing. It returns null if none appears in time, which is how the tests tell
     * that nothing was offered.
     */
    private Dialog checkAndWait() throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        new UpdateChecker().checkUpdate(activity);
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            // The check's reply arrives after checkUpdate returns; idling runs what it posted to
            // the main thread.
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
        // The APK body is arbitrary bytes; the only check on it compares the copy on disk with
        // them.
        byte[] apk = "PK-new-release".getBytes("UTF-8");
        // Inner version 99999, version name 9.9.9, not forced; the offer shows it counts as newer
        // than the installed build.
        LibcoreRoutes.publishRelease(server, 99999, "9.9.9", "修复若干问题", false, apk);
        Dialog offer = checkAndWait();
        assertNotNull(offer);
        assertEquals("修复若干问题", ((TextView) offer.findViewById(R.id.tv_dialog_content)).getText().toString());

        // Clicking tv_dialog_skip leads to the progress dialog and the download, as the following
        // checks show.
        offer.findViewById(R.id.tv_dialog_skip).performClick();
        // confirming downloads the offered APK behind the progress dialog, then hands it to the package installer
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress != offer && progress.isShowing());
        assertTrue(JsBridgeWebViewActivityTest.hasText(progress.getWindow().getDecorView(), "系统升级中"));
        // Set before waiting, so the installer step can go ahead once the download completes.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        FileBrowseActivityTest.idleDownloadsUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over through the app's <package>.fileProvider authority, not as a file
        // path.
        assertEquals(activity.getPackageName() + ".fileProvider", install.getData().getAuthority());
        assertArrayEquals(apk, Files.readAllBytes(new File(UpdateDownloader.apkFilePath).toPath()));
        assertTrue(JsBridgeWebViewActivityTest.hasText(progress.getWindow().getDecorView(),
                activity.getString(R.string.lib_update_install)));
    }

    @Test
    public void offerRules() throws Exception {
        // no release, or one not newer than the installed version: nothing is offered
        assertNull(checkAndWait());
        // Inner version 0 is not newer than the installed build, so again nothing is offered.
        LibcoreRoutes.publishRelease(server, 0, "0.0.1", "旧版本", false, new byte[]{1});
        assertNull(checkAndWait());

        // a newer release is offered; once answered it is not offered again the same day
        LibcoreRoutes.publishRelease(server, 99999, "9.9.9", "新版本", false, new byte[]{1});
        // Release 99999 is offered; closing it counts as an answer, and a second check the same
        // day shows nothing.
        Dialog offer = checkAndWait();
        assertNotNull(offer);
        offer.findViewById(R.id.iv_dialog_close).performClick();
        assertNull(checkAndWait());

        // a different release is offered again that day
        LibcoreRoutes.publishRelease(server, 100000, "10.0.0", "再新版本", true, new byte[]{1});
        // Release 100000, which is forced, differs from the one answered above, so it is offered
        // despite that answer.
        assertNotNull(checkAndWait());
    }

    @Test
    public void forcedReleaseWhoseDownloadFailsIsOfferedAgainTheSameDay() throws Exception {
        // A hand-written route serves the release so that its url can point at files/missing.apk,
        // which was never put on the backend.
        java.util.Map<String, Object> release = new java.util.HashMap<>();
        release.put("id", "release-99999");
        release.put("url", server.getBaseUrl() + "files/missing.apk");
        release.put("innerVersion", "99999");
        // "1" marks the release as forced; like the other values, it is given as a string.
        release.put("isForce", "1");
        release.put("content", "必须升级");
        server.addRoute("GET", "app/common/gray-version/search", false, r -> release);
        // Throws NullPointerException if no offer appears within the wait.
        checkAndWait().findViewById(R.id.tv_dialog_skip).performClick();
        // the APK can't be had: the progress dialog, which a forced update can't cancel, goes away
        Dialog progress = ShadowDialog.getLatestDialog();
        // Runs download work until the progress dialog is dismissed after the failed fetch.
        FileBrowseActivityTest.idleDownloadsUntil(() -> !progress.isShowing());

        // Unlike the answered release in offerRules, the forced release whose download failed is
        // offered again, with its content.
        Dialog again = checkAndWait();
        assertNotNull(again);
        assertEquals("必须升级", ((TextView) again.findViewById(R.id.tv_dialog_content)).getText().toString());
    }
}
