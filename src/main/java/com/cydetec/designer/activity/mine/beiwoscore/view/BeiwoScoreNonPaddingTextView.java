/*
 * Wraps an AppCompatTextView in a zero-padding LinearLayout and trims the font's built-in blank
 * space above, below and at the sides of the glyphs. The outer layout builds the inner view from
 * the same attributes and adds it as its only child. It then widens its own measured size by the
 * child's horizontal padding. The inner view measures its text's ink bounds against the font
 * metrics and turns the gaps into negative margins on its layout params. It also shifts the canvas
 * in onDraw by the same gaps, and changing the text triggers a new layout so the margins follow
 * the new bounds.
 */
package com.cydetec.designer.activity.mine.beiwoscore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BeiwoScoreNonPaddingTextView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private MyTextViewInner textView;
    public BeiwoScoreNonPaddingTextView(Context context) {
        super(context);
        init(null, 0);
    }

    public BeiwoScoreNonPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public BeiwoScoreNonPaddingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // If PatchProxy reports the call as handled by a patch, the method returns without running
        // its own body; the same check recurs throughout these files.
        if (PatchProxy.proxy(new Object[]{attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, 6505, new Class[]{AttributeSet.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A defStyle of 0 counts as no style, so only attrs are passed on; with no attrs the plain
        // constructor is used.
        if (attrs != null && defStyle > 0) {
            textView = new MyTextViewInner(getContext(), attrs, defStyle);
        } else if (attrs != null) {
            textView = new MyTextViewInner(getContext(), attrs);
        } else {
            textView = new MyTextViewInner(getContext());
        }

        //无Padding
        setPadding(0,0,0,0);
        // Added without explicit params, the child gets LinearLayout's default params, which
        // extend MarginLayoutParams; the inner onMeasure casts to that type and writes its margins
        // there.
        addView(textView);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 6506, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After normal measuring, the child's left and right padding are added to the width, e.g.
        // a measured 100 with padding 4 and 4 gives 108; the height stays as measured.
        setMeasuredDimension(getMeasuredWidth() + textView.getPaddingLeft() + textView.getPaddingRight(), getMeasuredHeight());
    }

    /**
     * Callers set text and styling through the returned inner view.
     */
    public TextView getTextView() {
        return textView;
    }

    /**
     * 内部TextView本体，这里用的是Android的
     */
    public class MyTextViewInner extends AppCompatTextView {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Paint.FontMetricsInt fontMetricsInt;

        private Rect minRect;

        private boolean noDefaultPadding = true;


        public MyTextViewInner(Context context) {
            super(context);
        }

        public MyTextViewInner(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public MyTextViewInner(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 6507, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (fontMetricsInt == null) {
                fontMetricsInt = new Paint.FontMetricsInt();
            }
            getPaint().getFontMetricsInt(fontMetricsInt);

            if (minRect == null) {
                minRect = new Rect();
            }
            // minRect gets the ink bounds of the whole text relative to the baseline, while
            // fontMetricsInt holds the font's full top and bottom extents.
            getPaint().getTextBounds(getText().toString(), 0, getText().length(), minRect);

            // Example for the top margin: metrics top -40 and bottom 10 with bounds top -30 and
            // bottom 0 give -(10 - 0) + (-40 + 30) = -20, pulling the view up 20 pixels.
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
            //用负的外边距去掉字体默认的上下和右侧留白
            layoutParams.topMargin = -(fontMetricsInt.bottom - minRect.bottom) + (fontMetricsInt.top - minRect.top);
            // getMeasuredWidth here still holds the previous pass's width because super.onMeasure
            // runs after it; with width 60 and bounds left 2, right 50 the margin is -(2 + 10) =
            // -12.
            layoutParams.rightMargin = -(minRect.left + (getMeasuredWidth() - minRect.right));

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        public void onDraw(Canvas canvas) {
            if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 6508, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
                return;
            }
            // noDefaultPadding starts true and nothing in this class clears it, so the shift runs
            // on every draw.
            if (noDefaultPadding) {
                if (fontMetricsInt == null) {
                    fontMetricsInt = new Paint.FontMetricsInt();
                }
                getPaint().getFontMetricsInt(fontMetricsInt);

                if (minRect == null) {
                    minRect = new Rect();
                }
                // The canvas then moves left by the bounds' left gap and down by the space between
                // the font bottom and the ink bottom, e.g. a left of 2 and a gap of 10 shift by
                // (-2, 10).
                getPaint().getTextBounds(getText().toString(), 0, getText().length(), minRect);
                //平移画布，抵消文字的默认留白
                canvas.translate(-minRect.left, fontMetricsInt.bottom - minRect.bottom);
            }
            super.onDraw(canvas);
        }

        @Override
        public void setText(CharSequence text, BufferType type) {
            if (PatchProxy.proxy(new Object[]{text, type}, this, changeQuickRedirect, false, 6509, new Class[]{CharSequence.class, BufferType.class}, Void.TYPE).isSupported) {
                return;
            }
            super.setText(text, type);
            // New text has new ink bounds, so a fresh layout pass recomputes the margins in
            // onMeasure.
            requestLayout();
        }
    }
}
