/*
 * Stays GONE, measures to 0×0 and draws nothing, so it takes no space until inflate is called.
 * inflate needs a layout resource set beforehand and the stub attached to a ViewGroup. It puts the
 * inflated view at the stub's child index and removes the stub. After that the stub has no parent,
 * so a second call throws IllegalStateException.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A lazy placeholder like ViewStub: {@link #inflate()} replaces it in its parent with the layout
 * set by {@link #setLayoutResource(int)}. Unlike ViewStub, the inflated view keeps the width and
 * height of its own layout root (the child's), not the stub's; the stub's id moves to the child
 * unless the child has one.
 */
public class ChildWidthHeightViewStub extends View {
    private int mLayoutResource;

    public ChildWidthHeightViewStub(Context context) {
        this(context, null);
    }

    public ChildWidthHeightViewStub(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildWidthHeightViewStub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stub starts hidden and non-drawing, as ViewStub does.
        setVisibility(GONE);
        setWillNotDraw(true);
    }

    public void setLayoutResource(int layoutResource) {
        mLayoutResource = layoutResource;
    }

    public int getLayoutResource() {
        return mLayoutResource;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The stub is always 0×0, whatever its own layout_width and layout_height say.
        setMeasuredDimension(0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
    }

    /**
     * @return the inflated view, now in the stub's place
     */
    public View inflate() {
        if (mLayoutResource == 0) {
            throw new IllegalArgumentException("ChildWidthHeightViewStub must have a valid layoutResource");
        }
        if (!(getParent() instanceof ViewGroup)) {
            throw new IllegalStateException("ChildWidthHeightViewStub must have a non-null ViewGroup parent");
        }
        ViewGroup parent = (ViewGroup) getParent();
        // Inflated against the parent so the child's own layout_width/height are read, but not
        // attached yet.
        View view = LayoutInflater.from(getContext()).inflate(mLayoutResource, parent, false);
        // The child's own id takes priority. The stub's id is copied only when the child has none,
        // so a lookup by the stub's id then finds the child.
        if (view.getId() == NO_ID && getId() != NO_ID) {
            view.setId(getId());
        }
        int index = parent.indexOfChild(this);
        // removeViewInLayout skips the layout request for the removal; the addView below requests
        // one anyway.
        parent.removeViewInLayout(this);
        // The params come from inflating against the parent, so they are the parent's type and
        // carry the child's own size. If they are null, addView falls back to the parent's default
        // params.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            parent.addView(view, index, params);
        } else {
            parent.addView(view, index);
        }
        return view;
    }
}
