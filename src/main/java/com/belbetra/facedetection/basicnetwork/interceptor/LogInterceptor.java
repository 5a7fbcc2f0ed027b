/*
 * Holds one shared switch that LoggingInterceptor reads on every request. It is volatile so a
 * change made on any thread is seen by the network threads.
 */
package com.belbetra.facedetection.basicnetwork.interceptor;

/**
 * Process-wide log level of the face SDK's HTTP traffic (set from FaceDetectionConfig).
 */
public class LogInterceptor {

    public enum LogLevel {
        NONE, All
    }

    public static volatile LogLevel logLevel = LogLevel.NONE;
}
