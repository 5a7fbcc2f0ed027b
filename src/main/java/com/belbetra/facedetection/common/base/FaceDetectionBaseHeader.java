/*
 * Title bar with a back button on the left, a centred title, a right button and a thin bottom
 * divider, all sized from AppConfig. The Activity constructor builds these children inside a
 * separate RelativeLayout stored in header. That inner layout is what callers place on screen,
 * while the public TextView and LayoutParams fields let them restyle it. The text setters swap the
 * fixed-size button params for wrap-content ones and drop the icon background, and the image-span
 * helpers put a drawable into a button's text.
 */
package com.belbetra.facedetection.common.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbetra.facedetection.R;
import com.belbetra.facedetection.common.config.AppConfig;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class FaceDetectionBaseHeader extends RelativeLayout {
    /**
     * 左按钮
     */
    public TextView leftButton;
    /**
     * 中间文字
     */
    public TextView middleTitle;
    /**
     * 右按钮
     */
    public TextView rightButton;
    /**
     * 分割线
     */
    public View line;

    /**
     * Container that FaceDetectionBaseActivity actually shows. It gets LinearLayout params because
     * its parent there is a vertical LinearLayout.
     */
    public RelativeLayout header;

    /**
     * Params built in the constructor. setLeftTitleBtText and setRightTitleBtText install new
     * local params instead, so these fields no longer match the buttons afterwards.
     */
    public RelativeLayout.LayoutParams leftButtonlp;
    public RelativeLayout.LayoutParams middleTitlelp;
    public RelativeLayout.LayoutParams rightButtonlp;
    public RelativeLayout.LayoutParams linelp;

    /**
     * Takes an Activity rather than a plain Context because the left button finishes it on click.
     */
    public FaceDetectionBaseHeader(final Activity context) {
        super(context);

        header = new RelativeLayout(context);
        // Full width, with the height taken from AppConfig's title height and cast to int pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) AppConfig.getInstance().getTitleHeight());
        header.setLayoutParams(lp);
        header.setBackgroundColor(context.getResources().getColor(R.color.face_detection_color_FFFFFFFF));

        leftButton = new TextView(context);
        leftButton.setId(R.id.face_detect_common_header_leftButton);
        leftButtonlp = new RelativeLayout.LayoutParams((int) AppConfig.getInstance().getHeaderBtWidth(),
                (int) AppConfig.getInstance().getHeaderBtHeigh());
        leftButtonlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftButtonlp.addRule(RelativeLayout.CENTER_VERTICAL);
        leftButtonlp.leftMargin = (int) AppConfig.getInstance().getHeaderBtMargin();
        leftButton.setLayoutParams(leftButtonlp);
        leftButton.setClickable(true);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the handler stops here and the activity is
                // not finished.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                context.finish();
            }
        });
        header.addView(leftButton);
        leftButton.setTextColor(context.getResources().getColor(R.color.face_detection_color_FF101D37));
        // The back icon is the button's background, so it stretches to the fixed button width and
        // height from AppConfig.
        leftButton.setBackground(getResources().getDrawable(R.drawable.face_detect_common_icon_back));

        middleTitle = new TextView(context);
        middleTitle.setId(R.id.face_detect_common_header_middleTitle);
        middleTitlelp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        middleTitlelp.addRule(RelativeLayout.CENTER_IN_PARENT);
        middleTitle.setLayoutParams(middleTitlelp);
        int appHeaderTitleSize = (int) AppConfig.getInstance().getHeaderTextSize();
        // The size from AppConfig is already in pixels, so COMPLEX_UNIT_PX avoids a second scaling
        // by screen density.
        middleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, appHeaderTitleSize);
        middleTitle.setTextColor(getResources().getColor(R.color.face_detection_color_FF101D37));
        header.addView(middleTitle);

        rightButton = new TextView(context);
        rightButton.setId(R.id.face_detect_common_header_rightButton);
        rightButtonlp = new RelativeLayout.LayoutParams((int) AppConfig.getInstance().getHeaderBtWidth(),
                (int) AppConfig.getInstance().getHeaderBtHeigh());
        rightButtonlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightButtonlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rightButtonlp.rightMargin = (int) AppConfig.getInstance().getHeaderBtMargin();
        rightButton.setLayoutParams(rightButtonlp);
        int rightTextSize = (int) AppConfig.getInstance().getHeaderRightTextSize();
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,rightTextSize);
        // No click listener is set here; callers attach one through rightButton or the activity's
        // getHeaderRightButton.
        rightButton.setClickable(true);
        header.addView(rightButton);
        rightButton.setTextColor(context.getResources().getColor(R.color.face_detection_color_FF101D37));

        line = new View(context);
        linelp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) AppConfig.getInstance().getY(1));
        // Pinned to the bottom edge across the full width; FaceDetectionBaseActivity hides it when
        // isHeaderNeedBottomLine is false.
        linelp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        line.setLayoutParams(linelp);
        line.setBackgroundColor(getResources().getColor(R.color.face_detection_color_FFE5E5E5));
        header.addView(line);
    }

    public FaceDetectionBaseHeader(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context);

    }

    public FaceDetectionBaseHeader(Context context, AttributeSet attrs) {
        super(context);
    }

    /**
     * Turns the left button into a text button. New WRAP_CONTENT params replace the fixed icon
     * size and the back icon background is removed. The left margin is AppConfig's
     * titletextbtmargin or, when that is 0, the x10 dimension. The click listener that finishes
     * the activity stays in place.
     */
    public void setLeftTitleBtText(String letfText) {
        RelativeLayout.LayoutParams leftButtonlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftButton.setBackground(null);
        leftButtonlp.addRule(RelativeLayout.CENTER_VERTICAL);
        leftButtonlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        if (AppConfig.getInstance().getTitletextbtmargin() != 0) {
            leftButtonlp.leftMargin = (int) AppConfig.getInstance().getTitletextbtmargin();
        } else {
            leftButtonlp.leftMargin = (int) getResources().getDimension(R.dimen.x10);
        }
        leftButton.setLayoutParams(leftButtonlp);
        leftButton.setText(letfText);
    }

    /**
     * Same layout change as the String overload, for styled text such as the result of
     * insertDrawable.
     */
    public void setLeftTitleBtText(SpannableString letfText) {
        RelativeLayout.LayoutParams leftButtonlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftButton.setBackground(null);
        leftButtonlp.addRule(RelativeLayout.CENTER_VERTICAL);
        leftButtonlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        if (AppConfig.getInstance().getTitletextbtmargin() != 0) {
            leftButtonlp.leftMargin = (int) AppConfig.getInstance().getTitletextbtmargin();
        } else {
            leftButtonlp.leftMargin = (int) getResources().getDimension(R.dimen.x10);
        }
        leftButton.setLayoutParams(leftButtonlp);
        leftButton.setText(letfText);
    }

    /**
     * Same layout change as setLeftTitleBtText but on the right side, and it also reapplies the
     * right text size in pixels from AppConfig.
     */
    public void setRightTitleBtText(String rightText) {
        RelativeLayout.LayoutParams rightButtonlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightButton.setBackground(null);
        rightButtonlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rightButtonlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (AppConfig.getInstance().getTitletextbtmargin() != 0) {
            rightButtonlp.rightMargin = (int) AppConfig.getInstance().getTitletextbtmargin();
        } else {
            rightButtonlp.rightMargin = (int) getResources().getDimension(R.dimen.x10);
        }
        rightButton.setLayoutParams(rightButtonlp);
        int rightTextSize = (int) AppConfig.getInstance().getHeaderRightTextSize();
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,rightTextSize);
        rightButton.setText(rightText);
    }

    /**
     * Edits the params currently on each button in place, so it also works after the text setters.
     * setLayoutParams is called again so the new margins trigger a fresh layout.
     */
    public void setTitleBtMargin(int margin) {
        RelativeLayout.LayoutParams rightButtonlp = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
        RelativeLayout.LayoutParams leftButtonlp = (RelativeLayout.LayoutParams) leftButton.getLayoutParams();
        rightButtonlp.rightMargin = margin;
        leftButtonlp.leftMargin = margin;
        rightButton.setLayoutParams(rightButtonlp);
        leftButton.setLayoutParams(leftButtonlp);
    }

    // 生成包含图片的SpannableString
    public SpannableString insertDrawable(int imageResId) {

        // A single space is the placeholder the ImageSpan draws over; the span covers exactly
        // index 0 to 1.
        SpannableString ss = new SpannableString(" ");
        Drawable d = getResources().getDrawable(imageResId);

        // Without bounds a drawable has zero size inside a span. Intrinsic size keeps the icon
        // unscaled, so a 48x48 px image takes 48x48 px in the text.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);

        ss.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return ss;
    }

    // 设置左按钮的SpannableString文字
    public void setLeftButtonImageSpan(int imageResId) {

        // Replaces only the text; the layout params and any back icon background stay as they are
        // unless setLeftTitleBtText was called first.
        leftButton.setText(insertDrawable(imageResId));

    }

    // 设置右按钮的SpannableString文字
    public void setRightButtonImageSpan(int imageResId) {

        // Replaces only the text, leaving the right button's params and text size unchanged.
        rightButton.setText(insertDrawable(imageResId));

    }

}
