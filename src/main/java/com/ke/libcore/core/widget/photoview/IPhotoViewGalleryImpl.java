/*
 * Shows a list of image URL strings in an ImageBrowserExt pager and turns taps on its pages into
 * one callback. The constructor stores the images, the start index and the browser, and registers
 * this object as the default page-change, photo-tap and view-tap listener. resetGallery counts the
 * items, reapplies any stored click listener and, for a non-empty list, inflates the browser
 * layout, makes a GalleryAdapter and binds the data. Binding installs the adapter, the start page
 * and the page listener. Photo taps and view taps both go through notifyTap to the tap callback,
 * and page selections update currentIndex while this object is still the page listener.
 */
package com.ke.libcore.core.widget.photoview;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ke.libcore.R;
import com.ke.libcore.core.util.CollectionUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 图片浏览器
 */
public class IPhotoViewGalleryImpl implements IPhotoViewGallery {
    /**
     * Each non-trivial method first passes its arguments and its own number to PatchProxy.proxy
     * with this field. When the result reports isSupported, the method returns at once, handing
     * back proxyResult.result where it has a return value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected List<String> photoUrls = new ArrayList<>();
    protected ImageBrowserExt browser;
    /**
     * Set only in resetGallery, from photoUrls.size().
     */
    protected int itemCount;
    /**
     * Start page given to the browser at bind; after that, onPageSelected keeps it on the shown
     * page, so a rebind through setAdapter reopens that page.
     */
    protected int currentIndex;
    protected ViewPager.OnPageChangeListener mOnPageChangeListener;
    protected OnTapCallback tapCallback;
    protected PhotoViewAttacher2.OnPhotoTapListener mOnPhotoTapListener;
    protected PhotoViewAttacher2.OnViewTapListener viewTapListener;
    protected GalleryAdapter adapter;
    protected View.OnClickListener mOnClickListener;

    public IPhotoViewGalleryImpl(List<String> images, int currentIndex, ImageBrowserExt browser) {
        this.browser = browser;
        this.currentIndex = currentIndex;
        this.photoUrls = images;
        // Registering this object as the default listener is what lets onPageSelected and the tap
        // methods below run. Replacing one with a setter stops that path: after
        // setOnPageChangeListener(other), currentIndex no longer follows the pager.
        this.mOnPageChangeListener = this;
        this.mOnPhotoTapListener = this;
        this.viewTapListener = this;
        // A no-op default lets notifyTap call something before setOnGalleryListener is used.
        this.tapCallback = new OnTapCallback() {
            @Override
            public void onTap() {
            }
        };
    }

    /**
     * 重置
     */
    @Override
    public void resetGallery() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2119, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != photoUrls) {
            // With a null list, itemCount keeps its old value, which is 0 on a new instance.
            itemCount = photoUrls.size();
        }

        if (null != browser) {
            // Reapplies the stored click listener on each reset. A null listener is not pushed, so
            // the browser keeps whatever it had.
            if (null != mOnClickListener) {
                browser.setOnClickListener(mOnClickListener);
            }
        }

        initBrowser(photoUrls);
    }


    private void initBrowser(List<String> viewList) {
        if (PatchProxy.proxy(new Object[]{viewList}, this, changeQuickRedirect, false, 2120, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Empty or null input returns before browser.init, so the layout is not inflated and
        // adapter stays null; a later setOnPhotoTapListenerForGallery then only stores the listener.
        if (CollectionUtils2.isEmpty(viewList)) {
            return;
        }

        // init has to come before setPointsVisible and setAdapter, because the pager and point
        // container exist only after inflation. Each reset makes a new GalleryAdapter, which
        // replaces any adapter given earlier through setAdapter.
        browser.init(R.layout.lib_photoview_image_browser_ext);
        browser.setPointsVisible(false);
        adapter = new GalleryAdapter();

        bindData(viewList);


    }

    private void bindData(List<String> viewList) {
        if (PatchProxy.proxy(new Object[]{viewList}, this, changeQuickRedirect, false, 2121, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The adapter gets the data and the current tap listeners before the pager receives it.
        adapter.replaceData(viewList);
        adapter.setOnPhotoTapListener(mOnPhotoTapListener);
        adapter.setOnViewTapListener(viewTapListener);
        if (null != browser && viewList != null) {
            // browser.setAdapter registers the browser as the pager's listener before
            // setPagerIndex moves the pager, so the move can be reported through the browser's
            // onPageSelected. The gallery's page listener is handed over only after that.
            browser.setAdapter(adapter, viewList.size());
            browser.setPagerIndex(currentIndex);
            browser.setOnPageChangeListener(mOnPageChangeListener);
        }

    }

    public void setAdapter(GalleryAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 2122, new Class[]{GalleryAdapter.class}, Void.TYPE).isSupported) {
            return;
        }
        // Swaps in a caller's adapter and rebinds photoUrls through it at currentIndex. A later
        // resetGallery replaces it with a new GalleryAdapter.
        this.adapter = adapter;
        bindData(photoUrls);
    }

    @Override
    public IPhotoViewGallery setOnGalleryListener(OnTapCallback listener) {
        // Null is accepted; notifyTap checks for it before calling.
        tapCallback = listener;
        return this;
    }

    public IPhotoViewGallery setOnClickListener(View.OnClickListener listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 2123, new Class[]{View.OnClickListener.class}, IPhotoViewGallery.class);
        if (proxyResult.isSupported) {
            return (IPhotoViewGallery) proxyResult.result;
        }
        mOnClickListener = listener;
        if (null != browser) {
            // The listener is forwarded at once when non-null, so it can be set before or after
            // resetGallery.
            if (null != mOnClickListener) {
                browser.setOnClickListener(mOnClickListener);
            }
        }
        return this;
    }


    @Override
    public IPhotoViewGallery setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 2124, new Class[]{ViewPager.OnPageChangeListener.class}, IPhotoViewGallery.class);
        if (proxyResult.isSupported) {
            return (IPhotoViewGallery) proxyResult.result;
        }
        mOnPageChangeListener = listener;
        if (null != browser) {
            // ImageBrowserExt only stores this listener and forwards its own pager events to it.
            browser.setOnPageChangeListener(mOnPageChangeListener);
        }
        return this;
    }

    @Override
    public IPhotoViewGallery setOnPhotoTapListenerForGallery(PhotoViewAttacher2.OnPhotoTapListener listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 2125, new Class[]{PhotoViewAttacher2.OnPhotoTapListener.class}, IPhotoViewGallery.class);
        if (proxyResult.isSupported) {
            return (IPhotoViewGallery) proxyResult.result;
        }
        mOnPhotoTapListener = listener;
        // Before initBrowser has created an adapter, the listener is only stored and applied at bind.
        if (null != adapter) {
            adapter.setOnPhotoTapListener(mOnPhotoTapListener);
        }
        return this;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // ImageBrowserExt has already reduced position modulo its page count before this call.
        currentIndex = position;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (PatchProxy.proxy(new Object[]{view, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 2127, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        notifyTap();
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        if (PatchProxy.proxy(new Object[]{view, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 2128, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        notifyTap();
    }

    /**
     * 通知图片被触摸
     */
    private void notifyTap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2129, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Photo taps and view taps both land here, so the callback cannot tell them apart or see
        // the tap coordinates.
        if (null != tapCallback) {
            tapCallback.onTap();
        }
    }
}
