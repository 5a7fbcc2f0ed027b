/*
 * Contract for a photo gallery that handles page changes, photo taps and view taps itself, with
 * chainable setters for forwarding listeners and a reset.
 */
package com.ke.libcore.core.widget.photoview;

import androidx.viewpager.widget.ViewPager;

/**
 * Gallery基类抽象
 */
public interface IPhotoViewGallery extends ViewPager.OnPageChangeListener,
        PhotoViewAttacher2.OnPhotoTapListener, PhotoViewAttacher2.OnViewTapListener {

    IPhotoViewGallery setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener);

    IPhotoViewGallery setOnGalleryListener(OnTapCallback onTapCallback);

    IPhotoViewGallery setOnPhotoTapListenerForGallery(PhotoViewAttacher2.OnPhotoTapListener onPhotoTapListenerForGallery);

    void resetGallery();
}
