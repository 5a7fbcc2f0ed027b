/*
 * businessJson is a String, so the inner request is nested as text rather than as an object.
 */
package com.belbetra.facesdk.model;

/**
 * Outer request of FaceSdk.init: type "1" = liveness, "2" = card OCR; businessJson carries the
 * request of that type as JSON.
 */
public class FaceSdkCommonModel {
    public String type;
    public String businessJson;
}
