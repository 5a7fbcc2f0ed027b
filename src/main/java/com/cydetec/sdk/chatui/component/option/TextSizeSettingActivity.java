/*
 * Shows two sample texts and a four-step slider for picking a chat font scale, and stores the
 * picked scale when the user taps save. onCreate builds the views: matchDefaultPosition reads the
 * stored scale into mFontScale and places the slider, and the preview is then drawn at that stored
 * scale. Each slider move maps the step to a scale through matchFontScale and resizes the preview
 * at once. Only the save button writes mFontScale back to MsgOptionsConfigSP, and it then closes
 * the screen. Every method except matchFontScale first asks PatchProxy whether a patch takes over,
 * and returns early if it does.
 */
package com.cydetec.sdk.chatui.component.option;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.util.PhotoUtils;
import com.cydetec.sdk.chatui.view.TextSizeSettingView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TextSizeSettingActivity extends ChatUiBaseActivity {
    /**
     * The four scales map to slider steps 0 to 3. matchDefaultPosition compares the stored value
     * with them using exact float equality.
     */
    private static final float FONT_SCALE_0 = 1.0f;
    private static final float FONT_SCALE_1 = 1.2f;
    private static final float FONT_SCALE_2 = 1.4f;
    private static final float FONT_SCALE_3 = 1.6f;
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextSizeSettingView mTextSizeSettingView;
    /**
     * This is the scale that save will store. matchDefaultPosition seeds it from the stored value
     * and each slider move replaces it, so saving without touching the slider keeps the stored
     * scale.
     */
    private float mFontScale;
    private TextView mTvText1;
    private TextView mTvText2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8867, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(0);
        setContentView(R.layout.chatui_activity_text_size_setting);
        initView();
        // initView has already read the stored scale, so the preview opens at the size last saved.
        setTextSize(MsgOptionsConfigSP.getInstance().getFontScale());
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8868, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TextView centerTitleTextView = (TextView) findView(R.id.base_title_center_title);
        centerTitleTextView.setText(getString(R.string.chatui_title_set_text_size));
        final TextView rightTextBtn = (TextView) findView(R.id.base_title_right_text_btn);
        rightTextBtn.setVisibility(View.VISIBLE);
        rightTextBtn.setText(getString(R.string.chatui_save));
        rightTextBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed and nothing below
                // runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8871, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The listener is cleared before saving so that a second tap while the screen is
                // finishing cannot save again.
                rightTextBtn.setOnClickListener(null);
                MsgOptionsConfigSP.getInstance().setFontScale(mFontScale);
                finish();
            }
        });
        mTvText1 = (TextView) findViewById(R.id.tv_text1);
        mTvText2 = (TextView) findViewById(R.id.tv_text2);
        mTextSizeSettingView = (TextSizeSettingView) findViewById(R.id.text_size_setting);
        mTextSizeSettingView.setOnPointResultListener(new TextSizeSettingView.OnPointResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPointResult(int result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 8872, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // For example, step 2 gives 1.4, so the preview text becomes 16 × 1.4 = 22.4 dip.
                mFontScale = matchFontScale(result);
                setTextSize(mFontScale);
            }
        });
        // Reading the position also sets mFontScale as a side effect, so this call seeds the value
        // the save button stores.
        mTextSizeSettingView.setDefaultPosition(matchDefaultPosition());
        centerTitleTextView = (TextView) findView(R.id.base_title_center_title);
        centerTitleTextView.setText(getString(R.string.chatui_title_set_text_size));
        ImageView iv_launcher1 = (ImageView) findView(R.id.iv_launcher1);
        iv_launcher1.setImageDrawable(PhotoUtils.getAppIcon(this, getPackageName()));
        ImageView iv_launcher2 = (ImageView) findView(R.id.iv_launcher2);
        iv_launcher2.setImageDrawable(PhotoUtils.getAppIcon(this, getPackageName()));
    }

    private void setTextSize(float scale) {
        if (PatchProxy.proxy(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 8869, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both samples use a base size of 16 dip: scale 1.0 keeps 16 and scale 1.6 gives 25.6.
        mTvText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * scale);
        mTvText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * scale);
    }

    private int matchDefaultPosition() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8870, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // A stored scale that matches none of the four constants falls through to step 0, while
        // mFontScale keeps that unmatched value.
        int defaultPosition = 0;
        mFontScale = MsgOptionsConfigSP.getInstance().getFontScale();
        if (mFontScale == FONT_SCALE_0) {
            return 0;
        } else if (mFontScale == FONT_SCALE_1) {
            return 1;
        } else if (mFontScale == FONT_SCALE_2) {
            return 2;
        } else if (mFontScale == FONT_SCALE_3) {
            return 3;
        }
        return defaultPosition;
    }

    private float matchFontScale(int result) {
        // Any step outside 0 to 3 keeps the default of 1.0, the same as step 0.
        float scale = 1f;
        switch (result) {
            case 0:
                scale = FONT_SCALE_0;
                break;
            case 1:
                scale = FONT_SCALE_1;
                break;
            case 2:
                scale = FONT_SCALE_2;
                break;
            case 3:
                scale = FONT_SCALE_3;
                break;
            default:
                break;
        }
        return scale;
    }
}
