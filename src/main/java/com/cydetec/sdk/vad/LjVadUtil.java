/*
 * Java front for the native library ljasrVad, which is loaded once, together with a logged init()
 * call, when the class is first used. vadOpen maps a boolean onto changeConfig.
 */
package com.cydetec.sdk.vad;

public class LjVadUtil {

    private static final String TAG = "LjVadUtil";

    static {
        System.loadLibrary("ljasrVad");
        // Class initialization runs before any of the static methods below, so init() always comes
        // before start or processData.
        LjVadLog.i(TAG, "init() ret = " + init());
    }

    public static void vadOpen(boolean open) {
        if (open) {
            // The first argument is 100 when open and 1 when closed; the second argument is 0 in
            // both cases.
            changeConfig(100, 0);
        } else {
            changeConfig(1, 0);
        }
    }

    public static native int init();

    public static native long start(int sampleRate, int bufferSize, VadAndEncodeCallback vadCallback);

    /**
     * Takes the handle value that start returned.
     */
    public static native int stop(long ptrHandle);

    public static native void changeConfig(int type, int value);

    public static native int processData(int type, byte[] data, long len);


}
