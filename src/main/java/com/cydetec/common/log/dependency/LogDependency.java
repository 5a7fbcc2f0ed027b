/*
 * Interface the log SDK reads on every Logg call to decide on logcat output and the file
 * threshold.
 */
package com.cydetec.common.log.dependency;

/**
 * Settings the host app hands to LogSdk.init.
 */
public interface LogDependency {
    boolean isDebug();

    /** Lowest Logg level (0 debug, 1 info, 2 warn, 3 error) that is also written to the log files. */
    int getFileLogLevel();
}
