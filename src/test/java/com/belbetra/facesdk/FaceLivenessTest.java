package com.belbetra.facesdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.belbetra.facedetection.R;
import com.belbetra.facedetection.activity.FaceDetectionPermissionDenyActivity;
import com.belbetra.facedetection.activity.FaceRecognitionActivity;
import com.belbetra.facedetection.common.config.FaceDetectionConfig;
import com.belbetra.facedetection.view.FaceIdentityActionView;
import com.belbetra.facesdk.detection.FaceDetectionParamsModel;
import com.belbetra.facesdk.model.FaceSdkCommonModel;
import com.cydetec.designer.TestBackend;
import com.cydetec.server.VendorRoutes;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Face liveness started by FaceSdk.init (type 1, "test" environment): permission, the capture screen
 * with the detector stand-in, the verify upload to the gateway stand-in, the result to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceLivenessTest {
    private Application app;
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        VendorRoutes.reset();
        // the "test" environment's gateway address is the stand-in's (the enum has no setting)
        String gateway = VendorRoutes.gatewayUrl();
        Field url = FaceDetectionConfig.ENVIRONMENT.class.getDeclaredField("serverUrl");
        url.setAccessible(true);
        url.set(FaceDetectionConfig.ENVIRONMENT.TEST1, gateway.substring(0, gateway.length() - 1));
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
    }

    private void startLiveness(String certNo, String name) {
        FaceDetectionParamsModel params = new FaceDetectionParamsModel();
        params.bizCode = "SIGN";
        params.bizFlowNo = "flow-1";
        params.certNo = certNo;
        params.userName = name;
        params.phone = "13800000000";
        FaceSdkCommonModel model = new FaceSdkCommonModel();
        model.type = "1";
        model.businessJson = new Gson().toJson(params);
        FaceSdk.getInstance().init(app, new Gson().toJson(model), "test", results::add);
    }

    /** Runs the capture screen until its action view reports a passed liveness (the step the engine does). */
    private Activity passLiveness() throws Exception {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FaceRecognitionActivity.class.getName(), started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(FaceRecognitionActivity.class, started).setup().get();
        assertTrue(results.toString(), results.isEmpty());
        FaceIdentityActionView actionView = activity.findViewById(R.id.face_identity_action_view);
        Field f = FaceIdentityActionView.class.getDeclaredField("listener");
        f.setAccessible(true);
        ((FaceIdentityActionView.ActionListener) f.get(actionView))
                .onResult(200, "活体识别成功", "video-token", "best-image", "env-image", new byte[]{1, 2, 3});
        return activity;
    }

    @Test
    public void passedLivenessIsVerifiedAndReportedToTheCaller() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VendorRoutes.enroll("110101199001011234", "张三");
        startLiveness("110101199001011234", "张三");
        passLiveness();
        TestBackend.idleUntil(() -> !results.isEmpty());

        JsonObject result = JsonParser.parseString(results.get(0)).getAsJsonObject();
        assertEquals("200", result.get("code").getAsString());
        assertEquals("flow-1", result.getAsJsonObject("data").get("bizFlowNo").getAsString());
        JsonObject sent = VendorRoutes.FACE_VERIFY_REQUESTS.get(0);
        assertEquals("110101199001011234", sent.get("certNo").getAsString());
        assertEquals("best-image", sent.get("faceImage").getAsString());
        assertEquals("video-token", sent.get("videoData").getAsString());
    }

    @Test
    public void notMatchingPersonShowsTheFailureView() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startLiveness("110101199001019999", "李四");
        Activity activity = passLiveness();
        View failView = activity.findViewById(R.id.face_identity_fail_view);
        TestBackend.idleUntil(() -> failView.getVisibility() == View.VISIBLE);
        assertTrue(results.isEmpty());
        assertEquals(1, VendorRoutes.FACE_VERIFY_REQUESTS.size());
    }

    @Test
    public void withoutCameraPermissionThePermissionScreenOpens() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        startLiveness("110101199001011234", "张三");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FaceDetectionPermissionDenyActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(results.isEmpty());
    }
}
