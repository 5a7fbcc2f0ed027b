// Stand-in for the Megvii liveness SDK (vendor AAR, not served; its engine is native). Shrunk
// names as called: a(Context, model, key) = init, a(listener) = setDetectionListener,
// e(frame...) = doDetection, e(type) = changeDetectionType, qO() = getFaceIDDataStruct.
// There is no face engine here: every frame is reported with no face found, so the screen asks
// the user to show a face until the SDK's timeout fails the detection.
package com.megvii.livenessdetection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class Detector {

    public enum DetectionType {
        NONE, BLINK, MOUTH, POS_PITCH, POS_YAW, POS_YAW_LEFT, POS_YAW_RIGHT, POS_PITCH_UP, POS_PITCH_DOWN, AIMLESS, DONE
    }

    public enum DetectionFailedType {
        ACTIONBLEND, NOTVIDEO, TIMEOUT, MASK, FACENOTCONTINUOUS, TOOMANYFACELOST, FACELOSTNOTCONTINUOUS, FACELOST
    }

    /** Detection listener. */
    public interface a {
        DetectionType a(DetectionFrame frame);

        void a(DetectionFailedType type);

        void a(long frameId, DetectionFrame frame);
    }

    private final a_2 config;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private a listener;
    private DetectionType current = DetectionType.NONE;
    private long stepStart;
    private long frameId;
    private boolean ready;

    public Detector(Context context, a_2 config) {
        this.config = config;
    }

    public boolean a(Context context, String modelPath, String key) {
        ready = context != null && modelPath != null;
        return ready;
    }

    public synchronized void a(a listener) {
        this.listener = listener;
    }

    public synchronized void e(DetectionType type) {
        current = type;
        stepStart = SystemClock.uptimeMillis();
    }

    public synchronized void reset() {
        current = DetectionType.NONE;
        stepStart = 0;
    }

    public synchronized boolean e(byte[] data, int width, int height, int rotation) {
        if (!ready || listener == null) {
            return false;
        }
        final a l = listener;
        final DetectionFrame frame = new DetectionFrame(data, width, height, null);
        final long id = frameId++;
        if (stepStart == 0) {
            stepStart = SystemClock.uptimeMillis();    // the timeout counts from the first frame of a detection
        }
        final boolean timedOut = current != DetectionType.DONE
                && SystemClock.uptimeMillis() - stepStart > config.timeoutMillis;
        if (timedOut) {
            current = DetectionType.DONE;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (timedOut) {
                    l.a(DetectionFailedType.TIMEOUT);
                } else {
                    l.a(id, frame);
                }
            }
        });
        return true;
    }

    public com.megvii.livenessdetection.a.a qO() {
        return new com.megvii.livenessdetection.a.a();
    }

    public void release() {
        listener = null;
        ready = false;
    }
}
