/*
 * Loads one gallery image into a PhotoView while showing a loading indicator, then on success or
 * failure hides the indicator and shows the VR overlay only for VR images. The layout is inflated
 * in init, which both constructors call, so the child views exist before loadImage. For VR images,
 * a gesture detector on the root layout turns confirmed single taps on the photo into photo-tap
 * callbacks with coordinates relative to the displayed image.
 */
package com.ke.libcore.core.widget.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ke.libcore.R;
import com.ke.libcore.core.ui.refreshrecycle.loading.LoadingView;
import com.ke.libcore.core.widget.VrLoadingView;
import com.cydetec.imageloader2.imagei.ILoadListener;
import com.cydetec.imageloader2.loader.LJImageLoader;

public class GalleryLoadingItemView extends RelativeLayout {

    private PhotoView mPhotoView;
    private LoadingView mLoadingView;
    private VrLoadingView mVrLoadingView;
    private View mRootView;


    public GalleryLoadingItemView(Context context) {
        super(context);
        init();
    }

    public GalleryLoadingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoView getPhotoView() {
        return mPhotoView;
    }

    /**
     * A null or empty url returns at once, leaving the listener unset and the indicator's
     * visibility unchanged.
     */
    public void loadImage(String url, final boolean isVr, PhotoViewAttacher2.OnPhotoTapListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mPhotoView.setOnPhotoTapListener(listener);
        mLoadingView.setVisibility(VISIBLE);
        LJImageLoader.with(getContext())
                .url(url)
                .listener(new ILoadListener() {
                    // Failure updates the indicators the same way as success, so the spinner never
                    // stays up after a load ends.
                    @Override
                    public boolean onException(Exception e, String url) {
                        mLoadingView.setVisibility(GONE);
                        mVrLoadingView.setVisibility(isVr ? VISIBLE : GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, String url) {
                        mLoadingView.setVisibility(GONE);
                        mVrLoadingView.setVisibility(isVr ? VISIBLE : GONE);
                        return false;
                    }
                })
                .into(mPhotoView);
        // Non-VR pages keep the PhotoView's own gesture handling; only VR pages get the root touch
        // handling below.
        if (!isVr) {
            return;
        }
        final GestureDetector gestureDetector = new GestureDetector(mRootView.getContext(), new GestureDetector.SimpleOnGestureListener() {

            // Returning true for the down event makes onTouch report it consumed, so the root view
            // keeps receiving the rest of the gesture.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });

        gestureDetector.setOnDoubleTapListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                try {
                    PhotoViewAttacher2 attacher = mPhotoView.getAttacher();
                    ImageView imageView = attacher.getImageView();
                    if (attacher.getOnPhotoTapListener() != null) {
                        RectF displayRect = attacher.getDisplayRect();
                        if (displayRect != null) {
                            float x = e.getX(), y = e.getY();
                            // Example: display rect left 100, top 200, width 400, height 300; a
                            // tap at (300, 350) yields (0.5, 0.5). Taps outside the rect return
                            // false.
                            if (displayRect.contains(x, y)) {
                                // Check to see if the user tapped on the photo
                                float xResult = (x - displayRect.left)
                                        / displayRect.width();
                                float yResult = (y - displayRect.top)
                                        / displayRect.height();
                                attacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
                                return true;
                            }
                        }
                    }
                } catch (Exception e2) {
                }
                return false;
            }
        });

        // Each VR load replaces the root's touch listener with one feeding a new detector.
        mRootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.lib_photoview_item_gallery_loading, this);
        mPhotoView = (PhotoView) view.findViewById(R.id.photo_view);
        mLoadingView = (LoadingView) view.findViewById(R.id.loadingview);
        mVrLoadingView = (VrLoadingView) view.findViewById(R.id.vr_view);
        mRootView = view.findViewById(R.id.album_layout);
    }

}
