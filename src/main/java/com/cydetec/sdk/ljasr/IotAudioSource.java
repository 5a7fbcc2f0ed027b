/*
 * Moves audio chunks from a producer to an AsrStreamMuxer on a worker thread. Callers set the
 * muxer, call start, push chunks with writeData into an unbounded blocking queue, and later call
 * stop. The worker calls onInit and then addTrack with the configured format. It passes each
 * queued chunk to processDataNext, and on exit clears the queue and calls onDestory. stop flags
 * the worker, queues an empty marker chunk, and waits on this object's monitor for the worker's
 * notify.
 */
package com.cydetec.sdk.ljasr;

import com.cydetec.sdk.audio_engine.LjAudioLog;
import com.cydetec.sdk.ljasr.http.AsrStreamMuxer;

import java.util.concurrent.LinkedBlockingQueue;

public class IotAudioSource {
    private static final String TAG = "IotAudioSource";

    private int sampleRate;
    private int sampleFmt;
    private int audioChannels;
    private volatile boolean isRecording;
    private volatile boolean isStoping;
    private boolean isWaitingStop;
    /**
     * Lock held around reads of isStoping and around the check-and-set in stop.
     */
    private Object mutex;
    private AsrStreamMuxer asrStreamMuxer;

    private final LinkedBlockingQueue<IotData> iotDatas = new LinkedBlockingQueue<>();

    public IotAudioSource(int sampleRate, int sampleFmt, int audioChannels) {
        this.sampleRate = sampleRate;
        this.sampleFmt = sampleFmt;
        this.audioChannels = audioChannels;
        mutex = new Object();
    }

    public void setAsrStreamMuxer(AsrStreamMuxer asrStreamMuxer) {
        this.asrStreamMuxer = asrStreamMuxer;
    }

    /**
     * The offer never blocks on this unbounded queue, and the array is stored, not copied. Chunks
     * written before start are consumed by the next run.
     */
    public void writeData(byte[] data, int length) {
        iotDatas.offer(new IotData(data, length));
    }

    private boolean isStoping() {
        synchronized (mutex) {
            return isStoping;
        }
    }

    /**
     * Returns false if already recording or if no muxer is set. Otherwise it starts the worker and
     * returns true without waiting for it to begin.
     */
    public synchronized boolean start() {
        LjAudioLog.i(TAG, "start...");

        if (isRecording) {
            LjAudioLog.e(TAG, "record is isRecording,don't start again !");
            return false;
        }

        if (asrStreamMuxer == null) {
            return false;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                audioRecRun();
            }
        });

        t.start();
        return true;
    }

    private void audioRecRun() {
        // Raises the worker's Android scheduling priority to the audio level.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        synchronized (this) {
            isRecording = true;
        }
        asrStreamMuxer.onInit(null);

        //添加音频输出流
        asrStreamMuxer.addTrack(sampleRate, sampleFmt, audioChannels);

        try {
            // take() blocks until a chunk arrives, so stop queues an empty chunk to wake the
            // worker when no further data is written.
            while (!isStoping()) {
                IotData iotData = iotDatas.take();
                // This recheck drops the marker chunk, and any chunk taken after stop is flagged,
                // instead of passing it to the muxer.
                if (isStoping() || asrStreamMuxer == null) {
                    break;
                }
                asrStreamMuxer.processDataNext(iotData.data, iotData.length);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        // The queue is shared across runs, so leftover chunks would otherwise be taken by the next
        // run.
        iotDatas.clear();
        asrStreamMuxer.onDestory();
        // Resetting both flags lets start succeed again; notify wakes a stop call waiting on this
        // monitor.
        synchronized (this) {
            isStoping = false;
            isRecording = false;
            if (isWaitingStop) {
                notify();
            }
        }
        LjAudioLog.i(TAG, "IotAudioSource thread stopped");
    }

    public void stop() {
        synchronized (this) {
            LjAudioLog.i(TAG, "stop...");

            synchronized (this) {
                synchronized (mutex) {
                    // A second stop, or a stop with no run in progress, returns here without
                    // queuing another marker or waiting.
                    if (!isRecording || isStoping) {
                        LjAudioLog.i(TAG, "IotAudioSource thread is not running");
                        return;
                    }
                    isStoping = true;
                    iotDatas.offer(new IotData(null, 0));
                    mutex.notify();
                }
                try {
                    isWaitingStop = true;
                    LjAudioLog.i(TAG, "waiting audio recording thread stop");
                    // wait releases this monitor so the worker can enter its synchronized block.
                    // If interrupted, the trace is printed and stop returns.
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds a chunk and its count of valid bytes; null data with length 0 is the marker queued by
     * stop.
     */
    private static class IotData {
        public byte[] data;
        public int length;

        public IotData(byte[] data, int length) {
            this.data = data;
            this.length = length;
        }
    }
}
