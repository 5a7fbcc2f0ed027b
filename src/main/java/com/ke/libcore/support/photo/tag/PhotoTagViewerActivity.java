/*
 * Full-screen viewer for tagged photos. onCreate reads the intent extras: a JSON list of ListBean
 * under "data", a start index under "index", and an optional "download_enable" flag. It then
 * builds the gallery: the url list drives IPhotoViewGalleryImpl and the counters, while
 * PhotoTagPagerAdapter builds each page with its tags. A page change updates mCurIndex and the
 * index text, a tap on a photo closes the activity, and a long click offers to save the current
 * image when downloading is allowed. getPicUrls and the adapter skip the same empty-url beans, so
 * page positions line up with urls.
 */
package com.ke.libcore.support.photo.tag;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.ke.libcore.R;
import com.ke.libcore.core.util.ImageSaver;
import com.ke.libcore.core.util.JsonUtils;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.core.widget.photoview.IPhotoViewGalleryImpl;
import com.ke.libcore.core.widget.photoview.ImageBrowserExt;
import com.ke.libcore.core.widget.photoview.PhotoViewAttacher2;
import com.ke.libcore.support.base.EngineBaseActivity;
import com.ke.libcore.support.net.bean.photo.ImageTagBean;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class PhotoTagViewerActivity extends EngineBaseActivity implements View.OnLongClickListener {
    /**
     * Extra key for the JSON list of beans.
     */
    public static final String KEY_DATA = "data";
    /**
     * Extra key for the start index, read as a string rather than an int.
     */
    public static final String KEY_INDEX = "index";
    private static final String TAG = "PhotoTagViewerActivity";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreate after initView; only onLongClick uses it.
     */
    private ImageSaver albumDownloadUtil;
    /**
     * Zero-based page index, shown to the user as mCurIndex + 1.
     */
    private int mCurIndex = 0;
    private boolean mDownloadEnable = true;
    private ImageBrowserExt mImgBrowser;
    private PhotoTagPagerAdapter mGalleryAdapter;
    private IPhotoViewGalleryImpl mPhotoViewGalleryImpl;
    private TextView mTvIndex;
    private TextView mTvTotal;
    private List<ImageTagBean.ListBean> mListBeans = new ArrayList<>();
    /**
     * Non-empty image urls in bean order. Its size is the total shown, and its positions match the
     * pager's pages.
     */
    private List<String> urls;

    @Override
    public void onCreate(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 3492, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(bundle);
            setContentView(R.layout.lib_photo_tag_viewer_activity);
            // Must run before initView, which reads mListBeans and mCurIndex.
            initIntentData(getIntent());
            initView();
            this.albumDownloadUtil = new ImageSaver(this);
        }
    }

    private void initIntentData(Intent intent) {
        if (!PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 3493, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            this.mListBeans.clear();
            if (intent != null) {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    // Only the exact strings "true" or "false" change the flag; any other value
                    // keeps the default of true.
                    if (!TextUtils.isEmpty(extras.getString("download_enable")) && (TextUtils.equals(extras.getString("download_enable"), "true") || TextUtils.equals(extras.getString("download_enable"), "false"))) {
                        this.mDownloadEnable = Boolean.parseBoolean(extras.getString("download_enable"));
                    }
                    // Parsed from a string extra; onLongClick checks it against urls before
                    // indexing.
                    this.mCurIndex = SafeParseUtil.parseInt(extras.getString("index"));
                    String string = extras.getString("data");
                    if (!TextUtils.isEmpty(string)) {
                        // data is JSON for a list of ListBean. A null parse result leaves mListBeans empty.
                        List<ImageTagBean.ListBean> list = (List) JsonUtils.fromJsonType(string, new TypeToken<List<ImageTagBean.ListBean>>() {
                        }.getType());
                        if (list != null) {
                            this.mListBeans.addAll(list);
                        }
                    }
                }
            }
        }
    }

    private void initView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3494, new Class[0], Void.TYPE).isSupported) {
            this.mTvIndex = (TextView) findViewById(R.id.tv_index);
            this.mTvTotal = (TextView) findViewById(R.id.tv_total);
            this.mImgBrowser = (ImageBrowserExt) findViewById(R.id.imageBrowser);
            this.urls = getPicUrls();
            // One-based display, so index 0 shows 1.
            this.mTvIndex.setText("" + (this.mCurIndex + 1));
            this.mTvTotal.setText("" + this.urls.size());
            // The gallery helper gets the filtered urls and start index; the adapter installed
            // below supplies the page views.
            this.mPhotoViewGalleryImpl = new IPhotoViewGalleryImpl(this.urls, this.mCurIndex, this.mImgBrowser);
            this.mPhotoViewGalleryImpl.resetGallery();
            this.mGalleryAdapter = new PhotoTagPagerAdapter();
            this.mGalleryAdapter.setOnLongClickListener2(this);
            // The adapter filters empty urls the same way getPicUrls does, keeping its positions
            // aligned with urls.
            this.mGalleryAdapter.setBeans(this.mListBeans, "");
            this.mPhotoViewGalleryImpl.setAdapter(this.mGalleryAdapter);
            this.mPhotoViewGalleryImpl.setOnPageChangeListener(this.mOnPageChangeListener);
            this.mPhotoViewGalleryImpl.setOnPhotoTapListenerForGallery(this.mOnPhotoTapListener);
            // Moves the browser to the start page.
            this.mImgBrowser.setPagerIndex(this.mCurIndex);
        }
    }

    private List<String> getPicUrls() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3495, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        ArrayList arrayList = new ArrayList();
        for (ImageTagBean.ListBean listBean : this.mListBeans) {
            // Same empty-url rule as PhotoTagPagerAdapter.setBeans, so urls[i] is the image on
            // page i.
            if (!TextUtils.isEmpty(listBean.content.url)) {
                arrayList.add(listBean.content.url);
            }
        }
        return arrayList;
    }

    private PhotoViewAttacher2.OnPhotoTapListener mOnPhotoTapListener = new PhotoViewAttacher2.OnPhotoTapListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPhotoTap(View view, float x, float y) {
            if (!PatchProxy.proxy(new Object[]{view, Float.valueOf(x), Float.valueOf(y)}, this, changeQuickRedirect, false, 3498, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
                LogUtils.errorTagged(PhotoTagViewerActivity.TAG, "onPhotoTap===关闭当前页面");
                // finish is overridden below to play the closing animation.
                PhotoTagViewerActivity.this.finish();
            }
        }
    };
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (!PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3499, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                // Kept in sync so onLongClick saves the image on the visible page.
                PhotoTagViewerActivity.this.mCurIndex = position;
                PhotoTagViewerActivity.this.mTvIndex.setText("" + (PhotoTagViewerActivity.this.mCurIndex + 1));
            }
        }
    };

    @Override
    public void finish() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3496, new Class[0], Void.TYPE).isSupported) {
            super.finish();
            // 0 plays no enter animation for the activity underneath, and lib_activity_close plays
            // as this one leaves.
            overridePendingTransition(0, R.anim.lib_activity_close);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3497, new Class[]{View.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Saves only when downloads are enabled, urls exists, the index is in range and the url is
        // non-empty. With 3 urls, only indices 0 to 2 pass.
        if (this.mDownloadEnable && this.urls != null && this.mCurIndex >= 0 && this.mCurIndex < this.urls.size() && !TextUtils.isEmpty(this.urls.get(this.mCurIndex))) {
            this.albumDownloadUtil.confirmSaveImage(this.urls.get(this.mCurIndex));
        }
        // Returns false in every case, so the long click is not reported as consumed.
        return false;
    }
}
