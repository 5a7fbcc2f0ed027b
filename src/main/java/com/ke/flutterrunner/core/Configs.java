/*
 * Lists the background modes; the default is the text "opaque".
 */
package com.ke.flutterrunner.core;

public class Configs {

    public enum BackgroundMode {
        opaque,
        transparent
    }

    public static final String DEFAULT_BACKGROUND_MODE = BackgroundMode.opaque.name();
}
