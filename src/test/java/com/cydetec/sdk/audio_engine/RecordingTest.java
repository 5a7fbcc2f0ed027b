/*
 * Records from a shadowed microphone fed with a 440 Hz tone at about real-time speed.
 * feedMicrophone installs the source in setUp, and tearDown removes it and unregisters the event
 * subscriber. The tests check that BKRecorder writes a WAV file whose header matches its data, and
 * that a stop arriving while the engine's onStart waits on its lock still ends the recording. They
 * also check that VoiceStateView sends an mp3 voice message after a second of sound, and how
 * CircleBuffer wraps, drops the oldest data and stops.
 */
package com.cydetec.sdk.audio_engine;

import android.app.Activity;

import com.cydetec.designer.TestBackend;
import com.cydetec.sdk.audio_engine.core.BKEngine;
import com.cydetec.sdk.audio_engine.encoder.AudioEncoderFactory;
import com.cydetec.sdk.audio_engine.util.CircleBuffer;
import com.cydetec.sdk.chatui.conv.chat.event.SendAudioMsgEvent;
import com.cydetec.sdk.chatui.view.VoiceStateView;
import com.cydetec.sdk.im.event.IMEventBus;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Recording: the microphone (AudioRecord, shadowed) is fed with a 440 Hz tone at about real time. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    private SendAudioMsgEvent sent;

    /** Feeds the shadowed AudioRecord: a tone, paced so that one second of sound takes about one second. */
    public static void feedMicrophone() {
        // Each read fills the buffer with 16-bit little-endian samples: the low byte first, then
        // the high byte.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // The sample counter carries over between reads, so the sine wave continues smoothly
            // across buffers.
            long n;

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                int samples = sizeInBytes / 2;
                for (int i = 0; i < samples; i++, n++) {
                    // A 440 Hz sine at a 16000 Hz sample rate with amplitude 8000, below the short
                    // limit of 32767.
                    short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 16000.0));
                    audioData[offsetInBytes + 2 * i] = (byte) v;
                    audioData[offsetInBytes + 2 * i + 1] = (byte) (v >> 8);
                }
                // The read sleeps as long as the sound lasts: 1600 bytes are 800 samples, so the
                // read takes 800 * 1000 / 16000 = 50 ms.
                sleep(samples * 1000L / 16000);
                return sizeInBytes;
            }

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                byte[] b = new byte[sizeInShorts * 2];
                readInByteArray(b, 0, b.length, isBlocking);
                // The bytes are reused through the byte path, then decoded as little-endian shorts
                // into the caller's array at its offset.
                ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(audioData, offsetInShorts, sizeInShorts);
                return sizeInShorts;
            }
        });
    }

    /**
     * An interrupt only cuts the sleep short and is not passed on.
     */
    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Reads a private field by reflection, looking only at fields declared on the object's own
     * class, not inherited ones. A missing field fails the test with an AssertionError.
     */
    static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void setUp() {
        feedMicrophone();
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        // Only the voice-message test registers, so the check avoids unregistering an object that
        // was never registered.
        if (IMEventBus.get().isRegistered(this)) {
            IMEventBus.get().unregister(this);
        }
    }

    @Test
    public void recorderWritesWavFileWithHeaderMatchingTheData() throws Exception {
        // The path has no extension; the WAV encoder writes to this path with ".wav" added, as
        // read below.
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "take");
        final CountDownLatch stopped = new CountDownLatch(1);
        final double[] recorded = {0};
        BKRecorder recorder = new BKRecorder.Builder()
                .sampleRate(16000).channelConfig(1)
                .addEncoder(AudioEncoderFactory.createWavEncoder())
                .targetFile(target.getAbsolutePath())
                .callback(new DefaultRecorderCallback() {
                    @Override
                    public void onStart(int sampleRate, int channelConfig, int audioFormat) {
                    }

                    @Override
                    public void onStop() {
                        stopped.countDown();
                    }

                    @Override
                    public void onRecording(double duration, double volume) {
                        recorded[0] = duration;
                    }

                    @Override
                    public void onError(int errno, String error) {
                    }
                }).build();
        assertTrue(recorder.start());
        // record until the engine has counted 200 ms of sound (duration in ms)
        TestBackend.idleUntil(() -> recorded[0] >= 200);
        assertTrue(recorder.stop());
        // onStop must follow stop within five seconds; otherwise the file may not be complete when
        // it is read.
        assertTrue(stopped.await(5, TimeUnit.SECONDS));

        byte[] wav = Files.readAllBytes(new File(target.getAbsolutePath() + ".wav").toPath());
        assertTrue("recorded " + wav.length, wav.length > 44 + 3200);
        ByteBuffer h = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        // The RIFF size counts everything after its own 8 bytes, so it is the file length minus 8.
        assertEquals(wav.length - 8, h.getInt(4));
        assertEquals("WAVEfmt ", new String(wav, 8, 8, "US-ASCII"));
        assertEquals(1, h.getShort(20));          // PCM
        assertEquals(1, h.getShort(22));          // mono
        assertEquals(16000, h.getInt(24));        // sample rate
        // Byte rate = 16000 samples a second * 1 channel * 2 bytes = 32000.
        assertEquals(32000, h.getInt(28));        // byte rate
        assertEquals(2, h.getShort(32));          // block align
        assertEquals(16, h.getShort(34));         // bits
        assertEquals("data", new String(wav, 36, 4, "US-ASCII"));
        // The data chunk size is all bytes after the 44-byte header.
        assertEquals(wav.length - 44, h.getInt(40));
        // the tone arrives: samples are not silence
        int peak = 0;
        for (int i = 44; i + 1 < wav.length; i += 2) {
            peak = Math.max(peak, Math.abs(h.getShort(i)));
        }
        // About 36 samples per cycle put some sample within 0.09 rad of each peak, about 7970, so
        // more than 7000 shows the tone and not silence.
        assertTrue("peak " + peak, peak > 7000);
    }

    @Test
    public void stopWhileTheMicrophoneThreadStartsEndsTheRecording() throws Exception {
        final CountDownLatch stopped = new CountDownLatch(1);
        BKRecorder recorder = new BKRecorder.Builder()
                .sampleRate(16000).channelConfig(1)
                .addEncoder(AudioEncoderFactory.createWavEncoder())
                .targetFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "short").getAbsolutePath())
                .callback(new DefaultRecorderCallback() {
                    @Override
                    public void onStart(int sampleRate, int channelConfig, int audioFormat) {
                    }

                    @Override
                    public void onStop() {
                        stopped.countDown();
                    }

                    @Override
                    public void onRecording(double duration, double volume) {
                    }

                    @Override
                    public void onError(int errno, String error) {
                    }
                }).build();
        // The engine's lock is held while the microphone's thread enters onStart, so the stop
        // comes in while that thread waits for the lock.
        synchronized (BKEngine.getInstance()) {
            assertTrue(recorder.start());
            // Waits until some thread is BLOCKED in an onStart frame of BKEngine or one of its
            // nested classes. That proves the stop below lands while start is still pending.
            TestBackend.idleUntil(() -> Thread.getAllStackTraces().entrySet().stream().anyMatch(e ->
                    e.getKey().getState() == Thread.State.BLOCKED && java.util.Arrays.stream(e.getValue()).anyMatch(f ->
                            f.getClassName().startsWith(BKEngine.class.getName()) && f.getMethodName().equals("onStart"))));
            // stop is called while still holding the lock; the blocked thread goes on only after
            // this block exits.
            assertTrue(recorder.stop());
        }
        // The recording must still end with onStop once the lock is released.
        assertTrue(stopped.await(5, TimeUnit.SECONDS));
    }

    @Subscribe
    public void onSend(SendAudioMsgEvent event) {
        sent = event;
    }

    @Test
    public void voiceStateViewRecordsAndSendsVoiceMessage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IMEventBus.get().register(this);
        VoiceStateView view = new VoiceStateView(activity, activity.getWindow().getDecorView());
        view.startRecord("v2", "mp3");
        // record until the view's recorder has counted a second (shorter is refused as too short)
        Object recorder = field(field(view, "mBKRecorder"), "recorderCallback");
        TestBackend.idleUntil(() -> (double) field(recorder, "mDuration") >= 1000);
        // Stopping after at least a second of sound means the voice message is sent.
        view.stopRecord(true);
        TestBackend.idleUntil(() -> sent != null);
        assertTrue(sent.toString(), new File(sent.mFilePath).exists());
        assertTrue(sent.mFilePath.endsWith(".mp3"));
    }

    @Test
    public void circleBufferWrapsAndDropsOldestWhenFull() {
        // Capacity 8 bytes.
        CircleBuffer buffer = new CircleBuffer(8);
        assertEquals(6, buffer.write(new byte[]{1, 2, 3, 4, 5, 6}, 6));
        byte[] four = new byte[4];
        assertEquals(4, buffer.read(four, 4));
        // Reading returns the oldest bytes first and leaves 5 and 6 in the buffer.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, four);
        buffer.write(new byte[]{7, 8, 9, 10, 11, 12}, 6);    // wraps round the end
        // Bytes 5 and 6 plus the six new ones fill all 8 slots, with the write wrapping past the
        // end of the array.
        assertEquals(8, buffer.avaliableSize(0));
        buffer.write(new byte[]{13, 14}, 2);                  // full: the two oldest go
        byte[] all = new byte[8];
        assertEquals(8, buffer.read(all, 8));
        // Writing into the full buffer dropped 5 and 6, the oldest, so the read gets 7 through 14
        // in order.
        assertArrayEquals(new byte[]{7, 8, 9, 10, 11, 12, 13, 14}, all);
        assertEquals(0, buffer.readUntil(new byte[2], 2, 10));  // empty: waits, then gives up
        buffer.stop();
        // After stop, writes are refused and report 0 bytes written.
        assertEquals(0, buffer.write(new byte[]{1}, 1));
    }
}
