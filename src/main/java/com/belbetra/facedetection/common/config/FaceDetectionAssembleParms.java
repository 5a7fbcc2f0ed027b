/*
 * A plain holder of one verification's request fields, all public and unchecked, handed by
 * AppHolder to FaceRecognitionActivity.launch.
 */
package com.belbetra.facedetection.common.config;

import java.io.Serializable;

/**
 * Parameters of one liveness verification, passed between the screens in an Intent.
 */
public class FaceDetectionAssembleParms implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form compatible when fields are only added.
     */
    private static final long serialVersionUID = 1L;

    /** 认证业务场景编码 */
    public String bizCode;
    /** 认证流水号 */
    public String bizFlowNo;
    /** 身份证号 */
    public String certNo;
    /** 手机号 */
    public String phone;
    /** 姓名 */
    public String userName;
    /** 活体类型, default "MEGLIVE" */
    public String livenessType;
    /** 比对类型, default "KYC" */
    public String comparisonType;
    /** 调用的api来源 */
    public String authSource;
}
