/*
 * Pager adapter whose pages are GalleryLoadingItemView instances showing a loading indicator while
 * each image loads. An optional list of item types marks pages as VR (type 1), which disables zoom
 * and enables the VR overlay.
 */
package com.ke.libcore.core.widget.photoview;

import android.view.ViewGroup;

import java.util.List;

public class GalleryLoadingAdapter extends GalleryAdapter {

    private List<Integer> mItemTypes;

    public GalleryLoadingAdapter() {
        super();
    }

    public GalleryLoadingAdapter(List<Integer> itemTypes) {
        super();
        this.mItemTypes = itemTypes;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GalleryLoadingItemView itemView = new GalleryLoadingItemView(container.getContext());
        // A page counts as VR only when its type is 1; a null list or a position past its end,
        // such as position 2 with types [0, 1], means not VR.
        boolean isVr = (mItemTypes != null && position < mItemTypes.size())
                ? (mItemTypes.get(position).intValue() == 1) : false;
        if (itemView.getPhotoView() != null) {
            itemView.getPhotoView().setZoomable(!isVr);
            itemView.loadImage(mImagePaths.get(position), isVr, mOnPhotoTapListener);
            itemView.getPhotoView().setOnLongClickListener(mOnLongClickListener);
            container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return itemView;
    }
}
