/*
 * Captures a photo of a certificate and gets its fields recognised. The preview callback keeps the
 * latest NV21 frame in lastFrame. takePhoto turns that frame into an upright JPEG, crops it to the
 * framing window, shows it frozen and uploads it. The upload reply gives a uri from which an image
 * address is built and sent for recognition with cardType. parse picks the reply class by type,
 * fills the result list and keeps successJson for the confirm button. Errors toast and restore the
 * capture button, while cancel, back and a denied permission report a status through OcrSdk and
 * close.
 */
package com.prinotix.ocr.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prinotix.ocr.OcrSdk;
import com.prinotix.ocr.R;
import com.prinotix.ocr.network.IdCardApi;
import com.prinotix.ocr.network.NetworkClient;
import com.prinotix.ocr.network.base.DriverlicenseFrontBean;
import com.prinotix.ocr.network.base.DriverlicenseSideBean;
import com.prinotix.ocr.network.base.HongKongMacaoPassBean;
import com.prinotix.ocr.network.base.OCRItemData;
import com.prinotix.ocr.network.base.PassportBean;
import com.prinotix.ocr.network.base.StatusBean;
import com.prinotix.ocr.network.base.UploadImageBean2;
import com.prinotix.ocr.network.base.VisaBean;
import com.prinotix.ocr.permission.PermissionCallback;
import com.prinotix.ocr.util.CameraHelper;
import com.prinotix.ocr.util.ImageUtil2;
import com.prinotix.ocr.util.NV21Rotator;
import com.prinotix.ocr.view.LoadingDialog;
import com.prinotix.ocr.view.OCRCommonBackgroundView;
import com.prinotix.ocr.view.OCRResultView;

import java.io.ByteArrayOutputStream;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Photo capture and recognition of the certificates other than ID and bank cards (type codes
 * "11", "12", "13", "15", "16"). The user frames the document, takes a picture, checks the
 * recognised fields, and confirms; the result JSON goes back through OcrSdk. Closing reports 1007.
 */
public class OCRCommonActivity extends BaseActivity implements TextureView.SurfaceTextureListener {

    private static final String EXTRA_OPEN_REPORT = "is_open_report";
    private static final String EXTRA_CARD_TYPE = "card_type";

    private String cardType;
    private TextureView textureView;
    private OCRCommonBackgroundView backgroundView;
    private OCRResultView resultView;
    private View takePhotoView;
    private CameraHelper cameraHelper;
    private LoadingDialog loadingDialog;
    private byte[] lastFrame;
    private String successJson;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context, start
     * this screen.
     */
    public static void start(Context context, boolean isOpenReport, String cardType) {
        Intent intent = new Intent(context, OCRCommonActivity.class);
        intent.putExtra(EXTRA_OPEN_REPORT, isOpenReport);
        intent.putExtra(EXTRA_CARD_TYPE, cardType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_common);
        // A missing type is null, matches no branch in parse, and so every recognition ends in the
        // failure toast.
        cardType = getIntent().getStringExtra(EXTRA_CARD_TYPE);
        textureView = findViewById(R.id.ocr_common_texture);
        backgroundView = findViewById(R.id.ocr_common_background);
        resultView = findViewById(R.id.ocr_common_result_view);
        takePhotoView = findViewById(R.id.ocr_common_take_photo);
        // passports and passes carry the portrait at the left, driver licences at the bottom right
        backgroundView.setIconHeadType("11".equals(cardType) || "12".equals(cardType) ? 2 : 3);
        resultView.setVisibility(View.GONE);
        cameraHelper = new CameraHelper(true);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        resultView.setOnOCRResultViewClickListener(new OCRResultView.OnOCRResultClickListener() {
            @Override
            public void onComeBackClick() {
                // retake
                successJson = null;
                // Clearing successJson means a confirm after retaking sends nothing until a new
                // recognition succeeds.
                resultView.setVisibility(View.GONE);
                backgroundView.setShowBitmap(null);
                takePhotoView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDetermineClick() {
                // Confirm always closes, but sends the recognised JSON only when parse stored one.
                if (successJson != null) {
                    OcrSdk.sendResult(successJson);
                }
                finish();
            }
        });

        // The camera opens only after permission is granted. A listener set once the surface
        // already exists gets no available callback, so onAllGranted calls
        // onSurfaceTextureAvailable itself in that case.
        requestPermissionsWithCallback(new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
            @Override
            public void onAllGranted() {
                textureView.setSurfaceTextureListener(OCRCommonActivity.this);
                if (textureView.isAvailable()) {
                    onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
                }
            }

            @Override
            public void onGrantedPermissions(List<String> granted) {
            }

            @Override
            public void onDeniedPermissions(List<String> denied) {
            }

            @Override
            public void onDenied() {
                // Denial reports status "20002" and closes the screen.
                finishWithStatus("20002", "用户拒绝拍照授权");
            }
        });
    }

    /**
     * Works on the newest preview frame: the button does nothing before the first frame arrives or
     * without an open camera.
     */
    private void takePhoto() {
        byte[] frame = lastFrame;
        if (frame == null || cameraHelper.mCamera == null) {
            return;
        }
        Bitmap picture = toBitmap(frame);
        if (picture == null) {
            return;
        }
        backgroundView.setShowBitmap(picture);
        takePhotoView.setVisibility(View.GONE);
        upload(ImageUtil2.bitmapToBytes(picture));
    }

    /** Preview frame to a portrait bitmap cropped to the framing window. */
    private Bitmap toBitmap(byte[] nv21) {
        int w = cameraHelper.previewWidth;
        int h = cameraHelper.previewHeight;
        // The preview frame comes in sensor orientation; it is compressed to JPEG at quality 90,
        // then rotated by the display orientation so it looks like the preview.
        YuvImage yuv = new YuvImage(nv21, ImageFormat.NV21, w, h, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuv.compressToJpeg(new Rect(0, 0, w, h), 90, out);
        byte[] jpeg = NV21Rotator.rotate(out.toByteArray(), w, h, cameraHelper.getCameraDisplayOrientation(this));
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Maps the framing window from view pixels to bitmap pixels. For a 720x1280 bitmap in a
        // 1080x1920 view, the scale is 0.667, and a window at (100,400) of 880x560 crops at
        // (66,266) with size 586x373.
        Rect show = backgroundView.getShowRect();
        // With no window, no layout yet or a failed decode, the uncropped bitmap, or null, is
        // returned.
        if (bitmap == null || show == null || backgroundView.getWidth() == 0 || backgroundView.getHeight() == 0) {
            return bitmap;
        }
        float sx = bitmap.getWidth() / (float) backgroundView.getWidth();
        float sy = bitmap.getHeight() / (float) backgroundView.getHeight();
        int left = Math.max(0, (int) (show.left * sx));
        int top = Math.max(0, (int) (show.top * sy));
        // Math.min keeps the crop inside the bitmap when the scaled window overruns its edge.
        int width = Math.min(bitmap.getWidth() - left, (int) (show.width() * sx));
        int height = Math.min(bitmap.getHeight() - top, (int) (show.height() * sy));
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /**
     * The dialog is created once and reused; it stays up through both the upload and the
     * recognition.
     */
    private void upload(byte[] jpeg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        NetworkClient.uploadImage(jpeg).enqueue(new Callback<UploadImageBean2>() {
            @Override
            public void onResponse(Call<UploadImageBean2> call, Response<UploadImageBean2> response) {
                UploadImageBean2 bean = response.body();
                // An empty body or missing data counts as a storage failure and restores the
                // capture state.
                if (bean == null || bean.data == null) {
                    showError("存储服务错误");
                    return;
                }
                // The dialog is not dismissed here, because recognize dismisses it when its reply
                // arrives.
                recognize("http://images.example/files/imageView/" + bean.data.uri);
            }

            @Override
            public void onFailure(Call<UploadImageBean2> call, Throwable t) {
                showError("存储服务错误");
            }
        });
    }

    private void recognize(final String imageUrl) {
        IdCardApi.recognizeByType(imageUrl, cardType).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismisses first on any reply; a null body, as in a non-success HTTP status, or a
                // reply with no fields both end in the failure toast.
                dismissLoading();
                JsonObject body = response.body();
                if (body == null || !parse(body, imageUrl)) {
                    showError("识别失败，请重新拍摄");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                showError("内部服务错误");
            }
        });
    }

    /** Fills the result list from the reply of the card type; false when nothing was read. */
    private boolean parse(JsonObject body, String imageUrl) {
        // Each type has its own reply class of the same shape: a success flag, plus data that
        // lists the fields and builds the result JSON for the image address.
        Gson gson = new Gson();
        List<OCRItemData> items = null;
        String json = null;
        if ("11".equals(cardType)) {
            PassportBean bean = gson.fromJson(body, PassportBean.class);
            if (bean != null && bean.success && bean.data != null) {
                items = bean.data.getListData();
                json = bean.data.getSuccessData(imageUrl);
            }
        } else if ("12".equals(cardType)) {
            HongKongMacaoPassBean bean = gson.fromJson(body, HongKongMacaoPassBean.class);
            if (bean != null && bean.success && bean.data != null) {
                items = bean.data.getListData();
                json = bean.data.getSuccessData(imageUrl);
            }
        } else if ("13".equals(cardType)) {
            DriverlicenseFrontBean bean = gson.fromJson(body, DriverlicenseFrontBean.class);
            if (bean != null && bean.success && bean.data != null) {
                items = bean.data.getListData();
                json = bean.data.getSuccessData(imageUrl);
            }
        } else if ("15".equals(cardType)) {
            DriverlicenseSideBean bean = gson.fromJson(body, DriverlicenseSideBean.class);
            if (bean != null && bean.success && bean.data != null) {
                items = bean.data.getListData();
                json = bean.data.getSuccessData(imageUrl);
            }
        } else if ("16".equals(cardType)) {
            VisaBean bean = gson.fromJson(body, VisaBean.class);
            if (bean != null && bean.success && bean.data != null) {
                items = bean.data.getListData();
                json = bean.data.getSuccessData(imageUrl);
            }
        }
        // Success depends only on having at least one field; any unlisted type leaves items null
        // and fails.
        if (items == null || items.isEmpty()) {
            return false;
        }
        // Kept for onDetermineClick; the retake handler clears it.
        successJson = json;
        resultView.setData(items);
        resultView.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Restores the capture state: the frozen picture is cleared and the shutter shown, while the
     * result view is left as it is.
     */
    private void showError(String message) {
        dismissLoading();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        backgroundView.setShowBitmap(null);
        takePhotoView.setVisibility(View.VISIBLE);
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void cancel() {
        finishWithStatus("1007", "用户取消");
    }

    /**
     * Reports the code and text through OcrSdk before closing, so the caller always gets an
     * outcome.
     */
    private void finishWithStatus(String code, String info) {
        StatusBean status = new StatusBean();
        status.code = code;
        status.info = info;
        OcrSdk.sendResult(status);
        finish();
    }

    /**
     * Back is handled like the close icon and reports a cancel.
     */
    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Runs each time the surface becomes available; on a failed open only a toast is shown and
        // no preview starts.
        Camera camera = cameraHelper.openCamera(this);
        if (camera == null) {
            Toast.makeText(this, "打开摄像头失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The texture view takes CameraHelper's layout so the preview keeps the camera's aspect
        // ratio.
        RelativeLayout.LayoutParams lp = cameraHelper.getPreviewLayoutParams(this);
        textureView.setLayoutParams(lp);
        cameraHelper.startPreview(surface);
        cameraHelper.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // Only the latest frame is kept; takePhoto reads it whenever the user presses the
                // button.
                lastFrame = data;
            }
        });
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Releases the camera when the surface goes, so the preview never targets a destroyed
        // surface.
        cameraHelper.releaseCamera();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        // Also reached after onSurfaceTextureDestroyed has released the camera, so releaseCamera
        // must tolerate a second call.
        cameraHelper.releaseCamera();
    }
}
