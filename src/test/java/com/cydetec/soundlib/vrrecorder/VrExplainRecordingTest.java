/*
 * Records VR commentary against Robolectric's fed microphone and uploads it to the test backend,
 * once through VrExplainAdapter directly and once through the VR web page's JavaScript bridge.
 * Setup grants RECORD_AUDIO and feeds sound before any recorder opens, and teardown clears that
 * sound source. Each test waits on things it can observe rather than on fixed delays: callback
 * states, file size on disk, the recorder thread ending and the page's last loaded URL. It then
 * compares what the backend stored with what was written locally.
 */
package com.cydetec.soundlib.vrrecorder;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.cydetec.common.browser.HybridBridge;
import com.cydetec.common.vr.dependency.VrExplainDependency;
import com.cydetec.common.vr.dependency.VrUploadDependency;
import com.cydetec.common.vr.webview.VrWebviewActivity;
import com.cydetec.designer.TestBackend;
import com.cydetec.designer.TestSession;
import com.cydetec.sdk.audio_engine.RecordingTest;
import com.cydetec.server.BackendServer;
import com.cydetec.server.PushRoutes;
import com.cydetec.soundlib.vrrecorder.util.StorageUtil;
import com.ke.libcore.support.vr.VrExplainAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VR commentary: record and upload through VrExplainAdapter, as the VR page's bridge calls it. */
@RunWith(RobolectricTestRunner.class)
public class VrExplainRecordingTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // Without this permission the recorder could not start, and feedMicrophone gives
        // ShadowAudioRecord samples to read once it does.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordingTest.feedMicrophone();
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        server.stop();
    }

    @Test
    public void recordsCommentaryAndUploadsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VrExplainAdapter explain = new VrExplainAdapter(true);
        explain.init(app);
        // The list is synchronized because the recorder reports states from its own thread while
        // the test polls the list from this one.
        final List<Integer> recordStates = Collections.synchronizedList(new ArrayList<Integer>());
        VrExplainDependency.ILJVRAudioSDKCallback states = (state, data) -> recordStates.add(state);

        explain.startAudioRecord("house42", "intro", states);
        // Reflection reaches the singleton recorder's thread so the test can wait for it to finish
        // writing; renaming mRecorder or mThread breaks this test.
        java.lang.reflect.Field rec = LJVRExplainSdk.class.getDeclaredField("mRecorder");
        rec.setAccessible(true);
        java.lang.reflect.Field thread = com.cydetec.soundlib.MP3Recorder.class.getDeclaredField("mThread");
        thread.setAccessible(true);
        Thread recording = (Thread) thread.get(rec.get(LJVRExplainSdk.getInstance()));
        // The expected mp3 lives in the VR public directory for the house id and is named after
        // the record name passed to startAudioRecord.
        File recorded = new File(StorageUtil.getVRPublicDirectory(app, "house42"), "intro.mp3");
        // the start is told once the file is open; record until half a second of sound is in it
        TestBackend.idleUntil(() -> !recordStates.isEmpty() && recorded.length() > 16000);
        // The first reported state must be 1, and it arrives only once the file is open.
        assertEquals(Integer.valueOf(1), recordStates.get(0));
        // Pausing ends this recording, and the thread's exit is what shows the mp3 is complete, so
        // the bytes are never compared against a partly written file.
        explain.pauseAudioRecord(states);
        // the recorder's thread ends once the file is closed
        TestBackend.idleUntil(() -> !recording.isAlive());

        final List<Integer> uploadStates = Collections.synchronizedList(new ArrayList<Integer>());
        // The upload goes to the backend's VR upload route, and its callback states are collected
        // the same way as the recording states.
        explain.uploadAudioRecord("house42", "intro", server.getBaseUrl() + PushRoutes.VR_UPLOAD_PATH, new VrUploadDependency() {
            @Override
            public String getToken() {
                // a signed-in user's token, as in the test above (the app's bridge gives a null cookie)
                return "vr-token";
            }

            @Override
            public String getCookie() {
                return "";
            }

            @Override
            public void doCallback(int state, String msg) {
                uploadStates.add(state);
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode) {
            }
        });
        TestBackend.idleUntil(() -> !uploadStates.isEmpty());
        // The whole state list is the failure message, so an unexpected first state shows what
        // came after it.
        assertEquals(uploadStates.toString(), Integer.valueOf(1), uploadStates.get(0));
        PushRoutes.State state = PushRoutes.state(server);
        assertEquals(1, state.vrFiles.size());
        // Exactly one file must be stored, and it must match the local mp3 byte for byte.
        assertArrayEquals(Files.readAllBytes(recorded.toPath()), state.vrFiles.values().iterator().next());
    }

    @Test
    public void vrPagesSimpleRecorderAnswersUnderItsCallbackAndUploadsToThePagesUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSession.login();    // the page uploads with the signed-in user's token
        // The page loads a URL on the backend given as key_url, and setup() takes it through its
        // lifecycle so the WebView and its bridge exist before they are looked up.
        VrWebviewActivity page = Robolectric.buildActivity(VrWebviewActivity.class, new Intent(app, VrWebviewActivity.class)
                .putExtra("key_url", server.getBaseUrl() + "h5/vr/house-1")).setup().get();
        WebView webView = page.findViewById(com.cydetec.common.vr.R.id.lib_cwb_webview);
        // The bridge is taken from the shadow WebView under the name the page registers it with,
        // then called directly as the page's script would call it.
        HybridBridge bridge = (HybridBridge) shadowOf(webView).getJavascriptInterface("HybridBridgeLJ");
        // the permission is already granted: the start is answered at once, under the page's callback
        bridge.callAndBack("{\"actionUrl\":\"cydetec://startRecord?maxSeconds=60\",\"functionName\":\"onStart\"}");
        // record until half a second of sound is in the recorder's file
        TestBackend.idleUntil(() -> "javascript:onStart('0')".equals(shadowOf(webView).getLastLoadedUrl())
                && simpleRecording(app) > 16000);
        // This is the size before stopping; recording keeps going until stop, so the uploaded file
        // can only be this long or longer.
        long recorded = simpleRecording(app);

        // the page's stopRecord: stop, then upload to its uploadURL once the file is closed
        bridge.callAndBack("{\"actionUrl\":\"cydetec://stopRecord?uploadURL=" + Uri.encode(server.getBaseUrl()
                + PushRoutes.VR_UPLOAD_PATH) + "\",\"functionName\":\"onStop\"}");
        TestBackend.idleUntil(() -> "javascript:onStop('0')".equals(shadowOf(webView).getLastLoadedUrl()));
        PushRoutes.State state = PushRoutes.state(server);
        assertEquals(1, state.vrFiles.size());
        assertTrue(state.vrFiles.values().iterator().next().length >= recorded);
        TestSession.clear();
    }

    /** Bytes the simple recorder has written to its cache file so far. */
    private static long simpleRecording(Application app) {
        // simpleRecording adds up the lengths of every cache file whose name starts with
        // vr_record_, and gives 0 while none has been created.
        long bytes = 0;
        for (File f : app.getCacheDir().listFiles((dir, name) -> name.startsWith("vr_record_"))) {
            bytes += f.length();
        }
        return bytes;
    }
}
