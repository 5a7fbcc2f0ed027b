/*
 * Plain data holder for a face verification request: images, video, business codes, personal
 * details and the comparison type.
 */
package com.belbetra.facedetection.model;

public class FaceVerifyRequest {
    public String authSource;
    public String idCardImage;
    public String faceImage;
    public String videoData;
    public String bizCode;
    // 认证请求流水号
    public String bizFlowNo;
    public String name;
    public String phone;
    public String certNo;
    // 认证方式，默认 KYC
    public String comparisonType = "KYC";
}
