/*
 * Sits in front of the default handler that was installed before it. The crash listener runs
 * first, and the previous handler runs afterwards in every case.
 */
package com.ke.crashly.crash;

/**
 * Default uncaught-exception handler of the crash reporter: reports the crash to its listener, then
 * hands the exception on to the handler that was installed before.
 */
class LJUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    interface CrashListener {
        void onUncaughtException(Thread thread, Throwable ex);
    }

    private final CrashListener mListener;
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    LJUncaughtExceptionHandler(CrashListener listener, Thread.UncaughtExceptionHandler defaultHandler) {
        mListener = listener;
        mDefaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any Throwable from the listener is swallowed, and the finally block still passes the
        // exception on, so the previous handler's behaviour is kept.
        try {
            if (mListener != null) {
                mListener.onUncaughtException(thread, ex);
            }
        } catch (Throwable ignored) {
            // the original handler must still run
        } finally {
            // With a null previous handler, the exception stops here once the listener has run.
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, ex);
            }
        }
    }

    /** Puts the previous handler back. */
    void recoverDefault() {
        // Restores only while this object is still the default, so a handler installed later over
        // this one is not removed.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
        }
    }
}
