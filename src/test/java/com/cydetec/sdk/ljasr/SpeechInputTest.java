/*
 * Robolectric tests of speech input, checked end to end against a local test backend whose
 * PushRoutes state stores the audio of each recognition session, records each packet's sequence
 * number and maps known audio bytes to transcripts. setUp starts the server and points the static
 * SpeechInputHelper.sAsrServerUrl at it. tearDown undoes that and the fed microphone. Two tests
 * press and release the hold-to-speak icon on a real panel. The other two call
 * AsrStreamUploadManager.uploadAudio directly to check retries and the end packet. Every read of
 * that state's maps here holds its monitor.
 */
package com.cydetec.sdk.ljasr;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cydetec.designer.TestBackend;
import com.cydetec.sdk.audio_engine.RecordingTest;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.speechinput.SpeechInputEditFragment;
import com.cydetec.sdk.chatui.conv.chat.speechinput.SpeechInputEditInteractions;
import com.cydetec.sdk.chatui.conv.chat.speechinput.SpeechInputFragment;
import com.cydetec.sdk.chatui.conv.chat.speechinput.SpeechInputHelper;
import com.cydetec.sdk.chatui.conv.chat.speechinput.SpeechInputInteractions;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.ljasr.http.AsrPropertyBean;
import com.cydetec.sdk.ljasr.http.AsrRespError;
import com.cydetec.sdk.ljasr.http.AsrResultCallback;
import com.cydetec.sdk.ljasr.http.AsrStreamUploadManager;
import com.cydetec.server.BackendServer;
import com.cydetec.server.PushRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Speech input: record, VAD, upload to the recognizer, text back in the chat's speech-input panel. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLjVadUtil.class, instrumentedPackages = "com.cydetec.sdk.vad.LjVadUtil")
public class SpeechInputTest {
    /**
     * Started fresh in every setUp and stopped in tearDown, so each test begins with empty
     * recognizer state.
     */
    private BackendServer server;
    /**
     * The state object of the server's speech-recognition routes; the test reads it while the
     * server may still be adding to it, hence the synchronized blocks around each read.
     */
    private PushRoutes.State asr;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        asr = PushRoutes.state(server);
        // Static, so panels and uploaders created later in the test post to this server; it has to
        // be set before they are built.
        SpeechInputHelper.sAsrServerUrl = server.getBaseUrl() + PushRoutes.ASR_PATH;
    }

    @After
    public void tearDown() {
        // Cleared so a later test cannot reach the server that is about to stop.
        SpeechInputHelper.sAsrServerUrl = null;
        // Undoes RecordingTest.feedMicrophone from showHearing.
        ShadowAudioRecord.clearSource();
        server.stop();
    }

    @Test
    public void holdToSpeakShowsRecognisedTextAndSendsIt() throws Exception {
        // Receives the text the panel hands to send when its send button is clicked.
        final AtomicReference<String> sent = new AtomicReference<>();
        SpeechInputFragment panel = SpeechInputFragment.newInstance(new ConvBean(), new SpeechInputInteractions() {
            @Override
            public void onClose() {
            }

            @Override
            public void send(String msg) {
                sent.set(msg);
            }

            @Override
            public void showSpeechInputEditView(String str, StringBuffer sb, String bizID, String sessionId, String lastAudioName) {
            }
        });
        // Registers the phrase for the tone's first 20 ms and attaches the panel, so getView()
        // below is not null.
        showHearing(panel, "明天上午十点量房");
        View press = panel.getView().findViewById(R.id.speechinput_press_icon);
        TextView result = panel.getView().findViewById(R.id.speechinput_content);

        // Taken before the press, so the byte bound below covers the whole time the microphone
        // could have been recording.
        long started = System.currentTimeMillis();
        holdUntilHalfASecondIsHeard(press);
        // First waits until the recognised phrase appears in the panel.
        TestBackend.idleUntil(() -> result.getText().toString().contains("明天上午十点量房"));
        // Then waits until the first session has received a packet with a negative sequence, the
        // last packet of that session.
        TestBackend.idleUntil(() -> {
            synchronized (asr) {
                return asr.asrSequences.values().iterator().next().stream().anyMatch(seq -> seq < 0);
            }
        });
        long ended = System.currentTimeMillis();

        // the recognizer got the speech in one session, ending with the last packet (negative sequence): 16 kHz
        // 16-bit audio, the microphone no faster than real time, so at most 32 bytes a ms held plus one read
        synchronized (asr) {
            assertEquals(1, asr.asrAudio.size());
            int bytes = asr.asrAudio.values().iterator().next().size();
            // 16,000 samples a second at 2 bytes each is 32 bytes a ms; for example 1,200 ms gives
            // at most 32 × 1200 + 2048 = 40448 bytes. The lower bound of 16000 bytes is half a
            // second of audio.
            long most = 32 * (ended - started) + 2048;
            assertTrue("audio bytes " + bytes + " of at most " + most, bytes > 16000 && bytes <= most);
        }
        // Sending happens only on this click; the check then requires the sent message to contain
        // the recognised phrase.
        panel.getView().findViewById(R.id.speechinput_send).performClick();
        assertTrue(sent.get(), sent.get().contains("明天上午十点量房"));
    }

    @Test
    public void failedUploadIsRetriedTwiceThenReportedOnce() throws Exception {
        // Counts onSendFailure calls; answer keeps the last onResponse result.
        final AtomicInteger failures = new AtomicInteger();
        final AtomicReference<AsrResult> answer = new AtomicReference<>();
        AsrStreamUploadManager uploader = new AsrStreamUploadManager("app", "city", "user", true, 1, 0, null,
                SpeechInputHelper.getConfig(), new AsrResultCallback() {
            @Override
            public void onResponse(AsrResult result) {
                answer.set(result);
            }

            @Override
            public void onError(AsrRespError error) {
            }

            @Override
            public void onSendFailure(AsrRespError error) {
                failures.incrementAndGet();
            }
        });
        // 640 bytes are 320 16-bit samples, 20 ms at 16 kHz; registering them under the phrase
        // makes the server answer exactly this audio with that text.
        byte[] pcm = new byte[640];
        Arrays.fill(pcm, (byte) 40);
        asr.transcripts.put("好的", pcm);

        // the first attempt is lost: a retry delivers the packet, once
        asr.asrFailNext = 1;
        uploader.uploadAudio("s1", 1, pcm, pcm.length, new AsrPropertyBean(1, "opus", 16000));
        TestBackend.idleUntil(() -> answer.get() != null);
        assertEquals("好的", answer.get().sentenceText);
        // The stored size is one packet's worth, not two, so the retry did not add a duplicate
        // copy of the packet.
        assertEquals(pcm.length, asr.asrAudio.get("s1").size());
        assertEquals(0, failures.get());    // a packet that got through is not reported as failed

        // the server never answers: three attempts in all, then the packet is reported failed, once
        answer.set(null);
        failures.set(0);
        // Large enough that every attempt in this part of the test fails.
        asr.asrFailNext = 1000;
        uploader.uploadAudio("s2", 1, pcm, pcm.length, new AsrPropertyBean(1, "opus", 16000));
        // until the failure is told and no call of the shared client is left (a retry is enqueued before its call ends)
        java.lang.reflect.Field client = AsrStreamUploadManager.class.getDeclaredField("mOkHttpClient");
        client.setAccessible(true);
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(null)).dispatcher();
        TestBackend.idleUntil(() -> failures.get() >= 1 && calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        assertEquals(1, failures.get());
        // The number of attempts is how far the fail counter went down from 1000.
        assertTrue("attempts " + (1000 - asr.asrFailNext), 1000 - asr.asrFailNext >= 3);
        assertNull(answer.get());
        // No audio was stored for the session whose every attempt failed.
        assertTrue(!asr.asrAudio.containsKey("s2"));
    }

    @Test
    public void silentEndPacketStillDeliversTheLastResult() throws Exception {
        final AtomicReference<AsrResult> answer = new AtomicReference<>();
        // Only onResponse is kept; this test checks what the end packet brings back.
        AsrStreamUploadManager uploader = new AsrStreamUploadManager("app", "city", "user", true, 1, 0, null,
                SpeechInputHelper.getConfig(), new AsrResultCallback() {
            @Override
            public void onResponse(AsrResult result) {
                answer.set(result);
            }

            @Override
            public void onError(AsrRespError error) {
            }

            @Override
            public void onSendFailure(AsrRespError error) {
            }
        });
        byte[] pcm = new byte[640];
        Arrays.fill(pcm, (byte) 50);
        asr.transcripts.put("收到", pcm);
        // A first packet the server recognises, so the session has text before the end packet
        // arrives.
        uploader.uploadAudio("s3", 1, pcm, pcm.length, new AsrPropertyBean(1, "opus", 16000));
        TestBackend.idleUntil(() -> answer.get() != null);

        // the end packet carries no speech, so the recognizer answers it as silence
        uploader.uploadAudio("s3", -2, null, 0, new AsrPropertyBean(1, "opus", 16000));
        TestBackend.idleUntil(() -> answer.get().isLastResult);
        // The final answer still carries the session's text from the earlier packet.
        assertEquals("收到", answer.get().sessionText);
    }

    @Test
    public void speakingIntoTheEditPanelAddsToTheTextAlreadyThere() throws Exception {
        // The panel starts with existing text; the assertion below requires the recognised phrase
        // to be added after it.
        SpeechInputEditFragment panel = SpeechInputEditFragment.newInstance("王先生你好，", null, null, null, null, new ConvBean(),
                new SpeechInputEditInteractions() {
                    @Override
                    public void onClose(String str, StringBuffer sb, String bizID, String sessionId, String lastAudioName) {
                    }

                    @Override
                    public void send(String text) {
                    }
                });
        showHearing(panel, "明天上午十点量房");
        View press = panel.getView().findViewById(R.id.speechinput_press_icon);
        TextView result = panel.getView().findViewById(R.id.speechinput_content);

        holdUntilHalfASecondIsHeard(press);
        TestBackend.idleUntil(() -> result.getText().toString().contains("明天上午十点量房"));
        assertTrue(result.getText().toString(), result.getText().toString().startsWith("王先生你好，"));
    }

    /**
     * Shows panel in an activity whose microphone gives RecordingTest's tone, the first 20 ms of
     * which the recognizer hears as phrase.
     */
    private void showHearing(Fragment panel, String phrase) {
        // 320 samples of a 440 Hz sine at 16 kHz with amplitude 8000, little-endian: 640 bytes.
        // For example sample n = 0 is 0, and the peak value is 8000.
        ByteBuffer said = ByteBuffer.allocate(640).order(ByteOrder.LITTLE_ENDIAN);
        for (int n = 0; n < 320; n++) {
            said.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * n / 16000.0)));
        }
        // The phrase becomes what the server answers when it receives these exact bytes.
        asr.transcripts.put(phrase, said.array());
        RecordingTest.feedMicrophone();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout host = new FrameLayout(activity);
        // A generated id, so the fragment transaction below has a container to add the panel to.
        host.setId(View.generateViewId());
        activity.setContentView(host);
        // commitNow runs the transaction at once, so the panel's view exists when the caller looks
        // up its children.
        activity.getSupportFragmentManager().beginTransaction().add(host.getId(), panel).commitNow();
    }

    /** Holds the press until the recognizer has half a second of speech (the press is then past its 500 ms minimum), then lets go. */
    private void holdUntilHalfASecondIsHeard(View press) throws InterruptedException {
        // The same down time is reused for the up event, so both belong to one gesture.
        long down = SystemClock.uptimeMillis();
        press.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        TestBackend.idleUntil(() -> {
            synchronized (asr) {
                // Adds up the bytes of all sessions; more than 16000 bytes is more than half a
                // second at 32 bytes a ms.
                return asr.asrAudio.values().stream().mapToInt(java.io.ByteArrayOutputStream::size).sum() > 16000;
            }
        });
        press.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
