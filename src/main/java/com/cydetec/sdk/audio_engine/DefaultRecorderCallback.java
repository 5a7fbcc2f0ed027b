package com.cydetec.sdk.audio_engine;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Base callback that fills in four IRecorderCallback hooks with log-only bodies through
 * LjAudioLog, so a subclass overrides only the events it cares about. onMaxDurationReached logs at
 * error level while the others log at info level. When PatchProxy reports a call handled, the log
 * line is skipped. Being abstract, it cannot be used directly.
 */
public abstract class DefaultRecorderCallback implements IRecorderCallback {

    private static final String TAG = "DefaultRecorderCallback";

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7562, new Class[0], void.class).isSupported) {
            return;
        }
        LjAudioLog.i(TAG, "onPause...");
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7563, new Class[0], void.class).isSupported) {
            return;
        }
        LjAudioLog.i(TAG, "onResume...");
    }

    @Override
    public void onReset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7564, new Class[0], void.class).isSupported) {
            return;
        }
        LjAudioLog.i(TAG, "onReset...");
    }

    @Override
    public void onMaxDurationReached() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7565, new Class[0], void.class).isSupported) {
            return;
        }
        LjAudioLog.e(TAG, "onMaxDurationReached");
    }
}
