/*
 * Draws a card-scanning guide. onMeasure sizes a larger rectangle, desRect, and a smaller centered
 * one, cardRect, both with a width-to-height ratio of 1.5851852. onDraw masks everything outside
 * cardRect, then draws corner marks and an outline on its edges. Callers read the scan area
 * through getDesRect, getPosition and getMargin, which describe desRect, not the drawn cardRect.
 * The rectangles only hold real values after a measure pass. One Paint is restyled for each
 * drawing step, so its state at the start of onDraw is whatever the previous frame left.
 */
package com.prinotix.ocr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BankCardNewIndicator extends View {

    public BankCardNewIndicator(Context context) {
        super(context);
        init();
    }

    public BankCardNewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BankCardNewIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private Rect                cardRect        = null;
    private Rect                desRect         = null;
    private Paint               paint           = null;
    private Paint               whitePaint      = null;



    private float               ratio           = 1.5851852f;      //宽高比
    private float               scale           = 0.8f;           //识别框占屏幕的比例
    /**
     * 0.8 * 13 / 16 = 0.65, so cardRect is 13/16 as wide as desRect.
     */
    private float               scaleSmall      = scale * 13f / 16f;
    private float               widthRatio      = 0.2f;           //文字背景或者边角占屏幕的比例
    /**
     * Rebuilt from cardRect on every draw, and null until the first onDraw.
     */
    Rect          cardBounds;


    /**
     * Creates each Rect, RectF and Paint once, because onMeasure and drawOverlay write into them
     * in place.
     */
    private void init() {
        textRect = new RectF();
        cardRect = new Rect();
        desRect = new Rect();
        mTmpRect = new Rect();
        spareRect = new Rect();
        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);

        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLUE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example for a 1080 x 1920 view: offsetX 216, center (540, 960). desRect is 691 x 435 at
        // 195, 743 to 886, 1178. cardRect is 561 x 353, since 864 * 0.65 is truncated.
        offsetX = (int) (width * widthRatio);
        offsetY = (int) (offsetX / ratio);
        int centerY = height >> 1;
        int centerX = width >> 1;
        int bigWidth = (int) ((width - offsetX) * scale);
        int bigHeight = (int) (bigWidth / ratio);
        desRect.left = centerX - bigWidth / 2;
        desRect.top = centerY - bigHeight / 2;
        desRect.right = desRect.left + bigWidth;
        desRect.bottom = desRect.top + bigHeight;

        int smallWidth = (int) ((width - offsetX) * scaleSmall);
        int smallHeight = (int) (smallWidth / ratio);
        // Dividing by 2f keeps the half width fractional before the cast, so (int)(540 - 280.5)
        // gives a left edge of 259 and a right edge of 820.
        cardRect.left = (int) (centerX - smallWidth / 2f);
        cardRect.top = centerY - smallHeight / 2;
        cardRect.right = cardRect.left + smallWidth;
        cardRect.bottom = cardRect.top + smallHeight;

        // textRect starts at the top of cardRect and spans from the right edge of desRect to 20 px
        // short of the view's edge. Its height is that width divided by ratio: in the example 886
        // to 1060, so about 110 px high.
        textRect.top = cardRect.top;
        textRect.left = desRect.right;
        textRect.right = width - 20;
        textRect.bottom = textRect.width() / ratio + textRect.top;
    }


    private RectF       textRect        = null;

    private        int fillColor   = 0;

    /**
     * 绘制
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // drawOverlay leaves the Paint as a 5 px stroke, so the fill style and mask color must be
        // set again on every frame before the mask bands are drawn.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);

        //绘制四周蒙层背景
        drawOverlay(canvas);

    }

    private Rect        mTmpRect        = null;   //上下左右四个矩形，四个点坐标(0,0,w,cardRect.top)..
    private Rect        spareRect        = null;

    /**
     * Four bands cover the view around cardRect without overlapping. The top and bottom strips are
     * full width, and the side strips only span cardRect's height, so the card area itself stays
     * unpainted.
     */
    private void drawOverlay(Canvas canvas) {
        mTmpRect.set(0, 0, getWidth(), cardRect.top);
        canvas.drawRect(mTmpRect, paint); // top

        mTmpRect.set(0, cardRect.bottom, getWidth(), getHeight());
        canvas.drawRect(mTmpRect, paint); // bottom

        mTmpRect.set(0, cardRect.top, cardRect.left, cardRect.bottom);
        canvas.drawRect(mTmpRect, paint); // left

        mTmpRect.set(cardRect.right, cardRect.top, getWidth(), cardRect.bottom);
        canvas.drawRect(mTmpRect, paint); // right

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF5FC0D2);
        paint.setStrokeWidth(5f);
        // Each corner mark is two lines, one sixteenth of the card height long: 353 / 16 = 22 px
        // in the example.
        int cornerLength = cardRect.height() / 16;
        //左上角
        canvas.drawLine(cardRect.left, cardRect.top, cardRect.left + cornerLength, cardRect.top, paint);
        canvas.drawLine(cardRect.left, cardRect.top, cardRect.left, cardRect.top + cornerLength, paint);
        //右上角
        canvas.drawLine(cardRect.right, cardRect.top, cardRect.right - cornerLength, cardRect.top, paint);
        canvas.drawLine(cardRect.right, cardRect.top, cardRect.right, cardRect.top + cornerLength, paint);
        //左下角
        canvas.drawLine(cardRect.left, cardRect.bottom, cardRect.left + cornerLength, cardRect.bottom, paint);
        canvas.drawLine(cardRect.left, cardRect.bottom, cardRect.left, cardRect.bottom - cornerLength, paint);
        //右下角
        canvas.drawLine(cardRect.right, cardRect.bottom, cardRect.right - cornerLength, cardRect.bottom, paint);
        canvas.drawLine(cardRect.right, cardRect.bottom, cardRect.right, cardRect.bottom - cornerLength, paint);
        // cardBounds has the same edges as cardRect, so this stroke outlines the whole border over
        // the corner marks.
        cardBounds = new Rect(cardRect.left, cardRect.top,
                cardRect.left + cardRect.width(), cardRect.top + cardRect.height());
        canvas.drawRect(cardBounds, paint);


        return;
    }

    public Rect getDesRect() {
        return desRect;
    }

    //布局坐标转裁剪坐标(左上角点与右下角点坐标) - 外部调用
    public RectF getPosition() {
        RectF rect = new RectF();
        rect.left = desRect.left * 1f / getWidth();
        rect.top = desRect.top * 1f / getHeight();
        rect.right = desRect.right * 1f / getWidth();
        rect.bottom = desRect.bottom * 1f / getHeight();
        return rect;
    }

    //布局坐标转裁剪坐标(上下左右四个偏移量) - 外部调用
    public Rect getMargin() {
        Rect rect = new Rect();
        rect.left = desRect.left;
        rect.top = desRect.top;
        rect.right = getWidth() - desRect.right;
        rect.bottom = getHeight() - desRect.bottom;
        return rect;
    }


    private int     offsetX         = 0;        //文字背景或边角两侧偏移量 - 横向 - 当文字背景和边角在中间时则统一横向偏移量
    private int     offsetY         = 0;        //文字背景纵向偏移量

}
