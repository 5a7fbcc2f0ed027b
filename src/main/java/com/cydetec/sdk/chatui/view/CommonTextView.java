/*
 * A text view that applies a sans-serif typeface, optional fake bold, rotation and character-count
 * truncation, driven by layout attributes read in the two-argument constructor. The rotation angle
 * comes from a raw attribute in a custom namespace, while bold and the truncation limit come from
 * a styleable array. onDraw turns the canvas before the base class draws, and setText shortens
 * long text with a trailing ellipsis.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonTextView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int DEFAULTVALUE_DEGREES = 0;
    private static final String NAMESPACE = "http://schemas.cydetec.com/res/android";
    private static final String ATTR_ROTATE = "rotate";

    private int mDegrees;
    private int mRealMaxEms = 0;
    private boolean mIsCustomLineSpace = false;

    public CommonTextView(Context context) {
        super(context);
    }

    public CommonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.SANS_SERIF);
        if (attrs != null) {
            // Read by namespace and name rather than through the styleable; if the attribute is
            // missing, it stays 0 degrees, so there is no rotation.
            mDegrees = attrs.getAttributeIntValue(NAMESPACE, ATTR_ROTATE, DEFAULTVALUE_DEGREES);
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.chatui_CommonTextView);

            mRealMaxEms = typedArray.getInteger(R.styleable.chatui_CommonTextView_chatui_common_real_maxEms, 0);
            mIsCustomLineSpace = typedArray.getBoolean(R.styleable.chatui_CommonTextView_chatui_common_custom_lineextra, false);
            setBold(typedArray.getBoolean(R.styleable.chatui_CommonTextView_chatui_common_bold, false));
            typedArray.recycle();
        }
    }

    public void setBold(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 12795, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        getPaint().setFakeBoldText(enable);
    }

    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 12796, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // Rotates about the view's centre, using integer halves of the measured size, so the text
        // turns in place; the rotation comes before super.onDraw so the text is drawn rotated.
        canvas.rotate(mDegrees, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        super.onDraw(canvas);
    }

    public void setText(CharSequence text, BufferType type) {
        if (PatchProxy.proxy(new Object[]{text, type}, this, changeQuickRedirect, false, 12797, new Class[]{CharSequence.class, BufferType.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setText(text, type);
        CharSequence result = text;
        // The limit counts characters, not ems: with mRealMaxEms 5, "Hello world" (11 characters)
        // becomes "Hello..."; text of 5 or fewer characters, or a limit of 0, leaves it unchanged.
        if (mRealMaxEms != 0 && text != null) {
            if (text.length() > mRealMaxEms) {
                CharSequence dots = "...";
                result = text.subSequence(0, mRealMaxEms) + dots.toString();
            }
        }
        super.setText(result, type);
    }
}
