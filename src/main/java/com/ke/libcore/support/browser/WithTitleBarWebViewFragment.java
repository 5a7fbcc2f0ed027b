/*
 * A web view fragment with a native title bar holding back, close, a title and a row of right-side
 * buttons, whose colors and divider come from chained setters and whose title and buttons come
 * from the page through a JS bridge callback. initView finds the views, loads the resources,
 * attaches a scroll listener to the ScrollWebView and applies the stored styling through
 * resetTitleBar. Setters called later take effect only on another resetTitleBar call. When the
 * push-pull animation is on, each finger lift goes to onUp, which animates the bar's top margin to
 * slide it out of view or back. Subclasses decide what a right button's click URL does.
 */
package com.ke.libcore.support.browser;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ke.libcore.R;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.core.util.UrlUtils;
import com.ke.libcore.support.browser.bridge.NativeUiBridge;
import com.ke.libcore.support.browser.util.ImageLoader2;
import com.ke.libcore.support.browser.util.RequestSigner;
import com.ke.libcore.support.net.bean.browser.BaseRightButtonBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * web view fragment with title bar
 */
public abstract class WithTitleBarWebViewFragment extends BaseJsBridgeWebViewFragment implements View.OnClickListener {

    private boolean mIsShowTitleBarBottomLine;
    /**
     * 0 means unset: resetTitleBar and the text-button factories apply this color only when it is
     * nonzero, so fully transparent black acts as unset.
     */
    private int mTextColor;
    protected LinearLayout mTitleBar;
    /**
     * Shared with the animator; writing its topMargin is what moves the bar.
     */
    private ViewGroup.MarginLayoutParams mTitleBarParams;
    private int mTitleBarColor;
    protected TextView mTvTitle;
    protected LinearLayout mRightButtonContainer;
    protected ImageView mBtnBack;
    protected ImageView mBtnClose;
    private NativeUiBridge navigationListener;
    /**
     * Pixel size used as both width and height of image-based right buttons.
     */
    private int mRightButtonSize;

    private Drawable mBackDrawable;
    private Drawable mCloseDrawable;

    protected ImageLoader2 imageLoader;
    protected boolean mIsOpenAnim;
    /**
     * True while the bar is slid out; onUp checks it so repeated lifts in the same direction start
     * no new animation.
     */
    private boolean mIsHide;
    private View mDividerTitlebarBottom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The "openAnim" argument sets the initial animation flag; the page can change it
            // later through openNaviAnimation.
            mIsOpenAnim = getArguments().getBoolean("openAnim");
        }
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Resources come from mResourceContext when one is set, otherwise from the fragment and
        // its activity.
        if (mResourceContext != null) {
            mRightButtonSize = mResourceContext.getResources().getDimensionPixelSize(R.dimen.lib_cwb_right_button_size);
            mBackDrawable = ContextCompat.getDrawable(mResourceContext, R.drawable.lib_browser_bwv_back_normal);
            mCloseDrawable = ContextCompat.getDrawable(mResourceContext, R.drawable.lib_browser_bwv_close_normal);

        } else {
            mRightButtonSize = getResources().getDimensionPixelSize(R.dimen.lib_cwb_right_button_size);
            mBackDrawable = ContextCompat.getDrawable(mActivity, R.drawable.lib_browser_bwv_back_normal);
            mCloseDrawable = ContextCompat.getDrawable(mActivity, R.drawable.lib_browser_bwv_close_normal);
        }
        // The layout must provide title_bar with MarginLayoutParams, since the hide animation
        // edits topMargin, and mWebView must be a ScrollWebView for the cast below.
        mTitleBar = (LinearLayout) rootView.findViewById(R.id.title_bar);
        mTitleBarParams = (ViewGroup.MarginLayoutParams) mTitleBar.getLayoutParams();
        mDividerTitlebarBottom = rootView.findViewById(R.id.divider_titlebar_bottom);
        mTvTitle = mTitleBar.findViewById(R.id.tv_title);
        mRightButtonContainer = mTitleBar.findViewById(R.id.right_container);
        ((ScrollWebView) mWebView).setOnScrollListener(new ScrollListener());

        mBtnBack = (ImageView) rootView.findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(this);
        mBtnClose = (ImageView) rootView.findViewById(R.id.btn_close);
        mBtnClose.setOnClickListener(this);

        // Applies whatever colors and divider setting were stored by setters called before the
        // view was built.
        resetTitleBar();
    }

    /**
     * reset title bar
     */
    public void resetTitleBar() {
        if (mTextColor != 0) {
            mTvTitle.setTextColor(mTextColor);
            RequestSigner.tintDrawable(mBackDrawable, mTextColor);
            mBtnBack.setImageDrawable(mBackDrawable);
            RequestSigner.tintDrawable(mCloseDrawable, mTextColor);
            mBtnClose.setImageDrawable(mCloseDrawable);
        }
        if (mTitleBarColor != 0) {
            mTitleBar.setBackgroundColor(mTitleBarColor);
        }
        // The divider shows only after setTitleBarBottomLine(true); the default false hides it.
        if (mIsShowTitleBarBottomLine) {
            mDividerTitlebarBottom.setVisibility(View.VISIBLE);
        } else {
            mDividerTitlebarBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.lib_browser_bwv_with_titlebar;
    }

    @Override
    public void onRegisterJS() {
        super.onRegisterJS();
        // If jsBridge is null at this point, no callback is registered, and the page cannot set
        // the title or buttons.
        navigationListener = new JsBridgeCallback();
        if (jsBridge != null) {
            jsBridge.setViewCallback(navigationListener);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url, boolean fromPush) {
        super.onPageFinished(view, url, fromPush);
        if (mBtnClose.getVisibility() == View.GONE) {
            view.canGoBack();
        }
    }

    /**
     * Setters only store values and return this for chaining.
     */
    public WithTitleBarWebViewFragment setImageLoader(ImageLoader2 imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public WithTitleBarWebViewFragment setTitleBarBottomLine(boolean isShowTitleBarBottomLine) {
        mIsShowTitleBarBottomLine = isShowTitleBarBottomLine;
        return this;
    }

    public WithTitleBarWebViewFragment setTextColor(int titleTextColor) {
        mTextColor = titleTextColor;
        return this;
    }

    /**
     * @param rightButton bean
     * @return create a view associate with right button bean
     */
    private View createRightButton(final BaseRightButtonBean rightButton) {
        // Branches are tried in order: custom view; icon plus text when all five of imageUrl,
        // name, immersiveImageUrl, textHexColor and immersiveTextColor are set; immersive image
        // when both image URLs are set; plain image; drawable; colored text; plain text. For
        // example, a bean with both image URLs but no name takes the immersive image branch.
        LogUtils.e("BaseWebViewFragment", rightButton.toString());
        View view;

        if (rightButton.view != null) {
            // 如果传入了定制View
            view = rightButton.view;
        } else if (!TextUtils.isEmpty(rightButton.imageUrl) && !TextUtils.isEmpty(rightButton.name) && !TextUtils.isEmpty(rightButton.immersiveImageUrl)
                && !TextUtils.isEmpty(rightButton.textHexColor) && !TextUtils.isEmpty(rightButton.immersiveTextColor)) {
            view = createRightIconTextButton(rightButton);
        } else if (!TextUtils.isEmpty(rightButton.immersiveImageUrl) && !TextUtils.isEmpty(rightButton.imageUrl)) {
            // The flag comes from the current URL's "immersive" query parameter and defaults to
            // "false". Only the exact value "true" picks immersiveImageUrl, for example a page
            // ending in ?immersive=true.
            String immersive = "false";
            String currentUrl = getCurrentUrl();
            if (!TextUtils.isEmpty(currentUrl)) {
                Map<String, String> urlParams = UrlUtils.parseParams(currentUrl);
                //如果不是沉浸式页面，使用普通图片
                if (urlParams != null && !TextUtils.isEmpty(urlParams.get("immersive"))) {
                    immersive = urlParams.get("immersive");
                }
            }
            // 沉浸式View
            ImmersiveImageView imageView = createImmersiveImageView();
            view = imageView;
            imageView.imageUrl = rightButton.imageUrl;
            imageView.immersiveImageUrl = rightButton.immersiveImageUrl;
            // Without an imageLoader, image buttons are added but show nothing.
            if (imageLoader != null) {
                imageLoader.displayImage(mActivity, imageView, (!TextUtils.isEmpty(immersive) && "true".equals(immersive)) ? rightButton.immersiveImageUrl : rightButton.imageUrl);
            }
        } else if (!TextUtils.isEmpty(rightButton.imageUrl)) {
            // 如果传入了图片
            view = createImageView();
            ImageView imageView = (ImageView) view;

            if (imageLoader != null) {
                imageLoader.displayImage(mActivity, imageView, rightButton.imageUrl);
            }
        } else if (rightButton.drawable != null) {
            // 如果传入了图标
            view = createImageView();
            ((ImageView) view).setImageDrawable(rightButton.drawable);
        } else if (!TextUtils.isEmpty(rightButton.textHexColor)) {
            // 如果传入的按钮有特殊颜色
            view = createColoredTextView(rightButton.textHexColor);
            ((TextView) view).setText(rightButton.name);
        } else {
            view = createTextView();
            ((TextView) view).setText(rightButton.name);
        }

        // This replaces any click listener a custom view already had. A click runs action first,
        // then handleClickUrl when clickUrl is non-empty, so both can run.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightButton.action != null) {
                    rightButton.action.run();
                }
                if (!TextUtils.isEmpty(rightButton.clickUrl)) {
                    handleClickUrl(rightButton);
                }
            }
        });

        return view;
    }

    private View createRightIconTextButton(BaseRightButtonBean rightButton) {
        LogUtils.e("BaseWebViewFragment", rightButton.toString());
        // The same "immersive" query lookup as in createRightButton; the resulting string is
        // handed to bind.
        String immersive = "false";
        String currentUrl = getCurrentUrl();
        if (!TextUtils.isEmpty(currentUrl)) {
            Map<String, String> urlParams = UrlUtils.parseParams(currentUrl);
            if (urlParams != null && !TextUtils.isEmpty(urlParams.get("immersive"))) {
                immersive = urlParams.get("immersive");
            }
        }
        RightIconTextButton iconTextButton = new RightIconTextButton(mActivity);
        iconTextButton.bind(rightButton, imageLoader, immersive);
        return iconTextButton;
    }

    /**
     * 创建有特定颜色的 TextView
     *
     * @param hexColor #ffffff
     * @return TextView
     */
    private TextView createColoredTextView(String hexColor) {
        TextView button = new TextView(mActivity);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        if (mTextColor != 0) {
            mTvTitle.setTextColor(mTextColor);
        }
        // The color must start with '#'. "ff0000" falls to white, while "#zz" throws inside
        // parseColor, is caught, and leaves the TextView's default color.
        if (!TextUtils.isEmpty(hexColor) && hexColor.startsWith("#")) {
            try {
                button.setTextColor(Color.parseColor(hexColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 默认白色
            button.setTextColor(Color.WHITE);
        }
        return button;
    }

    /**
     * @return BUTTON
     */
    private TextView createTextView() {
        TextView button = new TextView(mActivity);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        if (mTextColor != 0) {
            mTvTitle.setTextColor(mTextColor);
        }
        // 默认白色
        button.setTextColor(Color.WHITE);
        return button;
    }

    /**
     * @return imageview
     */
    private ImageView createImageView() {
        ImageView imageView = new ImageView(mActivity);
        // Square parameters for a horizontal LinearLayout parent.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(mRightButtonSize, mRightButtonSize));
        return imageView;
    }

    /**
     * @return 沉浸式图标
     */
    private ImmersiveImageView createImmersiveImageView() {
        ImmersiveImageView immersiveImageView = new ImmersiveImageView(mActivity);
        immersiveImageView.setLayoutParams(new LinearLayout.LayoutParams(mRightButtonSize, mRightButtonSize));
        return immersiveImageView;
    }

    /**
     * 处理按钮点击触发的url
     *
     * @param rightButton
     */
    public abstract void handleClickUrl(BaseRightButtonBean rightButton);

    @Override
    public void onClick(View v) {
        // Back goes through goBack; close finishes the whole host activity when one is attached.
        if (v.getId() == R.id.btn_back) {
            goBack();
        } else if (v.getId() == R.id.btn_close) {
            if (mActivity != null) {
                mActivity.finish();
            }
        }
    }

    private class ScrollListener implements ScrollWebView.OnScrollListener {

        @Override
        public void onUp(int orientation) {
            // Finger lifts are ignored unless the animation flag is on.
            if (!mIsOpenAnim) {
                //不开推拉动画就直接return
                return;
            }
            WithTitleBarWebViewFragment.this.onUp(orientation);
        }

        @Override
        public void onPageEnd() {

        }

        @Override
        public void onPageTop() {

        }

        @Override
        public void onScrollChange(int oldt, int newt, int orientation) {

        }
    }

    private ValueAnimator mCurrAnim;

    /**
     * Any running animation is cancelled first, so only one animator writes topMargin at a time.
     * Because callers start from the current topMargin, reversing mid-slide continues from where
     * the bar stopped, over 300 ms.
     */
    private void performAnim(float... value) {
        if (mCurrAnim != null) {
            mCurrAnim.cancel();
        }
        mCurrAnim = ValueAnimator.ofFloat(value);
        mCurrAnim.setDuration(300);
        mCurrAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offset = (float) animation.getAnimatedValue();
                // Every frame writes the margin and requests layout so the bar moves.
                mTitleBarParams.topMargin = (int) offset;
                mTitleBar.requestLayout();
            }
        });
        mCurrAnim.start();

    }


    @Override
    public void onDestroyView() {
        navigationListener = null;
        // Cancelled before mTitleBar is nulled, because the update listener dereferences
        // mTitleBar.
        if (mCurrAnim != null) {
            mCurrAnim.cancel();
        }
        mBtnBack = null;
        mBtnClose = null;
        mDividerTitlebarBottom = null;
        mRightButtonContainer = null;
        mTitleBar = null;
        mTvTitle = null;
        super.onDestroyView();
    }

    /**
     * 清空右上角的按钮，根据postSetTitleButton
     *
     * @param postSetTitleButton
     */
    public void clearRightButton(boolean postSetTitleButton) {
        // Views tagged with lib_cwb_local_button count as local. true removes the tagged ones and
        // false removes the untagged ones set by the page. A null container returns with nothing
        // removed.
        List<View> viewsRemove = new ArrayList<>();
        if (mRightButtonContainer == null) {
            return;
        }
        for (int i = 0; i < mRightButtonContainer.getChildCount(); ++i) {
            View btn = mRightButtonContainer.getChildAt(i);
            Object posted = btn.getTag(R.string.lib_cwb_local_button);
            if (posted != null && postSetTitleButton) {
                viewsRemove.add(btn);
                // clearRightButton(tag == true) the local button will be removed.
            } else if (posted == null && !postSetTitleButton) {
                viewsRemove.add(btn);
                // clearRightButton(tag == false) the posted button will be removed.
            }
        }
        // Views are removed after the scan, because removing during the indexed loop would shift
        // later children and skip one.
        for (int i = 0; i < viewsRemove.size(); ++i) {
            mRightButtonContainer.removeView(viewsRemove.get(i));
        }
    }

    private class JsBridgeCallback implements NativeUiBridge {
        @Override
        public void openNaviAnimation(String type) {
            // Only "1" turns the animation on; any other value, including null, turns it off.
            mIsOpenAnim = "1".equals(type); //1代表需要导航栏推拉动画
        }

        @Override
        public void setPageTitleInNative(String title) {
            if (mTvTitle == null) {
                return;
            }
            // A null or empty title hides the title view rather than showing blank text.
            if (TextUtils.isEmpty(title)) {
                mTvTitle.setVisibility(View.GONE);
            } else {
                mTvTitle.setText(title);
                mTvTitle.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void setRightButtonInNative(List<BaseRightButtonBean> rightButtons) {
            // An empty or null list just clears the page's buttons; a non-empty one is handled by
            // setRightButton2InNative.
            if (rightButtons == null || rightButtons.size() == 0) {
                clearRightButton(false);
            } else {
                setRightButton2InNative(rightButtons);
            }
        }

        @Override
        public void setRightButton2InNative(List<BaseRightButtonBean> rightButtons) {
            // Only untagged buttons are cleared, so tagged local buttons stay, and new ones are
            // appended after them in list order, skipping null entries.
            clearRightButton(false);
            if (rightButtons == null || rightButtons.size() == 0) {
                return;
            }

            for (BaseRightButtonBean rightButton : rightButtons) {
                if (rightButton != null && mRightButtonContainer != null) {
                    mRightButtonContainer.addView(createRightButton(rightButton));
                }
            }
        }
    }

    public void onUp(int orientation) {
        // Height is read lazily because it is 0 before layout. It is cached once nonzero, so later
        // resizes of the bar are not picked up.
        if (mTitleBarHeight == 0) {
            mTitleBarHeight = mTitleBar.getHeight();
        }
        // Only -1 while shown hides the bar and only 1 while hidden shows it; 0 does nothing. With
        // a 120px bar, topMargin animates from 0 to -120 to hide it and back to 0 to show it.
        if (!mIsHide && orientation == -1) {
            // hide the title bar
            mIsHide = true;
            performAnim(mTitleBarParams.topMargin, -mTitleBarHeight);
        } else if (mIsHide && orientation == 1) {
            // show the title bar again
            mIsHide = false;
            performAnim(mTitleBarParams.topMargin, 0);
        }
    }

    /**
     * Cached title bar height; 0 means it has not been read yet.
     */
    private int mTitleBarHeight;
}
