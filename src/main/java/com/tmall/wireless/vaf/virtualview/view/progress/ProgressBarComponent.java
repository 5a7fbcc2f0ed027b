/*
 * Turns template attributes into settings for a horizontal progress bar that is drawn by a real
 * Android view. The set*Attribute methods record values in fields, or send string values to the
 * attribute parser. applyProperties then pushes the fields to the view in a fixed order. Measure,
 * layout and size queries are delegated to the same view, which is what getView returns.
 */
package com.tmall.wireless.vaf.virtualview.view.progress;

import android.view.View;

import com.common.TemplateUtils;
import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.virtualview.core.Component;
import com.tmall.wireless.vaf.virtualview.core.ComponentNode;

public class ProgressBarComponent extends Component {


    /**
     * This view owns all the drawing. The fields below only hold template values until
     * applyProperties copies them into it.
     */
    protected ProgressBarView progressView;
    protected float maxProgress;
    protected float currentProgress;
    protected float progressRadius;
    protected int progressBgColor;
    protected int mProgressColor;

    /**
     * These flags keep the view's default colours unless the template really set a colour. Zero
     * cannot serve as "unset", because zero is a valid colour int.
     */
    protected boolean hasProgressColor;
    protected boolean hasBgColor;

    public ProgressBarComponent(VafContext context, ComponentNode node) {
        super(context, node);
        this.progressView = new ProgressBarView(context.getContext());
    }

    @Override
    public View getView() {
        return this.progressView;
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        this.progressView.measureComponent(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void layoutComponent(boolean changed, int l, int t, int r, int b) {
        this.progressView.layoutComponent(changed, l, t, r, b);
    }

    @Override
    public void measureWithSpecs(int widthSpec, int heightSpec) {
        this.progressView.measureWithSpecs(widthSpec, heightSpec);
    }

    @Override
    public int getComMeasuredWidth() {
        return this.progressView.getComMeasuredWidth();
    }

    @Override
    public int getComMeasuredHeight() {
        return this.progressView.getComMeasuredHeight();
    }

    @Override
    public void layoutWithBounds(int l, int t, int r, int b) {
        super.layoutWithBounds(l, t, r, b);
        // The component records its own bounds first, and then the real view is laid out to the
        // same rectangle.
        this.progressView.layoutWithBounds(l, t, r, b);
    }

    @Override
    public void applyProperties() {
        super.applyProperties();
        // The maximum must be set before the current value, because the view clamps the current
        // value against whatever maximum it holds at that moment.
        this.progressView.setMaxProgress(this.maxProgress);
        this.progressView.setCurrentProgress(this.currentProgress);
        if (this.hasProgressColor) {
            this.progressView.setProgressColor(this.mProgressColor);
        }
        if (this.hasBgColor) {
            this.progressView.setProgressBgColor(this.progressBgColor);
        }
        // The radius is kept in dp and converted to pixels only here, so a radius of 4 becomes 4
        // dp on every screen density.
        this.progressView.setProgressRadius(TemplateUtils.dpToPx(this.progressRadius));
    }

    @Override
    protected boolean setFloatAttribute(int key, float value) {
        boolean ret = super.setFloatAttribute(key, value);
        if (ret) {
            return true;
        }
        // Float keys are checked only after the base component declines the key, so base
        // attributes always win. Returning false lets callers know the key went unhandled.
        switch (key) {
            case -1943599841:
                this.progressRadius = value;
                break;
            case 1031219121:
                this.maxProgress = value;
                break;
            case 1252416198:
                this.currentProgress = value;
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
        } else {
            // Both progress keys are accepted as ints as well as floats, so a whole-number
            // template value such as 50 ends up in the same float field.
            switch (key) {
                case 1031219121:
                    this.maxProgress = (float) value;
                    break;
                case 1252416198:
                    this.currentProgress = (float) value;
                    break;
                case 755159350:
                    this.hasProgressColor = true;
                    this.mProgressColor = value;
                    break;
                case -1295741135:
                    this.hasBgColor = true;
                    this.progressBgColor = value;
                    break;
                default:
                    return false;
            }

            return true;
        }
    }

    @Override
    protected boolean setStringAttribute(int key, String value) {
        boolean ret = super.setStringAttribute(key, value);
        if (ret) {
            return true;
        } else {
            // string values are handed to the attribute parser with a value type
            switch (key) {
                case 1252416198:
                    // A plain string for current progress is dropped here but still reported as
                    // handled. Only an expression is queued for later evaluation, with value type
                    // 1.
                    if (TemplateUtils.isExpression(value)) {
                        mAttrParser.add(this, 1252416198, value, 1);
                    }
                    break;
                case 755159350:
                    // Colour strings are always queued, with value type 3. The parsed result is
                    // expected to come back through setIntAttribute, which also sets the matching
                    // flag.
                    mAttrParser.add(this, 755159350, value, 3);
                    break;
                case -1295741135:
                    mAttrParser.add(this, -1295741135, value, 3);
                    break;
                default:
                    return false;
            }
            return true;
        }
    }

    public static class ProgressBarFactory implements Component.ComponentFactory {
        public ProgressBarFactory() {
        }

        @Override
        public Component create(VafContext context, ComponentNode node) {
            return new ProgressBarComponent(context, node);
        }
    }
}
