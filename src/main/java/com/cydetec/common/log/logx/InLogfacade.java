/*
 * Interface for record sinks; NativeWriter stores records in a file and RealTimeSender posts them.
 */
package com.cydetec.common.log.logx;

/**
 * Writer behind LogZ.writeLog.
 */
public interface InLogfacade {
    void onWriteLog(LogZItem item);
}
