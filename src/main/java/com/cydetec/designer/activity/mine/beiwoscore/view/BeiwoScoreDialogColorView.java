/*
 * Custom view that fills its whole area with a vertical linear gradient between two colour
 * strings. setColor stores new strings and schedules a redraw; onDraw parses the strings and
 * paints every time it runs. The default strings are used until setColor is called.
 */
package com.cydetec.designer.activity.mine.beiwoscore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BeiwoScoreDialogColorView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BeiwoScoreDialogColorView(Context context) {
        super(context);
    }

    public BeiwoScoreDialogColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeiwoScoreDialogColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the strings without parsing them, so an invalid string only fails later, inside
     * onDraw, when Color.parseColor throws IllegalArgumentException. postInvalidate may be called
     * from any thread.
     */
    public void setColor(String start, String end) {
        if (PatchProxy.proxy(new Object[]{start, end}, this, changeQuickRedirect, false, 6499, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        mEndColor = end;
        mStartColor = start;
        postInvalidate();
    }

    /**
     * Default top and bottom colours as 8-digit hex strings with alpha.
     */
    private String mStartColor = "#FFFFDBBC";
    private String mEndColor = "#FFFAE4CE";

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 6500, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Both strings are parsed on every draw rather than once in setColor.
        int startColor = Color.parseColor(mStartColor);
        int endColor = Color.parseColor(mEndColor);
        Paint paint = new Paint();
        // The x values are both 0 and y runs from 0 to height, so the colour changes only from top
        // to bottom. A null positions array spreads the two colours evenly. Example: with height
        // 100, row 0 is startColor, row 100 is endColor and row 50 is midway between them.
        LinearGradient linearGradient = new LinearGradient(0, 0,
                0, height, new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        canvas.drawRect(0, 0, width, height, paint);
    }
}
