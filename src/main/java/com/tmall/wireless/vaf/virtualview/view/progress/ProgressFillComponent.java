package com.tmall.wireless.vaf.virtualview.view.progress;

import android.graphics.Canvas;
import android.graphics.Color;

import com.common.TemplateUtils;
import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.virtualview.core.CanvasComponent;
import com.tmall.wireless.vaf.virtualview.core.Component;
import com.tmall.wireless.vaf.virtualview.core.ComponentNode;

/**
 * Draws a flat progress fill directly onto the host canvas, with no backing view. The template
 * sets colour, a fixed minimum width, a current value and a maximum through the int and float
 * attribute hooks. drawContent then turns these into a rectangle inside the padding.
 */
public class ProgressFillComponent extends CanvasComponent {

    private int mType = 1;
    private int progressWidth = 0;
    private int mProgressColor = Color.BLUE;

    /**
     * Both values start at zero. Drawing ignores the ratio unless both are positive, which also
     * avoids dividing by zero.
     */
    private int currentValue = 0;
    private int maxValue = 0;

    public ProgressFillComponent(VafContext context, ComponentNode node) {
        super(context, node);
    }

    @Override
    public void reset() {
        // Only the width and values are cleared for reuse. Colour and type keep their last values.
        super.reset();
        this.progressWidth = 0;
        this.currentValue = 0;
        this.maxValue = 0;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);
        int progress = this.progressWidth;

        // Integer maths: measured width 220, padding 10 each side and fixed width 20 leave 180 px.
        // With 50 out of 100 that adds 90, giving 110 px. The multiplication comes first, so only
        // the final division truncates.
        if (this.currentValue > 0 && this.maxValue > 0)
            progress += (mMeasuredWidth - this.progressWidth - this.mPaddingLeft - this.mPaddingRight) * this.currentValue / this.maxValue;

        // The rectangle starts at the left padding and spans the padded height, and nothing is
        // drawn for a width of zero or less.
        if (progress > 0)
            canvas.drawRect(this.mPaddingLeft, this.mPaddingTop, progress + this.mPaddingLeft,
                    this.mMeasuredHeight - this.mPaddingBottom, this.mPaint);
    }

    @Override
    public void applyProperties() {
        super.applyProperties();
    }

    @Override
    protected boolean setFloatAttribute(int key, float value) {
        boolean ret = super.setFloatAttribute(key, value);
        if (ret) {
            return true;
        }
        switch (key) {
            case -266541503:
                // The float and int forms of this key are both converted from dp to pixels when
                // they are set.
                this.progressWidth = TemplateUtils.dpToPx(value);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    protected boolean setIntAttribute(int key, int value) {
        boolean ret = super.setIntAttribute(key, value);
        if (ret) {
            return true;
        }
        switch (key) {
            case 94842723:
                this.mProgressColor = value;
                // The colour goes straight into mPaint here, since drawContent paints with mPaint
                // and does not read mProgressColor.
                this.mPaint.setColor(mProgressColor);
                break;
            case 3575610:
                this.mType = value;
                break;
            case -266541503:
                this.progressWidth = TemplateUtils.dpToPx(value);
                break;
            case 1031219121:
                this.maxValue = value;
                break;
            case 1252416198:
                this.currentValue = value;
                break;
            default:
                return false;
        }
        return true;
    }

    public static class ProgressFillFactory implements Component.ComponentFactory {
        public ProgressFillFactory() {
        }

        @Override
        public Component create(VafContext context, ComponentNode node) {
            return new ProgressFillComponent(context, node);
        }
    }
}
