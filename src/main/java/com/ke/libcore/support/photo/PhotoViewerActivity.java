/*
 * Reads the extras into a URL list and a start page, then hands both to a gallery built on the
 * ImageBrowserExt view. The counter follows onPageSelected, and a tap, click or gallery hide
 * closes the screen. A long press saves the current page's image through ImageSaver when downloads
 * are on.
 */
package com.ke.libcore.support.photo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.ke.libcore.R;
import com.ke.libcore.core.util.ImageSaver;
import com.ke.libcore.core.util.JsonUtils;
import com.ke.libcore.core.widget.photoview.GalleryLoadingAdapter;
import com.ke.libcore.core.widget.photoview.IPhotoViewGallery;
import com.ke.libcore.core.widget.photoview.IPhotoViewGalleryImpl;
import com.ke.libcore.core.widget.photoview.ImageBrowserExt;
import com.ke.libcore.core.widget.photoview.OnTapCallback;
import com.ke.libcore.core.widget.photoview.PhotoViewAttacher2;
import com.ke.libcore.support.base.EngineBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer for a list of photos (route …://photobrowser/multiple). Extras, all strings:
 * "data" = JSON array of image URLs, "index" = first page, "download_enable" = "true"/"false"
 * (long press offers to save the image; default true). A tap on a photo closes the viewer.
 */
public class PhotoViewerActivity extends EngineBaseActivity implements ViewPager.OnPageChangeListener,
        PhotoViewAttacher2.OnPhotoTapListener, View.OnLongClickListener, View.OnClickListener {

    /**
     * Page order is the order of this list; mCurrIndex changes only through onPageSelected after
     * start-up.
     */
    private final List<String> mData = new ArrayList<>();
    private int mCurrIndex;
    private boolean mDownloadEnable = true;
    private TextView mIndexView;
    private TextView mTotalView;
    private ImageSaver imageSaver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_photo_tag_viewer_activity);
        imageSaver = new ImageSaver(this);
        initIntentData();
        mIndexView = findViewById(R.id.tv_index);
        mTotalView = findViewById(R.id.tv_total);
        ImageBrowserExt browser = findViewById(R.id.imageBrowser);
        // With nothing to show, the screen closes before the gallery is built; the counter would
        // otherwise read "1" of "/0".
        if (mData.isEmpty()) {
            finish();
            return;
        }
        // Clamps an out-of-range start: index 5 with three URLs opens page 0.
        if (mCurrIndex < 0 || mCurrIndex >= mData.size()) {
            mCurrIndex = 0;
        }
        IPhotoViewGallery gallery = new IPhotoViewGalleryImpl(mData, mCurrIndex, browser)
                .setOnClickListener(this).setOnPageChangeListener(this).setOnGalleryListener(new OnTapCallback() {
                    @Override
                    public void onHideGallery() {
                        finish();
                    }
                });
        gallery.resetGallery();
        GalleryLoadingAdapter adapter = new GalleryLoadingAdapter();
        adapter.setOnLongClickListener2(this);
        // The adapter gets the same URL list as the gallery and routes long presses back to
        // onLongClick.
        adapter.replaceData(mData);
        ((IPhotoViewGalleryImpl) gallery).setAdapter(adapter);
        gallery.setOnPhotoTapListenerForGallery(this);
        // Opens the pager at the clamped start index, matching the counter that updateIndex sets.
        browser.setPagerIndex(mCurrIndex);
        updateIndex();
    }

    private void initIntentData() {
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras == null) {
            return;
        }
        List<String> urls = JsonUtils.fromJsonType(extras.getString("data"), new TypeToken<List<String>>() {
        }.getType());
        // When parsing yields null, the list stays empty and onCreate closes the screen.
        if (urls != null) {
            mData.addAll(urls);
        }
        try {
            // String.valueOf turns a missing index into "null", which parseInt rejects, so a
            // missing or non-numeric index becomes 0; "2" opens the third page.
            mCurrIndex = Integer.parseInt(String.valueOf(extras.getString("index")));
        } catch (NumberFormatException e) {
            mCurrIndex = 0;
        }
        String download = extras.getString("download_enable");
        // Only an exact lowercase "true" or "false" changes the setting; "TRUE" or an absent extra
        // keeps the default, true.
        if ("true".equals(download) || "false".equals(download)) {
            mDownloadEnable = Boolean.parseBoolean(download);
        }
    }

    private void updateIndex() {
        mIndexView.setText(String.valueOf(mCurrIndex + 1));
        // For the third of five photos this shows "3" and "/5".
        mTotalView.setText("/" + mData.size());
    }

    @Override
    public void onPageSelected(int position) {
        mCurrIndex = position;
        updateIndex();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        finish();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public boolean onLongClick(View v) {
        // Saves only a non-empty URL at a valid index; returning false leaves the long press
        // unconsumed.
        if (mDownloadEnable && mCurrIndex >= 0 && mCurrIndex < mData.size() && !TextUtils.isEmpty(mData.get(mCurrIndex))) {
            imageSaver.confirmSaveImage(mData.get(mCurrIndex));
        }
        return false;
    }
}
