/*
 * Shows a swipeable gallery of tagged photos so the user can add tags to each photo and then hand
 * the result back to a web page. The caller passes a JSON list of tag beans, a start index and a
 * callback name; initIntentData decodes them, and initView builds the gallery from the beans that
 * have an image URL. The page listener keeps mCurIndex on the visible page so the add-tag button
 * edits the right photo. OK collects the beans from the adapter, URL-encodes their JSON and fires
 * it as a JS event under the callback name. While a tag is shown, a registered TagListener locks
 * paging, and the listener is unregistered in onDestroy.
 */
package com.ke.libcore.support.photo.addtag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.ke.libcore.R;
import com.ke.libcore.core.util.JsonUtils;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.core.widget.photoview.IPhotoViewGalleryImpl;
import com.ke.libcore.core.widget.photoview.ImageBrowserExt;
import com.ke.libcore.support.base.EngineBaseActivity;
import com.ke.libcore.support.browser.listener.BrowserListenerRegistry;
import com.ke.libcore.support.net.bean.photo.ImageTagBean;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AddTagActivity extends EngineBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AddTagActivity";
    private static final String KEY_DATA = "data";
    private static final String KEY_INDEX = "index";
    private static final String KEY_CALLBACK = "callback";


    private Context mContext;
    private ImageBrowserExt mImgBrowser;
    private IPhotoViewGalleryImpl mPhotoViewGalleryImpl;
    private int mCurIndex = 0;
    private TextView tvIndex;

    private List<String> mUrls = new ArrayList<>();
    private List<ImageTagBean.ListBean> mListBeans = new ArrayList<>();
    private AddTagPagerAdapter mGalleryAdapter;
    private String mCallBack;

    /**
     * photoHouseId is stored under the data key, which initIntentData parses as the JSON tag list,
     * and houseId under the callback key, which becomes the JS event name. context must be an
     * EngineBaseActivity, or the cast throws ClassCastException.
     */
    public static void actionStartForResult(Context context, String photoHouseId, String houseId, String index, int requestCode) {
        if (PatchProxy.proxy(new Object[]{context, photoHouseId, houseId, index, new Integer(requestCode)}, null, changeQuickRedirect, true, 3366, new Class[]{Context.class, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, AddTagActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DATA, photoHouseId);
        bundle.putString(KEY_INDEX, index);
        bundle.putString(KEY_CALLBACK, houseId);
        intent.putExtras(bundle);
        ((EngineBaseActivity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * initIntentData must run before initView, because initView reads mListBeans and mCurIndex.
     * The tag listener is added last, after mImgBrowser exists for it to lock.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3367, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_add_tag_activity);
        mContext = this;
        initIntentData();
        initView();
        TagListenerManager.getInstance().addListener(tagObserveListener); // 监听标签事件，控制图片浏览器是否锁定翻页
    }


    private void initIntentData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3368, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no intent or no extras, the list stays empty and the index stays 0, so the gallery
        // shows nothing.
        if (this.getIntent() == null) {
            return;
        }
        Bundle bundle = this.getIntent().getExtras();
        if (null == bundle) {
            return;
        }
        // The index arrives as a string and is not checked here against the number of images.
        this.mCurIndex = SafeParseUtil.parseInt(bundle.getString(KEY_INDEX));
        this.mCallBack = bundle.getString(KEY_CALLBACK);
        String sImageTagBeans = bundle.getString(KEY_DATA);
        List<ImageTagBean.ListBean> tagList = JsonUtils.fromJsonType(sImageTagBeans, new TypeToken<List<ImageTagBean.ListBean>>() {
        }.getType());
        // A null parse result leaves mListBeans empty instead of failing.
        if (tagList != null) {
            this.mListBeans.addAll(tagList);
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3369, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        tvIndex = this.findViewById(R.id.tv_index);
        mImgBrowser = (ImageBrowserExt) this.findViewById(R.id.imageBrowser);
        mUrls = getPicUrls();
        // For example, a start index of 0 with three image URLs shows "1/3".
        tvIndex.setText((mCurIndex + 1) + "/" + mUrls.size());
        // The gallery receives the filtered URL list, so its page numbers count only beans that
        // have a URL.
        mPhotoViewGalleryImpl = new IPhotoViewGalleryImpl(mUrls, mCurIndex, mImgBrowser);
        mPhotoViewGalleryImpl.resetGallery();

        mGalleryAdapter = new AddTagPagerAdapter();
        // The adapter keeps only the beans with a URL, the same ones mUrls lists, so page i shows
        // bean i of those.
        mGalleryAdapter.setTagData(mListBeans, "");
        // The adapter must already hold its data when it is attached, so setTagData runs first.
        mPhotoViewGalleryImpl.setAdapter(mGalleryAdapter);
        mPhotoViewGalleryImpl.setOnPageChangeListener(mOnPageChangeListener);
        mImgBrowser.setPagerIndex(mCurIndex);


        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3372, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });

        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3373, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Beans come back in page order, taken from the page views, so tags added on each
                // page are included.
                List<ImageTagBean.ListBean> list = mGalleryAdapter.collectTagBeans();
                String json = JsonUtils.toJson(list);
                LogUtils.errorTagged(TAG, "回传给H5的集合json = " + json);
                try {
                    // The JSON is URL-encoded for the page.
                    BrowserListenerRegistry.getInstance().onJsEvent(mCallBack, URLEncoder.encode(json, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always supported on Java platforms, so this branch does not run in
                    // practice.
                    e.printStackTrace();
                }
                // No setResult is called, so the launching activity receives RESULT_CANCELED; the
                // data travels only through the JS event.
                finish();
            }
        });

        findViewById(R.id.btn_add_tag).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3374, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Opens the tag editor on the page the user is looking at. This relies on
                // onPageSelected having kept mCurIndex current.
                mGalleryAdapter.addTagAt(mCurIndex);
            }
        });

    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3375, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Keeping mCurIndex in sync matters both for the counter and for which page the
            // add-tag button edits.
            mCurIndex = position;
            tvIndex.setText((mCurIndex + 1) + "/" + mUrls.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };

    /**
     * Applies the same filter as AddTagPagerAdapter.setTagData: a non-null content with a
     * non-empty url. The two must stay identical, or page i would show one bean's image while
     * editing another bean.
     */
    private List<String> getPicUrls() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3370, new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List<String>) patchProxyResult.result;
        }
        List<String> picUrls = new ArrayList<>();
        for (ImageTagBean.ListBean listBean : mListBeans) {
            if (listBean.content != null && !TextUtils.isEmpty(listBean.content.url)) {
                picUrls.add(listBean.content.url);
            }
        }
        return picUrls;
    }

    private TagListener tagObserveListener = new TagListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTagShow() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3376, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Locking stops swipes from changing the page while a tag is being shown or dragged.
            mImgBrowser.setLocked(true);
        }

        @Override
        public void onTagHide() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3377, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            mImgBrowser.setLocked(false);
        }
    };

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3371, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // The manager is a singleton, so removing the listener here keeps it from holding this
        // activity after destruction.
        TagListenerManager.getInstance().removeListener(tagObserveListener);
    }
}
