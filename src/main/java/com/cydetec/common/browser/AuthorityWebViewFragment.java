/*
 * Adds a native title bar above a JS-bridge web page, with back and close buttons, a title and a
 * row of right-side buttons styled by colors that can be set before or after the view exists. When
 * the bridge is registered, an inner callback is attached to it. That callback answers
 * authorization checks by running a page JavaScript function with a JSON result, and it lets the
 * page change the bar, copy text, save images and replace its own right buttons. Right buttons
 * added from native code are tagged, so when the page refreshes its buttons the native ones stay.
 * setImageLoader must be called before initView.
 */
package com.cydetec.common.browser;

import android.graphics.Color;
import android.graphics.Typeface;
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

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.cydetec.common.browser.model.BaseRightButtonBean;
import com.cydetec.common.browser.util.ImageLoader;
import com.cydetec.common.browser.util.ToolsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 具备权限验证的webView
 */
public abstract class AuthorityWebViewFragment extends BaseJsBridgeWebViewFragment implements View.OnClickListener {

    /**
     * Compared with the status string the page passes to showTitleBarInNative.
     */
    private static final String TITLE_BAR_SHOW = "0";// h5界面的titlebar 展示
    protected LinearLayout mTitleBar;
    protected TextView mTvTitle;
    protected ImageView mBtnBack;
    protected ImageView mBtnClose;
    protected LinearLayout mRightButtonContainer;
    private View mDividerTitleBarBottom;
    /**
     * Width and height in pixels given to every image right button; read from resources in
     * initView.
     */
    private int mRightButtonSize;

    /**
     * Required: initView throws if it is still null; used to load right-button images from
     * imageUrl.
     */
    private ImageLoader mImageLoader;
    private InnerAuthorityJsBridgeCallBack mBaseJsBridgeCallBack;
    /**
     * 0 means unset: resetTitleBar and button creation skip applying it, so fully transparent
     * black (0x00000000) cannot be chosen as a text color.
     */
    private int mTextColor;
    /**
     * Same 0-means-unset rule as mTextColor; 0 keeps the layout's background.
     */
    private int mTitleBarColor;
    private boolean mIsShowTitleBarBottomLine;
    /**
     * Loaded in initView and passed to ToolsUtils.tintDrawable with mTextColor in resetTitleBar
     * before being set on the back button.
     */
    private Drawable mBackDrawable;
    private Drawable mCloseDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Fails fast so that setImageLoader has to happen between construction and view creation.
        if (mImageLoader == null) {
            throw new RuntimeException("ImageLoader must be initialize");
        }
        // Resources come from mResourceContext when one is set, otherwise from the fragment itself
        // and its activity.
        if (mResourceContext != null) {
            mRightButtonSize = mResourceContext.getResources().getDimensionPixelSize(R.dimen.lib_cwb_right_button_size);
            mBackDrawable = ContextCompat.getDrawable(mResourceContext, R.drawable.lib_cwb_back_normal);
            mCloseDrawable = ContextCompat.getDrawable(mResourceContext, R.drawable.lib_cwb__close_normal);
        } else {
            mRightButtonSize = getResources().getDimensionPixelSize(R.dimen.lib_cwb_right_button_size);
            mBackDrawable = ContextCompat.getDrawable(mActivity, R.drawable.lib_cwb_back_normal);
            mCloseDrawable = ContextCompat.getDrawable(mActivity, R.drawable.lib_cwb__close_normal);
        }

        // Title and right container are looked up inside the title bar, while back and close are
        // found from the whole view.
        mTitleBar = view.findViewById(R.id.title_bar);
        mDividerTitleBarBottom = view.findViewById(R.id.divider_titlebar_bottom);
        mTvTitle = mTitleBar.findViewById(R.id.tv_title);
        mRightButtonContainer = mTitleBar.findViewById(R.id.right_container);

        mBtnBack = view.findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(this);
        mBtnClose = view.findViewById(R.id.btn_close);
        mBtnClose.setOnClickListener(this);

        // Applies the colors and divider state stored by the chained setters before the view
        // existed.
        resetTitleBar();
    }

    /**
     * 刷新通过代码设置的标题背景+按钮状态
     */
    public void resetTitleBar() {
        // 重置标题背景
        if (mTextColor != 0) {
            // Title, back icon and close icon all take the same color; the drawables are tinted
            // and then set again on the buttons.
            mTvTitle.setTextColor(mTextColor);
            ToolsUtils.tintDrawable(mBackDrawable, mTextColor);
            mBtnBack.setImageDrawable(mBackDrawable);
            ToolsUtils.tintDrawable(mCloseDrawable, mTextColor);
            mBtnClose.setImageDrawable(mCloseDrawable);
        }

        if (mTitleBarColor != 0) {
            mTitleBar.setBackgroundColor(mTitleBarColor);
        }

        // 底部分割线
        if (mIsShowTitleBarBottomLine) {
            mDividerTitleBarBottom.setVisibility(View.VISIBLE);
        } else {
            // mIsShowTitleBarBottomLine defaults to false, so the divider is gone unless
            // showTitleBarBottomLine(true) was called.
            mDividerTitleBarBottom.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示标题栏底部分割线
     * 标题栏下面是否有阴影
     */
    public AuthorityWebViewFragment showTitleBarBottomLine(boolean show) {
        // Only stored; it takes effect on the next resetTitleBar, which initView calls once.
        // Returns this for chaining, e.g.
        // setTextColor(c).setTitleBarColor(b).showTitleBarBottomLine(true).
        this.mIsShowTitleBarBottomLine = show;
        return this;
    }

    /**
     * 标题栏文字/按钮 统一颜色
     */
    public AuthorityWebViewFragment setTextColor(@ColorInt int textColor) {
        // Also read by right buttons created later; after initView, call resetTitleBar to recolor
        // the bar itself.
        this.mTextColor = textColor;
        return this;
    }

    /**
     * 标题栏背景色
     */
    public AuthorityWebViewFragment setTitleBarColor(@ColorInt int mTitleBarColor) {
        this.mTitleBarColor = mTitleBarColor;
        return this;
    }

    @Override
    public int initLayoutId() {
        // The layout must contain title_bar, divider_titlebar_bottom, tv_title, right_container,
        // btn_back and btn_close, which initView looks up.
        return R.layout.lib_cwb_with_titlebar_webview;
    }

    @Override
    public void onRegisterJS() {
        // super builds mHybridBridge only when initCommonJsCallback returns non-null, hence the
        // null check below.
        super.onRegisterJS();
        mBaseJsBridgeCallBack = new MyBaseJsBridgeCallBack();
        if (mHybridBridge != null) {
            mHybridBridge.setBaseJsCallback(mBaseJsBridgeCallBack);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url, boolean isAddPage) {
        super.onPageFinished(view, url, isAddPage);
        // 当webview 没有进行跳转时，可能是第一次进入界面，不显示任何按钮；进行过跳转之后，如果可以goback，则显示close按钮，否则不显示
        if (mBtnClose.getVisibility() == View.GONE && view.canGoBack()) {
            // This method never hides it again, so once shown the close button stays visible even
            // after navigating back to the first page.
            mBtnClose.setVisibility(View.VISIBLE);
        }
    }

    // =================================== H5 api Start ===================================
    private static final int CODE_SUCCESS = 0;
    /**
     * Each result pairs a code with a message (success 0, expire 102, deny 103), which become
     * errorCode and msg of ResultForH5.
     */
    private static final String MSG_SUCCESS = "success";
    private static final int CODE_EXPIRE = 102;
    private static final String MSG_EXPIRE = "expire";
    private static final int CODE_DENY = 103;
    private static final String MSG_DENY = "deny";

    /**
     * Set on mHybridBridge in onRegisterJS; its methods act on this fragment's title bar views and
     * mWebView.
     */
    private class MyBaseJsBridgeCallBack implements InnerAuthorityJsBridgeCallBack {

        // ================================= 授权相关 ========================================
        @Override
        public void onSuccess(String authorityCode, String callBackFunName) {
            // The result becomes e.g. {"errorCode":0,"msg":"success","type":"<authorityCode>"},
            // passed as one single-quoted string argument to the page function named by
            // callBackFunName, so the page receives JSON text to parse.
            ResultForH5 result = new ResultForH5(CODE_SUCCESS,
                    MSG_SUCCESS, authorityCode);
            Gson gson = new Gson();
            String s = gson.toJson(result);
            mWebView.loadUrl("javascript:" + callBackFunName + "('" + s + "')");
        }

        @Override
        public void onExpire(String authorityCode, String callBackFunName) {
            // Same path as onSuccess with code 102 and msg expire.
            String s = new Gson().toJson(new ResultForH5(CODE_EXPIRE,
                    MSG_EXPIRE, authorityCode));
            mWebView.loadUrl("javascript:" + callBackFunName + "('" + s + "')");
        }

        @Override
        public void onDeny(String authorityCode, String callBackFunName) {
            // Same path as onSuccess with code 103 and msg deny.
            String s = new Gson().toJson(new ResultForH5(CODE_DENY,
                    MSG_DENY, authorityCode));
            mWebView.loadUrl("javascript:" + callBackFunName + "('" + s + "')");
        }

        // ================================ Native相关 =======================================

        @Override
        public void showTitleBarInNative(String status, HybridBridge.NativeResultCallBack callBack) {
            if (TextUtils.equals(status, TITLE_BAR_SHOW)) {
                mTitleBar.setVisibility(View.GONE);
                if (callBack != null) {
                    callBack.onSuccess();// 隐藏成功
                }
            } else {
                mTitleBar.setVisibility(View.VISIBLE);
                if (callBack != null) {
                    callBack.onSuccess(); // 显示成功
                }
            }
        }

        @Override
        public void setPageTitleInNative(String title, HybridBridge.NativeResultCallBack callBack) {
            // A null or empty title hides the title view; the old text is kept but not shown.
            if (TextUtils.isEmpty(title)) {
                mTvTitle.setVisibility(View.GONE);
                if (callBack != null) {
                    callBack.onSuccess(); // 修改标题成功
                }
            } else {
                mTvTitle.setText(title);
                mTvTitle.setVisibility(View.VISIBLE);
                if (callBack != null) {
                    callBack.onSuccess(); // 修改标题成功
                }
            }
        }

        @Override
        public void copyStringInNative(String content, HybridBridge.NativeResultCallBack callBack) {
            // With empty content or no attached context nothing happens, and callBack is never
            // called.
            if (!TextUtils.isEmpty(content) && getContext() != null) {
                ToolsUtils.copyString(getContext(), content);
                if (callBack != null) {
                    callBack.onSuccess();// 文本复制成功
                }
            }
        }

        @Override
        public void saveImageUrlInNative(String url, HybridBridge.NativeResultCallBack callBack) {
            // Saving and reporting back to the page are handed to ToolsUtils together with
            // callBack.
            ToolsUtils.savePictureFromUrl(getActivity(), url, callBack);
        }

        @Override
        public void saveImageBase64InNative(String url, HybridBridge.NativeResultCallBack callBack) {
            // The url parameter is handed to ToolsUtils.saveImageFromBase64 with callBack.
            ToolsUtils.saveImageFromBase64(getContext(), url, callBack);
        }

        @Override
        public void setRightButtonInNative(List<BaseRightButtonBean> list) {
            // 清空h5刷新的右侧button
            clearRightButton(false);
            // Clearing comes first, so a null or empty list removes all page buttons while native
            // ones stay.
            if (list == null || list.size() == 0) {
                return;
            }

            for (BaseRightButtonBean button : list) {
                // Null entries are skipped; the rest are appended in list order after any
                // remaining native buttons.
                if (button == null) {
                    continue;
                }
                mRightButtonContainer.addView(createRightButton(button));
            }
        }
    }

    /**
     * Gson writes public fields under their names, so the page sees keys errorCode, msg and type,
     * where type carries the authorityCode.
     */
    static public class ResultForH5 {
        public int errorCode;

        public String msg;

        public String type;

        public ResultForH5(int errorCode, String msg, String type) {
            this.errorCode = errorCode;
            this.msg = msg;
            this.type = type;
        }
    }

    // =================================== H5 api END ===================================

    public void setImageLoader(ImageLoader imageLoader) {
        // Must be set before initView runs, or initView throws.
        mImageLoader = imageLoader;
    }

    private TextView createTextView() {
        TextView btn = new TextView(mActivity);

        // 14dp by default; createRightButton overrides it when bean.textSize is positive.
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        if (mTextColor != 0) {
            mTvTitle.setTextColor(mTextColor);
        } else {
            btn.setTextColor(Color.WHITE);
        }

        return btn;
    }

    private ImageView createImageView() {

        ImageView icon = new ImageView(mActivity);
        // A square of mRightButtonSize pixels.
        icon.setLayoutParams(new LinearLayout.LayoutParams(mRightButtonSize, mRightButtonSize));
        return icon;
    }

    /**
     * Hook with an empty default; nothing in this class calls it.
     */
    public void addRightButton() {
        // 默认不添加按钮，供子类重写
    }

    /**
     * Picks content by first match: bean.view, then imageUrl, then drawable, else a text button
     * from bean.name. For example, a bean with both imageUrl and drawable gets the remote image
     * and the drawable is ignored.
     */
    private View createRightButton(BaseRightButtonBean bean) {
        View view;
        if (bean.view != null) {
            // A supplied view is used as is, and none of the text styling below applies to it.
            view = bean.view;
        } else if (!TextUtils.isEmpty(bean.imageUrl)) {
            ImageView imageView = createImageView();
            view = imageView;
            if (mImageLoader != null) {
                mImageLoader.displayImage(mActivity, imageView, bean.imageUrl);
            }
        } else if (bean.drawable != null) {
            ImageView imageView = createImageView();
            view = imageView;
            imageView.setImageDrawable(bean.drawable);
        } else {
            TextView button = createTextView();
            view = button;
            button.setText(bean.name);
            if (bean.textSize > 0) {
                // setTextSize(float) uses sp units, unlike the 14dp default.
                button.setTextSize(bean.textSize);
            }

            if (!TextUtils.isEmpty(bean.textHexColor)) {
                try {
                    // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB"; an unparsable
                    // value throws and falls back to mTextColor, or keeps the default color if
                    // mTextColor is unset.
                    button.setTextColor(Color.parseColor(bean.textHexColor));
                } catch (IllegalArgumentException e) {
                    if (mTextColor != 0) {
                        button.setTextColor(mTextColor);
                    }
                }
            } else if (mTextColor != 0) {
                button.setTextColor(mTextColor);
            }

            if (bean.bold) {
                button.setTypeface(button.getTypeface(), Typeface.BOLD);
            }

            // marginRight is stored straight into rightMargin, which is in pixels, with no dp
            // conversion; 0 keeps the default layout params. This applies only to text buttons.
            if (bean.marginRight != 0) { //H5自定义的间距大小
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = bean.marginRight;
                button.setLayoutParams(layoutParams);
            }
        }

        // Attached to every kind of button, supplied views included, replacing any click listener
        // the bean's view already had.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // action runs first, then onClickRightButton only when clickUrl is non-empty; a
                // bean with neither does nothing on click.
                if (bean.action != null) {
                    bean.action.run();
                }
                if (!TextUtils.isEmpty(bean.clickUrl)) {
                    onClickRightButton(bean);
                }
            }
        });
        return view;
    }

    /**
     * Subclasses decide what to do with a clicked button's clickUrl.
     */
    public abstract void onClickRightButton(BaseRightButtonBean bean);

    @Override
    public void onClick(View v) {
        // Back goes through goBack; close finishes the whole hosting activity.
        if (v.getId() == R.id.btn_back) {
            goBack();
        } else if (v.getId() == R.id.btn_close) {
            if (mActivity != null) {
                mActivity.finish();
            }
        }
    }

    @Override
    public void onDestroyView() {
        mBaseJsBridgeCallBack = null;
        super.onDestroyView();
    }

    /**
     * 清空右侧按钮
     *
     * @param isLocal true清空本地添加的右侧按钮，false清空h5动态设置的按钮
     */
    public void clearRightButton(boolean isLocal) {
        // Removals are collected first because removing during the index loop shifts children:
        // with untagged A and B, removing A at i=0 moves B to index 0 and the loop ends at i=1,
        // leaving B.
        List<View> de = new ArrayList<>();

        for (int i = 0; i < mRightButtonContainer.getChildCount(); i++) {
            View childAt = mRightButtonContainer.getChildAt(i);
            // Only views added through addRightButton(bean, show) carry this tag; any other child
            // counts as a page button.
            Object tag = childAt.getTag(R.string.lib_cwb_local_button);
            if (tag != null && isLocal) {
                de.add(childAt);
            } else if (tag == null && !isLocal) {
                de.add(childAt);
            }
        }

        for (int i = 0; i < de.size(); i++) {
            mRightButtonContainer.removeView(de.get(i));
        }
    }

    /**
     * 添加本地右侧按钮,h5刷新不会清空
     *
     * @param show true显示按钮，false隐藏按钮
     */
    public View addRightButton(BaseRightButtonBean button, boolean show) {
        // A null bean adds nothing and returns null.
        if (button == null) {
            return null;
        }

        View view = createRightButton(button);
        // This tag marks the view as local, so clearRightButton(false) in setRightButtonInNative
        // keeps it.
        view.setTag(R.string.lib_cwb_local_button, true);
        if (!show) {
            // Hidden buttons still take a child slot and are returned, so the caller can show them
            // later with setVisibility.
            view.setVisibility(View.GONE);
        }
        mRightButtonContainer.addView(view);

        return view;
    }

}
