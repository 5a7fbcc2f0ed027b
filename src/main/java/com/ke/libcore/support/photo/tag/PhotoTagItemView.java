/*
 * Shows one photo label as a small view. bindLabel stores the label, clears any earlier child, and
 * inflates either the left or the right tag layout based on the label's na_right_half flag. It
 * then fills the layout's text with the label's value. PhotoTagView reads getLabelBean and
 * getCircleBigWidth back from each item to place it over the image. Each method first asks
 * PatchProxy whether a patched body is supported, and if so it returns that result instead.
 */
package com.ke.libcore.support.photo.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ke.libcore.R;
import com.ke.libcore.support.net.bean.photo.ImageTagBean;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PhotoTagItemView extends FrameLayout {
    /**
     * Passed to every PatchProxy call in this class; when a call reports isSupported, its result
     * replaces the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last label bound. It stays null until bindLabel gets a non-null label, and PhotoTagView
     * skips positioning an item whose label is null.
     */
    private ImageTagBean.LabelBean labelBean;

    private int defaultWidth = 300;
    private int defaultHeight = 300;

    private View labelView;

    public PhotoTagItemView(Context context) {
        super(context);
    }

    public PhotoTagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageTagBean.LabelBean getLabelBean() {
        return labelBean;
    }

    /**
     * Width of the tag's large circle, in pixels.
     */
    public int getCircleBigWidth() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3463, new Class[0], Integer.TYPE);
        // 10dp in pixels, e.g. 30 px at density 3.0. PhotoTagView shifts by half of this with
        // integer division (15 px) so the circle's centre lands on the label point.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : DensityUtil.dip2px(getContext(), 10.0f);
    }

    public void bindLabel(ImageTagBean.LabelBean labelBean) {
        if (PatchProxy.proxy(new Object[]{labelBean}, this, changeQuickRedirect, false, 3464, new Class[]{ImageTagBean.LabelBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null label leaves the previous label and child view in place.
        if (labelBean == null) {
            return;
        }
        this.labelBean = labelBean;
        // Rebinding replaces the old child, so the item holds at most one label view.
        removeAllViews();
        if (!labelBean.na_right_half) {
            this.labelView = createLeftView(labelBean);
        } else {
            this.labelView = createRightView(labelBean);
        }
        // The layout was inflated without a parent, so it has no layout params of its own.
        // WRAP_CONTENT gives the measured width that right-half tags are positioned by.
        addView(this.labelView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(this.mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            }
        }
    };

    private View createLeftView(ImageTagBean.LabelBean labelBean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{labelBean}, this, changeQuickRedirect, false, 3465, new Class[]{ImageTagBean.LabelBean.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // Inflated without a root, so bindLabel must supply layout params when adding it.
        View inflate = View.inflate(getContext(), R.layout.lib_photo_tag_left, null);
        ((TextView) inflate.findViewById(R.id.text)).setText(labelBean.value);
        return inflate;
    }

    private View createRightView(ImageTagBean.LabelBean labelBean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{labelBean}, this, changeQuickRedirect, false, 3466, new Class[]{ImageTagBean.LabelBean.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        View inflate = View.inflate(getContext(), R.layout.lib_photo_tag_right, null);
        ((TextView) inflate.findViewById(R.id.text)).setText(labelBean.value);
        return inflate;
    }
}
