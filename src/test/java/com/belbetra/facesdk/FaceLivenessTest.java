/*
 * Runs face liveness, started through FaceSdk.init with a type "1" model in the "test"
 * environment, under Robolectric. setUp registers a back and a front camera with ShadowCamera, and
 * startLiveness nests the detection params as a JSON string inside the model JSON. With
 * permissions granted, the capture screen opens; the test feeds blank preview frames and expects
 * the timeout tip on the fail view. With the camera denied, the permission screen opens, and its
 * quit dialog must still close after a rotation. results collects the SDK's callback values, and
 * each test expects none.
 */
package com.belbetra.facesdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.belbetra.facedetection.R;
import com.belbetra.facedetection.activity.FaceDetectionPermissionDenyActivity;
import com.belbetra.facedetection.activity.FaceRecognitionActivity;
import com.belbetra.facedetection.core.FrontCamera;
import com.belbetra.facesdk.detection.FaceDetectionParamsModel;
import com.belbetra.facesdk.model.FaceSdkCommonModel;
import com.cydetec.designer.TestBackend;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Face liveness started by FaceSdk.init (type 1, "test" environment): permission, the capture screen
 * with the detector stand-in, which finds no face, so the detection times out to the fail view.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceLivenessTest {
    private Application app;
    /**
     * A copy-on-write list, because the SDK callback may add to it from a thread other than the
     * test's.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Index 0 is the back camera and index 1 the front one, so code looking for the front
        // camera finds exactly one.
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
        // businessJson is a JSON string inside the model, so the params are serialised twice:
        // first to a string, then as a field of the model.
        model.businessJson = new Gson().toJson(params);
        // results::add receives each result the SDK reports; all three tests finish with it empty.
        FaceSdk.getInstance().init(app, new Gson().toJson(model), "test", results::add);
    }

    @Test
    public void noFaceInFrontOfTheCameraTimesOutToTheFailView() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startLiveness("110101199001011234", "张三");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FaceRecognitionActivity.class.getName(), started.getComponent().getClassName());
        // setup takes the activity through create, start and resume, using the intent FaceSdk
        // actually started.
        Activity activity = Robolectric.buildActivity(FaceRecognitionActivity.class, started).setup().get();
        TextureView texture = activity.findViewById(R.id.texturev_view);
        // Calling the listener by hand at 640x480 stands for the preview surface appearing, which
        // starts the camera.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
        // The activity's private camera field is read by reflection to reach the shadow of its
        // Camera, through which preview frames are pushed.
        Field camera = FaceRecognitionActivity.class.getDeclaredField("camera");
        camera.setAccessible(true);
        ShadowCamera preview = shadowOf(((FrontCamera) camera.get(activity)).mCamera);
        View failView = activity.findViewById(R.id.face_identity_fail_view);

        // the camera shows frames with no face, for longer than the detector's timeout
        preview.invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // After 11 seconds with no new frame the fail view is still hidden, so the test expects
        // the timeout to be noticed only when a frame arrives.
        assertEquals(View.GONE, failView.getVisibility());
        preview.invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        TestBackend.idleUntil(() -> failView.getVisibility() == View.VISIBLE);
        TextView tip = failView.findViewById(R.id.tv_tip_des_can_try);
        // The tip must begin with the timeout message; the assert message shows the actual text if
        // it does not.
        assertTrue(tip.getText().toString(), tip.getText().toString().startsWith("检测超时"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void withoutCameraPermissionThePermissionScreenOpens() {
        // With only the camera denied, the permission screen is opened instead of the capture
        // screen.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        startLiveness("110101199001011234", "张三");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FaceDetectionPermissionDenyActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(results.isEmpty());
    }

    @Test
    public void quitDialogShownAgainAfterRotationStillCloses() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        startLiveness("110101199001011234", "张三");
        ActivityController<FaceDetectionPermissionDenyActivity> controller =
                Robolectric.buildActivity(FaceDetectionPermissionDenyActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Back on the permission screen shows the quit dialog, which is looked up below by its
        // tag.
        controller.get().onBackPressed();
        // Runs the posted work, so the dialog fragment is committed and shown before the rotation.
        shadowOf(Looper.getMainLooper()).idle();
        // the screen rotates: the dialog comes back without the listener its builder gave it
        Activity rotated = controller.recreate().get();
        // After recreate, the fragment manager has rebuilt the dialog fragment, found under the
        // tag "onBackPressed".
        DialogFragment dialog = (DialogFragment) rotated.getFragmentManager().findFragmentByTag("onBackPressed");
        assertTrue(dialog.getDialog().isShowing());
        dialog.getDialog().findViewById(R.id.tv_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Passes when the dialog is gone or hidden, so a dismissal that also drops the Dialog
        // object counts as closed.
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
        assertTrue(results.isEmpty());
    }
}
