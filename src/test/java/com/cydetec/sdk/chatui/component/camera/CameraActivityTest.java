/*
 * Drives CameraActivity under Robolectric's legacy graphics mode. It builds the activity with the
 * extras that name the photo path and raises the preview surface by hand. It taps the shutter with
 * a down/up touch pair and idles the looper for the capture. It then confirms and checks the
 * result code, the absent video and the written file.
 */
package com.cydetec.sdk.chatui.component.camera;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cydetec.sdk.chatui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat's camera (video policy "enable"): a tap takes a photo with the device camera
 * (Robolectric's shadow camera, whose empty JPEG the legacy bitmap decoder accepts as a picture),
 * confirm writes it to the path the chat gave and returns RESULT_OK with no video.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CameraActivityTest {

    @Test
    public void tapTakesAPhotoAndConfirmWritesItToTheChatsPath() {
        // Lets the empty JPEG from the shadow camera decode into a bitmap instead of failing.
        ShadowBitmapFactory.setAllowInvalidImageData(true);
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getExternalCacheDir(), "photo/chat_photo.jpg");
        Intent intent = new Intent(app, CameraActivity.class);
        // buildIntentExtras carries the photo path that confirm writes to.
        intent.putExtras(CameraActivity.buildIntentExtras(photo.getAbsolutePath()));
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();

        // the preview surface comes up, which opens the camera
        CameraView view = camera.findViewById(R.id.camera);
        // The preview SurfaceView is the CameraView's first child.
        SurfaceView surface = (SurfaceView) view.getChildAt(0);
        // Robolectric creates no real surface, so each registered callback is sent surfaceCreated
        // by hand, which opens the camera.
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(surface.getHolder());
        }

        android.view.View shutter = camera.findViewById(R.id.iv_camera);
        long t = SystemClock.uptimeMillis();
        // A down and an up 100 ms apart at the same point make a short tap on the shutter.
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10, 0));
        // One second of looper time lets the capture callbacks run before the confirm click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        camera.findViewById(R.id.iv_camera_sure).performClick();

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // A null video bean in the result intent shows that a photo, not a video, came back.
        assertNull(CameraActivity.getVideoLocalCacheBean(shadowOf(camera).getResultIntent()));
        assertTrue(photo.length() > 0);
    }
}
