/*
 * Opens the debug InnerTestActivity against a freshly started server and exercises its
 * server-select dialog. Clicking the URL row shows a dialog whose edit field starts with the
 * current base URL. Picking a listed address copies it into the field, and confirming an address
 * that is not http(s) is refused with a toast. setUp clears the saved base-URL list so the dialog
 * never starts with addresses saved by an earlier test.
 */
package com.cydetec.designer.debug;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.cydetec.designer.R;
import com.cydetec.designer.TestBackend;
import com.cydetec.designer.ViewFinder;
import com.cydetec.server.BackendServer;
import com.ke.libcore.base.support.session.SessionStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Debug page: the server-select dialog lists the servers and refuses an address that is not http(s). */
@RunWith(RobolectricTestRunner.class)
public class InnerTestActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        SessionStore.saveBaseUrlList(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void serverDialogFillsPickedServerAndRefusesNonHttp() {
        InnerTestActivity activity = Robolectric.buildActivity(InnerTestActivity.class).setup().get();
        activity.findViewById(R.id.tv_url).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText et = dialog.findViewById(R.id.et);
        assertEquals(server.getBaseUrl(), et.getText().toString());
        // Idling the main looper first lets any posted work for the dialog's list run, so
        // ViewFinder.text can find the address row.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        View picked = ViewFinder.text(dialog.getWindow().getDecorView(), "http://test.api.designer.example/");
        picked.performClick();
        assertEquals("http://test.api.designer.example/", et.getText().toString());

        et.setText("ftp://127.0.0.1/");
        // After the refusal the dialog stays open and nothing is saved: the stored list is still
        // null and UrlConfig still points at this test's server.
        dialog.findViewById(R.id.btn).performClick();
        assertEquals("请输入http://或者https://开头的服务器地址", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(SessionStore.getBaseUrlList());
        assertEquals(server.getBaseUrl(), com.ke.libcore.core.appconfig.UrlConfig.getBaseUrl());
    }
}
