/*
 * Pages through a list of image paths, creating a fresh PhotoView for each page, wiring whichever
 * tap and long-click listeners are set and loading the image through LJImageLoader with a
 * CacheKeyGlideUrl. Live pages are tracked by position in mViews and dropped when the pager
 * destroys them. Because getItemPosition returns POSITION_NONE, replaceData followed by
 * notifyDataSetChanged makes the pager rebuild every page. Listeners reach only pages created
 * after they are set, since bindPhoto applies them at creation.
 */
package com.ke.libcore.core.widget.photoview;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.support.image.CacheKeyGlideUrl;
import com.cydetec.imageloader2.loader.LJImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryAdapter extends PagerAdapter {

    protected List<String> mImagePaths = new ArrayList<>();
    /**
     * Maps each currently instantiated position to its page view; entries are removed in
     * destroyItem.
     */
    protected Map<Integer, View> mViews = new HashMap<>();
    protected PhotoViewAttacher2.OnViewTapListener mOnViewTapListener;
    protected PhotoViewAttacher2.OnPhotoTapListener mOnPhotoTapListener;
    protected View.OnLongClickListener mOnLongClickListener;

    public GalleryAdapter() {

    }

    /**
     * The list is copied into the adapter's own list; a null argument leaves the gallery empty.
     */
    public void replaceData(List<String> data) {
        mImagePaths.clear();
        if (data != null) {
            mImagePaths.addAll(data);
        }
        notifyDataSetChanged();
    }

    public GalleryAdapter setOnViewTapListener(PhotoViewAttacher2.OnViewTapListener onViewTapListener) {
        mOnViewTapListener = onViewTapListener;
        return this;
    }

    public GalleryAdapter setOnPhotoTapListener(PhotoViewAttacher2.OnPhotoTapListener onPhotoTapListener) {
        mOnPhotoTapListener = onPhotoTapListener;
        return this;
    }

    public GalleryAdapter setOnLongClickListener2(View.OnLongClickListener mOnLongClickListener) {
        this.mOnLongClickListener = mOnLongClickListener;
        return this;
    }

    @Override
    public int getCount() {
        return mImagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        bindPhoto(photoView, position);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mViews.put(position, photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mViews.remove(position);
        container.removeView((View) object);
    }

    /**
     * position must lie in 0 to getCount() - 1, since the path is read by index; listeners left
     * null are not applied.
     */
    public void bindPhoto(PhotoView photoView, int position) {
        if (mOnPhotoTapListener != null) {
            photoView.setOnPhotoTapListener(mOnPhotoTapListener);
        }
        //长按
        if (mOnLongClickListener != null) {
            photoView.setOnLongClickListener(mOnLongClickListener);
        }
        if (mOnViewTapListener != null) {
            photoView.setOnViewTapListener(mOnViewTapListener);
        }
        // A null or empty path skips loading and leaves the page blank.
        if (!TextUtils.isEmpty(mImagePaths.get(position))) {
            LJImageLoader.with(EngineApplication.getInstance())
                    .glideUrl(new CacheKeyGlideUrl(mImagePaths.get(position)))
                    .into(photoView);
        }
    }

    // 每次刷新都重新创建页面
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
