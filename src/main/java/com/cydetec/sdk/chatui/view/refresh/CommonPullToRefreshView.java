/*
 * Pull-to-refresh container that reads header styling from XML attributes and passes it to a
 * CydeTecHeaderView it creates itself. The constructor resolves each attribute into a field.
 * initView then builds the header, installs it as the frame's header and registers it for refresh
 * callbacks, and initData copies the resolved values onto it. The attributes must be read before
 * initView runs, because initData only sees the fields. The public setters used later forward
 * straight to the header and leave the fields untouched.
 */
package com.cydetec.sdk.chatui.view.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Description: 通用refreshView
 * 通过xml样式属性设置样式
 */
public class CommonPullToRefreshView extends PtrFrameLayout{
    /**
     * Passed to every PatchProxy.proxy call below; when that call reports isSupported, the method
     * returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CydeTecHeaderView mHeaderView;
    /**
     * Size fields hold pixel values from getDimensionPixelSize; 0 means unset, and initData skips
     * it.
     */
    private int mHeaderTitleSize;
    private int mRefreshSize;
    /**
     * Colour fields hold resolved colour ints; 0 also means unset, so a colour of exactly 0 from
     * XML never reaches the header.
     */
    private int mTitleColor;
    private int mRefreshColor;
    private String mTitle;

    public CommonPullToRefreshView(Context context) {
        this(context,null);
    }

    public CommonPullToRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CommonPullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each attribute is tried first as a resource reference: a positive getResourceId is
        // resolved through the context, otherwise the inline value is read, defaulting to 0 (or
        // null for the title). For example, a title of "@string/x" loads that string, while
        // literal text comes back from getString.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.chatui_CommonPullToRefresh);
        if(typedArray != null){
            int titleId = typedArray.getResourceId(R.styleable.chatui_CommonPullToRefresh_chatui_header_title,0);
            mTitle = titleId>0? context.getString(titleId) : typedArray.getString(R.styleable.chatui_CommonPullToRefresh_chatui_header_title);
            int titleColorId = typedArray.getResourceId(R.styleable.chatui_CommonPullToRefresh_chatui_header_title_color,0);
            mTitleColor = titleColorId > 0? context.getResources().getColor(titleColorId): typedArray.getColor(R.styleable.chatui_CommonPullToRefresh_chatui_header_title_color,0);
            int refreshColorId = typedArray.getResourceId(R.styleable.chatui_CommonPullToRefresh_chatui_header_refresh_color,0);
            mRefreshColor = refreshColorId > 0? context.getResources().getColor(refreshColorId): typedArray.getColor(R.styleable.chatui_CommonPullToRefresh_chatui_header_refresh_color,0);
            int titleSizeId = typedArray.getResourceId(R.styleable.chatui_CommonPullToRefresh_chatui_header_title_size,0);
            mHeaderTitleSize = titleSizeId > 0? context.getResources().getDimensionPixelSize(titleSizeId): typedArray.getDimensionPixelSize(R.styleable.chatui_CommonPullToRefresh_chatui_header_title_size,0);
            int refreshSizeId = typedArray.getResourceId(R.styleable.chatui_CommonPullToRefresh_chatui_header_refresh_size,0);
            mRefreshSize = refreshSizeId > 0?context.getResources().getDimensionPixelSize(refreshSizeId): typedArray.getDimensionPixelSize(R.styleable.chatui_CommonPullToRefresh_chatui_header_refresh_size,0);
            typedArray.recycle();
        }
        // Must run after the fields are filled, since initData applies them to the new header.
        initView(context);
    }

    private void initView(Context context){
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 13375, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The header is both the visible header and a PtrUIHandler, so it has to be set and also
        // added as a handler to receive pull and refresh callbacks.
        mHeaderView = new CydeTecHeaderView(context);
        setHeaderView(mHeaderView);
        addPtrUIHandler(mHeaderView);
        initData();
    }

    private void initData(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13376, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only non-empty or positive values are applied, so anything not set in XML keeps the
        // header layout's own defaults.
        if(mHeaderView != null){
            if(!TextUtils.isEmpty(mTitle)){
                mHeaderView.setHeaderTitle(mTitle);
            }
            if(mTitleColor != 0){
                mHeaderView.setHeaderTitleColor(mTitleColor);
            }
            if(mRefreshColor != 0){
                mHeaderView.setHeaderRefreshColor(mRefreshColor);
            }
            if(mHeaderTitleSize > 0){
                mHeaderView.setHeaderTitleSize(mHeaderTitleSize);
            }
            if(mRefreshSize > 0){
                mHeaderView.setHeaderRefreshSize(mRefreshSize);
            }
        }
    }

    /**
     * Forwards to the header's resource variant, which hides the title when the id is 0 or less.
     */
    public void setTitle(int titleResId){
        if (PatchProxy.proxy(new Object[]{new Integer(titleResId)}, this, changeQuickRedirect, false, 13377, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if(mHeaderView != null){
            mHeaderView.setHeaderTitle(titleResId);
        }
    }

    /**
     * An empty or null title hides the header's title view.
     */
    public void setTitle(String title){
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 13378, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if(mHeaderView != null){
            mHeaderView.setHeaderTitle(title);
        }
    }

    /**
     * The value goes straight to setTextColor as a colour int; it is not resolved as a resource
     * the way the XML attribute can be.
     */
    public void setTitleColor(int colorId){
        if (PatchProxy.proxy(new Object[]{new Integer(colorId)}, this, changeQuickRedirect, false, 13379, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if(mHeaderView != null){
            mHeaderView.setHeaderTitleColor(colorId);
        }
    }

    public void setRefreshColor(int colorId){
        if (PatchProxy.proxy(new Object[]{new Integer(colorId)}, this, changeQuickRedirect, false, 13380, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if(mHeaderView != null){
            mHeaderView.setHeaderRefreshColor(colorId);
        }
    }

    /**
     * Applied in pixels (COMPLEX_UNIT_PX), the same unit the XML path resolves dimensions to.
     */
    public void setTitleSize(float titleSize){
        if (PatchProxy.proxy(new Object[]{new Float(titleSize)}, this, changeQuickRedirect, false, 13381, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if(mHeaderView != null){
            mHeaderView.setHeaderTitleSize(titleSize);
        }
    }

    /**
     * Sets the refresh hint size in pixels; unlike initData, this passes 0 or negative values
     * through unchanged.
     */
    public void setRefreshSize(float titleSize){
        if (PatchProxy.proxy(new Object[]{new Float(titleSize)}, this, changeQuickRedirect, false, 13382, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if(mHeaderView != null){
            mHeaderView.setHeaderRefreshSize(titleSize);
        }
    }
}
