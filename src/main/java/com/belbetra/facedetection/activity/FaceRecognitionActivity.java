/*
 * Runs one liveness check and face verification. onCreate builds the detector and views; onResume
 * opens a camera; once the preview surface is available, camera frames go to the detector, and its
 * callbacks go to the action view. When the action view scores 200, the captured video and images
 * are uploaded with the launch parameters, and the reply selects the success, fail or exit path.
 * Results reach AppHolder's listener through reportResult, which drops repeats within 100 ms.
 * jumpedToOtherAuth decides whether a pause counts as the user giving up.
 */
package com.belbetra.facedetection.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belbetra.facedetection.AppHolder;
import com.belbetra.facedetection.R;
import com.belbetra.facedetection.model.FaceVerifyRequest;
import com.belbetra.facedetection.model.FaceVerifyResponse;
import com.belbetra.facedetection.core.FaceSdkInitializer;
import com.belbetra.facedetection.core.FrontCamera;
import com.belbetra.facedetection.core.ModelPathProvider;
import com.belbetra.facedetection.core.ResourceManager;
import com.belbetra.facedetection.common.config.FaceDetectionAssembleParms;
import com.belbetra.facedetection.common.net.ApiRequest;
import com.belbetra.facedetection.common.net.ApiResponseConverter;
import com.belbetra.facedetection.common.net.FaceDetectionResponse;
import com.belbetra.facedetection.view.AutoRatioImageview;
import com.belbetra.facedetection.view.FaceCommonDialog;
import com.belbetra.facedetection.view.FaceIdentityActionView;
import com.belbetra.facedetection.view.FaceIdentityFailView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.FaceQualityManager;
import com.megvii.livenessdetection.a_2;

public class FaceRecognitionActivity extends Activity {

    /**
     * Set true when the preview surface becomes available and false when it is destroyed.
     */
    private boolean surfaceReady = false;
    private Detector detector;
    private TextureView textureView;// 预览画面所在的区域
    private FrontCamera camera;
    private ResourceManager resourceReleaser;
    private FaceQualityManager qualityManager;
    private FaceIdentityActionView actionView;
    private View identifyingView;
    private View successView;
    private FaceIdentityFailView failView;
    private FaceDetectionAssembleParms assembleParms;


    /**
     * Starts from the launch parameters and is replaced by the value in each verify response that
     * carries data.
     */
    private String bizFlowNo = "";
    /**
     * Together with failReason, decides whether the quit dialog reports a 1001 cancel or a 6001
     * failure with this reason.
     */
    private boolean identityFailed = false;
    private String failReason = "";
    /**
     * Set by "try again" and after a successful verification. Otherwise onPause treats leaving
     * the screen as the user giving up and finishes.
     */
    private boolean jumpedToOtherAuth = false;

    /**
     * Time of the last report in milliseconds, used by reportResult to drop repeats.
     */
    private long lastReportTime = 0;

    AutoRatioImageview headMaskView;

    /**
     * "bizCode",  "认证业务场景编码"  \n
     * "bizFlowNo",  "认证流水号"  \n
     * "certNo",  "身份证号"  \n
     * "phone", "手机号"  \n
     * "userName",  "姓名"  \n
     * "comparisonType",  "比对类型"  \n
     * "authSource",  "调用的api来源"
     */
    public static void launch(Context context, FaceDetectionAssembleParms assembleParms) {
        // FLAG_ACTIVITY_NEW_TASK is needed because EmptyJumpFaceRecognitionActivity calls this
        // with the application context.
        Intent intent = new Intent(context, FaceRecognitionActivity.class);
        intent.putExtra("ParmsKey", assembleParms);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_identity);

        // Every later step reads from these parameters: the request fields, bizFlowNo and the
        // fail-path reports.
        assembleParms = (FaceDetectionAssembleParms) (getIntent().getSerializableExtra("ParmsKey"));
        bizFlowNo = assembleParms.bizFlowNo;
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                showQuitDialog();
            }
        });

        actionView = (FaceIdentityActionView) findViewById(R.id.face_identity_action_view);
        textureView = findViewById(R.id.texturev_view);
        actionView.setVisibility(View.VISIBLE);
        identifyingView = findViewById(R.id.view_face_identity_ing);
        headMaskView = findViewById(R.id.liveness_layout_head_mask);

        successView = findViewById(R.id.view_face_identity_success);
        failView = findViewById(R.id.face_identity_fail_view);
        detector = new Detector(this, new a_2.a().qH());

        // When this returns false the user sees a toast, a 3001 is reported and finish is called.
        if (!detector.a(this, ModelPathProvider.getModelPath(this), "")) {
            Toast.makeText(this, "检测器初始化失败", Toast.LENGTH_SHORT).show();
            AppHolder.getInstance().getResultListener().onResult("3001",
                    " mDetector.init 检测器初始化失败",
                    "");
            finish();
        }

        // Released in onDestroy.
        resourceReleaser = new ResourceManager(this);
        FaceSdkInitializer.initialize(FaceRecognitionActivity.this);
        camera = new FrontCamera();
        // Listeners are bound before the first onResume, so the surface callback is in place
        // before the preview can start.
        bindListeners();
        showActionView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera id 1 is used when FrontCamera.isFrontCameraAvailable returns true, otherwise id
        // 0; onPreviewFrame reads the id back to adjust the angle.
        int cameraId = FrontCamera.isFrontCameraAvailable() ? 1 : 0;// 打开哪个摄像头
        Camera iCamera = camera.openCamera(this, cameraId);
        // A null camera ends the screen with a 3001 report; the return skips the layout and
        // quality setup.
        if (iCamera == null) {
            Toast.makeText(this, "打开前置摄像头失败", Toast.LENGTH_SHORT).show();
            reportResult("3001",
                    "mICamera.openCamera打开前置摄像头失败",
                    "");
            finish();
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // The preview view is sized from the camera's own layout params.
        RelativeLayout.LayoutParams params = camera.getPreviewLayoutParams();
        textureView.setLayoutParams(params);

        // Recreated on every resume and passed to the action view with each detector frame.
        qualityManager = new FaceQualityManager(0.5f, 0.5f);
    }

    /**
     * Every pause finishes this screen, apart from "try again" or success. Going to the background therefore
     * ends detection with a 1001 report.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The action view and camera are released on every pause, including try again and success,
        // and onResume opens the camera again.
        actionView.release();
        camera.close();

        if (!jumpedToOtherAuth) {
            // 不跳转其他认证,统计时候认定为用户放弃认证
            reportResult("1001",
                    "用户取消活体检测",
                    "");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resourceReleaser.release();
    }

    private void bindListeners() {

        actionView.setFaceIdentityActionListenter(new FaceIdentityActionView.ActionListener() {
            @Override
            public void onResult(int score, String msg, String faceVideoPath, String imagePathBestafter,
                                 String imagePathHeadTranspant, byte[] headBitmap) {
                // A score of 200 starts the upload; any other score marks the attempt failed with
                // msg as the reason and shows the timeout variant of the fail view.
                if (score == 200) {
                    // 上传视频对比人脸
                    verifyFace(faceVideoPath, imagePathBestafter, imagePathHeadTranspant, headBitmap);
                } else {
                    identityFailed = true;
                    failReason = msg;
                    showFailView();
                    failView.showTimeoutFail();
                }
            }
        });

        failView.setOnFaceIdentityFailViewListener(new FaceIdentityFailView.FailListener() {
            @Override
            public void onTryAgain() {
                // 再试一次
                jumpedToOtherAuth = true;
                // Goes through the trampoline screen with the same parameters, so the new attempt
                // starts with fresh state.
                EmptyJumpFaceRecognitionActivity.launch(FaceRecognitionActivity.this, assembleParms);
                finish();

            }

            @Override
            public void onConfirmNoOther() {
                // 放弃认证
                reportResult("6001",
                        "认证失败没有其他认证方式",
                        assembleParms.bizFlowNo);
                finish();

            }

            @Override
            public void onOtherMode() {
                // 其他认证
                reportResult("6003",
                        "有其他认证方式",
                        assembleParms.bizFlowNo);
                finish();

            }
        });

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                FaceRecognitionActivity.this.onSurfaceTextureAvailable(surfaceTexture, width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                surfaceReady = false;
                // Returning false tells TextureView that it must not release the SurfaceTexture
                // itself.
                return false;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });

    }


    public void onSurfaceTextureAvailable(android.graphics.SurfaceTexture surface, int width, int height) {
        surfaceReady = true;
        if (!surfaceReady) {
            return;
        }

        // The camera preview draws into the texture view's surface once that surface exists.
        camera.setPreviewTexture(textureView.getSurfaceTexture());
        // Each callback of this listener hands its arguments to the action view: one returns the
        // action view's next step for a frame, one passes a failure type, and one passes a frame
        // with the quality manager and detector.
        detector.a(new Detector.a() {
            @Override
            public Detector.DetectionType a(DetectionFrame detectionFrame) {
                return actionView.nextStep(detectionFrame);
            }

            @Override
            public void a(Detector.DetectionFailedType detectionFailedType) {
                actionView.onDetectionFailed(detectionFailedType);
            }

            @Override
            public void a(final long orig_frame_id, final DetectionFrame frame) {
                actionView.onFrame(frame, qualityManager, detector);
            }
        });

        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] bytes, Camera camera) {

                Camera.Size s = camera.getParameters().getPreviewSize();

                // Angle is 360 minus the display rotation, less 180 more for camera 0. For
                // example, rotation 90 gives 270 with camera 1 and 90 with camera 0.
                int angle = 360 - FaceRecognitionActivity.this.camera.getDisplayRotation(FaceRecognitionActivity.this);
                if (FaceRecognitionActivity.this.camera.cameraId == 0) {
                    angle -= 180;
                }
                // Each preview frame is passed to the detector with its preview width, preview
                // height and the computed angle.
                detector.e(bytes, s.width, s.height, angle);
            }
        });
    }

    /**
     * The four show methods keep exactly one of the action, identifying, success and fail views
     * visible.
     */
    public void showActionView() {
        failView.setVisibility(View.GONE);
        identifyingView.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);
        actionView.setVisibility(View.VISIBLE);
    }

    public void showSuccessView() {
        failView.setVisibility(View.GONE);
        identifyingView.setVisibility(View.GONE);
        successView.setVisibility(View.VISIBLE);
        actionView.setVisibility(View.GONE);
    }

    public void showFailView() {
        failView.setVisibility(View.VISIBLE);
        identifyingView.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);
        actionView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    private void showQuitDialog() {
        FaceCommonDialog.Builder builder = new FaceCommonDialog.Builder();
        builder.setDesc("确认放弃人脸识别吗？")
                .setLeftText("继续验证")
                .setRightText("确认放弃")
                .setListener(new FaceCommonDialog.ButtonListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        // The left button has an empty handler. Confirming reports 1001 when no
                        // failure has been recorded, otherwise 6001 with the stored failReason,
                        // then finishes.
                        if (!identityFailed) {
                            // 关闭当前的人脸识别
                            reportResult("1001",
                                    "用户取消活体检测",
                                    "");
                        } else {
                            reportResult("6001",
                                    failReason,
                                    "");
                        }
                        finish();
                    }
                }).build()
                .show(getFragmentManager(), "onBackPressed");
    }


    private void verifyFace(final String filePath, final String imagePath, final String transparentImagePath, final byte[] headBitmap) {
        // The failure flag is cleared at the start of each upload, and the identifying view
        // replaces the action view while the request runs.
        this.identityFailed = false;
        actionView.setVisibility(View.GONE);
        identifyingView.setVisibility(View.VISIBLE);

        FaceVerifyRequest faceVerifyRequest = new FaceVerifyRequest();
        faceVerifyRequest.bizCode = assembleParms.bizCode;
        faceVerifyRequest.bizFlowNo = bizFlowNo;
        faceVerifyRequest.certNo = assembleParms.certNo;
        faceVerifyRequest.phone = assembleParms.phone;
        faceVerifyRequest.name = assembleParms.userName;
        faceVerifyRequest.comparisonType = assembleParms.comparisonType;
        faceVerifyRequest.authSource = assembleParms.authSource;
        // 视频文件
        faceVerifyRequest.videoData = filePath;
        // 最优图片文件
        faceVerifyRequest.faceImage = imagePath;
        // idCardImage carries the path the action view passed as imagePathHeadTranspant.
        faceVerifyRequest.idCardImage = transparentImagePath;

        ApiRequest.request(this, "/ewallet/v3/auth/sdk2/face/verify", faceVerifyRequest, new ApiResponseConverter<FaceDetectionResponse<FaceVerifyResponse>>() {
            @Override
            public void onSuccess(FaceDetectionResponse<FaceVerifyResponse> result, Object userData) {
                if (result != null) {
                    // A code of 200 or any code of 20000 and above is handled as a verify reply;
                    // other codes go to the fail view with result.info.
                    if (result.code == 200 || (result.code >= 20000)) {
                        if (result.data != null) {
                            String verifyResult = result.data.verifyResult;
                            bizFlowNo = result.data.bizFlowNo;

                            // "1" means success: the flag set next keeps the pause caused by
                            // finish from reporting a cancel, 200 is reported with the returned
                            // bizFlowNo, and the screen closes after 1000 ms.
                            if ("1".equals(verifyResult)) {
                                showSuccessView();
                                jumpedToOtherAuth = true;
                                reportResult("200",
                                        result.info,
                                        bizFlowNo);
                                // 成功 展示1s自动消失
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);

                            } else {
                                showFailView();
                                failView.setData(result);
                                // Only a score of "0" records the failure for the quit dialog; the
                                // reason is data.msg when verifyResult is "-1", otherwise
                                // result.info.
                                if ("0".equals(result.data.score)) {
                                    identityFailed = true;

                                    if ("-1".equals(verifyResult)) {
                                        failReason = result.data.msg;

                                    } else {
                                        failReason = result.info;
                                    }
                                }
                            }
                        } else {
                            Log.e("FaceDetectionRequest", "后台返回异常数据");
                            // With no data, only a 6001 is reported and the view is not changed.
                            reportResult("6001",
                                    "result.data == null ;后台返回异常数据",
                                    "");
                        }
                    } else {
                        // This branch shows the face fail view but does not set identityFailed, so
                        // a later quit from the dialog reports 1001.
                        showFailView();
                        failView.showFaceFail(result.info, headBitmap);
                    }
                } else {
                    // result 为空
                    reportResult("6001",
                            "onSuccess->FaceDetectionResponse->result 未空",
                            "");
                }
            }

            @Override
            public void onError(Object result, int code, String message, String userData) {
                super.onError(result, code, message, userData);
                // These five codes end the screen at once with a 6001 that carries the message;
                // any other error shows the fail view and stores the message as the reason.
                if (1507 == code || 1500 == code || 1501 == code || 1502 == code || 1606 == code) {
                    // 这几种错误直接终止页面
                    reportResult("6001",
                            "接口返回消息:" + message,
                            bizFlowNo);
                    finish();
                    return;
                }


                showFailView();
                identityFailed = true;
                failReason = message;
                failView.showFaceFail(message, headBitmap);

            }
        });
    }

    private void reportResult(String code, String msg, String bizflowno) {
        // Drops a report that comes less than 100 ms after the previous one. For example, with the
        // last report at t=1000, a call at t=1050 is dropped and a call at t=1100 is sent, because
        // 1100 minus 1000 is not below 100. This can drop the 1001 from onPause when it follows a
        // 6001 or 6003 report and finish that quickly.
        if (System.currentTimeMillis() - lastReportTime < 100) {
            // 防止重复上报
            return;
        }

        AppHolder.getInstance().getResultListener()
                .onResult(
                        code,
                        msg,
                        bizflowno);
        lastReportTime = System.currentTimeMillis();
    }

}
