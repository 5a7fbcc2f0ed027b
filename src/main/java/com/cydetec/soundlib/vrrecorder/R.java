package com.cydetec.soundlib.vrrecorder;

/**
 * Wrapper class for the resources directory.
 */
public final class R {
    private R() {} // Prevent instantiation

    public static final class string {
        private string() {}

        public static final int app_name = 2131623995;
        public static final int soundlib_app_name = 2131625348;
    }
}
