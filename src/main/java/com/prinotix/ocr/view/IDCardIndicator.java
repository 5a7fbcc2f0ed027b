/*
 * Draws an ID-card scanning frame. onMeasure centers cardRect horizontally at 90% of the width,
 * with a height 0.63 times that, inside a 4:3 area derived from the width, and copies it to
 * desRect. onDraw masks the outside of the frame with maskColor, draws inset border lines and a
 * card image scaled into the frame, then calls drawExtra. setMaskColor, setCardSide and setBitmap
 * change what is drawn and request a redraw; setmBitmap only stores a bitmap. The position getters
 * turn the frame into fractions of the view size or into pixel insets.
 */
package com.prinotix.ocr.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prinotix.ocr.R;
import com.megvii.idcardquality.bean.IDCardAttr;

public class IDCardIndicator extends View {

    public IDCardIndicator(Context context) {
        super(context);
        init();
    }

    public IDCardIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IDCardIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private Rect                cardRect        = null;
    private Rect                desRect         = null;
    private Paint               paint           = null;



    private static float scale = 1.0f;
    public static float cornerScale = scale * 13f / 16f;

    private void init() {
        cardRect = new Rect();
        desRect = new Rect();
        mTmpRect = new Rect();
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLUE);
    }

    private int maskColor;
    /**
     * Redraws only when the color changes. invalidate is posted through the activity's UI thread,
     * so this method can be called from another thread.
     */
    public void setMaskColor(Activity activity, int color) {
        if (maskColor != color) {
            maskColor = color;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }
    }

    /**
     * height is 3/4 of the measured width and only places cardRect vertically; the mask and the
     * getters use getHeight(), which comes from layout.
     */
    int width, height;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example with a width of 1080: height 810, card 972 x 612 (972 * 0.63 = 612.36,
        // truncated), left 54, top 99, right 1026, bottom 711.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = (int) (width * 0.75);

        int cardWidth = (int) (width * 0.90);
        int cardHeight = (int) (cardWidth * 0.63);
        cardRect.left = (width - cardWidth) / 2;
        cardRect.top = (height - cardHeight) / 2;
        cardRect.right = cardRect.left+cardWidth;
        cardRect.bottom = cardRect.top + cardHeight;

        // desRect is an exact copy of cardRect, so getPosition and getShowPosition return the same
        // fractions.
        desRect.left = cardRect.left;
        desRect.top = cardRect.top;
        desRect.right = cardRect.right;
        desRect.bottom = cardRect.bottom;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private  IDCardAttr.IDCardSide   cardSide;
    public void setCardSide(IDCardAttr.IDCardSide side) {
        cardSide = side;
        invalidate();
    }

    /**
     * 绘制
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // drawCorners leaves the Paint as a 2 px stroke, so the fill style and mask color are set
        // again before each overlay.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);

        drawOverlay(canvas);
        drawCorners(canvas);
        drawExtra(canvas);
        super.onDraw(canvas);
    }

    private Rect        mTmpRect        = null;

    private void drawOverlay(Canvas canvas) {

        mTmpRect.set(0, 0, getWidth(), cardRect.top);
        canvas.drawRect(mTmpRect, paint); // top

        mTmpRect.set(0, cardRect.bottom, getWidth(), getHeight());
        canvas.drawRect(mTmpRect, paint); // bottom

        mTmpRect.set(0, cardRect.top, cardRect.left, cardRect.bottom);
        canvas.drawRect(mTmpRect, paint); // left

        mTmpRect.set(cardRect.right, cardRect.top, getWidth(), cardRect.bottom);
        canvas.drawRect(mTmpRect, paint); // right

        return;
    }


    private void drawCorners(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF00D3FF);
        paint.setStrokeWidth(4);
        // Each border line stops cornerGap short of both corners, leaving the corners open: 612 /
        // 16 = 38 px in the example. The lines are drawn in translucent white, 2 px wide.
        int cornerGap = cardRect.height() / 16;
        paint.setColor(0xBBFFFFFF);
        paint.setStrokeWidth(2);
        canvas.drawLine(cardRect.left + cornerGap, cardRect.top, cardRect.right - cornerGap, cardRect.top, paint);
        canvas.drawLine(cardRect.left, cardRect.top + cornerGap, cardRect.left, cardRect.bottom - cornerGap, paint);
        canvas.drawLine(cardRect.right , cardRect.top + cornerGap, cardRect.right, cardRect.bottom - cornerGap, paint);
        canvas.drawLine(cardRect.left +cornerGap, cardRect.bottom, cardRect.right - cornerGap, cardRect.bottom, paint);

        //绘制背后卡片图样
        int resid = R.drawable.lft_front;
        // Any side other than front or back, including null before setCardSide, falls back to the
        // front image.
        if(cardSide == IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT){
            resid = R.drawable.lft_front;
        } else if (cardSide == IDCardAttr.IDCardSide.IDCARD_SIDE_BACK) {
            resid = R.drawable.lft_back;
        } else {
            resid = R.drawable.lft_front;
        }
        // The side image is decoded on every draw but is only drawn while mBitmap is null.
        // Whichever bitmap is drawn is stretched from its full size to cardRect.
        Bitmap shapeBitmap = BitmapFactory.decodeResource(getContext().getResources(), resid);
        if (mBitmap == null) {
            Rect rect_shape = new Rect(0, 0, shapeBitmap.getWidth(), shapeBitmap.getHeight());
            Rect area = new Rect(cardRect.left, cardRect.top, cardRect.left + cardRect.width(), cardRect.top + cardRect.height());
            canvas.drawBitmap(shapeBitmap, rect_shape, area, null);
        } else {
            Rect rect_shape = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            Rect area = new Rect(cardRect.left, cardRect.top, cardRect.left + cardRect.width(), cardRect.top + cardRect.height());
            canvas.drawBitmap(mBitmap, rect_shape, area, null);
        }

        return;
    }

    public Bitmap mBitmap;
    public void setmBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public RectF getShowPosition() {
        RectF rectF = new RectF();
        // Fractions of the laid-out size, e.g. 54 / 1080 = 0.05 for left. They depend on
        // getWidth() and getHeight(), so they are only meaningful after layout.
        rectF.left = cardRect.left*1f/getWidth()*1f;
        rectF.top = cardRect.top*1f/getHeight();
        rectF.right = cardRect.right*1f/getWidth();
        rectF.bottom = cardRect.bottom*1f/getHeight();
        return rectF;
    }

    public RectF getPosition() {
        RectF rectF = new RectF();
        rectF.left = desRect.left*1f/getWidth();
        rectF.top = desRect.top*1f/getHeight();
        rectF.right = desRect.right*1f/getWidth();
        rectF.bottom = desRect.bottom*1f/getHeight();
        return rectF;
    }

    /**
     * Right and bottom are distances from the frame to the view's far edges, e.g. 1080 - 1026 =
     * 54.
     */
    public Rect getMargin() {
        Rect rect = new Rect();
        rect.left = desRect.left;
        rect.top = desRect.top;
        rect.right = getWidth() - desRect.right;
        rect.bottom = getHeight() - desRect.bottom;
        return rect;
    }

    /**
     * Unlike setmBitmap, this also requests a redraw. Passing null returns the frame to the
     * card-side image.
     */
    public void setBitmap(Bitmap bm) {
        mBitmap = bm;
        invalidate();
    }

    private void drawExtra(Canvas canvas) {}

}
