/*
 * Coordinates a bank card scan. It makes sure camera permission is granted and opens
 * BankCardScanActivity to get a cropped card image. It then uploads that image and asks the OCR
 * service to read the uploaded copy. Every ending goes through OcrSdk.reportBankCard: either the
 * recognized card with code 200, or an error code and message from finishWithError. Because that
 * method clears the callback, the host hears from one scan at most once.
 */
package com.prinotix.ocr.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.prinotix.ocr.OcrSdk;
import com.prinotix.ocr.ScanListener;
import com.prinotix.ocr.network.IdCardApi;
import com.prinotix.ocr.network.NetworkClient;
import com.prinotix.ocr.network.base.OcrResultBean;
import com.prinotix.ocr.network.base.UploadImageBean2;
import com.prinotix.ocr.permission.PermissionCallback;
import com.prinotix.ocr.view.LoadingDialog;

import java.net.URL;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 识别银行卡
 */
public class BankcardDetectActivity extends BaseActivity {
    private byte[] imageBytes;
    LoadingDialog loadingDialog;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as the
     * application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BankcardDetectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before Android 6.0 permissions are granted at install time, so the camera screen opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // On any denial BaseActivity calls onDeniedPermissions, onGrantedPermissions and
                // onDenied in a row, so finishWithError may run three times; only the first
                // reaches the host, because reportBankCard clears OcrSdk's callback.
                requestPermissionsWithCallback(new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
                    @Override
                    public void onAllGranted() {
                        startCameraActivity(20001);
                    }

                    @Override
                    public void onGrantedPermissions(List<String> granted) {
                        finishWithError("20002", "用户拒绝拍照授权");

                    }

                    @Override
                    public void onDeniedPermissions(List<String> denied) {
                        finishWithError("20002", "用户拒绝拍照授权");
                    }

                    @Override
                    public void onDenied() {
                        finishWithError("20002", "用户拒绝拍照授权");
                    }
                });
                // Returns so the camera screen opens only from onAllGranted, after the user has
                // answered.
                return;
            } else {
                startCameraActivity(20001);
            }

        } else {
            startCameraActivity(20001);
        }

    }

    public void startCameraActivity(int requestCode) {
        Intent intent = new Intent(this, BankCardScanActivity.class);
        // The request code passed here is the one onActivityResult checks before reading the
        // image.
        startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, including a cancel from the scan screen, goes through onBackPressed
        // and ends with code 1007.
        if (resultCode == RESULT_OK && requestCode == 20001) {
            if (scanListener != null) {
                scanListener.onScanFinished();
            }
            // The bankcardImg extra holds the cropped JPEG set by BankCardScanActivity.takePhoto.
            imageBytes = data.getByteArrayExtra("bankcardImg");
            uploadAndRecognize(imageBytes);

        } else {
            onBackPressed();
        }
    }


    /**
     * 上传图片并识别银行卡
     *
     * @param imageBytes
     */
    private void uploadAndRecognize(byte[] imageBytes) {
        // Created lazily on the first upload and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();

        NetworkClient.uploadImage(imageBytes).enqueue(new Callback<UploadImageBean2>() {
            @Override
            public void onResponse(Call<UploadImageBean2> call, Response<UploadImageBean2> response) {

                // A null body, or one whose data is null, throws inside the try below and is
                // reported as 20001.
                UploadImageBean2 uploadImageBean = response.body();
                try {
                    // The recognition request gets a URL to the uploaded copy rather than the
                    // bytes; a MalformedURLException from building it is caught below, and the
                    // same address later becomes the result's imgUrl.
                    URL url = new URL("https://image-host.example/files/imageView/" + uploadImageBean.data.uri);
                    IdCardApi.fetchOcrResult(url.toString()).enqueue(new Callback<OcrResultBean>() {
                        @Override
                        public void onResponse(Call<OcrResultBean> call, Response<OcrResultBean> response) {
                            OcrResultBean resultBean = response.body();

                            // Anything but a body with errCode 0, a null body included, is
                            // reported as 1004.
                            if (resultBean != null && resultBean.errCode == 0) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                resultBean.imgUrl = url.toString();
                                // reportBankCard copies code from the bean, so setting it here
                                // makes every successful JSON carry 200.
                                resultBean.code = "200";
                                OcrSdk.reportBankCard(resultBean);

                                finish();
                            } else {
                                finishWithError("1004", "内部服务错误");
                            }

                        }

                        @Override
                        public void onFailure(Call<OcrResultBean> call, Throwable t) {
                            finishWithError("1004", "内部服务错误");
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    finishWithError("20001", "其它错误");
                }
            }

            @Override
            public void onFailure(Call<UploadImageBean2> call, Throwable t) {
                // An upload failure is reported as 1005 at once, with no retry.
                finishWithError("1005", "存储服务错误");
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        //去掉activity切换动画
        overridePendingTransition(0, 0);
    }

    /**
     * Static, so it is not tied to one instance; onDestroy resets it and onActivityResult checks
     * it for null before use.
     */
    static ScanListener scanListener;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanListener = null;

        Log.e("onDestroy销毁", "");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("onStop", "");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and finishWithError still runs afterwards to
        // report code 1007.
        super.onBackPressed();
        finishWithError("1007", "用户取消");
    }

    /**
     * Dismisses any loading dialog, then sends a bean holding only code and info, so the JSON has
     * no data section, and finishes.
     */
    private void finishWithError(String code, String msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        OcrResultBean resultBean = new OcrResultBean();
        resultBean.code = code;
        resultBean.info = msg;
        OcrSdk.reportBankCard(resultBean);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("onSaveInstanceState", "");
    }
}
