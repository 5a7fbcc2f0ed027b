/*
 * Side index bar that draws the 27 entries of LETTERS in equal vertical slots and turns touches
 * into letter choices. dispatchTouchEvent maps the touch Y to a slot index and stores it in
 * mChoose. It calls the listener only when the slot changes, and onDraw highlights the chosen
 * slot. Lifting or cancelling the touch resets mChoose to -1, so no letter stays highlighted.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Alphabet index bar (A-Z, #) at the side of a contact list; touching a letter reports it.
 */
public class LitterSideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    /**
     * -1 means no letter is touched; any other value is an index into LETTERS.
     */
    private int mChoose = -1;

    public LitterSideBar(Context context) {
        this(context, null);
    }

    public LitterSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LitterSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 11 scaled pixels, converted with the font scale current at construction.
        mPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTypeface(Typeface.DEFAULT);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = getWidth();
        float single = height / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#3072F6") : Color.parseColor("#666666"));
            // Centres the glyph in slot i. Ascent is negative, so subtracting (descent + ascent) /
            // 2 moves the baseline below the slot's middle by half the text height.
            float y = getPaddingTop() + single * i + single / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout the height is 0, and the index division would be meaningless, so the event
        // goes to the default handling.
        if (height <= 0) {
            return super.dispatchTouchEvent(event);
        }
        // Example: height 540 px, no padding, touch at y = 100 gives 100 / 540 * 27 = 5.0, so
        // index 5, "F". The cast truncates toward zero, so a touch just above the top still maps
        // to 0. Touches further out give indexes outside 0..26, which the range check below
        // ignores.
        int index = (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                invalidate();
                break;
            default:
                // Moves within the same slot neither notify the listener nor redraw.
                if (index != mChoose && index >= 0 && index < LETTERS.length) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Every event is consumed once the bar is laid out, so the bar receives the whole gesture.
        return true;
    }
}
