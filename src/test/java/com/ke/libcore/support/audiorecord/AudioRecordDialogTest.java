/*
 * Drives the audio popup used by H5 pages against a test backend, with a fed microphone and a
 * logged-in account prepared in setUp and undone in tearDown. The tests reach the popup's private
 * window, output file, recorder and player through reflection, press its buttons, and poll with
 * TestBackend.idleUntil until the recorder thread, the upload listener or the layout reaches the
 * expected state. One test records and uploads a take and bounds its size by wall-clock time.
 * Another opens the popup through a web page's bridge link and checks the url survives decoding.
 * The last two cover closing while recording and rebuilding after rotation.
 */
package com.ke.libcore.support.audiorecord;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H5 audio record: the popup records with the same microphone recorder and uploads the take. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordDialogTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The backend must be running before login, since loginByAccount2 is answered by it.
        server = TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // Without this grant the recorder would not be allowed to open the microphone under
        // Robolectric.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordingTest.feedMicrophone();
        // A one-element array, because the anonymous callback can only write to an effectively
        // final local.
        final boolean[] done = {false};
        // Either callback ends the wait, so setup completes whichever login path the account
        // takes.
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
        // Removes the fed microphone source so a later test does not read samples left by this
        // one.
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
        // The popup window is private; reflection is the only way to check it is showing and reach
        // its content view.
        java.lang.reflect.Field window = AudioRecordDialog.class.getDeclaredField("mPopupWindow");
        window.setAccessible(true);
        android.widget.PopupWindow shown = (android.widget.PopupWindow) window.get(dialog);
        assertTrue(shown.isShowing());
        View popup = shown.getContentView();

        java.lang.reflect.Field file = AudioRecordDialog.class.getDeclaredField("voiceFile");
        file.setAccessible(true);
        java.io.File voice = (java.io.File) file.get(dialog);
        // the take is kept on the phone's external storage: a fixed /sdcard path is one file for every run on the machine
        assertTrue(voice.getPath(), voice.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
        java.lang.reflect.Field rec = AudioRecordDialog.class.getDeclaredField("mRecorder");
        rec.setAccessible(true);
        // The recorder thread is read right after start; once it dies, the file is complete and
        // the microphone released.
        java.lang.reflect.Field thread = com.cydetec.soundlib.MP3Recorder.class.getDeclaredField("mThread");
        thread.setAccessible(true);

        // Taken before the start click, so the time span covers the whole recording and the size
        // bound below is an upper bound.
        long started = System.currentTimeMillis();
        popup.findViewById(R.id.audio_record_playorstop).performClick();    // start
        Thread recording = (Thread) thread.get(rec.get(dialog));
        // record until more than a second of sound is in the file
        TestBackend.idleUntil(() -> voice.length() > 32000);
        popup.findViewById(R.id.audio_record_playorstop).performClick();    // stop
        // the recorder's thread ends once the file is complete
        TestBackend.idleUntil(() -> !recording.isAlive());
        // Taken only after the recorder thread has ended, so no samples can be written after this
        // time.
        long stopped = System.currentTimeMillis();
        // The done button becomes visible only after recording stops; clicking earlier would find
        // it hidden.
        TestBackend.idleUntil(() -> popup.findViewById(R.id.audio_record_done).getVisibility() == View.VISIBLE);
        popup.findViewById(R.id.audio_record_done).performClick();          // upload
        // The listener set above fires once the upload has finished and the url is known.
        TestBackend.idleUntil(() -> changed[0]);

        String url = dialog.getVoiceUrl();
        // The url must point at the test backend, which shows the take was uploaded there and not
        // kept locally.
        assertTrue(url, url.startsWith(server.getBaseUrl()));
        byte[] stored;
        try (InputStream in = new URL(url).openStream()) {
            stored = in.readAllBytes();
        }
        // the stand-in encoder keeps the 16 kHz 16-bit samples (32 bytes a ms, the microphone no faster than
        // real time): more than a second of them, at most what the time between start and stop holds plus one read
        long most = 32 * (stopped - started) + 3200;
        assertTrue("stored " + stored.length + " of at most " + most, stored.length > 32000 && stored.length <= most);
        int seconds = dialog.getDurationSeconds();
        // more than a second recorded: its seconds round up to 2 or more
        assertTrue("seconds " + seconds, seconds >= 2 && seconds <= Math.ceil(most / 32000.0));
    }

    @Test
    public void pagesAudioRecordPlaysTheUrlAsTheLinkMeantIt() throws Exception {
        // a served page, opened as the app opens it (JsBridgeWebViewActivityTest.openServedPage)
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A path served by the test backend, so the web view loads a real page that exposes the
        // bridge.
        String pageUrl = server.getBaseUrl() + "h5/help";
        // The page url is encoded so its own separators stay inside the url parameter of the
        // webbrowser link.
        assertTrue(com.ke.libcore.support.route.SchemeRouter.openScheme(from, "beikedesigner://webbrowser?url=" + android.net.Uri.encode(pageUrl)));
        org.robolectric.android.controller.ActivityController<com.ke.libcore.base.support.browser.JsBridgeWebViewActivity> page =
                Robolectric.buildActivity(com.ke.libcore.base.support.browser.JsBridgeWebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        try {
            shadowOf(Looper.getMainLooper()).idle();
            android.webkit.WebView webView = com.ke.libcore.base.support.browser.JsBridgeWebViewActivityTest.find(page.get().getWindow().getDecorView(), android.webkit.WebView.class);
            // The bridge is found by the JavaScript interface name the page uses to call it.
            com.ke.libcore.support.browser.HybridBridge bridge = (com.ke.libcore.support.browser.HybridBridge) shadowOf(webView).getJavascriptInterface("HybridBridgeLJ");

            // the link's url value is decoded once, by parseParams: the mp3's own query stays encoded
            String mp3 = server.getBaseUrl() + "voice/take.mp3?sig=a%2Bb%3D%3D&note=50%25";
            // Encoding the whole mp3 url once means one decode by parseParams yields it back
            // unchanged.
            bridge.actionWithUrl("beikedesigner://audiorecord?url=" + android.net.Uri.encode(mp3) + "&duration=3");
            shadowOf(Looper.getMainLooper()).idle();
            java.lang.reflect.Field handler = com.ke.libcore.support.browser.HybridBridge.class.getDeclaredField("bridgeHandler");
            handler.setAccessible(true);
            // The dialog is not returned by the bridge; it is reached through the bridge's handler
            // and that handler's audioRecorder field.
            Object nativeBridge = handler.get(bridge);
            java.lang.reflect.Field recorder = nativeBridge.getClass().getDeclaredField("audioRecorder");
            recorder.setAccessible(true);
            AudioRecordDialog dialog = (AudioRecordDialog) recorder.get(nativeBridge);
            assertEquals(mp3, dialog.getVoiceUrl());

            // its play button plays that url
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
            java.lang.reflect.Field window = AudioRecordDialog.class.getDeclaredField("mPopupWindow");
            window.setAccessible(true);
            ((android.widget.PopupWindow) window.get(dialog)).getContentView().findViewById(R.id.audio_record_playorstop).performClick();
            java.lang.reflect.Field player = AudioRecordDialog.class.getDeclaredField("player");
            player.setAccessible(true);
            // The player's data source must be the exact url from the link, not a decoded or local
            // copy.
            assertEquals(DataSource.toDataSource(mp3), shadowOf((android.media.MediaPlayer) player.get(dialog)).getDataSource());
        } finally {
            // Runs even when an assertion fails, so the web activity never outlives the test.
            page.pause().stop().destroy();
        }
    }

    @Test
    public void tappingTheBackgroundWhileRecordingStopsTheMicrophone() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AudioRecordDialog dialog = new AudioRecordDialog(activity);
        dialog.show(activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        java.lang.reflect.Field window = AudioRecordDialog.class.getDeclaredField("mPopupWindow");
        window.setAccessible(true);
        android.widget.PopupWindow shown = (android.widget.PopupWindow) window.get(dialog);
        View popup = shown.getContentView();
        java.lang.reflect.Field file = AudioRecordDialog.class.getDeclaredField("voiceFile");
        file.setAccessible(true);
        java.io.File voice = (java.io.File) file.get(dialog);
        java.lang.reflect.Field rec = AudioRecordDialog.class.getDeclaredField("mRecorder");
        rec.setAccessible(true);
        java.lang.reflect.Field thread = com.cydetec.soundlib.MP3Recorder.class.getDeclaredField("mThread");
        thread.setAccessible(true);

        popup.findViewById(R.id.audio_record_playorstop).performClick();    // start
        Thread recording = (Thread) thread.get(rec.get(dialog));
        // Waiting for the first bytes in the file shows recording has really started before the
        // popup is closed.
        TestBackend.idleUntil(() -> voice.length() > 0);
        // Clicking the content view itself stands for a tap on the background around the popup's
        // controls.
        popup.performClick();                                               // the background closes the popup
        org.junit.Assert.assertFalse(shown.isShowing());
        // the microphone is let go with it
        TestBackend.idleUntil(() -> !recording.isAlive());
    }

    @Test
    public void recordDialogIsBuiltAgainAfterRotation() throws Exception {
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> screen =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        // An empty url and zero duration open the dialog for a new recording.
        AudioRecordDialogFragment.newInstance(screen.get().getSupportFragmentManager(), screen.get(), "", 0);
        shadowOf(Looper.getMainLooper()).idle();
        // recreate tears down and rebuilds the activity, as on rotation, and the fragment manager
        // restores the fragment.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Looks the restored fragment up by its tag as it stands; a null result would fail the
        // next line.
        androidx.fragment.app.Fragment restored = screen.get().getSupportFragmentManager().findFragmentByTag("AudioRecordDialogFragme");
        // isShown is true only if the button and all its ancestors are visible and attached, so a
        // view left unbuilt after restore fails.
        assertTrue(restored.getView().findViewById(R.id.audio_record_playorstop).isShown());
        screen.pause().stop().destroy();
    }
}
