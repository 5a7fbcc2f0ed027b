/*
 * Stands in the layout for a view that is added later: it measures zero by zero, draws nothing,
 * and swaps itself for the real view the first time it is made visible or invisible. After the
 * swap it keeps a weak reference to the real view and forwards visibility changes to it.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public class PlaceholderView extends View {


    public PlaceholderView(Context context) {
        super(context);
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlaceholderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Must be set before replace runs, otherwise replace throws IllegalArgumentException.
     */
    public void setReplacedView(View replacedView) {
        mReplacedView = replacedView;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 12881, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Zero size keeps the placeholder from taking space before it is replaced.
        setMeasuredDimension(0, 0);
    }

    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public void dispatchDraw(Canvas canvas) {
    }

    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{visibility}, this, changeQuickRedirect, false, 12882, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A set reference means replace has already run, so visibility now belongs to the real
        // view.
        if (mReplacedViewRef != null) {
            View replacedView = mReplacedViewRef.get();
            if (replacedView != null) {
                replacedView.setVisibility(visibility);
            } else {
                // The real view was garbage-collected, so there is no view left to forward to.
                throw new IllegalStateException("setVisibility called on un-referenced view");
            }
        } else {
            super.setVisibility(visibility);
            // GONE only hides the placeholder; VISIBLE or INVISIBLE triggers the swap.
            if (visibility == VISIBLE || visibility == INVISIBLE) {
                replace();
            }
        }
    }

    /**
     * Puts mReplacedView into the parent at the placeholder's index and returns it. A second call
     * throws IllegalStateException, because the placeholder no longer has a parent after the
     * first.
     */
    public View replace() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12883, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        ViewParent viewParent = getParent();
        if (viewParent == null || !(viewParent instanceof ViewGroup)) {
            throw new IllegalStateException("PlaceholderView must have a non-null ViewGroup viewParent");
        }
        if (mReplacedView == null) {
            throw new IllegalArgumentException("PlaceholderView must have a valid replacedView");
        }

        ViewGroup parent = (ViewGroup) viewParent;
        int index = parent.indexOfChild(this);
        // Removed without requesting layout; the addView below triggers the layout pass.
        parent.removeViewInLayout(this);

        // The placeholder's own params object is reused, so its parent-specific values such as
        // margins carry over, while width and height come from the replaced view when it has
        // params of its own.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            ViewGroup.LayoutParams layoutParamsReplaced = mReplacedView.getLayoutParams();
            if (layoutParamsReplaced != null) {
                layoutParams.width = layoutParamsReplaced.width;
                layoutParams.height = layoutParamsReplaced.height;
            }
            parent.addView(mReplacedView, index, layoutParams);
        } else {
            parent.addView(mReplacedView, index);
        }

        // Setting this reference switches setVisibility into forwarding mode.
        mReplacedViewRef = new WeakReference<View>(mReplacedView);
        return mReplacedView;
    }

    private View mReplacedView;
    private WeakReference<View> mReplacedViewRef;
    public static ChangeQuickRedirect changeQuickRedirect;
}
