/*
 * Supplies the pages of a ViewPager that shows chat images full screen, one page per entry in a
 * list of path strings. Each page inflates a layout with two views: a PhotoView for GIFs, content
 * URIs and the failure placeholder, and a SubsamplingScaleImageView for other files. Only one of
 * the two is visible at a time. Each path is sorted into a content URI, a local file or a web URL,
 * and web URLs are downloaded to a file through Glide and then shown the same way as local files.
 * Tap and long-press listeners go onto both views, and the scale action only onto the PhotoView;
 * all are read when a page is built, so setScaleAction only affects pages instantiated after the
 * call.
 */
package com.cydetec.sdk.chatui.conv.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.PhotoUtils;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.util.glide.FileTarget;
import com.cydetec.sdk.chatui.view.photoview.PhotoView;
import com.cydetec.sdk.chatui.view.photoview.PhotoViewAttacher;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.List;

public class ChatImageBrowseAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> mImagePaths;
    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;
    private View.OnLongClickListener mOnLongClickListener;
    /**
     * Applied only to the PhotoView of each new page; while null, no action is set.
     */
    private Runnable mScaleAction;

    public void setScaleAction(Runnable action) {
        mScaleAction = action;
    }

    public ChatImageBrowseAdapter(Context context, List<String> imagePaths, PhotoViewAttacher.OnViewTapListener onViewTapListener) {
        this(context, imagePaths, onViewTapListener, null);
    }

    public ChatImageBrowseAdapter(Context context, List<String> imagePaths, PhotoViewAttacher.OnViewTapListener onViewTapListener, View.OnLongClickListener onLongClickListener) {
        mContext = context;
        mImagePaths = imagePaths;
        mOnViewTapListener = onViewTapListener;
        mOnLongClickListener = onLongClickListener;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero pages.
        return mImagePaths != null ? mImagePaths.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page root itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View photoView = LayoutInflater.from(mContext).inflate(R.layout.chatui_item_image_browse, container, false);
        PhotoView photo = (PhotoView) ViewHelper.findView(photoView, R.id.photoView);
        SubsamplingScaleImageView subsamplingScaleImageView = (SubsamplingScaleImageView) ViewHelper.findView(photoView, R.id.subsamplingScaleImageView);
        if (mOnViewTapListener != null) {
            photo.setOnViewTapListener(mOnViewTapListener);
            // The subsampling view has no view-tap callback, so a plain click is forwarded to the
            // tap listener with coordinates 0,0.
            subsamplingScaleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnViewTapListener.onViewTap(v, 0, 0);
                }
            });
        }

        if (mScaleAction != null) {
            photo.setAction(mScaleAction);
        }

        if (mOnLongClickListener != null) {
            photo.setOnLongClickListener(mOnLongClickListener);
            subsamplingScaleImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mOnLongClickListener.onLongClick(v);
                }
            });
        }
        // The page is attached before the path is checked, so an empty path still leaves a blank
        // page in the pager and returns it as its key.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The index wraps modulo the list size; with 5 paths, position 7 reads index 2.
        final String localPath = mImagePaths.get(position % mImagePaths.size());
        if (TextUtils.isEmpty(localPath)) {
            return photoView;
        }

        // Content URIs always go to the PhotoView, never to the subsampling view.
        if (localPath.startsWith("content:")) {
            loadImage(Uri.parse(localPath), photo, subsamplingScaleImageView);
            return photoView;
        }

        // Anything that does not match the web URL pattern is taken as a file path, with or
        // without a file scheme.
        if (!Patterns.WEB_URL.matcher(localPath).matches()) {
            // 去掉 "file://" 前缀，保留绝对路径
            final File imageFile;
            if (localPath.startsWith("file:///")) {
                imageFile = new File(localPath.substring(7));
            } else {
                imageFile = new File(localPath);
            }
            // A missing path or a directory shows the placeholder instead of an image.
            if (imageFile.isFile()) {
                loadImage(imageFile, photo, subsamplingScaleImageView);
            } else {
                loadError(photo, subsamplingScaleImageView);
            }
        } else {
            // Glide only downloads the URL to a cached file, and the listener then picks the view
            // based on that file.
            CydetecImageLoader.getDownloadOnlyRequestBuilder(mContext, localPath)
                    .listener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                            loadError(photo, subsamplingScaleImageView);
                            // Returning true marks the failure as handled, so Glide does not
                            // notify the FileTarget.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource != null && resource.exists()) {
                                loadImage(resource, photo, subsamplingScaleImageView);
                            } else {
                                loadError(photo, subsamplingScaleImageView);
                            }

                            // The result is likewise consumed, so the FileTarget receives nothing
                            // and the listener alone displays the file.
                            return true;
                        }
                    })
                    .into(new FileTarget());
        }


        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page root that instantiateItem added and returned.
        container.removeView((View) object);
    }

    /**
     * On failure the PhotoView shows the grid picture icon and the subsampling view is hidden.
     */
    private void loadError(PhotoView photo, SubsamplingScaleImageView subsamplingScaleImageView) {
        photo.setVisibility(View.VISIBLE);
        subsamplingScaleImageView.setVisibility(View.GONE);
        photo.setImageResource(R.drawable.chatui_icon_gridview_picture_normal);
    }

    private void loadImage(File image, PhotoView photo, SubsamplingScaleImageView subsamplingScaleImageView) {
        String path = image.getAbsolutePath();
        // GIFs go through the image loader into the PhotoView, and every other file is decoded by
        // the subsampling view from a file URI.
        if (PhotoUtils.isGifFile(path)) { //GIF图片使用PhotoView加载
            photo.setVisibility(View.VISIBLE);
            subsamplingScaleImageView.setVisibility(View.GONE);
            CydetecImageLoader.loadCenterInside(mContext, path, R.drawable.chatui_icon_gridview_picture_normal,
                    R.drawable.chatui_icon_gridview_picture_normal, photo);
        } else {
            subsamplingScaleImageView.setVisibility(View.VISIBLE);
            photo.setVisibility(View.GONE);
            subsamplingScaleImageView.setImage(ImageSource.uri(Uri.fromFile(image)));
        }
    }

    private void loadImage(Uri image, PhotoView photo, SubsamplingScaleImageView subsamplingScaleImageView) {
        // This overload serves content URIs, which are always shown in the PhotoView through the
        // image loader using the URI string.
        photo.setVisibility(View.VISIBLE);
        subsamplingScaleImageView.setVisibility(View.GONE);
        CydetecImageLoader.loadCenterInside(mContext, image.toString(), R.drawable.chatui_icon_gridview_picture_normal,
                R.drawable.chatui_icon_gridview_picture_normal, photo);
    }
}
