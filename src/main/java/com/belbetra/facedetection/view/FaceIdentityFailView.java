/*
 * Shows one of three failure panels (retry, no other option, other method) and passes their button
 * clicks to FailListener. setData picks the panel from a server verify response: a score of "0"
 * shows retry, a faceToken of "END" shows no other option, and anything else shows the
 * other-method panel. showTimeoutFail and showFaceFail show the retry panel directly with their
 * own text. Each of these methods sets its button's click listener again, replacing the earlier
 * one. The listener field is read at click time, so it may be set before or after.
 */
package com.belbetra.facedetection.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belbetra.facedetection.R;
import com.belbetra.facedetection.model.FaceVerifyResponse;
import com.belbetra.facedetection.common.net.FaceDetectionResponse;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class FaceIdentityFailView extends FrameLayout {

    TextView resultTitle;
    TextView tipDesCanTry;
    AutoRatioImageview resultImage;
    TextView tryAgainButton;
    TextView tipDesNoOther;
    TextView sureNoOtherButton;
    TextView tipDesFailOther;
    TextView otherModeText;
    private View view;
    private View canTryLayout;
    private View otherLayout;
    private View noOtherLayout;
    FailListener listener;
    FaceDetectionResponse<FaceVerifyResponse> response;

    public FaceIdentityFailView(Context context) {
        this(context, null);
    }

    public FaceIdentityFailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceIdentityFailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        view = View.inflate(context, R.layout.view_face_identity_fail, this);
        canTryLayout = view.findViewById(R.id.view_face_identity_fail_can_try);
        otherLayout = view.findViewById(R.id.view_face_identity_fail_other);
        noOtherLayout = view.findViewById(R.id.view_face_identity_fail_no_other);
        tipDesCanTry = view.findViewById(R.id.tv_tip_des_can_try);
        resultImage = view.findViewById(R.id.auto_ratio_imageview_can_try);
        tryAgainButton = view.findViewById(R.id.tv_try_again);
        resultTitle = view.findViewById(R.id.tv_result_title);
        tipDesNoOther = view.findViewById(R.id.tv_tip_des_no_other);
        sureNoOtherButton = view.findViewById(R.id.tv_sure_no_other);
        tipDesFailOther = view.findViewById(R.id.tv_tip_des_fail_other);
        otherModeText = view.findViewById(R.id.tv_other_mode);
    }

    /**
     * A null response returns at once and leaves the panels as they were. The score is compared as
     * a string, so "0.0" does not choose the retry panel.
     */
    public void setData(FaceDetectionResponse<FaceVerifyResponse> response) {
        if (response == null) return;
        this.response = response;
        // 活体识别失败
        if ("0".equals(response.data.score)) {
            canTryLayout.setVisibility(View.VISIBLE);
            otherLayout.setVisibility(View.GONE);
            noOtherLayout.setVisibility(View.GONE);
            tipDesCanTry.setText(response.data.resultCode);
            tryAgainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    Log.e("FaceIdentityFailView", "再试一次");
                    if (listener != null) {
                        listener.onTryAgain();
                    }
                }
            });

        } else if ("END".equals(response.data.faceToken)) {
            //认证失败没有其他方式UI
            canTryLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.GONE);
            noOtherLayout.setVisibility(View.VISIBLE);
            sureNoOtherButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    Log.e("FaceIdentityFailView", "认证失败没有其他方式UI 点击确定");
                    if (listener != null) {
                        listener.onConfirmNoOther();
                    }
                }
            });
            // Shows resultCode when the data has one; otherwise it falls back to the response's
            // info text.
            if (response.data != null && !TextUtils.isEmpty(response.data.resultCode)) {
                tipDesNoOther.setText(response.data.resultCode);
            } else {
                tipDesNoOther.setText(response.info);
            }
        } else {
            //人脸识别失败有其他方式UI
            canTryLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.VISIBLE);
            noOtherLayout.setVisibility(View.GONE);
            // When resultDesc is empty, the link keeps the text it already had from the layout.
            if (!TextUtils.isEmpty(response.data.resultDesc)) {
                otherModeText.setText(response.data.resultDesc);
            }
            otherModeText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    Log.e("FaceIdentityFailView", "认证失败有其他方式UI 点击其他认证方式");
                    if (listener != null) {
                        listener.onOtherMode();
                    }
                }
            });

            // Same fallback as the no-other panel: resultCode first, otherwise info.
            if (response.data != null && !TextUtils.isEmpty(response.data.resultCode)) {
                tipDesFailOther.setText(response.data.resultCode);
            } else {
                tipDesFailOther.setText(response.info);
            }
        }
    }

    public void setOnFaceIdentityFailViewListener(FailListener listener) {
        this.listener = listener;
    }

    /**
     * Also replaces the title with fixed text. No other method here resets the title, so it stays
     * if the view is reused.
     */
    public void showTimeoutFail() {
        canTryLayout.setVisibility(View.VISIBLE);
        otherLayout.setVisibility(View.GONE);
        noOtherLayout.setVisibility(View.GONE);
        tipDesCanTry.setText("检测超时，未采集到人脸信息；\n请按照以下动作要求，再试一次");
        resultTitle.setText("人像采集失败");
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                Log.e("FaceIdentityFailView", "再试一次");
                if (listener != null) {
                    listener.onTryAgain();
                }
            }
        });
    }

    /**
     * A null or empty tip clears the description. A null image leaves whatever background the
     * image view already had.
     */
    public void showFaceFail(String tipText, byte[] imageByte) {
        canTryLayout.setVisibility(View.VISIBLE);
        otherLayout.setVisibility(View.GONE);
        noOtherLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(tipText)) {
            tipDesCanTry.setText(tipText);
        } else {
            tipDesCanTry.setText("");
        }
        if (imageByte != null) {
            resultImage.setBackground(new BitmapDrawable(BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length)));
        }

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                Log.e("FaceIdentityFailView", "showFaceFailTryAgain 认证失败 再试一次");
                if (listener != null) {
                    listener.onTryAgain();
                }
            }
        });

    }

    /**
     * Each callback belongs to one panel's button: retry, confirm with no other option, and switch
     * to another method.
     */
    public interface FailListener {
        void onTryAgain();

        void onConfirmNoOther();

        void onOtherMode();
    }
}
