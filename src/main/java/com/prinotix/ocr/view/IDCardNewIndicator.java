/*
 * Draws an ID-card scanning guide with the same geometry as the bank-card guide. onMeasure sizes a
 * larger desRect and a centered cardRect at 13/16 of its width, both with a width-to-height ratio
 * of 1.5851852. onDraw masks the area outside cardRect with fillColor, draws corner marks, then
 * stretches the front or back card image into cardRect according to cardSide. getPosition and
 * getMargin report desRect, not the drawn cardRect. All rectangles are written in place and only
 * hold real values after a measure pass.
 */
package com.prinotix.ocr.view;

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

public class IDCardNewIndicator extends View {

    public IDCardNewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IDCardNewIndicator(Context context, AttributeSet attrs, int defStyle) {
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
     * 0.8 * 13 / 16 = 0.65 of the width that remains after offsetX.
     */
    private float               scaleSmall      = scale * 13f / 16f;
    private float               widthRatio      = 0.2f;           //文字背景或者边角占屏幕的比例


    /**
     * Creates the rectangles and paints once; onMeasure and drawOverlay then overwrite them
     * instead of allocating new ones.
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

    //设置右侧的图片和文字
    private Bitmap        sideBitmap;
    private String        rightText;
    /**
     * The text and bitmap stored here are not read by the drawing code; the drawn image depends on
     * cardSide, which this sets.
     */
    public void setRightImage(boolean front) {
        // Sets cardSide and triggers a redraw, so the next onDraw picks the matching card image.
        if (front) {
            rightText = "请将身份证正";
            sideBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sfz_front);
            cardSide = IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT;
        } else {
            rightText = "请将身份证背";
            sideBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sfz_back);
            cardSide = IDCardAttr.IDCardSide.IDCARD_SIDE_BACK;
        }
        invalidate();
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example for a 1080 x 1920 view: offsetX 216, center (540, 960). desRect is 691 x 435
        // from 195, 743 to 886, 1178.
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

        // cardRect uses 0.65 instead of 0.8: (int)(864 * 0.65) = 561 wide and 353 high, so it
        // spans 259, 784 to 820, 1137, inside desRect.
        int smallWidth = (int) ((width - offsetX) * scaleSmall);
        int smallHeight = (int) (smallWidth / ratio);
        cardRect.left = (int) (centerX - smallWidth / 2f);
        cardRect.top = centerY - smallHeight / 2;
        cardRect.right = cardRect.left + smallWidth;
        cardRect.bottom = cardRect.top + smallHeight;

        // textRect starts at the top of cardRect and runs from the right edge of desRect to 20 px
        // short of the view's edge. Its height is that width divided by ratio, about 110 px in the
        // example.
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
        // set again on every frame.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);

        //绘制四周蒙层背景
        drawOverlay(canvas);

    }

    private Rect        mTmpRect        = null;   //上下左右四个矩形，四个点坐标(0,0,w,cardRect.top)..
    private Rect        spareRect        = null;

    /**
     * The top and bottom strips are full width, and the side strips only span cardRect's height,
     * so the four bands cover everything but the card area without overlapping.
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

        // bgRect has the same edges as cardRect. The card image is drawn after the corner marks,
        // so it lies on top of them.
        Rect bgRect = new Rect(cardRect.left, cardRect.top, cardRect.left + cardRect.width(), cardRect.top + cardRect.height());

        // cardSide is set by setRightImage; until then it is null and the front image is chosen.
        int resid = R.drawable.sfz_front;
        if(cardSide == IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT){
            resid = R.drawable.sfz_front;
        } else if (cardSide == IDCardAttr.IDCardSide.IDCARD_SIDE_BACK) {
            resid = R.drawable.sfz_back;
        } else {
            resid = R.drawable.sfz_front;
        }
        // The image resource is decoded again on every draw, then stretched from its full size
        // into bgRect.
        Bitmap shapeBitmap = BitmapFactory.decodeResource(getContext().getResources(),resid);
        Rect rect_shape = new Rect(0, 0, shapeBitmap.getWidth(), shapeBitmap.getHeight());
        canvas.drawBitmap(shapeBitmap, rect_shape, bgRect, null);
        return;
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


    /**
     * Null until setRightImage is first called.
     */
    private IDCardAttr.IDCardSide cardSide;
    private int offsetX = 0;        //文字背景或边角两侧偏移量 - 横向 - 当文字背景和边角在中间时则统一横向偏移量
    private int offsetY = 0;        //文字背景纵向偏移量

}
