/*
 * Shows one pager page: an image URL is loaded into a non-zooming PhotoView with an AddTagView
 * stacked over it for editing tags. setImageTagBean shows a spinner and starts a Glide load. When
 * the bitmap arrives it is displayed, its pixel size fills any missing or zero size in the bean's
 * meta, and the bean goes to AddTagView, which builds the tags. The PhotoView's matrix listener
 * keeps AddTagView told of the image's on-screen rectangle, and getImageTagBean reads the edited
 * labels back through AddTagView.getData.
 */
package com.ke.libcore.support.photo.addtag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ke.libcore.R;
import com.ke.libcore.core.ui.refreshrecycle.loading.LoadingView;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.core.widget.photoview.PhotoView;
import com.ke.libcore.core.widget.photoview.PhotoViewAttacher2;
import com.ke.libcore.support.net.bean.photo.ImageTagBean;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AddTagPagerItemView extends RelativeLayout {

    /**
     * Hot-patch hook passed to each PatchProxy.proxy call in this class; when the proxy result
     * reports isSupported, the method returns at once, using the patched result where one is
     * expected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private PhotoView photoView;
    /**
     * Set only after passing the null checks in setImageTagBean; applyImageSize fills in its meta.
     */
    private ImageTagBean.ListBean imageTagBean;
    private LoadingView loadingView;
    private AddTagView addTagView;

    public AddTagPagerItemView(Context context) {
        super(context);
        init();
    }

    public AddTagPagerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public PhotoView getPhotoView() {
        return this.photoView;
    }

    public void setImageTagBean(ImageTagBean.ListBean bean) {
        // A null bean, or one without content, is ignored and the previous bean and image stay in
        // place.
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 3387, new Class[]{ImageTagBean.ListBean.class}, Void.TYPE).isSupported || bean == null || bean.content == null) {
            return;
        }
        this.imageTagBean = bean;
        // The spinner stays shown until one of the request listener callbacks hides it.
        loadingView.setVisibility(View.VISIBLE);
        String url = this.imageTagBean.content.url;
        if (!TextUtils.isEmpty(url)) {
            // asBitmap makes the target receive a Bitmap, whose getWidth and getHeight give the
            // loaded image's pixel size.
            Glide.with(getContext()).asBitmap().load(url).listener(new RequestListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    // The raw RequestListener hands the resource over as Object, so it is cast to
                    // the Bitmap that asBitmap produces.
                    return handleBitmap((Bitmap) resource, model, target, dataSource, isFirstResource);
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{e, model, target, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3392, new Class[]{GlideException.class, Object.class, Target.class, Boolean.TYPE}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    loadingView.setVisibility(View.GONE);
                    // Returning false leaves the failure to Glide's usual handling on the target.
                    return false;
                }

                public boolean handleBitmap(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3393, new Class[]{Bitmap.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    loadingView.setVisibility(View.GONE);
                    // Returning false lets Glide still deliver the bitmap to the SimpleTarget
                    // below, which does the display and sizing; returning true would stop that
                    // delivery.
                    return false;
                }
            }).into(new SimpleTarget<Bitmap>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (PatchProxy.proxy(new Object[]{resource, transition}, this, changeQuickRedirect, false, 3391, new Class[]{Bitmap.class, Transition.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    LogUtils.errorTagged("AddTagPagerItemView", "通过Target方式拿到图片的原始宽高：(" + width + "," + height + ")");
                    photoView.setImageBitmap(resource);
                    // The decoded size, for example 1080 x 1440, is used only where the bean lacks
                    // meta or has a zero side.
                    applyImageSize(width, height);
                }
            });
        }
    }

    private void applyImageSize(int width, int height) {
        // The bean may never have been set; without content there is no meta to fill.
        if (PatchProxy.proxy(new Object[]{width, height}, this, changeQuickRedirect, false, 3388, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported || imageTagBean == null || imageTagBean.content == null) {
            return;
        }
        if (imageTagBean.content.meta == null) {
            ImageTagBean.MetaBean metaBean = new ImageTagBean.MetaBean();
            metaBean.width = width;
            metaBean.height = height;
            imageTagBean.content.meta = metaBean;
        } else {
            // Meta whose sides are both nonzero is kept as is, even when it differs from the
            // bitmap. A zero on either side replaces both, so meta 800 x 0 with a 1080 x 1440
            // bitmap becomes 1080 x 1440.
            if (imageTagBean.content.meta.width == 0 || imageTagBean.content.meta.height == 0) {
                imageTagBean.content.meta.width = width;
                imageTagBean.content.meta.height = height;
            }
        }
        // Handing over the bean makes AddTagView rebuild its tags, now that meta has a size;
        // renderTags draws nothing while either side is zero.
        addTagView.setImageTagBean(imageTagBean);
    }

    /**
     * Returns AddTagView.getData, which writes the labels of the currently visible tags into the
     * bean's content first, so the result reflects edits rather than the labels first loaded.
     */
    public ImageTagBean.ListBean getImageTagBean() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3389, new Class[0], ImageTagBean.ListBean.class);
        if (result.isSupported) {
            return (ImageTagBean.ListBean) result.result;
        }
        return addTagView.getData();
    }

    public AddTagView getAddTagView() {
        return addTagView;
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3390, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated with this view as root, so the layout's views become children of this view and
        // are found through the returned view.
        View view = View.inflate(getContext(), R.layout.lib_add_tag_viewer_gallery_pager, this);
        addTagView = view.findViewById(R.id.tagview);
        loadingView = view.findViewById(R.id.loadingview);
        photoView = view.findViewById(R.id.photo_view);
        photoView.setZoomable(false);
        // matrixChangedListener is set by a field initializer, which Java runs before the
        // constructor body calls init, so it is not null here.
        photoView.setOnMatrixChangeListener(matrixChangedListener);
        view.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View clickedView) {
                // The analytics bridge runs first; a return of 1 ends the click without resetting
                // the tags.
                if (1 == AnalyticsEventsBridge.onViewClick(clickedView, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 3394, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A tap on the page layout resets the state of every tag container.
                addTagView.clearTagStates();
            }
        });
    }

    /**
     * Passes each new displayed image rectangle to AddTagView, which uses it to map label points
     * between image pixels and screen margins; setImgRectF only stores it and does not relayout.
     */
    private PhotoViewAttacher2.OnMatrixChangedListener matrixChangedListener = new PhotoViewAttacher2.OnMatrixChangedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onMatrixChanged(RectF rect) {
            if (PatchProxy.proxy(new Object[]{rect}, this, changeQuickRedirect, false, 3395, new Class[]{RectF.class}, Void.TYPE).isSupported) {
                return;
            }
            addTagView.setImgRectF(rect);
        }
    };
}
