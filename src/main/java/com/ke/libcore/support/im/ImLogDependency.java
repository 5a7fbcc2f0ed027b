/*
 * Supplies the log library with the app's debug flag from LogUtils and a fixed file log level of
 * 1.
 */
package com.ke.libcore.support.im;

import com.ke.libcore.core.util.LogUtils;
import com.cydetec.common.log.dependency.LogDependency;

public class ImLogDependency implements LogDependency {
    @Override
    public boolean isDebug() {
        return LogUtils.isDebug();
    }

    @Override
    public int getFileLogLevel() {
        return 1;
    }
}
