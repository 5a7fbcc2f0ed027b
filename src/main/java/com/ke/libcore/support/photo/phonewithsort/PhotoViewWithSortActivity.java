/*
 * Full-screen pager for photos grouped into titled sets, with a horizontal title strip that
 * follows and jumps between groups. onCreate reads the group list (JSON) and the start index from
 * the intent and flattens every group's images into mAllPictures. It then builds the title strip
 * and passes the flat URL and type lists to the gallery and pager. A page change updates
 * mCurrIndex, reloads the background and moves the title highlight, and tapping a title jumps to
 * that group's first image. Tapping a photo opens a VR schema or closes the page, and a long press
 * offers to save the image when downloads are enabled.
 */
package com.ke.libcore.support.photo.phonewithsort;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.ke.libcore.R;
import com.ke.libcore.core.util.ImageSaver;
import com.ke.libcore.core.util.CollectionUtils2;
import com.ke.libcore.core.util.JsonUtils;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.core.widget.photoview.GalleryLoadingAdapter;
import com.ke.libcore.core.widget.photoview.IPhotoViewGallery;
import com.ke.libcore.core.widget.photoview.IPhotoViewGalleryImpl;
import com.ke.libcore.core.widget.photoview.ImageBrowserExt;
import com.ke.libcore.core.widget.photoview.OnTapCallback;
import com.ke.libcore.core.widget.photoview.PhotoViewAttacher2;
import com.ke.libcore.support.base.EngineBaseActivity;
import com.ke.libcore.support.net.bean.frame.FrameDetailBean.ProspectImageInfo;
import com.ke.libcore.support.net.bean.frame.FrameDetailBean.ProspectImageSetBean;
import com.ke.libcore.support.route.SchemeRouter;
import com.ke.libcore.support.statusbar.StatusBarTintUtil;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.push.util.CollectionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 带排序的照片详情页
 */
public class PhotoViewWithSortActivity extends EngineBaseActivity implements View.OnClickListener, View.OnLongClickListener,
        ViewPager.OnPageChangeListener, PhotoViewAttacher2.OnPhotoTapListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView mBackBtn;
    private ImageBrowserExt mImageBrowser;

    private RecyclerView titleRecyclerView;
    private ImageTitleAdapter titleAdapter;

    private ImageSaver imageDownloader;
    /**
     * Defaults to true; only the exact intent strings "true" or "false" change it.
     */
    private boolean mDownloadEnable = true;

    protected IPhotoViewGallery mIPhotoViewGallery;
    private GalleryLoadingAdapter mGalleryAdapter;
    /**
     * Flat list of all images from all groups, in group order; pager positions index into it.
     */
    protected List<ProspectImageInfo> mAllPictures = new ArrayList<>();
    /**
     * Current pager position in the flat mAllPictures order, not a position within a group.
     */
    protected int mCurrIndex;

    /**
     * Groups in display order. Each group's count is used as its number of pages when mapping
     * between title positions and pager positions.
     */
    private List<ProspectImageSetBean.ImageListBean> imageList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3448, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.lib_photo_viewer_with_sort_activity);
        StatusBarTintUtil mStatusBarTintUtil = new StatusBarTintUtil(this);
        mStatusBarTintUtil.setStatusBarTintColor(0);
        mStatusBarTintUtil.apply();
        // Order matters: the intent data fills imageList and mAllPictures, initView finds the
        // views that initTitle and initPic use, and initPic needs mAllPictures and mCurrIndex.
        this.initIntentData();
        this.initView();
        this.initTitle();

        this.imageDownloader = new ImageSaver(this);

        this.initPic();
        this.initStatusBar();
    }

    private void initTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3449, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no groups the strip is hidden but keeps its space, and titleAdapter stays null,
        // which updateTitleForIndex checks for.
        if (CollectionUtils2.isEmpty(imageList)) {
            titleRecyclerView.setVisibility(View.INVISIBLE);
            return;
        } else {
            titleRecyclerView.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(titleRecyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleRecyclerView.setLayoutManager(layoutManager);

        titleAdapter = new ImageTitleAdapter(R.layout.phone_view_with_sort_title_item, imageList);
        titleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (!PatchProxy.proxy(new Object[]{adapter, view, position}, this, changeQuickRedirect, false, 3461, new Class[]{BaseQuickAdapter.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    if (CollectionUtils2.isEmpty(PhotoViewWithSortActivity.this.imageList)) {
                        return;
                    }

                    // The target page is the sum of the counts of all groups before the tapped
                    // one. Example: counts 3, 5 and 2 with a tap on position 2 give 3 + 5 = 8, the
                    // first image of the third group.
                    int selectedPos = 0;
                    for (int i = 0; i < position; i++) {
                        if (i < PhotoViewWithSortActivity.this.imageList.size()) {
                            selectedPos += PhotoViewWithSortActivity.this.imageList.get(i).count;
                        }
                    }

                    // The pager jumps only when the gallery holds at least that many pages.
                    if (mGalleryAdapter.getCount() >= selectedPos) {
                        PhotoViewWithSortActivity.this.mImageBrowser.setPagerIndex(selectedPos, false);
                    }
                }
            }
        });

        titleRecyclerView.setAdapter(titleAdapter);
    }

    private void initIntentData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3450, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.getIntent() != null) {
            Bundle mBundle = this.getIntent().getExtras();
            if (mBundle != null) {
                String data = mBundle.getString("data");
                int index = SafeParseUtil.parseInt(mBundle.getString("index"));
                // A missing value or any other string keeps the default of true.
                if (!TextUtils.isEmpty(mBundle.getString("download_enable")) && (TextUtils.equals(mBundle.getString("download_enable"), "true") || TextUtils.equals(mBundle.getString("download_enable"), "false"))) {
                    this.mDownloadEnable = Boolean.parseBoolean(mBundle.getString("download_enable"));
                }

                LogUtils.error("data = " + data + ", index = " + index + ", download_enable = " + this.mDownloadEnable);
                // data is a JSON array of groups; a null parse result becomes an empty list so the
                // later loops and checks still run.
                this.imageList = (List) JsonUtils.fromJsonType(data, new TypeToken<List<ProspectImageSetBean.ImageListBean>>() {
                }.getType());

                if (this.imageList == null) {
                    this.imageList = new ArrayList();
                }

                mAllPictures.clear();
                for (ProspectImageSetBean.ImageListBean list : this.imageList) {
                    // A group without images adds no pages here, but its count still enters the
                    // title-position sums.
                    if (CollectionUtils2.isEmpty(list.imageUrlWithType)) {
                        continue;
                    }

                    mAllPictures.addAll(list.imageUrlWithType);
                }

                this.mCurrIndex = index;
            }

        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3451, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.mBackBtn = (ImageView) this.findViewById(R.id.backImg);
        this.mBackBtn.setOnClickListener(this);

        this.mImageBrowser = (ImageBrowserExt) this.findViewById(R.id.imageBrowser);
        titleRecyclerView = findViewById(R.id.recyclerView_img_title);
    }

    private void initPic() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3452, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Two parallel lists with one entry per image, at the same positions: URLs for the pager
        // and type codes for the loading adapter.
        List<String> mData = new ArrayList();
        List<Integer> listType = new ArrayList<>();

        for (ProspectImageInfo data : this.mAllPictures) {
            mData.add(data.imageUrl);
            listType.add(data.type);
        }

        // The gallery wrapper gets the URLs, the start index and the browser view. This activity
        // receives its clicks and page changes, and its hide callback closes the page.
        this.mIPhotoViewGallery = (new IPhotoViewGalleryImpl(mData, this.mCurrIndex, this.mImageBrowser))
                .setOnClickListener(this).setOnPageChangeListener(this).setOnGalleryListener(new OnTapCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onHideGallery() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3462, new Class[0], Void.TYPE).isSupported) {
                            LogUtils.errorTagged("PhotoViewWithSort", "hideGallery===关闭当前页面：PhotoViewWithSort");
                            PhotoViewWithSortActivity.this.finish();
                        }
                    }
                });
        this.mIPhotoViewGallery.resetGallery();

        // The adapter gets the type list, then the URLs, and is then installed on the gallery, so
        // the pages show mAllPictures in order.
        this.mGalleryAdapter = new GalleryLoadingAdapter(listType);
        // Long presses on pages come back to onLongClick.
        this.mGalleryAdapter.setOnLongClickListener2(this);
        this.mGalleryAdapter.replaceData(mData);

        ((IPhotoViewGalleryImpl) this.mIPhotoViewGallery).setAdapter(this.mGalleryAdapter);
        this.mIPhotoViewGallery.setOnPhotoTapListenerForGallery(this);
        // The start index is passed to the pager as given. The background is only loaded when the
        // index is within mAllPictures.
        this.mImageBrowser.setPagerIndex(this.mCurrIndex);

        if (this.mCurrIndex >= 0 && this.mCurrIndex < this.mAllPictures.size()) {
            this.loadBackgroundImage(this.mCurrIndex);
        }
    }


    private void initStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3453, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StatusBarTintUtil mStatusBarTintUtil = new StatusBarTintUtil(this);
        mStatusBarTintUtil.setStatusBarTintColor(0);
        mStatusBarTintUtil.apply();
    }

    @Override
    public void onClick(View view) {
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3454, new Class[]{View.class}, Void.TYPE).isSupported) {
            // Only the back button closes the page here; other clicks do nothing.
            if (view == this.mBackBtn) {
                this.finish();
            }

        }
    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.proxy(new Object[] {position}, this, changeQuickRedirect, false, 3455, new Class[] {Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Keeps mCurrIndex in step with the pager, because the tap and long-press handlers read
        // it.
        this.mCurrIndex = position;
        this.updateTitleForIndex(this.mCurrIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (PatchProxy.proxy(new Object[] {view, x, y}, this, changeQuickRedirect, false, 3456, new Class[] {View.class, float.class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        // A VR image with a schema opens that schema through the router and leaves this page open;
        // any other image closes the viewer.
        ProspectImageInfo info = this.mAllPictures.get(this.mCurrIndex);
        if(info.isVrImage() && !TextUtils.isEmpty(info.schema)) {
            SchemeRouter.openScheme(this, info.schema);
        } else {
            LogUtils.errorTagged("PhotoViewWithSort", "onPhotoTap===关闭当前页面");
            this.finish();
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 3457, new Class[] {}, Void.TYPE).isSupported) {
            return;
        }
        super.finish();
        // Replaces the default exit transition: no animation for the screen that returns and the
        // library's close animation for this one.
        this.overridePendingTransition(0, R.anim.lib_activity_close);
    }


    @Override
    public boolean onLongClick(View v) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3458, new Class[]{View.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // Saving needs downloads enabled, a current index inside mAllPictures and a non-empty URL;
        // the save helper then asks the user to confirm.
        if (this.mDownloadEnable && this.mAllPictures != null && this.mCurrIndex >= 0 && this.mCurrIndex < this.mAllPictures.size() && !TextUtils.isEmpty(this.mAllPictures.get(this.mCurrIndex).imageUrl)) {
            this.imageDownloader.confirmSaveImage(this.mAllPictures.get(this.mCurrIndex).imageUrl);
        }

        // Returns false, so the long press is not reported as consumed.
        return false;
    }

    public void updateTitleForIndex(int index) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, false, 3459, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // With no images there is nothing to load or highlight.
        if (CollectionUtil.isEmpty(this.mAllPictures) || this.mAllPictures.size() < index) {
            return;
        }

        // The background is reloaded before the title checks, so it follows the pager even when no
        // title strip is shown.
        this.loadBackgroundImage(index);

        if (titleRecyclerView == null || titleRecyclerView.getVisibility() != View.VISIBLE) {
            return;
        }

        if (titleAdapter == null) {
            return;
        }

        if (CollectionUtils2.isEmpty(imageList)) {
            return;
        }

        // Walks a running total of group counts to find the group that contains index. Example:
        // counts 3, 5 and 2 with index 4 give totals 3, then 8; 4 < 8 stops at pos 1, the second
        // group.
        int count = 0;
        int pos = 0;
        for (ProspectImageSetBean.ImageListBean bean : imageList) {
            count += bean.count;

            if (index < count) {
                break;
            }

            pos++;
        }

        if (pos >= imageList.size()) {
            pos = imageList.size();
        }

        // Scrolls the strip to the group, marks it as selected and redraws every chip so that the
        // old highlight dims.
        titleRecyclerView.scrollToPosition(pos);
        titleAdapter.setSelectedIndex(pos);
        titleAdapter.notifyDataSetChanged();
    }

    /**
     * Callers must pass an index inside mAllPictures, which is read without a bounds check.
     */
    private void loadBackgroundImage(int index) {
        if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 3460, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ProspectImageInfo info = this.mAllPictures.get(index);
        // Requests the image resized to 5 by 5 pixels for the background view, so only its rough
        // colors remain behind the pager.
        LJImageLoader.with(this).url(info.imageUrl).resizePx(5, 5).into(findViewById(R.id.img_bg));
    }
}
