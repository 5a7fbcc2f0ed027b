/*
 * One gallery page: a zoomable PhotoView with a PhotoTagView overlay and a loading indicator,
 * inflated together in init. bind shows the loader, builds the tags for the bean, and starts
 * loading the bean's url into the PhotoView. The loader is hidden when loading succeeds or fails.
 * Each PhotoView matrix change forwards the new image rectangle to the overlay, so the tags follow
 * zooming and panning. Both constructors call init, so the three child fields are set before bind
 * can run.
 */
package com.ke.libcore.support.photo.tag;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ke.libcore.R;
import com.ke.libcore.core.ui.refreshrecycle.loading.LoadingView;
import com.ke.libcore.core.widget.photoview.PhotoView;
import com.ke.libcore.core.widget.photoview.PhotoViewAttacher2;
import com.ke.libcore.support.net.bean.photo.ImageTagBean;
import com.cydetec.imageloader2.imagei.ILoadListener;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PhotoTagPagerItemView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Overlay that positions tags from the rectangle the matrix listener passes in.
     */
    private PhotoTagView tagView;
    private PhotoView photoView;
    private LoadingView loadingView;

    public PhotoTagPagerItemView(Context context) {
        super(context);
        init();
    }

    public PhotoTagPagerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoView getPhotoView() {
        return this.photoView;
    }

    public void bind(ImageTagBean.ListBean listBean, PhotoViewAttacher2.OnPhotoTapListener onPhotoTapListener) {
        if (PatchProxy.proxy(new Object[]{listBean, onPhotoTapListener}, this, changeQuickRedirect, false, 3479, new Class[]{ImageTagBean.ListBean.class, PhotoViewAttacher2.OnPhotoTapListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null bean leaves the page unbound: no tags, no image load, and the tap listener
        // unchanged.
        if (listBean == null) {
            return;
        }
        this.photoView.setOnPhotoTapListener(onPhotoTapListener);
        this.loadingView.setVisibility(View.VISIBLE);
        // Tags are built before the image arrives; PhotoTagView keeps them invisible until a
        // matrix rectangle has been received.
        this.tagView.bindListBean(listBean);
        LJImageLoader.with(getContext()).url(listBean.content.url).listener(new ILoadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onException(Exception exc, String url) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{exc, url}, this, changeQuickRedirect, false, 3481, new Class[]{Exception.class, String.class}, Boolean.TYPE);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                // Hidden on failure as well as on success, so the spinner does not stay over a
                // failed page.
                PhotoTagPagerItemView.this.loadingView.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, String url) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{drawable, url}, this, changeQuickRedirect, false, 3482, new Class[]{Drawable.class, String.class}, Boolean.TYPE);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                PhotoTagPagerItemView.this.loadingView.setVisibility(View.GONE);
                return false;
            }
        }).into(this.photoView);
    }

    /**
     * Field initialisers run before the constructor body calls init, so this listener already
     * exists when init registers it.
     */
    private PhotoViewAttacher2.OnMatrixChangedListener matrixListener = new PhotoViewAttacher2.OnMatrixChangedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onMatrixChanged(RectF rectF) {
            if (PatchProxy.proxy(new Object[]{rectF}, this, changeQuickRedirect, false, 3483, new Class[]{RectF.class}, Void.TYPE).isSupported) {
                return;
            }
            // Passes the PhotoView's reported image bounds to the overlay, which rescales every
            // tag from them.
            PhotoTagPagerItemView.this.tagView.setImgRectF(rectF);
        }
    };

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3480, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflating with this as root attaches the layout's children here, so the lookups below
        // search this view.
        View inflate = inflate(getContext(), R.layout.lib_photo_tag_viewer_gallery_pager, this);
        this.photoView = (PhotoView) inflate.findViewById(R.id.photo_view);
        this.tagView = (PhotoTagView) inflate.findViewById(R.id.tagview);
        this.loadingView = (LoadingView) inflate.findViewById(R.id.loadingview);
        // Registered once; every later matrix change repositions the tags.
        this.photoView.setOnMatrixChangeListener(this.matrixListener);
    }
}
