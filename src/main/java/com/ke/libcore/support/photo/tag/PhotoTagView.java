/*
 * Overlays a photo with one PhotoTagItemView per label and keeps the tags placed over the image as
 * it is zoomed or panned. bindListBean rebuilds the children from the bean's labels, and
 * setImgRectF stores the displayed image bounds. Both lead to updateTagPositions, which maps each
 * label position from source pixels (meta width and height) to the displayed rectangle. The
 * overlay stays INVISIBLE until it has a rectangle and non-zero source dimensions. Positioning
 * casts every child to PhotoTagItemView, so no other child type may be added.
 */
package com.ke.libcore.support.photo.tag;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ke.libcore.core.util.CollectionUtils2;
import com.ke.libcore.support.net.bean.photo.ImageTagBean;
import com.cydetec.common.utils.device.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhotoTagView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageTagBean.ListBean listBean;
    /**
     * Displayed image bounds set through setImgRectF; null before the first call.
     */
    private RectF imgRectF;

    public PhotoTagView(Context context) {
        super(context);
    }

    public PhotoTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindListBean(ImageTagBean.ListBean listBean) {
        if (PatchProxy.proxy(new Object[]{listBean}, this, changeQuickRedirect, false, 3484, new Class[]{ImageTagBean.ListBean.class}, Void.TYPE).isSupported) {
            return;
        }
        this.listBean = listBean;
        buildTags();
    }

    public RectF getImgRectF() {
        return this.imgRectF;
    }

    public void setImgRectF(RectF rectF) {
        if (PatchProxy.proxy(new Object[]{rectF}, this, changeQuickRedirect, false, 3488, new Class[]{RectF.class}, Void.TYPE).isSupported) {
            return;
        }
        this.imgRectF = rectF;
        updateTagPositions();
    }

    private void updateTagPositions() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3489, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Tags stay hidden until both the image bounds and the source size are
        // known.
        if (this.imgRectF == null || this.listBean == null || this.listBean.content == null || this.listBean.content.meta == null) {
            setVisibility(View.INVISIBLE);
        } else if (this.listBean.content.meta.width == 0 || this.listBean.content.meta.height == 0) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
            float sourceWidth = (float) this.listBean.content.meta.width;
            float drawnWidth = this.imgRectF.right - this.imgRectF.left;
            float sourceHeight = (float) this.listBean.content.meta.height;
            float drawnHeight = this.imgRectF.bottom - this.imgRectF.top;
            // Example: a 1000x800 source drawn into a 500x400 rectangle gives scaleX = scaleY =
            // 0.5.
            float scaleX = drawnWidth / sourceWidth;
            float scaleY = drawnHeight / sourceHeight;
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                PhotoTagItemView tagView = (PhotoTagItemView) getChildAt(i);
                ImageTagBean.LabelBean labelBean = tagView.getLabelBean();
                if (labelBean != null) {
                    // Continuing the example with top 100 and positionY 200: y = 100 + 200*0.5 -
                    // 12dp, i.e. 200 - 36 = 164 px at density 3.
                    tagView.setY(this.imgRectF.top + (((float) labelBean.positionY) * scaleY) - ((float) DensityUtil.dip2px(getContext(), 12.0f)));
                    if (labelBean.na_right_half) {
                        // Right-half tags end at the point: x = left + positionX*scaleX -
                        // measuredWidth + circle/2, so the tag extends leftwards. getMeasuredWidth
                        // is 0 until the item is measured, hence the post in buildTags.
                        tagView.setX((this.imgRectF.left + (((float) labelBean.positionX) * scaleX)) - ((float) tagView.getMeasuredWidth()) + ((float) (tagView.getCircleBigWidth() / 2)));
                    } else {
                        // Left-half tags start at the point, shifted left by half the circle. E.g.
                        // left 0, positionX 300, scale 0.5 and a 30 px circle give x = 150 - 15 =
                        // 135.
                        tagView.setX((this.imgRectF.left + (((float) labelBean.positionX) * scaleX)) - ((float) (tagView.getCircleBigWidth() / 2)));
                    }
                }
            }
        }
    }

    private void buildTags() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3490, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Old tags are removed even when the new bean has no labels, so rebinding leaves no stale
        // tags.
        removeAllViews();
        if (this.listBean == null || this.listBean.content == null || this.listBean.content.meta == null) {
            return;
        }
        if (this.listBean.content.meta.width != 0 && this.listBean.content.meta.height != 0 && !CollectionUtils2.isEmpty(this.listBean.content.labels)) {
            for (ImageTagBean.LabelBean labelBean : this.listBean.content.labels) {
                // Written back into the shared label bean. With width 1000, positionX 600 is
                // right-half but 500 is not, because 1000/2 = 500 and the test is strict.
                labelBean.na_right_half = labelBean.positionX > this.listBean.content.meta.width / 2;
                PhotoTagItemView photoTagItemView = new PhotoTagItemView(getContext());
                photoTagItemView.bindLabel(labelBean);
                addView(photoTagItemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Position the tags once the children have been measured
            post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3491, new Class[0], Void.TYPE).isSupported) {
                        PhotoTagView.this.updateTagPositions();
                    }
                }
            });
        }
    }
}
