/*
 * Plain data holder for a face verification reply: result codes, description, token, score and
 * message.
 */
package com.belbetra.facedetection.model;

public class FaceVerifyResponse {
    public String resultDesc;
    public String resultCode;
    public String faceToken;
    public String bizFlowNo;
    public String score;
    public String msg;
    public String verifyResult;
}
