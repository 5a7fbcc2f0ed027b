/*
 * Landscape camera screen that shows a live preview under a card-shaped indicator overlay. When
 * the photo button is tapped, it returns a cropped JPEG of the card area to the activity that
 * started it. The TextureView's surface callbacks control the camera: it opens and starts
 * previewing once a surface exists, and it is released when that surface is destroyed.
 * onPreviewFrame keeps only the newest frame. takePhoto encodes that frame, crops it to the
 * indicator's region and returns the bytes under the bankcardImg extra with RESULT_OK.
 */
package com.prinotix.ocr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotix.ocr.R;
import com.prinotix.ocr.util.CameraHelper;
import com.prinotix.ocr.util.ConfirmDialogHelper;
import com.prinotix.ocr.util.NV21Rotator;
import com.prinotix.ocr.view.BankCardNewIndicator;
import com.prinotix.ocr.view.FlashView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.ByteArrayOutputStream;

public class BankCardScanActivity extends Activity implements Camera.PreviewCallback, SurfaceTextureListener, OnClickListener {

    /**
     * True only between a successful camera open and the surface being destroyed; startPreview
     * does nothing while it is false.
     */
    private boolean surfaceReady;

    private ConfirmDialogHelper errorReporter;
    private CameraHelper cameraManager;

    private BankCardNewIndicator indicator;

    private ImageView photoButton;
    private ImageView backButton;
    private FlashView flashButton;
    TextureView textureView;
    TextView titleView;

    /**
     * Latest non-empty preview frame, overwritten on every callback; null until the first frame
     * arrives.
     */
    byte[] data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bkjf_ocr_bankcardscan_layout);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        int heightPixels = dm.heightPixels;
        int widthPixels = dm.widthPixels;
        Log.e("BankCardScanActivity", "heightPixels:" + heightPixels + "__:widthPixels" + widthPixels + "————density：" + getResources().getDisplayMetrics().density);


        photoButton = findViewById(R.id.btnPhoto);
        errorReporter = new ConfirmDialogHelper(this);
        cameraManager = new CameraHelper(false);
        textureView = findViewById(R.id.idcardscan_layout_surface);
        backButton = findViewById(R.id.btnBack);
        flashButton = findViewById(R.id.flash);

        titleView = findViewById(R.id.idcardscan_layout_horizontalTitle);
        textureView.setSurfaceTextureListener(this);
        // Tapping the preview or the overlay only requests autofocus; when the analytics bridge
        // returns 1 the tap stops before that.
        textureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                cameraManager.triggerAutoFocus();
            }
        });

        photoButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        indicator = findViewById(R.id.idcardscan_layout_newIndicator);
        indicator.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                cameraManager.triggerAutoFocus();
            }
        });

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        //适配
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) photoButton.getLayoutParams();
        // Sizes follow screen height: with heightPixels 1080 the photo button is 140 px square,
        // the back button 64 px and the flash button 86 px, each truncated by the int cast.
        int photoButtonSize = (int) (heightPixels * 0.13);
        int backButtonSize = (int) (heightPixels * 0.06);

        lp.height = lp.width = photoButtonSize;
        photoButton.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        lp2.width = lp2.height = backButtonSize;
        backButton.setLayoutParams(lp2);

        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) flashButton.getLayoutParams();
        lp3.height = lp3.width = (int) (heightPixels * 0.08);
        flashButton.setLayoutParams(lp3);

        // Title text height in pixels matches the back button size, 64 px in the 1080 example.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, backButtonSize);
    }

    /**
     * Autofocus is requested but not awaited; the crop uses whatever frame onPreviewFrame stored
     * last, so a tap before any frame arrives does nothing and the screen stays open.
     */
    private void takePhoto() {
        cameraManager.triggerAutoFocus();
        byte[] data = this.data;
        if (data != null) {
            byte[] croppedBytes = cropToCardArea(data, cameraManager.previewHeight, cameraManager.previewWidth);
            Intent intent = new Intent();
            intent.putExtra("bankcardImg", croppedBytes);
            setResult(Activity.RESULT_OK, intent);
            // finish only schedules the close and returns, so the camera release below still runs
            // in this call.
            finish();
            //实时识别到点击拍照，释放相机
            cameraManager.releaseCamera();
        }
    }

    /**
     * 根据指定区域裁剪图片
     *
     * @param data
     * @param height
     * @param width
     * @return
     */
    public byte[] cropToCardArea(byte[] data, int height, int width) {
        // yuvToJpeg reads the preview size from cameraManager.mCamera, so this must run while that
        // camera is still set.
        byte[] scaledBytes = yuvToJpeg(data, cameraManager.mCamera);
        scaledBytes = NV21Rotator.rotate(scaledBytes, width, height, cameraManager.getCameraDisplayOrientation(this));
        //区域裁剪
        Rect rect = new Rect();
        // The indicator position is treated as fractions of the frame: with width 1280, height 720
        // and a position of 0.1, 0.15, 0.9, 0.85 the crop is left 128, top 108, right 1152, bottom
        // 612.
        RectF rectF = indicator.getPosition();
        rect.left = (int) (rectF.left * width);
        rect.top = (int) (rectF.top * height);
        rect.right = (int) (rectF.right * width);
        rect.bottom = (int) (rectF.bottom * height);
        // Odd edges move inward to the nearest even value, left and top up, right and bottom down,
        // so the crop never grows past the computed bounds: a left of 127 becomes 128 and a right
        // of 1153 becomes 1152.
        if (!isEven(rect.left)) {
            rect.left += 1;
        }
        if (!isEven(rect.top)) {
            rect.top += 1;
        }
        if (!isEven(rect.right)) {
            rect.right -= 1;
        }
        if (!isEven(rect.bottom)) {
            rect.bottom -= 1;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(scaledBytes, 0, scaledBytes.length);
        // Bitmap.createBitmap throws IllegalArgumentException if the rectangle reaches past the
        // decoded bitmap, so the scaled indicator must fall inside it.
        bitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        //该数据可以返回展示
        return toJpegBytes(bitmap);
    }

    //Bitmap转换字节流
    public byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }


    public boolean isEven(int number) {
        if (number % 2 == 0) {
            return true;
        }
        return false;
    }

    /**
     * 转换JPEG
     *
     * @param data
     * @return
     */
    public byte[] yuvToJpeg(byte[] data, Camera camera) {
        ByteArrayOutputStream out;
        // The whole preview frame is encoded at quality 20; toJpegBytes later re-encodes only the
        // cropped part at 100.
        int newQuality = 20;
        // 预览帧数据包装为YuvImage
        YuvImage localYuvImage = new YuvImage(data, ImageFormat.NV21, camera.getParameters().getPreviewSize().width, camera.getParameters().getPreviewSize().height, null);
        out = new ByteArrayOutputStream();
        // YUV图像转jpg的关键
        localYuvImage.compressToJpeg(new android.graphics.Rect(0, 0, camera.getParameters().getPreviewSize().width, camera.getParameters().getPreviewSize().height), newQuality, out);
        return out.toByteArray();
    }

    private void startPreview() {
        if (!surfaceReady) {
            return;
        }
        cameraManager.startPreview(textureView.getSurfaceTexture());
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Camera camera = cameraManager.openCamera(this);
        if (camera != null) {
            RelativeLayout.LayoutParams lp = cameraManager.getPreviewLayoutParams(this);
            textureView.setLayoutParams(lp);
            // The indicator gets the same layout params object as the preview, so the overlay
            // covers the same area whose fractions cropToCardArea scales.
            indicator.setLayoutParams(lp);
            surfaceReady = true;
            startPreview();
            // Frames reach onPreviewFrame only after this, so takePhoto has nothing to crop until
            // the first one.
            cameraManager.setPreviewCallback(this);
        } else {
            // The dialog is the only response; the screen stays open without a camera and
            // surfaceReady stays false.
            errorReporter.showConfirmDialog("打开摄像头失败");
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Releasing and clearing surfaceReady makes later startPreview calls return early;
        // returning false tells TextureView not to release the SurfaceTexture itself.
        cameraManager.releaseCamera();
        surfaceReady = false;
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Null or empty buffers are skipped, so data always holds the last usable frame.
        if (null != data && data.length > 0) {
            this.data = data;
        }

    }

    @Override
    public void onClick(View view) {

        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        if (view.getId() == R.id.btnPhoto) {
            takePhoto();
        } else if (view.getId() == R.id.flash) {
            // The button's flash state and the camera's flash are toggled separately, so they stay
            // in step only while every toggle goes through here.
            flashButton.toggleFlash();
            cameraManager.toggleFlash();

        } else if (view.getId() == R.id.btnBack) {
            // RESULT_CANCELED leads BankcardDetectActivity.onActivityResult into onBackPressed,
            // which reports code 1007.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
