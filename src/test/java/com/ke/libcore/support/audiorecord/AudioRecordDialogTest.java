package com.ke.libcore.support.audiorecord;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.cydetec.designer.TestBackend;
import com.cydetec.sdk.audio_engine.RecordingTest;
import com.cydetec.server.BackendServer;
import com.ke.libcore.R;
import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H5 audio record: the popup records with the same microphone recorder and uploads the take. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordDialogTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordingTest.feedMicrophone();
        final boolean[] done = {false};
        LoginManager.getInstance().loginByAccount2("designer", "designer123", new LoginManager.LoginCallback() {
            @Override
            public void onLoginResponse(BaseResultDataInfo bean) {
                done[0] = true;
            }

            @Override
            public void onManagerLoginResponse(BaseResultDataInfo bean) {
                done[0] = true;
            }
        });
        TestBackend.idleUntil(() -> done[0]);
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        LoginManager.getInstance().clearLoginData();
        server.stop();
    }

    @Test
    public void recordsAndUploadsTheTake() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AudioRecordDialog dialog = new AudioRecordDialog(activity);
        final boolean[] changed = {false};
        dialog.setListener(() -> changed[0] = true);
        dialog.show(activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        java.lang.reflect.Field window = AudioRecordDialog.class.getDeclaredField("mPopupWindow");
        window.setAccessible(true);
        android.widget.PopupWindow shown = (android.widget.PopupWindow) window.get(dialog);
        assertTrue(shown.isShowing());
        View popup = shown.getContentView();

        popup.findViewById(R.id.audio_record_playorstop).performClick();    // start
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        popup.findViewById(R.id.audio_record_playorstop).performClick();    // stop
        TestBackend.idleUntil(() -> popup.findViewById(R.id.audio_record_done).getVisibility() == View.VISIBLE);
        Thread.sleep(300);
        popup.findViewById(R.id.audio_record_done).performClick();          // upload
        TestBackend.idleUntil(() -> changed[0]);

        String url = dialog.getVoiceUrl();
        assertTrue(url, url.startsWith(server.getBaseUrl()));
        int seconds = dialog.getDurationSeconds();
        assertTrue("seconds " + seconds, seconds >= 1 && seconds <= 2);
        byte[] stored;
        try (InputStream in = new URL(url).openStream()) {
            stored = in.readAllBytes();
        }
        // the stand-in encoder keeps the 16 kHz 16-bit samples: about one second and a half of them
        assertTrue("stored " + stored.length, stored.length > 32000 && stored.length < 64000);
    }
}
