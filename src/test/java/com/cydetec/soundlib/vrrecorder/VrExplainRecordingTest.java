package com.cydetec.soundlib.vrrecorder;

import android.Manifest;
import android.app.Application;

import com.cydetec.common.vr.dependency.VrExplainDependency;
import com.cydetec.common.vr.dependency.VrUploadDependency;
import com.cydetec.common.vr.dependency.impl.DefaultVrUploadDependencyImpl;
import com.cydetec.designer.TestBackend;
import com.cydetec.sdk.audio_engine.RecordingTest;
import com.cydetec.server.BackendServer;
import com.cydetec.server.PushRoutes;
import com.cydetec.soundlib.vrrecorder.util.StorageUtil;
import com.ke.libcore.support.vr.VrExplainAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        final List<Integer> recordStates = Collections.synchronizedList(new ArrayList<Integer>());
        VrExplainDependency.ILJVRAudioSDKCallback states = (state, data) -> recordStates.add(state);

        explain.startAudioRecord("house42", "intro", states);
        java.lang.reflect.Field rec = LJVRExplainSdk.class.getDeclaredField("mRecorder");
        rec.setAccessible(true);
        java.lang.reflect.Field thread = com.cydetec.soundlib.MP3Recorder.class.getDeclaredField("mThread");
        thread.setAccessible(true);
        Thread recording = (Thread) thread.get(rec.get(LJVRExplainSdk.getInstance()));
        File recorded = new File(StorageUtil.getVRPublicDirectory(app, "house42"), "intro.mp3");
        // the start is told once the file is open; record until half a second of sound is in it
        TestBackend.idleUntil(() -> !recordStates.isEmpty() && recorded.length() > 16000);
        assertEquals(Integer.valueOf(1), recordStates.get(0));
        explain.pauseAudioRecord(states);
        // the recorder's thread ends once the file is closed
        TestBackend.idleUntil(() -> !recording.isAlive());

        final List<Integer> uploadStates = Collections.synchronizedList(new ArrayList<Integer>());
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
        assertEquals(uploadStates.toString(), Integer.valueOf(1), uploadStates.get(0));
        PushRoutes.State state = PushRoutes.state(server);
        assertEquals(1, state.vrFiles.size());
        assertArrayEquals(Files.readAllBytes(recorded.toPath()), state.vrFiles.values().iterator().next());
    }

    @Test
    public void simpleRecorderUploadsToThePagesUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VrExplainAdapter explain = new VrExplainAdapter(true);
        explain.initSimpleVrRecorder(app);
        final List<String> results = Collections.synchronizedList(new ArrayList<String>());
        explain.startSimpleRecorder(60, new VrExplainDependency.ILJVRSimpleRecorderStartCallback() {
            @Override
            public void onSuccess() {
                results.add("started");
            }

            @Override
            public void onError(int errorCode) {
                results.add("start error " + errorCode);
            }
        });
        // the start is told once the file is open; record until half a second of sound is in it
        TestBackend.idleUntil(() -> !results.isEmpty() && simpleRecording(app) > 16000);
        assertEquals("started", results.get(0));
        long recorded = simpleRecording(app);

        // as the page's stopRecord action: stop, then upload to its uploadURL once the file is closed
        explain.stopSimpleRecorder(server.getBaseUrl() + PushRoutes.VR_UPLOAD_PATH, new DefaultVrUploadDependencyImpl() {
            @Override
            public String getToken() {
                return "vr-token";
            }

            @Override
            public void onSuccess() {
                results.add("uploaded");
            }

            @Override
            public void onError(int errorCode) {
                results.add("upload error " + errorCode);
            }
        });
        TestBackend.idleUntil(() -> results.size() > 1);
        assertEquals(results.toString(), "uploaded", results.get(1));
        PushRoutes.State state = PushRoutes.state(server);
        assertEquals(1, state.vrFiles.size());
        assertTrue(state.vrFiles.values().iterator().next().length >= recorded);
    }

    /** Bytes the simple recorder has written to its cache file so far. */
    private static long simpleRecording(Application app) {
        long bytes = 0;
        for (File f : app.getCacheDir().listFiles((dir, name) -> name.startsWith("vr_record_"))) {
            bytes += f.length();
        }
        return bytes;
    }
}
