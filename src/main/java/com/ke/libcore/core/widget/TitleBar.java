/*
 * Builds a title bar in code: a left text with a back icon that by default finishes a
 * FragmentActivity host, an optional second left text, a center container with a main title and an
 * optional subtitle, a right container for action views, and a bottom divider. The constructor
 * reads styled attributes, init converts sizes to pixels, and initView creates and adds the
 * children. onMeasure and onLayout place the children by hand: left views from x 0, right views
 * against the screen edge, and the center either symmetric or filling the gap. Every method first
 * asks PatchProxy and returns early when the call is reported as supported.
 */
package com.ke.libcore.core.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ke.libcore.R;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 通用的TitleBar
 */
public class TitleBar extends LinearLayout implements View.OnClickListener {

    /**
     * Held so setDefaultTextStyle and the default back click can reach resources and the activity;
     * it is assigned in the constructor before init runs.
     */
    private Context mContext;

    private TextView leftText;
    private TextView secLeftText;

    private LinearLayout centerContainer;
    private TextView mainTitleView;// 中间主标题
    private TextView subTitleView;// 中间副标题

    /**
     * Width that a GONE or null side view still claims when the title is not kept centered; see
     * getViewWidth.
     */
    private int emptyWidth;// 控件距离屏幕两端的空余宽度
    private int sidePadding;// 控件距离屏幕两端的padding
    private int drawablePadding;// 图标和文字之间的padding

    /**
     * Read by onMeasure and onLayout to choose between symmetric centering and filling the space
     * left between the side views.
     */
    private boolean centerAlways = true;// 标题是否有左右的控件同时存在时居中显示

    public static ChangeQuickRedirect changeQuickRedirect;

    /*默认属性*/
    private String mTitle = "";
    /**
     * These initial values are replaced in the constructor by the styled attribute values, or by
     * the resource defaults passed to the TypedArray.
     */
    private int titleBackgroundColor = 0xffffffff;
    private int mTitleColor = 0x222222;
    private int leftIconResource = R.drawable.lib_webview_back_black;

    private boolean dividerVisible = true;
    private LinearLayout rightContainer;
    private View mDividerView;
    /**
     * Display width in pixels, captured once in init; measure and layout position the children
     * against it rather than against the width this view is given.
     */
    private int mScreenWidth;
    /**
     * Starts false and only setImmersive changes it, so the status bar inset is zero after
     * construction.
     */
    private boolean immersive;
    /**
     * Bar height without the status bar inset, taken from R.dimen.title_height unless setHeight
     * replaces it.
     */
    private int mHeight;

    private boolean titleBold = false;// title字体是否加粗，默认否

    /**
     * Top inset in pixels: every child is laid out below it, and onMeasure adds it to this view's
     * measured height.
     */
    private int mStatusBarHeight;

    /**
     * 右侧功能按钮点击回调
     */
    public static interface ActionClickListener {
        public void onActionClick(View view);
    }

    public static class ActionList extends LinkedList<ActionClickListener> {
    }

    /**
     * Index-to-listener table used by setActionImage and setActionText; the view for an entry is
     * the one whose tag equals that listener.
     */
    private final List<ActionClickListener> actions = new ArrayList<>();

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Unset attributes fall back to the defaults passed here; tb_title has no default, so
        // mTitle becomes null when it is absent and the later setTitle call leaves the title
        // empty.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTitleBar);
        mTitle = a.getString(R.styleable.MyTitleBar_tb_title);
        titleBackgroundColor = a.getColor(R.styleable.MyTitleBar_tb_background, context.getResources().getColor(R.color.main_title_background));
        mTitleColor = a.getColor(R.styleable.MyTitleBar_tb_title_color, context.getResources().getColor(R.color.color_222222));
        leftIconResource = a.getResourceId(R.styleable.MyTitleBar_tb_back_icon, R.drawable.lib_webview_back_black);
        dividerVisible = a.getBoolean(R.styleable.MyTitleBar_tb_divider_visible, true);
        titleBold = a.getBoolean(R.styleable.MyTitleBar_tb_title_bold, false);

        // Recycled once every value has been copied into a field, since the TypedArray is not read
        // again.
        a.recycle();

        // Must be assigned before init, because setDefaultTextStyle skips all styling while
        // mContext is null.
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2025, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sizes are fixed here at construction: dp values go through dpToPx and the bar height
        // comes from resources.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        // immersive is still false during construction, so this yields 0 here; setImmersive
        // recomputes the inset later.
        if (immersive) {
            mStatusBarHeight = TitleBar.getStatusBarHeight();
        } else {
            mStatusBarHeight = 0;
        }
        sidePadding = dpToPx(20);
        drawablePadding = dpToPx(5);
        emptyWidth = dpToPx(15);
        mHeight = context.getResources().getDimensionPixelSize(R.dimen.title_height);
        // Views are built last because initView reads the paddings and height computed above.
        initView(context);
    }

    private void initView(Context context) {

        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2026, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        setOrientation(HORIZONTAL);

        //初始化
        leftText = new TextView(context);
        secLeftText = new TextView(context);
        centerContainer = new LinearLayout(context);
        rightContainer = new LinearLayout(context);
        mDividerView = new View(context);

        // Shared params for the left, second left and right children: content width, full height.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        // 左上角文字
        setDefaultTextStyle(leftText);
        leftText.setTextSize(16);
        // Only a left padding at first; setLeftImageResource at the end of initView widens this to
        // sidePadding on both sides.
        leftText.setPadding(sidePadding, 0, 0, 0);
        leftText.setOnClickListener(new OnClickListener() { // 默认关页
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click counts as consumed and the
                // activity stays open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2088, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Closes the host only when the context is a FragmentActivity; any other context
                // ignores the click. setLeftClickListener replaces this handler.
                if (mContext != null && mContext instanceof FragmentActivity) {
                    ((Activity) mContext).finish();
                }
            }
        });

        // 左上角第二个文字
        setDefaultTextStyle(secLeftText);
        // The second left text gets no padding, icon or click handler until its own setters are
        // called.
        secLeftText.setTextSize(16);

        //中间的两个标题
        mainTitleView = new TextView(context);
        subTitleView = new TextView(context);
        //加入中间container
        centerContainer.addView(mainTitleView);
        centerContainer.addView(subTitleView);
        centerContainer.setGravity(Gravity.CENTER);

        setDefaultTextStyle(mainTitleView);
        setDefaultTextStyle(subTitleView);

        mainTitleView.setTextSize(18);
        mainTitleView.setTextColor(mTitleColor);
        mainTitleView.setGravity(Gravity.CENTER);
        // Fake bold is always on; titleBold additionally switches to the bold typeface.
        mainTitleView.getPaint().setFakeBoldText(true);
        if (titleBold) {
            mainTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        subTitleView.setTextSize(12);
        subTitleView.setTextColor(context.getResources().getColor(R.color.main_text));
        subTitleView.setGravity(Gravity.CENTER);
        rightContainer.setPadding(sidePadding, 0, 0, 0);

        mDividerView.setBackgroundColor(context.getResources().getColor(R.color.main_divider));

        // Children are added as left, second left, center, right, divider; onLayout sets every
        // child's bounds explicitly, so the position in this list does not decide where a child
        // appears.
        addView(leftText, params);
        addView(secLeftText, params);
        addView(centerContainer);
        addView(rightContainer, params);
        // The divider spans the full width at 1 pixel tall; setDividerHeight edits these params.
        addView(mDividerView, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        setBackgroundColor(titleBackgroundColor);

        // The attribute values are applied last, after every child exists, since these setters
        // write to the child views.
        setTitle(mTitle);
        setLeftImageResource(leftIconResource);
        setDividerVisible(dividerVisible);

    }

    /**
     * 沉浸式状态下使用
     *
     * @param isImmersive
     */
    public void setImmersive(boolean isImmersive) {
        // Only stores the inset; mStatusBarHeight is read by the next onMeasure and onLayout.
        // Below KitKat the inset stays 0 even when immersive.
        if (PatchProxy.proxy(new Object[]{new Byte(isImmersive ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2027, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        this.immersive = isImmersive;
        if (immersive) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mStatusBarHeight = TitleBar.getStatusBarHeight();
            } else {
                mStatusBarHeight = 0;
            }
        } else {
            mStatusBarHeight = 0;
        }
    }

    /**
     * 设置TileBar自身的高度
     *
     * @param height
     */
    public void setHeight(int height) {
        if (PatchProxy.proxy(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 2028, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored for later measure passes, which use mHeight whenever the parent's height spec is
        // not EXACTLY; the immediate setMeasuredDimension keeps the current measured width.
        this.mHeight = height;
        setMeasuredDimension(getMeasuredWidth(), mHeight);
    }

    private void setDefaultTextStyle(TextView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2029, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a context the view keeps the platform defaults. A single line with an end
        // ellipsis keeps long text from wrapping inside the fixed-height bar.
        if (mContext != null) {
            view.setTextColor(mContext.getResources().getColor(R.color.color_222222));
            view.setSingleLine();
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    // *******************************************Left
    // TextView************************************

    public void setLeftText(CharSequence text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 2030, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null text is ignored and the previous text stays; the int overload has no such check.
        if (text == null) {
            return;
        }
        // The icon is the left compound drawable, so drawablePadding spaces it from the text.
        leftText.setCompoundDrawablePadding(drawablePadding);
        leftText.setText(text);
        updateLeftPadding();
    }

    public void setLeftText(int titleId) {
        if (PatchProxy.proxy(new Object[]{new Integer(titleId)}, this, changeQuickRedirect, false, 2031, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        leftText.setCompoundDrawablePadding(drawablePadding); //icon在前，文字在后
        leftText.setText(titleId);
        updateLeftPadding();
    }

    public void setLeftImageResource(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 2032, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The icon is drawn before the text; passing 0 removes it.
        leftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        updateLeftPadding();
    }

    private void updateLeftPadding() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2033, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Symmetric sidePadding (20dp) on both sides, which widens the left area and so the
        // offsets used to size the center title.
        leftText.setPadding(sidePadding, 0, sidePadding, 0);
    }

    public void setLeftClickListener(OnClickListener clickListener) {
        if (PatchProxy.proxy(new Object[]{clickListener}, this, changeQuickRedirect, false, 2034, new Class[]{OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Replaces the default handler that finishes the activity.
        leftText.setOnClickListener(clickListener);
    }

    /**
     * 设置文字背景
     *
     * @param resId
     */
    public void setLeftTextBackground(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 2036, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        leftText.setBackgroundResource(resId);
    }

    public void setLeftTextSize(float size) {
        if (PatchProxy.proxy(new Object[]{new Float(size)}, this, changeQuickRedirect, false, 2037, new Class[]{float.class}, Void.TYPE).isSupported) {
            return;
        }
        leftText.setTextSize(size);
    }

    public void setLeftTextColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 2038, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        leftText.setTextColor(color);
    }

    public void setLeftVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2039, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // GONE rather than INVISIBLE; in the non-centered layout a GONE view still counts as
        // emptyWidth.
        leftText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    // *******************************************Left second Text********************************************


    public void setSecLeftImageResource(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 2041, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Adding the icon also gives the second left text sidePadding on both sides, where before
        // it had none.
        secLeftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        updateSecLeftPadding();
    }


    public void setSecLeftVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2042, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        secLeftText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    private void updateSecLeftPadding() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2043, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        secLeftText.setPadding(sidePadding, 0, sidePadding, 0);
    }

    public void setSecLeftClickListener(OnClickListener clickListener) {
        if (PatchProxy.proxy(new Object[]{clickListener}, this, changeQuickRedirect, false, 2044, new Class[]{OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        secLeftText.setOnClickListener(clickListener);
    }


    // *****************Title View******************************

    public void setTitle(CharSequence title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 2045, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes false, so the container is not rebuilt; call setTitleInternal with true to bring
        // the two title views back after setCustomTitleView.
        setTitleInternal(title, false);
    }


    /***
     * 设置标题
     * <p>
     * 备注：占两行的，用“\n”,如果占一行，中间是"\t"
     *
     * @param title
     */
    public void setTitleInternal(CharSequence title, boolean isCustomView) {
        if (PatchProxy.proxy(new Object[]{title, new Byte(isCustomView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2046, new Class[]{CharSequence.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null title leaves the current title untouched.
        if (title == null) {
            return;
        }
        // Puts the main title and subtitle back in their original order, removing any custom view.
        if (isCustomView) {
            centerContainer.removeAllViews();
            centerContainer.addView(mainTitleView);
            centerContainer.addView(subTitleView);
        }
        String tmp = title.toString();
        // A newline is searched first, then a tab. A separator at index 0 fails the index > 0
        // test, so the whole string becomes the main title. Example: "Orders\nToday" gives main
        // "Orders" and sub "Today" stacked; "Orders\tToday" gives main "Orders" and sub " Today"
        // side by side.
        int index = tmp.indexOf("\n");
        if (index > 0) {// 这种方式是：title and subTitle are vertical
            setTwoLineTitle(title.subSequence(0, index), (title.subSequence(index + 1, title.length())), 1);
        } else {
            index = tmp.indexOf("\t");
            if (index > 0) {// 这种方式是，title and subTitle are horizontal
                // A leading space separates the subtitle from the title on one line; the string
                // concatenation turns the subtitle into a plain String, dropping any spans.
                setTwoLineTitle(title.subSequence(0, index), " " + (title.subSequence(index + 1, title.length())), 0);
            } else {
                mainTitleView.setText(title);
                // A single-part title hides the subtitle; the container keeps whatever orientation
                // an earlier two-part title set.
                subTitleView.setVisibility(View.GONE);
            }
        }
    }

    private void setTwoLineTitle(CharSequence titleSequence, CharSequence subTitleSequence, int orientation) {
        if (PatchProxy.proxy(new Object[]{titleSequence, subTitleSequence, new Integer(orientation)}, this, changeQuickRedirect, false, 2047, new Class[]{CharSequence.class, CharSequence.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The orientation is LinearLayout's constant: 1 stacks the titles vertically, 0 places
        // them side by side.
        centerContainer.setOrientation(orientation);
        mainTitleView.setText(titleSequence);
        subTitleView.setText(subTitleSequence);
        subTitleView.setVisibility(View.VISIBLE);
    }

    public void setTitle(int titleId) {
        if (PatchProxy.proxy(new Object[]{new Integer(titleId)}, this, changeQuickRedirect, false, 2048, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Resolves the string and goes through setTitle, so the same separator rules apply.
        setTitle(getResources().getString(titleId));
    }


    public void setCenterClickListener(OnClickListener clickListener) {
        if (PatchProxy.proxy(new Object[]{clickListener}, this, changeQuickRedirect, false, 2049, new Class[]{OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Attached to the container, so it covers either the built-in titles or a custom title
        // view.
        centerContainer.setOnClickListener(clickListener);
    }

    // *************************************************Center Views******************************************************

    public void setMainTitleSize(float size) {
        if (PatchProxy.proxy(new Object[]{new Float(size)}, this, changeQuickRedirect, false, 2050, new Class[]{float.class}, Void.TYPE).isSupported) {
            return;
        }
        mainTitleView.setTextSize(size);
    }

    public void setMainTitleColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 2051, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        mainTitleView.setTextColor(color);
    }

    public void setMainTitleBackground(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 2052, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        mainTitleView.setBackgroundResource(resId);
    }

    public void setMainTitleVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2053, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        mainTitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSubTitleSize(float size) {
        if (PatchProxy.proxy(new Object[]{new Float(size)}, this, changeQuickRedirect, false, 2055, new Class[]{float.class}, Void.TYPE).isSupported) {
            return;
        }
        subTitleView.setTextSize(size);
    }

    public void setSubTitleColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 2056, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        subTitleView.setTextColor(color);
    }

    public void setSubTitleBackground(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 2057, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        subTitleView.setBackgroundResource(resId);
    }

    public void setSubTitleVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2058, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        subTitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * 自定义Title View
     *
     * @param view
     */
    public void setCustomTitleView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2059, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The custom view replaces both built-in titles and fills the container's width.
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        centerContainer.removeAllViews();
        centerContainer.addView(view);
    }

    public void setCenterViewVisible(int visible) {
        if (PatchProxy.proxy(new Object[]{new Integer(visible)}, this, changeQuickRedirect, false, 2060, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Takes a View visibility constant such as View.GONE directly.
        centerContainer.setVisibility(visible);
    }

    /**
     * 标题是否有左右的控件同时存在时居中显示，默认为true,标题居中
     *
     * @param isCenterAlways
     */
    public void setIsCenterAlways(boolean isCenterAlways) {
        if (PatchProxy.proxy(new Object[]{new Byte(isCenterAlways ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2061, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // onMeasure and onLayout read centerAlways, so the new value shapes their next pass.
        this.centerAlways = isCenterAlways;
        invalidate();
    }

    private int getViewWidth(View v) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2062, new Class[]{View.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Width a side view claims in the non-centered layout: its measured width when shown,
        // emptyWidth (15dp) when GONE or null. An INVISIBLE view still claims its measured width.
        int width = emptyWidth;
        if (v != null) {
            width = (v.getVisibility() == View.GONE) ? emptyWidth : v.getMeasuredWidth();
        }
        return width;
    }


    // **************************************************分割线******************************

    public void setDivider(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 2063, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        mDividerView.setBackgroundResource(resId);
    }

    public void setDividerColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 2064, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        mDividerView.setBackgroundColor(color);
    }

    public void setDividerHeight(int height) {
        if (PatchProxy.proxy(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 2065, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Edits the existing LayoutParams in place; the new height is used on the next measure.
        mDividerView.getLayoutParams().height = height;
    }

    public void setDividerVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2066, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        mDividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置右边是否可见
     *
     * @param visible
     */
    public void setRightVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2067, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        rightContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2068, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a view whose tag is an ActionClickListener dispatches; any other tag, or none, does
        // nothing.
        Object tag = v.getTag();
        if (tag instanceof ActionClickListener) {
            ((ActionClickListener) tag).onActionClick(v);
        }
    }


    /**
     * 获取右侧控件的数量
     *
     * @return
     */
    public int getActionCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2075, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Counts every child of the right container, whatever its visibility or tag.
        return rightContainer.getChildCount();
    }

    public View findActionView(ActionClickListener listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 2077, new Class[]{ActionClickListener.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // Searches this bar and its descendants for the view whose tag equals the listener;
        // returns null when none matches.
        return findViewWithTag(listener);
    }


    public void setRightImage(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 2078, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Index 0 is the first entry in actions.
        setActionImage(0, drawable);
    }


    public void setActionImage(int index, Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{new Integer(index), drawable}, this, changeQuickRedirect, false, 2079, new Class[]{int.class, Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        // An index with no registered action finds no listener, so nothing changes.
        ActionClickListener l = index >= 0 && index < actions.size() ? actions.get(index) : null;
        if (l != null) {
            View v = findActionView(l);
            // Only an ImageView takes the drawable; any other view type is left unchanged.
            if (v != null && v instanceof ImageView) {
                ((ImageView) v).setImageDrawable(drawable);
            }
        }
    }

    /**
     * 设置右侧图标默认文字
     *
     * @param text
     */
    public void setRightText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 2080, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        setActionText(0, text);
    }

    public void setActionText(int index, String text) {
        if (PatchProxy.proxy(new Object[]{new Integer(index), text}, this, changeQuickRedirect, false, 2081, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An out-of-range index gives no listener, so the call does nothing.
        ActionClickListener l = index >= 0 && index < actions.size() ? actions.get(index) : null;
        if (l != null) {
            View v = findActionView(l);
            // Only a TextView, including subclasses such as Button, receives the text.
            if (v != null && v instanceof TextView) {
                ((TextView) v).setText(text);
            }
        }
    }

    public int getDividerLocationY() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2082, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // getLocationInWindow fills [x, y]; adding the height gives the window Y of the divider's
        // bottom edge, e.g. top 300 plus height 1 returns 301.
        int[] locations = new int[2];
        mDividerView.getLocationInWindow(locations);
        return locations[1] + mDividerView.getHeight();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 2083, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        int bHeight;
        // If the parent fixes the height, that height is used; otherwise the bar uses mHeight. The
        // status bar inset is added only to this view's own height, while the children get a spec
        // without it, so they fit below the inset.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            bHeight = mHeight + mStatusBarHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        } else {
            bHeight = MeasureSpec.getSize(heightMeasureSpec) + mStatusBarHeight;
        }
        // Side views are measured first because their widths decide how much width the center
        // container gets.
        measureChild(leftText, widthMeasureSpec, heightMeasureSpec);
        measureChild(secLeftText, widthMeasureSpec, heightMeasureSpec);
        measureChild(rightContainer, widthMeasureSpec, heightMeasureSpec);

        // Example with centerAlways: screen 1080, left texts 200 wide together, right 100. The
        // wider side, 200, is reserved on both ends, so the center is measured at exactly 1080 -
        // 2*200 = 680 and stays centered on screen.
        int leftOffset = leftText.getMeasuredWidth() + secLeftText.getMeasuredWidth();
        int rightOffset = rightContainer.getMeasuredWidth();
        if (centerAlways) {
            if (leftOffset > rightOffset) {// 取左右较大的值
                centerContainer.measure(
                        MeasureSpec.makeMeasureSpec(mScreenWidth - 2 * leftOffset, MeasureSpec.EXACTLY), heightMeasureSpec);
            } else {
                centerContainer.measure(
                        MeasureSpec.makeMeasureSpec(mScreenWidth - 2 * rightOffset, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        } else {
            // Without centering, the center gets whatever the side views leave, e.g. 1080 - 200 -
            // 15 (second left GONE) - 100 = 765.
            centerContainer.measure(MeasureSpec.makeMeasureSpec(
                    mScreenWidth - getViewWidth(leftText) - getViewWidth(secLeftText) - getViewWidth(rightContainer), MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }

        // Measured last; its params give full width and the divider height.
        measureChild(mDividerView, widthMeasureSpec, heightMeasureSpec);

        // The width is the spec size whatever its mode; the height is bHeight, which includes the
        // status bar inset.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), bHeight);
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 2084, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each side child starts at y = mStatusBarHeight and keeps its measured size; the second
        // left text starts where the first one ends.
        leftText.layout(0, mStatusBarHeight, leftText.getMeasuredWidth(), mStatusBarHeight + leftText.getMeasuredHeight());
        secLeftText.layout(leftText.getMeasuredWidth(), mStatusBarHeight, leftText.getMeasuredWidth() + secLeftText.getMeasuredWidth(), mStatusBarHeight + secLeftText.getMeasuredHeight());
        // The right container is pinned to the screen's right edge using mScreenWidth, not r or
        // this view's width.
        rightContainer.layout(mScreenWidth - rightContainer.getMeasuredWidth(), mStatusBarHeight, mScreenWidth, mStatusBarHeight + rightContainer.getMeasuredHeight());
        int leftOffset = leftText.getMeasuredWidth() + secLeftText.getMeasuredWidth();
        int rightOffset = rightContainer.getMeasuredWidth();
        // These bounds mirror onMeasure: in the example above the center spans x 200 to 880. Its
        // bottom is this view's measured height, so it runs from below the inset to the bar's
        // bottom.
        if (centerAlways) {
            if (leftOffset > rightOffset) {// 取左右较大的值
                centerContainer.layout(leftOffset, mStatusBarHeight, mScreenWidth - leftOffset, getMeasuredHeight());
            } else {
                centerContainer.layout(rightOffset, mStatusBarHeight, mScreenWidth - rightOffset, getMeasuredHeight());
            }
        } else {
            // Non-centered case: from the end of the left views, where each GONE one counts as
            // emptyWidth, to the start of the right view.
            centerContainer.layout(getViewWidth(leftText) + getViewWidth(secLeftText), mStatusBarHeight, mScreenWidth - getViewWidth(rightContainer), getMeasuredHeight());
        }

        // The divider takes the bottom rows of the measured height and, being added last, is drawn
        // over the bottom of the other children.
        mDividerView.layout(0, getMeasuredHeight() - mDividerView.getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight());
    }


    private int dpToPx(int dp) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(dp)}, this, changeQuickRedirect, false, 2085, new Class[]{int.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Uses the system density, not this view's resources: at density 2.625, 20dp gives 52.5 +
        // 0.5 = 53 after truncation.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) ((dp * density) + 0.5F);
    }

    public static int getStatusBarHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2086, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Static and independent of any view state; returns 0 when the platform dimension cannot
        // be found.
        return getInternalDimensionSize(Resources.getSystem(), "status_bar_height");
    }

    private static int getInternalDimensionSize(Resources res, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{res, key}, null, changeQuickRedirect, true, 2087, new Class[]{Resources.class, String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        int result = 0;
        // Looks up the dimension by name in the android package; getIdentifier returns 0 when
        // there is none.
        int resourceId = res.getIdentifier(key, "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        } else {
            // The fallback reads the id from the platform's internal R$dimen class by reflection,
            // converting the field value through its string form with 0 as the parse default.
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                int id = SafeParseUtil.parseInt(c.getField("status_bar_height").get(obj).toString(), 0);
                if (id > 0) {
                    result = res.getDimensionPixelSize(id);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return result;
    }
}
