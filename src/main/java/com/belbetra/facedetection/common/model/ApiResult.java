/*
 * Maps only code and info, so any reply can be read into it whatever its data type.
 */
package com.belbetra.facedetection.common.model;

/**
 * Envelope of every gateway reply, read first to tell success (200 or 20000 and above) from a
 * business error.
 */
public class ApiResult {
    public int code;
    public String info;
}
