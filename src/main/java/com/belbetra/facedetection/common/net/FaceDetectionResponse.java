/*
 * Generic over T, so one class serves every reply while data is typed per call.
 */
package com.belbetra.facedetection.common.net;

/**
 * Gateway reply: code, info and the typed data part.
 */
public class FaceDetectionResponse<T> {
    public int code;
    public String info;
    public T data;
}
