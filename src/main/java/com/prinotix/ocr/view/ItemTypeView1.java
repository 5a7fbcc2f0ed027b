/*
 * Shows a title and a description from the view_item_type_1 layout, filled from XML attributes at
 * inflation or later through the two setters. The layout is inflated into this FrameLayout, so the
 * stored view is the widget itself, and every visibility change below shows or hides the whole
 * item, not one line.
 */
package com.prinotix.ocr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prinotix.ocr.R;

public class ItemTypeView1 extends FrameLayout {

    View view;
    TextView titleView;
    TextView desView;

    public ItemTypeView1(Context context) {
        this(context, null);
    }

    public ItemTypeView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemTypeView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs){
        view = View.inflate(context, R.layout.view_item_type_1, this);
        titleView = view.findViewById(R.id.tv_title);
        desView = view.findViewById(R.id.tv_des);
        // Only XML inflation supplies attrs, so a view built in code starts hidden until a setter
        // gets non-empty text.
        if (attrs != null) {
            view.setVisibility(View.VISIBLE);
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItemTypeView1);
            String title = ta.getString(R.styleable.ItemTypeView1_title);
            String des = ta.getString(R.styleable.ItemTypeView1_des);
            ta.recycle();
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            if (!TextUtils.isEmpty(des)) {
                desView.setText(des);
            }
        }else{
            view.setVisibility(View.GONE);
        }
    }

    /**
     * An empty or null title hides the whole item even when a description is set: setTvDes("x")
     * then setTvTitle("") leaves nothing visible.
     */
    public void setTvTitle(String title){
        if(TextUtils.isEmpty(title)){
            view.setVisibility(View.GONE);
        }else{
            view.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    public void setTvDes(String des){
        if(TextUtils.isEmpty(des)){
            view.setVisibility(View.GONE);
        }else{
            view.setVisibility(View.VISIBLE);
            desView.setText(des);
        }
    }

}
