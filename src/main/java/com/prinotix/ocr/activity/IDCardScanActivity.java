/*
 * Runs an ID card capture screen that either scans camera preview frames or takes a photo from the
 * gallery, then uploads the chosen image and asks a recognition service to read it. Camera frames
 * pass from the preview callback into a one-slot queue. A ScanThread takes each frame, rotates it,
 * limits detection to the on-screen indicator box, and stops at the first valid result, whose
 * bitmap is then uploaded on the UI thread. The upload chains two Retrofit calls, storage and then
 * recognition, and the response feeds the state view, whose confirm action hands it to OcrSdk. A
 * shared pause flag stops frame intake while the gallery or the timeout dialog is open, and a
 * shared millisecond counter raises the timeout dialog after 20 seconds of scanning.
 */
package com.prinotix.ocr.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.prinotix.ocr.R;
import com.prinotix.ocr.util.CameraHelper;
import com.prinotix.ocr.util.ImageProcessor;
import com.prinotix.ocr.util.ImageUtil2;
import com.prinotix.ocr.util.PermissionHelper;
import com.prinotix.ocr.util.ScreenUtil2;
import com.prinotix.ocr.OcrSdk;
import com.prinotix.ocr.network.NetworkClient;
import com.prinotix.ocr.network.IdCardApi;
import com.prinotix.ocr.network.base.IdCardBean;
import com.prinotix.ocr.network.base.UploadImageBean2;
import com.prinotix.ocr.view.IDCardIndicator;
import com.prinotix.ocr.view.IDCardScanStateView;
import com.prinotix.ocr.view.LoadingDialog;
import com.prinotix.ocr.view.OCRCommonDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.megvii.idcardquality.IDCardQualityResult;
import com.megvii.idcardquality.bean.IDCardAttr;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IDCardScanActivity extends BaseActivity {
    /**
     * Built in initDetector, and ScanThread calls its a method on every frame. The start paths in
     * authorizeDetector and in the init retry dialog start a thread only after initDetector
     * returns true.
     */
    private com.megvii.idcardquality.a qualityDetector = null;
    private TextureView previewTexture;
    private CameraHelper cameraHelper;
    /**
     * Created with capacity 1 in startScan. offer from the preview callback discards an incoming
     * frame while one is already waiting, so the camera thread never blocks and at most one frame
     * is pending.
     */
    private BlockingQueue<byte[]> frameQueue;
    /**
     * Replaced on each restart: detector setup, retake and the camera error retry. onRetake
     * interrupts a live previous thread, and onDestroy interrupts only the latest one.
     */
    private ScanThread scanThread = null;
    private IDCardIndicator indicator;
    private IDCardScanStateView scanStateView;
    private TextView tipView;
    /**
     * Created lazily on the first upload and reused after that. It is dismissed on a successful
     * recognition or in showErrorDialog.
     */
    LoadingDialog loadingDialog;
    /**
     * Filled in authorizeDetector before its background thread starts, and passed there to the
     * license manager's di call.
     */
    private String uuid;
    /**
     * Holds the last body from the recognition call, which may be null or unsuccessful. onConfirm
     * passes whatever it holds to OcrSdk.
     */
    private IdCardBean idCardResult;
    /**
     * Forwarded to the recognition call. For front scans it also skips the side check in
     * uploadImage.
     */
    private boolean isTempId;
    /**
     * 0 selects the front side. Any other value is treated as the back for the indicator and for
     * detection, but reportFailure only reports for 0 or 1.
     */
    private int scanType;
    /**
     * True when the activity is launched to pick a gallery photo instead of scanning. In that mode
     * a cancelled pick or a denied read permission ends the activity with a cancel report.
     */
    private boolean openPhoto;
    /**
     * Added to the tip view's top margin in initView.
     */
    float tipOffset;
    /**
     * Built on the first timeout and shown again on later ones.
     */
    OCRCommonDialog timeoutDialog;

    /**
     * Packs the three options under the extra keys that onCreate reads back.
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the screen. The error
     * and timeout dialogs also relaunch through here with openPhoto false to switch to camera
     * mode.
     */
    public static void launch(Context context, boolean openPhoto, boolean isTempId, int scanType) {
        Intent intent = new Intent(context, IDCardScanActivity.class);
        intent.putExtra("IDCardScanType", scanType);
        intent.putExtra("Open_Photo", openPhoto);
        intent.putExtra("is_temp_id", isTempId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard_scan);
        //正反面扫描标志位
        scanType = getIntent().getIntExtra("IDCardScanType", 0);
        openPhoto = getIntent().getBooleanExtra("Open_Photo", false);
        isTempId = getIntent().getBooleanExtra("is_temp_id", false);
        // initView must run first because it assigns indicator, which the side selection below
        // dereferences.
        initView();
        if (scanType == 0) {
            indicator.setCardSide(IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT);
        } else {
            indicator.setCardSide(IDCardAttr.IDCardSide.IDCARD_SIDE_BACK);
        }
        // Camera and storage-write permissions are both required. If either is missing, the
        // permission screen receives the same three options and this instance finishes, so
        // scanning never starts without them.
        boolean canCameraAccess = PermissionHelper.hasPermission(this, Manifest.permission.CAMERA);
        boolean canReadAndWriteExternalStorage = PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (canCameraAccess && canReadAndWriteExternalStorage) {// 验证授权
            startScan();
        } else {
            OCRIDCardPermissionActivity.start(this, scanType, openPhoto, isTempId);
            finish();
        }
    }

    private void startScan() {
        cameraHelper = new CameraHelper(true);
        // The queue is created before bindListeners. The preview callback is bound only once the
        // surface is ready, so it always finds a queue to offer into.
        frameQueue = new LinkedBlockingDeque<>(1);
        bindListeners();
        // Camera mode authorizes and builds the detector, which then starts ScanThread. Gallery
        // mode skips both and goes straight to the picker.
        if (!openPhoto) {
            authorizeDetector();
        } else {//选择相册
            openGallery();
        }
    }

    private void initView() {
        previewTexture = findViewById(R.id.idcardscan_layout_surface);
        indicator = findViewById(R.id.idcardscan_layout_indicator);
        scanStateView = findViewById(R.id.id_card_scan_state_view);
        tipView = findViewById(R.id.tv_tip);
        // Both offsets come from the screen width. For a screen 1080 pixels wide, top is 810, and
        // the tip margin is tipOffset plus 810 / 7 * 5 = 115 * 5 = 575 under integer division, so
        // 575 when tipOffset is 0.
        int top = (int) (ScreenUtil2.getScreenWidth(this) * 0.75);
        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) scanStateView.getLayoutParams();
        lp1.topMargin = top;
        scanStateView.setLayoutParams(lp1);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        lp2.topMargin = (int) tipOffset + top / 7 * 5;
        tipView.setLayoutParams(lp2);
        // State 0 is the state that retake and the error dialogs reset to. uploadImage sets state
        // 1 before uploading and state 2 together with a recognized result.
        scanStateView.setState(scanType, 0, null);
    }

    private void bindListeners() {
        scanStateView.setClickIDCardStateListener(new IDCardScanStateView.OnIdCardStateListener() {
            @Override
            public void onRetake(int side, int state, int dataSource) {
                scanStateView.setState(scanType, 0, null);
                indicator.setBitmap(null);
                if (dataSource == 0) {
                    if (scanThread != null && scanThread.isAlive()) {
                        scanThread.interrupt();
                    }
                    frameQueue.clear();
                    scanThread = new ScanThread();
                    scanThread.start();
                } else if (dataSource == 1) {
                    openGallery();
                }
            }

            @Override
            public void onConfirm(int side, int state) {
                // Confirm reports the current result for the given side and closes the activity.
                if (side == 0) {
                    OcrSdk.reportIdCardFront(idCardResult);
                } else if (side == 1) {
                    OcrSdk.reportIdCardBack(idCardResult);
                }
                finish();
            }
        });
        findViewById(R.id.tv_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click counts as handled and the gallery
                // is not opened.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                openGallery();
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Closing goes through the same confirmation as the back key.
                confirmExit();
            }
        });
        previewTexture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // openCamera yields null when the camera can't be opened. In that case only a
                // toast appears, and no frames ever reach the queue.
                Camera camera = cameraHelper.openCamera(IDCardScanActivity.this);
                if (null != camera) {
                    RelativeLayout.LayoutParams lp = cameraHelper.getPreviewLayoutParams(IDCardScanActivity.this);
                    // The texture is resized to the helper's preview layout before preview starts,
                    // and the callback is bound after startPreview so that frames flow into
                    // previewCallback.
                    previewTexture.setLayoutParams(lp);

                    cameraHelper.startPreview(previewTexture.getSurfaceTexture());
                    cameraHelper.bindPreviewCallback(previewCallback);
                } else {
                    Toast.makeText(IDCardScanActivity.this, "打开摄像头失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Releasing here ties the camera's lifetime to the surface. A new surface opens
                // the camera again through onSurfaceTextureAvailable.
                cameraHelper.releaseCamera();
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    // 初始化离线扫描库
    private boolean initDetector() {
        qualityDetector = new com.megvii.idcardquality.a.a_2()
                .au(true)
                .at(false)
                .qC();
        // On failure a retry dialog is shown; a successful retry starts the scan thread.
        boolean initSuccess = qualityDetector.d(IDCardScanActivity.this, ImageUtil2.getModelData(this));
        // A failed retry calls initDetector again, which shows another copy of this dialog, so
        // retries can repeat until one succeeds or the user cancels.
        if (!initSuccess) {
            new OCRCommonDialog.DialogBuilder()
                    .setDesc("身份证检测器初始化失败")
                    .setLeftText("取消")
                    .setRightText("重试")
                    .setListener(new OCRCommonDialog.DialogClickListener() {
                        @Override
                        public void onLeftClick() {
                            // Cancel reports the user-cancelled message to OcrSdk before the
                            // screen closes.
                            reportFailure("用户取消");
                            finish();
                        }

                        @Override
                        public void onRightClick() {
                            if (initDetector()) {
                                scanThread = new ScanThread();
                                scanThread.start();
                            }
                        }
                    }).show(getFragmentManager(), "initDetectorFailed");
        }
        // Callers start ScanThread only when this is true.
        return initSuccess;
    }

    //授权 检测器
    private void authorizeDetector() {
        // License checking runs off the UI thread; detection starts on the UI thread only when the
        // license expiry returned is positive, otherwise a retry dialog is shown.
        uuid = ImageUtil2.getUUID(this);
        // Each call starts a new background thread, and that includes every retry from the dialog
        // below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.megvii.a.b manager = new com.megvii.a.b(IDCardScanActivity.this);
                com.megvii.idcardquality.b licenseInfo = new com.megvii.idcardquality.b(IDCardScanActivity.this);
                manager.a(licenseInfo);
                manager.di(uuid);
                long expiredTime = licenseInfo.qD();
                if (expiredTime > 0) {
                    // Detector setup and the thread start go back to the UI thread because
                    // initDetector may show a dialog through the fragment manager.
                    IDCardScanActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (initDetector()) {
                                scanThread = new ScanThread();
                                scanThread.start();
                            }

                        }
                    });
                } else {
                    IDCardScanActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            new OCRCommonDialog.DialogBuilder()
                                    .setDesc("身份证扫描鉴权失败,无法使用身份证识别功能")
                                    .setLeftText("取消")
                                    .setRightText("重试")
                                    .setListener(new OCRCommonDialog.DialogClickListener() {

                                        @Override
                                        public void onLeftClick() {
                                            IDCardScanActivity.this.finish();
                                            // Abandoning the license check reports a failure with
                                            // its own message rather than the user-cancel one.
                                            reportFailure("OCR联网鉴权失败");
                                        }

                                        @Override
                                        public void onRightClick() {
                                            // Retry reruns the whole license check on a fresh
                                            // background thread.
                                            authorizeDetector();
                                        }
                                    }).show(getFragmentManager(), "authorizeFailed");

                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Runs on the camera's callback thread for each preview buffer. Frames are dropped outright
     * while processing is paused. Otherwise offer adds the frame without blocking and discards it
     * if the one-slot queue is already full.
     */
    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, Camera camera) {
            if (frameProcessingPaused) {
                return;
            }
            frameQueue.offer(data);//offer() 方法在能够在不违反容量限制的情况下，将指定的元素插入此队列的尾部。
        }
    };

    /**
     * Consumes frames until it finds a valid result, is interrupted, or sees the queue field
     * become null. Each restart creates a new instance, so resultFound and the counters start
     * fresh.
     */
    private class ScanThread extends Thread {
        /**
         * Set on the first valid result. The thread returns right after, and the check inside the
         * loop would also stop any later pass.
         */
        boolean resultFound = false;
        /**
         * Count of detector calls made by this thread, and the total milliseconds spent in them.
         */
        int mCount = 0;
        int totalProcessTime = 0;

        @Override
        public void run() {
            try {
                while (null != frameQueue) {
                    // take blocks until the camera offers a frame. An interrupt from onRetake or
                    // onDestroy makes it throw InterruptedException, which ends the thread through
                    // the catch below.
                    byte[] frame = frameQueue.take();
                    if (frame == null) {
                        break;
                    }
                    // While paused, a frame that is still taken resets the shared timeout counter
                    // instead of being scanned.
                    if (!frameProcessingPaused) {
                        long startRect = System.currentTimeMillis();
                        if (resultFound) {
                            return;
                        }
                        //摄像头预览数据进行了旋转，所以此处需要旋转data数据
                        byte[] rotatedFrame = ImageProcessor.rotate(frame, cameraHelper.previewWidth, cameraHelper.previewHeight, cameraHelper.getCameraDisplayOrientation(IDCardScanActivity.this));
                        // The code treats the rotated frame as having swapped sides: a 1280 x 720
                        // preview gives a width of 720 and a height of 1280.
                        int width = cameraHelper.previewHeight;// 宽
                        int height = cameraHelper.previewWidth;//高
                        long startTime = System.currentTimeMillis();
                        // The indicator position is used as fractions of the frame size. With
                        // width 720 and a left fraction of 0.105, left is (int) 75.6 = 75, which
                        // the odd check below turns into 76.
                        RectF idCardRectRatio = indicator.getPosition();
                        Rect idCardRect = new Rect();
                        idCardRect.left = (int) (idCardRectRatio.left * width);
                        idCardRect.top = (int) (idCardRectRatio.top * height);
                        idCardRect.right = (int) (idCardRectRatio.right * width);
                        idCardRect.bottom = (int) (idCardRectRatio.bottom * height);
                        //让检测框的四个角坐标为偶数
                        if (!ImageUtil2.isEven(idCardRect.left)) {
                            idCardRect.left += 1;
                        }
                        if (!ImageUtil2.isEven(idCardRect.top)) {
                            idCardRect.top += 1;
                        }
                        if (!ImageUtil2.isEven(idCardRect.right)) {
                            idCardRect.right -= 1;
                        }
                        if (!ImageUtil2.isEven(idCardRect.bottom)) {
                            idCardRect.bottom -= 1;
                        }
                        IDCardAttr.IDCardSide cardSide = scanType == 0 ? IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT : IDCardAttr.IDCardSide.IDCARD_SIDE_BACK;
                        //调用身份证检测方法,用于设置检测区域
                        final IDCardQualityResult result = qualityDetector.a(rotatedFrame, width, height, cardSide, idCardRect);
                        long endTime = System.currentTimeMillis();
                        mCount++;
                        totalProcessTime += (endTime - startTime);
                        if (result != null) {
                            Rect cardRect = result.WV;
                            if (cardRect != null) {
                                // The mask color is set to 0 whenever the result carries a
                                // non-null WV rectangle.
                                indicator.setMaskColor(IDCardScanActivity.this, 0);
                            }
                            // On a valid result the queue is cleared so no leftover frame is
                            // taken, the tip is hidden, and the result goes to showQualityResult
                            // before the thread returns. This path never reaches the timeout
                            // check.
                            if (result.isValid()) {
                                resultFound = true;
                                frameQueue.clear();
                                IDCardScanActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tipView.setVisibility(View.INVISIBLE);
                                    }
                                });
                                if (timer != null) {
                                    timer.cancel();
                                }
                                showQualityResult(result);//显示最终结果
                                return;
                            } else {
                                IDCardScanActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only the first reported failed type chooses the tip
                                        // text. A null list leaves the previous tip as it was.
                                        List<IDCardQualityResult.IDCardFailedType> failTypes = result.WW;
                                        if (failTypes != null) {
                                            tipView.setVisibility(View.VISIBLE);
                                            String tip = ImageUtil2.getFailedTip(failTypes.get(0), IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT);
                                            tipView.setText(tip);
                                        }
                                    }
                                });

                            }
                        }

                        // time is shared and gains each scanned frame's full cost, measured from
                        // before rotation to after the result checks. At about 50 ms per frame it
                        // passes 20000 after roughly 400 frames. It then pauses frame intake and
                        // shows the timeout dialog.
                        long endRect = System.currentTimeMillis();
                        long costTime = endRect - startRect;
                        time += costTime;
                        if (time > 20000) {
                            pauseFrameProcessing();
                            showTimeoutDialog();
                        }
                    } else {
                        // A frame taken while paused clears the counter, so scanning after a
                        // resume starts its 20-second budget from zero.
                        time = 0;
                    }
                }
                // Reached only by leaving the loop through the break or a null queue. Returns and
                // interrupts skip it.
                IDCardScanActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tipView.setVisibility(View.INVISIBLE);
                    }
                });

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Cancelled on a valid result and in onDestroy, and both places guard against null.
     */
    private CountDownTimer timer = null;

    /**
     * Called from ScanThread, so setting the bitmap and starting the upload are posted to the UI
     * thread. The upload uses dataSource 0, so retakes and errors lead back to camera scanning.
     */
    private void showQualityResult(final IDCardQualityResult result) {
        IDCardScanActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result != null && result.qE() != null) {
                    Bitmap resultBitmap = result.qE();
                    indicator.setBitmap(resultBitmap);
                    byte[] imgByte = ImageUtil2.bitmapToBytes(resultBitmap);
                    uploadImage(imgByte, 0);
                } else {
                    Log.e("result", "身份证识别异常");
                }
            }
        });
    }

    /**
     * Written on the UI thread (gallery, permission result) and on ScanThread (timeout), and read
     * by the preview callback and ScanThread.
     */
    private boolean frameProcessingPaused = false;
    /**
     * Milliseconds of scanning counted toward the 20-second timeout. Only a frame taken while
     * paused resets it to 0.
     */
    long time = 1;

    public void pauseFrameProcessing() {
        frameProcessingPaused = true;
    }

    /**
     * Called when the picker is cancelled or read permission is denied, which lets frames flow
     * into the queue again.
     */
    public void resumeFrameProcessing() {
        frameProcessingPaused = false;
    }

    /**
     * Makes two chained asynchronous calls. The bytes are stored first, and the returned uri
     * becomes an image URL that the recognition call receives together with isTempId. dataSource,
     * 0 for camera and 1 for gallery, decides which error dialog and retake path apply. Retrofit
     * delivers these callbacks on the Android main thread, which is why views are updated
     * directly.
     */
    private void uploadImage(byte[] imageByte, int dataSource) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // The state view moves to state 1 while the loading dialog is shown.
        scanStateView.setState(0, 1, null);
        loadingDialog.show();
        NetworkClient.uploadImage(imageByte).enqueue(new Callback<UploadImageBean2>() {
            @Override
            public void onResponse(Call<UploadImageBean2> call, Response<UploadImageBean2> response) {
                // A null body or missing data makes the dereference below throw. The catch turns
                // that, like a malformed URL, into a 1005 storage error.
                UploadImageBean2 uploadImageBean = response.body();
                try {
                    //上传图片,获取到图片url
                    final URL imgUrl = new URL("http://images.example/files/imageView/" + uploadImageBean.data.uri);
                    IdCardApi.recognize(imgUrl.toString(), isTempId).enqueue(new Callback<IdCardBean>() {
                        @Override
                        public void onResponse(Call<IdCardBean> call, Response<IdCardBean> response) {
                            idCardResult = response.body();
                            // Success needs a non-null body with success set. Otherwise the body's
                            // message, or a generic internal-error text when the body is null,
                            // goes to showErrorDialog as code 1004.
                            if (idCardResult != null && idCardResult.success) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                // A front scan with isTempId skips the side check. Other front
                                // scans need side value "1" and back scans need "2"; otherwise a
                                // 1004 dialog asks for the correct side of the card.
                                if (scanType == 0 && isTempId) {
                                    //服务器OCR识别
                                    idCardResult.requestId = imgUrl.toString();
                                    // An accepted result is rewritten with code 200 and info
                                    // copied from msg, and the image URL is attached. It is then
                                    // shown in state 2 along with the data source, so a retake
                                    // knows whether to rescan or reopen the gallery.
                                    idCardResult.code = "200";
                                    idCardResult.info = idCardResult.msg;
                                    scanStateView.setState(scanType, 2, idCardResult);
                                    scanStateView.setDataSource(dataSource);
                                } else if (scanType == 0) {
                                    //服务器OCR识别
                                    if ("1".equals(idCardResult.data.side.value)) {
                                        idCardResult.requestId = imgUrl.toString();
                                        idCardResult.code = "200";
                                        idCardResult.info = idCardResult.msg;
                                        scanStateView.setState(scanType, 2, idCardResult);
                                        scanStateView.setDataSource(dataSource);
                                        return;
                                    } else {
                                        showErrorDialog("1004", "请选择身份证人像面", dataSource);
                                    }
                                } else {
                                    if ("2".equals(idCardResult.data.side.value)) {
                                    //服务器OCR识别
                                    idCardResult.timestamp = imgUrl.toString();
                                    idCardResult.code = "200";
                                        idCardResult.info = idCardResult.msg;
                                    scanStateView.setState(scanType, 2, idCardResult);
                                    scanStateView.setDataSource(dataSource);
                                    } else {
                                        showErrorDialog("1004", "请选择身份证国徽面", dataSource);
                                }
                            }
                            } else {//解析失败
                                if (idCardResult != null) {
                                    showErrorDialog("1004", idCardResult.msg, dataSource);
                                } else {
                                    showErrorDialog("1004", "内部服务错误", dataSource);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<IdCardBean> call, Throwable t) {
                            // A network failure of the recognition call is shown as the same 1004
                            // internal error.
                            showErrorDialog("1004", "内部服务错误", dataSource);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorDialog("1005", "存储服务错误", dataSource);
                }
            }

            @Override
            public void onFailure(Call<UploadImageBean2> call, Throwable t) {
                // A failed storage upload is shown as error 1005.
                showErrorDialog("1005", "存储服务错误", dataSource);
            }
        });
    }

    //处理错误dialog
    private void showErrorDialog(String code, String msg, int dataSource) {
        // Dismisses the loading dialog, then offers recovery that matches the image source. For a
        // gallery image the choices are to pick again or to relaunch this screen in camera mode.
        // For a camera image they are the gallery or a fresh ScanThread.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (dataSource == 1) {
            OCRCommonDialog.DialogBuilder dialogBuilder = new OCRCommonDialog.DialogBuilder();
            dialogBuilder.setDesc("身份证识别失败，建议您打开相机扫描身份证进行识别。");
            dialogBuilder.setLeftText("重试");
            dialogBuilder.setRightText("打开相机");
            dialogBuilder.setListener(new OCRCommonDialog.DialogClickListener() {
                @Override
                public void onLeftClick() {
                    scanStateView.setState(scanType, 0, null);
                    indicator.setBitmap(null);
                    openGallery();
                }

                @Override
                public void onRightClick() {
                    // The relaunch goes through launch with openPhoto false, so the new instance
                    // authorizes the detector and scans; this one finishes.
                    IDCardScanActivity.launch(IDCardScanActivity.this, false, isTempId, scanType);
                    finish();
                }
            });
            dialogBuilder.create();
            dialogBuilder.show(getFragmentManager(), "handleError");
        } else {
            OCRCommonDialog.DialogBuilder dialogBuilder = new OCRCommonDialog.DialogBuilder();
            dialogBuilder.setDesc("拍摄时请将身份证放入识别框内，注意拍摄角度及光线，确保证件清晰无反光。您可以选择“去相册上传”照片或“重试");
            dialogBuilder.setLeftText("去相册上传");
            dialogBuilder.setRightText("重试");
            dialogBuilder.setListener(new OCRCommonDialog.DialogClickListener() {
                @Override
                public void onLeftClick() {
                    scanStateView.setState(scanType, 0, null);
                    indicator.setBitmap(null);
                    openGallery();
                }

                @Override
                public void onRightClick() {
                    // A new thread starts with resultFound false, and the state view and indicator
                    // are reset to the scanning view.
                    scanThread = new ScanThread();
                    scanThread.start();
                    scanStateView.setState(scanType, 0, null);
                    indicator.setBitmap(null);

                }
            });
            dialogBuilder.create();
            dialogBuilder.show(getFragmentManager(), "handleError");
        }
    }

    private void openGallery() {
        // Pausing first stops preview frames from reaching the queue while the picker is open.
        // onActivityResult resumes scanning only when the pick is cancelled.
        pauseFrameProcessing();
        // Without read permission the request is made first; onRequestPermissionsResult calls this
        // method again for request code 1 only when the user granted it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);//打开相册权限
        } else {
            // Picks from external image media. Request code 1 is matched again in
            // onActivityResult.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 1);//打开相册

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 is the read-permission request from openGallery. Denial resumes scanning, or in
        // gallery-only mode ends the screen with a cancel report.
        if (requestCode == 1) {//点击去授权
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();//打开相册
            } else {
                resumeFrameProcessing();
                if (openPhoto) {
                    reportFailure("用户取消");
                    finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick arrives with a null Intent. Scanning resumes, and in gallery-only mode
        // the user-cancel failure is reported and the screen closes.
        if (data == null) {
            resumeFrameProcessing();
            if (openPhoto) {
                reportFailure("用户取消");
                finish();
            }
            return;
        }

        if (requestCode == 1) {
            // The picked image is shown in the indicator, compressed to JPEG at quality 100, and
            // uploaded with dataSource 1 so that errors and retakes go back to the gallery. Frame
            // processing stays paused during the upload.
            Bitmap bitmapFromUri = ImageUtil2.getBitmapFromUri(this, data.getData());
            indicator.setBitmap(bitmapFromUri);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmapFromUri.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] datas = baos.toByteArray();
            tipView.setVisibility(View.INVISIBLE);
            uploadImage(datas, 1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same exit confirmation as the close button.
        confirmExit();
    }

    /**
     * Builds a bare result with code 1007 and the message as its info. A scanType other than 0 or
     * 1 reports nothing.
     */
    private void reportFailure(String msg) {
        IdCardBean result = new IdCardBean();
        result.code = "1007";
        result.info = msg;
        if (scanType == 0) {
            OcrSdk.reportIdCardFront(result);
        } else if (scanType == 1) {
            OcrSdk.reportIdCardBack(result);
        }
    }

    private void showTimeoutDialog() {
        // Called from ScanThread, so the work is posted to the UI thread. Retry relaunches the
        // screen in camera mode and finishes this one instead of resuming the paused scan. The
        // gallery choice keeps frames paused until a cancelled pick resumes them.
        IDCardScanActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (timeoutDialog == null) {
                    timeoutDialog = new OCRCommonDialog.DialogBuilder()
                            .setTitle("识别失败")
                            .setDesc("拍摄时请将身份证放入识别框内，注意拍摄角度及光线，确保证件清晰无反光。您可以选择“去相册上传”照片或“重试”。")
                            .setLeftText("去相册上传")
                            .setRightText("重试")
                            .setListener(new OCRCommonDialog.DialogClickListener() {
                                @Override
                                public void onLeftClick() {
                                    openGallery();
                                }

                                @Override
                                public void onRightClick() {
                                    IDCardScanActivity.launch(IDCardScanActivity.this, false, isTempId, scanType);
                                    finish();
                                }
                            }).create();
                }
                timeoutDialog.show(getFragmentManager(), "showDialog20sOvertime");
            }
        });

    }

    private void confirmExit() {
        // Continue leaves scanning as it was. Confirm reports a user cancel to OcrSdk and then
        // finishes the activity.
        OCRCommonDialog.DialogBuilder dialogBuilder = new OCRCommonDialog.DialogBuilder();
        dialogBuilder.setDesc("你确定要退出吗？");
        dialogBuilder.setLeftText("继续");
        dialogBuilder.setRightText("确认退出");
        // Draws the confirm-exit text in a red color.
        dialogBuilder.setRightTextColor("#F63030");
        dialogBuilder.setListener(new OCRCommonDialog.DialogClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                reportFailure("用户取消");
                finish();
            }
        });
        dialogBuilder.create().show(getFragmentManager(), "iv_close");
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer and interrupts the latest thread, which breaks its blocking take so it
        // stops waiting on the queue once the activity is gone.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (scanThread != null) {
            scanThread.interrupt();
        }
    }
}
