/*
 * Carries the same eight fields as FaceDetectionAssembleParms in a plain class that does not
 * implement Serializable.
 */
package com.belbetra.facesdk.detection;

/**
 * businessJson of a liveness request (FaceSdk type "1").
 */
public class FaceDetectionParamsModel {
    public String bizCode;
    public String bizFlowNo;
    public String certNo;
    public String phone;
    public String userName;
    public String livenessType;
    public String comparisonType;
    public String authSource;
}
