// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer, not served), with the
// shrunk configurator names its callers use: fromUri(uri).N(swipe).onLoad(listener).eT() loads.
// Renders the pages with the platform PdfRenderer into a vertical, scrollable list of images.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

public class PDFView extends ScrollView {
    private static final String TAG = "PDFView";

    private final LinearLayout mPages;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mSwipeEnabled = true;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPages = new LinearLayout(context);
        mPages.setOrientation(LinearLayout.VERTICAL);
        addView(mPages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        return mSwipeEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        return mSwipeEnabled && super.onInterceptTouchEvent(ev);
    }

    private void load(final Uri uri, final OnLoadCompleteListener listener) {
        mPages.removeAllViews();
        final int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ParcelFileDescriptor fd = null;
                PdfRenderer renderer = null;
                try {
                    fd = getContext().getContentResolver().openFileDescriptor(uri, "r");
                    if (fd == null) {
                        return;
                    }
                    renderer = new PdfRenderer(fd);
                    final int count = renderer.getPageCount();
                    for (int i = 0; i < count; i++) {
                        PdfRenderer.Page page = renderer.openPage(i);
                        int height = Math.max(1, (int) ((long) width * page.getHeight() / Math.max(1, page.getWidth())));
                        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        page.close();
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ImageView image = new ImageView(getContext());
                                image.setAdjustViewBounds(true);
                                image.setImageBitmap(bitmap);
                                mPages.addView(image, new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            }
                        });
                        if (i == 0 && listener != null) {
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.loadComplete(count);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "load pdf failed: " + uri, e);
                } finally {
                    if (renderer != null) {
                        renderer.close();
                    }
                    if (fd != null) {
                        try {
                            fd.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }).start();
    }

    public class Configurator {
        private final Uri mUri;
        private OnLoadCompleteListener mOnLoadCompleteListener;
        private boolean mSwipe = true;

        Configurator(Uri uri) {
            mUri = uri;
        }

        /**
         * Whether the pages can be scrolled by touch.
         */
        public Configurator N(boolean enableSwipe) {
            mSwipe = enableSwipe;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            mOnLoadCompleteListener = listener;
            return this;
        }

        /**
         * Opens and renders the document.
         */
        public void eT() {
            mSwipeEnabled = mSwipe;
            load(mUri, mOnLoadCompleteListener);
        }
    }
}
