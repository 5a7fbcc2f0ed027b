/*
 * Renders the chat screen's top banner inside a FrameLayout that holds three inflated areas: a
 * static bar, an auto-scrolling pager and a flipping notice strip. Public update calls name a UI
 * type. When it differs from mCurUiType, the static area is cleared, the matching layout is
 * inflated and a new view holder is created. The holder then binds text, icons, colors and click
 * handlers into that layout, and it also keeps the uniqId and business weight that callers read
 * back through getUniqId and getBizWeight. Notices are kept in a local list and shown separately,
 * while hide() resets the holder state, stops flipping and scrolling, posts a fold event and hides
 * the whole view.
 */
package com.cydetec.sdk.chatui.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.NotifyCallbackTopBarBean;
import com.cydetec.sdk.chatui.conv.bean.TopBarModelFive;
import com.cydetec.sdk.chatui.conv.bean.TopBarModelThree;
import com.cydetec.sdk.chatui.conv.bean.TopBarModelTwo;
import com.cydetec.sdk.chatui.conv.chat.event.TopBarFoldChangeEvent;
import com.cydetec.sdk.chatui.util.DpUtil;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.view.autoscroll.ChatAutoScrollViewPager;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.util.CollectionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Every holder below is constructed with this instance as its rootView, so the views they bind are
 * looked up from this bar and their visibility and click changes apply to the whole banner.
 */
public class TopBarLayout extends FrameLayout {
    private static final String TAG = "TopBarLayout";

    /**
     * Layout variants understood by initUiType: one is the single-line notice, two the key-value
     * sections, three and four share one layout, and five is accepted without inflating anything.
     */
    public static final int TOPBAR_UI_TYPE_ONE = 1;
    public static final int TOPBAR_UI_TYPE_TWO = 2;
    public static final int TOPBAR_UI_TYPE_THREE = 3;
    public static final int TOPBAR_UI_TYPE_FOUR = 4;
    public static final int TOPBAR_UI_TYPE_FIVE = 5;
    /**
     * Added to a scroll-capable type to mark scroll mode in mCurUiType, e.g. type five becomes
     * 10005; changeFoldState treats any value at or above this as the pager being the active area.
     */
    public static final int TOPBAR_UI_TYPE_SCROLL = 10000; //轮播


    /**
     * Background styles chosen in UITypeOneViewHolder.update; any value other than 2 to 5,
     * including 1, takes the pink branch.
     */
    public static final int TOPBAR_PINK_BG = 1; // 粉色背景
    public static final int TOPBAR_WHITE_BG = 2; // 白色背景
    public static final int TOPBAR_BLACK_BG = 3;  // 黑色背景
    public static final int TOPBAR_BLUE_BG = 4;  // 蓝色背景
    public static final int TOPBAR_YELLO_BG = 5;  // 黄色背景
    /**
     * Source-only marker annotations for int parameters; they are dropped after compilation and
     * add no runtime checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TOPBAR_UI_TYPE {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TOPBAR_STYLE {
    }

    /**
     * Added to NotifyCallbackTopBarBean.uiType before dispatch, so a bean type of 1 maps to layout
     * type three and 2 maps to four, and both are built by initUiTypeThree.
     */
    private static final int UI_TYPE_OFFSET = 2;

    /**
     * Business weights stored in the current holder and read back through getBizWeight; no-network
     * uses the largest value, VR the middle one, and hide() restores the common value of -1.
     */
    private static final int BIZ_WEIGHT_NO_NET = 10000;//无网
    private static final int BIZ_WEIGHT_VR = 1000; //VR
    private static final int BIZ_WEIGHT_COMMON = -1; //普通

    /**
     * Layout type currently inflated into mStaticTopBarLayout, or 10000 plus a type while scroll
     * mode is set; the update methods compare it with the requested type to decide whether to
     * rebuild.
     */
    private int mCurUiType = TOPBAR_UI_TYPE_ONE;

    /**
     * Holder bound to the current static layout; it is replaced on every layout switch, which also
     * returns its uniqId and weight to the base defaults.
     */
    private UITypeViewHolder mUiTypeViewHolder;
    /**
     * Shared by all static layout types: it is cleared and re-inflated on every switch, and the
     * type-one style methods paint its background.
     */
    private LinearLayout mStaticTopBarLayout; // 静态 topbar 父布局
    /**
     * Auto-scrolling pager shown instead of the static area while in scroll mode; hide() stops its
     * scrolling.
     */
    private ChatAutoScrollViewPager mScrollTopBarLayout;


    /**
     * Flipping notice view inside mNoticeLayout, fed from mNotices by shwoNotices.
     */
    private ChatNoticeView mNoticdTextView;//通知文本
    /**
     * Owned copy of the notice texts; setNotices replaces its contents and hide() empties it.
     */
    private List<String> mNotices = new ArrayList<>();
    private LinearLayout mNoticeLayout;//通知Layout

    public TopBarLayout(Context context) {
        super(context);
        initView();
    }

    public TopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Inflates the shell layout attached to this view and caches its areas before initUiTypeOne
     * fills the static one, so mUiTypeViewHolder is set by the end of every constructor.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatui_chat_conv_top_bar_layout, this, true);
        mNoticeLayout = (LinearLayout) findViewById(R.id.notice_layout);
        mNoticdTextView = (ChatNoticeView) findViewById(R.id.notice_text_view);
        mScrollTopBarLayout = (ChatAutoScrollViewPager) findViewById(R.id.chat_scroll_top_bar_layout);
        mStaticTopBarLayout = (LinearLayout) findViewById(R.id.chat_static_top_bar_layout);
        initUiTypeOne();
    }

    // 初始化ui
    private void initUiTypeOne() {
        // Shows only the static area, then clears it before inflating so the previous type's views
        // and holder bindings are discarded; 44 dp is converted to pixels for the minimum height.
        mStaticTopBarLayout.setVisibility(VISIBLE);
        mNoticeLayout.setVisibility(GONE);
        mScrollTopBarLayout.setVisibility(GONE);
        mCurUiType = TOPBAR_UI_TYPE_ONE;
        mStaticTopBarLayout.removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.chatui_chat_top_bar_ui_type_one, mStaticTopBarLayout, true);
        mStaticTopBarLayout.setOrientation(LinearLayout.HORIZONTAL);
        mStaticTopBarLayout.setGravity(Gravity.CENTER_VERTICAL);
        mStaticTopBarLayout.setMinimumHeight(DpUtil.dip2px(getContext(), 44));
        mUiTypeViewHolder = new UITypeOneViewHolder(this);
        // Each layout switch posts a TopBarFoldChangeEvent with true as its first argument,
        // whereas hide() posts one with false.
        IMEventBus.get().post(new TopBarFoldChangeEvent(true, false));
    }

    /**
     * Key-value layout: vertical orientation, no minimum height, and a fixed white background
     * because its holder applies no style.
     */
    private void initUiTypeTwo() {
        mStaticTopBarLayout.setVisibility(VISIBLE);
        mScrollTopBarLayout.setVisibility(GONE);
        mNoticeLayout.setVisibility(GONE);
        mCurUiType = TOPBAR_UI_TYPE_TWO;
        mStaticTopBarLayout.removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.chatui_chat_top_bar_ui_type_two, mStaticTopBarLayout, true);
        mStaticTopBarLayout.setOrientation(LinearLayout.VERTICAL);
        mStaticTopBarLayout.setMinimumHeight(0);
        mStaticTopBarLayout.setBackgroundColor(getResources().getColor(R.color.chatui_topbar_white_bg));
        mUiTypeViewHolder = new UITypeTwoViewHolder(this);
        IMEventBus.get().post(new TopBarFoldChangeEvent(true, false));
    }

    /**
     * Layout for types three and four; the minimum height of 60 goes straight to setMinimumHeight,
     * which takes pixels. Unlike the other two builders, it leaves mNoticeLayout's visibility as
     * it was.
     */
    private void initUiTypeThree() {
        mStaticTopBarLayout.setVisibility(VISIBLE);
        mScrollTopBarLayout.setVisibility(GONE);
        mCurUiType = TOPBAR_UI_TYPE_THREE;
        mStaticTopBarLayout.removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.chatui_chat_top_bar_ui_type_three, mStaticTopBarLayout, true);
        mStaticTopBarLayout.setOrientation(LinearLayout.HORIZONTAL);
        mStaticTopBarLayout.setMinimumHeight(60);
        mStaticTopBarLayout.setBackgroundColor(getResources().getColor(R.color.chatui_transparent));
        mUiTypeViewHolder = new UITypeThreeViewHolder(this);
        IMEventBus.get().post(new TopBarFoldChangeEvent(true, false));
    }

    /**
     * Returns whether the type was accepted; false for an unknown value makes the update methods
     * skip binding entirely. Types three and four inflate the same layout and both record THREE in
     * mCurUiType, so a later type-four request differs from it and rebuilds again. Type five
     * returns true without inflating or changing mCurUiType, so its update goes to whichever
     * holder is already in place.
     */
    private boolean initUiType(@TOPBAR_UI_TYPE int uiType) {
        switch (uiType) {
            case TOPBAR_UI_TYPE_ONE:
                initUiTypeOne();
                return true;
            case TOPBAR_UI_TYPE_TWO:
                initUiTypeTwo();
                return true;
            case TOPBAR_UI_TYPE_THREE:
            case TOPBAR_UI_TYPE_FOUR:
                initUiTypeThree();

                return true;
            case TOPBAR_UI_TYPE_FIVE:
                return true;

            default:
                return false;
        }
    }

    /**
     * Accepts only type five as a scroll type and, when it does, stores 10000 plus the type in
     * mCurUiType, e.g. 10005, which changeFoldState later reads as scroll mode.
     */
    private boolean isValidScrollUiType(@TOPBAR_UI_TYPE int uiType) {
        boolean done = false;
        switch (uiType) {
            case TOPBAR_UI_TYPE_FIVE:
                done = true;
                break;
            default:

                break;
        }
        if (done) {
            mCurUiType = TOPBAR_UI_TYPE_SCROLL + uiType;
        }
        return done;
    }

    // 无网络提示，弹出一个无网络的topbar
    public void updateNoConnectivityTopBar() {
        // Forces the single-line layout first; the weight is set after the switch because a switch
        // creates a new holder carrying the common weight. Text and icons already in the bar are
        // left as they were.
        if (mCurUiType != TOPBAR_UI_TYPE_ONE) {
            initUiTypeOne();
        }
        mUiTypeViewHolder.setBizWeight(BIZ_WEIGHT_NO_NET);
    }

    /**
     * vr提示
     */
    public void updateVRTopBarView(final String content, final String iconUrl, final String uniqId, long id,
                                   final String eventSource, final View.OnClickListener onVrClickListener) {
        // Switches to type one before setting the weight so that the weight lands on the holder
        // that renders the VR content.
        if (mCurUiType != TOPBAR_UI_TYPE_ONE) {
            initUiTypeOne();
        }
        mUiTypeViewHolder.setBizWeight(BIZ_WEIGHT_VR);
        // TOPBAR_UI_TYPE_FOUR fills the style parameter here, and since 4 equals TOPBAR_BLUE_BG
        // the blue style is applied; a null closeIcon hides the close button with 16 dp padding,
        // and showReadMore true shows the arrow.
        mUiTypeViewHolder.update(TOPBAR_UI_TYPE_FOUR, content, iconUrl, false, true, uniqId, id,
                eventSource, null, onVrClickListener);

    }

    /**
     * Resets holder state before hiding: the weight returns to -1 and uniqId to null, scrolling
     * and flipping stop, the notice list is emptied and a fold event is posted. Any later holder
     * update or shwoNotices with notices makes the view visible again.
     */
    public void hide() {
        mUiTypeViewHolder.setBizWeight(BIZ_WEIGHT_COMMON);
        mUiTypeViewHolder.setUniqId(null);
        mScrollTopBarLayout.stopAutoScroll();
        mNoticdTextView.stopFlipping();
        mNotices.clear();
        IMEventBus.get().post(new TopBarFoldChangeEvent(false, false));
        mNoticdTextView.stopFlipping();
        setVisibility(GONE);
    }

    /**
     * Does nothing when unfolding. When folding with a notice pending, both banner areas are
     * hidden so only the notice strip can show.
     */
    public void changeFoldState(boolean isFold, boolean hasNoticeToShow) {
        if (!isFold) {
            return;
        }
        if (hasNoticeToShow) {
            mScrollTopBarLayout.setVisibility(GONE);
            mStaticTopBarLayout.setVisibility(GONE);
        } else {
            // Shows the pager when mCurUiType is 10000 or more and the static area otherwise; the
            // notice strip is hidden first and shwoNotices turns it back on only if the list is
            // non-empty.
            if (mCurUiType >= TOPBAR_UI_TYPE_SCROLL) {
                mScrollTopBarLayout.setVisibility(VISIBLE);
            } else {
                mStaticTopBarLayout.setVisibility(VISIBLE);
            }
            mNoticeLayout.setVisibility(GONE);
            shwoNotices();
        }
    }

    /**
     * With an empty list, flipping stops and the strip is hidden but the bar's own visibility is
     * untouched; with notices, the bar and strip are made visible and the notice view is filled in
     * a posted Runnable.
     */
    public void shwoNotices() {
        if (CollectionUtils.isEmpty(mNotices)) {
            mNoticdTextView.stopFlipping();
            mNoticeLayout.setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mNoticeLayout.setVisibility(VISIBLE);
            mNoticdTextView.setVisibility(VISIBLE);
            // Posting defers binding to the notice view's message queue, so the Runnable reads
            // mNotices as it stands when it runs, not when it was posted; tapping a notice only
            // toasts its text.
            mNoticdTextView.post(new Runnable() {
                @Override
                public void run() {
                    mNoticdTextView.setNotices(mNotices);
                    mNoticdTextView.setOnNoticeClickListener(new ChatNoticeView.OnNoticeClickListener() {
                        @Override
                        public void onNotieClick(int index, String notice) {
                            ToastUtil.toast(getContext(), notice);
                        }
                    });
                    mNoticdTextView.startFlipping();
                }
            });
        }
    }

    /**
     * Copies into the owned list instead of keeping the caller's, so later changes to the argument
     * do not reach the view; null clears every notice.
     */
    public void setNotices(List<String> notices) {

        mNotices.clear();
        if (notices != null) {
            mNotices.addAll(notices);
        }
        shwoNotices();
    }


    // 静态topbar ui显示
    public void update(@TOPBAR_UI_TYPE int uiType, @TOPBAR_STYLE int style, String content,
                       String icon, boolean abnormal, boolean showReadMore, String uniqId, long timeStamp,
                       String action, String closeIcon, View.OnClickListener onClickListener) {
        // Rebuilds the layout only when uiType differs from mCurUiType; an unknown type leaves
        // everything unchanged, while a matching type goes straight to the current holder.
        if (uiType != mCurUiType) {
            if (initUiType(uiType)) {
                mUiTypeViewHolder.update(style, content, icon, abnormal, showReadMore, uniqId, timeStamp, action, closeIcon, onClickListener);
            }
        } else {
            mUiTypeViewHolder.update(style, content, icon, abnormal, showReadMore, uniqId, timeStamp, action, closeIcon, onClickListener);
        }
    }

    /**
     * Same dispatch as the overload above, but the read-more arrow is given as a drawable resource
     * plus its own listener instead of a flag.
     */
    public void update(@TOPBAR_UI_TYPE int uiType, @TOPBAR_STYLE int style, String content,
                       String icon, boolean abnormal, int readMoreRes, String uniqId, long timeStamp, String action,
                       final View.OnClickListener onClickListener, View.OnClickListener onReadMoreListener) {
        if (uiType != mCurUiType) {
            if (initUiType(uiType)) {
                mUiTypeViewHolder.update(style, content, icon, abnormal, readMoreRes,
                        uniqId, timeStamp, action, onClickListener, onReadMoreListener);
            }
        } else {
            mUiTypeViewHolder.update(style, content, icon, abnormal, readMoreRes,
                    uniqId, timeStamp, action, onClickListener, onReadMoreListener);
        }
    }

    public void update(long id, int bizWeight,
                       String uniqId, NotifyCallbackTopBarBean bean, View.OnClickListener onClickListener) {
        // The bean's uiType is shifted by 2 in place, e.g. 1 becomes 3 and selects the type-three
        // holder; the caller's bean object is changed too, so passing the same bean again shifts
        // it a second time.
        bean.uiType = bean.uiType + UI_TYPE_OFFSET;
        if (bean.uiType != mCurUiType) {
            if (initUiType(bean.uiType)) {
                mUiTypeViewHolder.update(id, bizWeight, uniqId, bean, onClickListener);
            }
        } else {
            mUiTypeViewHolder.update(id, bizWeight, uniqId, bean, onClickListener);
        }
    }

    /**
     * Both getters read the current holder, so after a layout switch they return the new holder's
     * null uniqId and -1 weight until something sets them.
     */
    public String getUniqId() {
        return mUiTypeViewHolder.getUniqId();
    }

    public int getBizWeight() {
        return mUiTypeViewHolder.getBizWeight();
    }

    /**
     * Contract every layout holder implements; TopBarLayout forwards its updates and the uniqId
     * and weight accessors to whichever holder matches the inflated layout.
     */
    interface UITypeViewHolder {
        void update(@TOPBAR_STYLE int style, String content, String icon, boolean abnormal, boolean showReadMore,
                    String uniqId, long timeStamp, String action, String closeIcon, View.OnClickListener onClickListener);

        void update(@TOPBAR_STYLE int style, String content, String icon, boolean abnormal, int readMoreRes,
                    String uniqId, long timeStamp, String action, OnClickListener onClickListener,
                    OnClickListener onReadMoreListener);

        void update(long id, int bizWeight, String uniqId, NotifyCallbackTopBarBean bean, View.OnClickListener onClickListener);

        void setUniqId(String uniqId);

        String getUniqId();

        void setBizWeight(int bizWeight);

        int getBizWeight();

    }


    // 单行通知样式
    class UITypeOneViewHolder extends BaseUITypeViewHolder {
        /**
         * Holds TopBarLayout itself, so rootView.setVisibility and setOnClickListener act on the
         * whole banner rather than on this layout alone.
         */
        private View rootView;
        public TextView mChatTopBarNoticeTextView;
        public ImageView mChatTopbarIconImageView;
        public ImageView mChatTopbarReadMoreImageView;
        public ImageView mChatTopbarCloseImageView; //关闭按钮

        /**
         * Looks up the views that initUiTypeOne has just inflated, so it has to be constructed
         * after that inflation or findViewById returns null.
         */
        public UITypeOneViewHolder(View rootView) {
            this.rootView = rootView;
            mChatTopbarCloseImageView = (ImageView) rootView.findViewById(R.id.iv_top_bar_close_icon);
            mChatTopbarIconImageView = (ImageView) rootView.findViewById(R.id.iv_chat_top_bar_icon);
            mChatTopBarNoticeTextView = (TextView) rootView.findViewById(R.id.tv_chat_top_bar_notice_text);
            mChatTopbarReadMoreImageView = (ImageView) rootView.findViewById(R.id.btn_chat_top_bar_read_more);
        }


        @Override
        public void update(@TOPBAR_STYLE int style, String content, String icon, boolean abnormal, boolean showReadMore, String uniqId,
                           long timeStamp, String action, String closeIcon, final View.OnClickListener onClickListener) {
            // Style is applied first because it sets the default arrow drawable, which the
            // readMoreRes overload then replaces; values outside 2 to 5 take the pink branch.
            switch (style) {
                case TOPBAR_YELLO_BG:
                    initYelloStyle();
                    break;
                case TOPBAR_BLUE_BG:
                    initBlueStyle();
                    break;
                case TOPBAR_BLACK_BG:
                    initBlackStyle();
                    break;
                case TOPBAR_WHITE_BG:
                    initWhiteStyle();
                    break;
                default:
                    initPinkStyle();
                    break;
            }
            // Without a close icon the button is hidden and the bar gets 16 dp left padding; with
            // one, padding drops to 0 and the icon is loaded with the bundled close drawable in
            // both resource slots. Tapping it hides the whole bar.
            if (TextUtils.isEmpty(closeIcon)) {
                mChatTopbarCloseImageView.setVisibility(GONE);
                mStaticTopBarLayout.setPadding(DensityUtil.dip2px(getContext(), 16), 0, 0, 0);
            } else {
                mStaticTopBarLayout.setPadding(DensityUtil.dip2px(getContext(), 0), 0, 0, 0);
                mChatTopbarCloseImageView.setVisibility(VISIBLE);
                CydetecImageLoader.loadCenterCrop(rootView.getContext(), closeIcon,
                        R.drawable.chatui_top_bar_close_icon,
                        R.drawable.chatui_top_bar_close_icon,
                        mChatTopbarCloseImageView);
                mChatTopbarCloseImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hide();
                    }
                });
            }
            // Empty content leaves the previous text in place; otherwise the string is parsed as
            // HTML, so tags such as <b> render as styling.
            if (!TextUtils.isEmpty(content)) {
                mChatTopBarNoticeTextView.setText(Html.fromHtml(content));
            }
            // abnormal takes priority over icon and sets a fixed drawable; a blank icon hides the
            // image view.
            if (abnormal) {
                mChatTopbarIconImageView.setImageDrawable(rootView.getResources().
                        getDrawable(R.drawable.chatui_ic_msg_status_abnormal_big));
            } else if (StringUtil.isBlanks(icon)) {
                mChatTopbarIconImageView.setVisibility(View.GONE);
            } else {
                mChatTopbarIconImageView.setVisibility(View.VISIBLE);
                final Context context = rootView.getContext();
                // The load is skipped for a finishing Activity, done directly for any other
                // context, and not attempted at all for a null context.
                if (context != null) {
                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing()) {
                            CydetecImageLoader.loadCenterCrop(context, icon,
                                    R.drawable.chatui_ic_msg_status_abnormal_big,
                                    R.drawable.chatui_ic_msg_status_abnormal_big,
                                    mChatTopbarIconImageView);
                        }
                    } else {
                        CydetecImageLoader.loadCenterCrop(context, icon,
                                R.drawable.chatui_ic_msg_status_abnormal_big,
                                R.drawable.chatui_ic_msg_status_abnormal_big,
                                mChatTopbarIconImageView);
                    }
                }
            }

            mChatTopbarReadMoreImageView.setVisibility(showReadMore ? VISIBLE : GONE);
            rootView.setVisibility(View.VISIBLE);
            // The listener covers the whole banner; null removes a click handler left by an
            // earlier update.
            rootView.setOnClickListener(onClickListener);
        }

        @Override
        public void update(@TOPBAR_STYLE int style, String content, String icon, boolean abnormal, final int readMoreRes,
                           String uniqId, long timeStamp, String action, View.OnClickListener onClickListener, View.OnClickListener onReadMoreListener) {
            // A positive resource id shows the arrow, e.g. 0 hides it; closeIcon is passed as
            // null, so this path always hides the close button. The arrow listener is set even
            // when null, which clears a previous one.
            boolean showReadMore = readMoreRes > 0;
            update(style, content, icon, abnormal, showReadMore, uniqId, timeStamp, action, null, onClickListener);
            if (showReadMore) {
                mChatTopbarReadMoreImageView.setImageResource(readMoreRes);
            }
            mChatTopbarReadMoreImageView.setOnClickListener(onReadMoreListener);
        }

        /**
         * 初始化粉色Style
         */
        private void initPinkStyle() {
            // Each style sets the background of the shared static area, the notice text color and
            // the arrow drawable; pink and yellow use the red arrow, black and blue the white one.
            mStaticTopBarLayout.setBackgroundColor(rootView.getResources().getColor(R.color.chatui_topbar_pink_bg));
            mChatTopBarNoticeTextView.setTextColor(rootView.getResources().getColor(R.color.chatui_topbar_pink_bg_text_color));
            mChatTopbarReadMoreImageView.setImageDrawable(rootView.getResources()
                    .getDrawable(R.drawable.chatui_icon_arrow_right_red));
        }

        /**
         * 初始化白色Style
         */
        private void initWhiteStyle() {
            mStaticTopBarLayout.setBackgroundColor(rootView.getResources().getColor(R.color.chatui_topbar_white_bg));
            mChatTopBarNoticeTextView.setTextColor(rootView.getResources().getColor(R.color.chatui_topbar_white_bg_text_color));
            mChatTopbarReadMoreImageView.setImageDrawable(rootView.getResources().getDrawable(R.drawable.chatui_icon_arrow_right_blue));
        }

        /**
         * 初始化黑色Style
         */
        private void initBlackStyle() {
            mStaticTopBarLayout.setBackgroundColor(rootView.getResources().getColor(R.color.chatui_topbar_black_bg));
            mChatTopBarNoticeTextView.setTextColor(rootView.getContext().getResources().getColor(R.color.chatui_topbar_black_bg_text_color));
            mChatTopbarReadMoreImageView.setImageDrawable(rootView.getResources().getDrawable(R.drawable.chatui_icon_arrow_right_white));
        }

        /**
         * 初始化Blue Style
         */
        private void initBlueStyle() {
            mStaticTopBarLayout.setBackgroundColor(rootView.getResources().getColor(R.color.chatui_topbar_blue_bg));
            // Blue reuses the black style's text color resource.
            mChatTopBarNoticeTextView.setTextColor(rootView.getContext().getResources().getColor(R.color.chatui_topbar_black_bg_text_color));
            mChatTopbarReadMoreImageView.setImageDrawable(rootView.getResources().getDrawable(R.drawable.chatui_icon_arrow_right_white));
        }

        /**
         * 初始化Yello Style
         */
        private void initYelloStyle() {
            mStaticTopBarLayout.setBackgroundColor(rootView.getResources().getColor(R.color.chatui_topbar_yello_bg));
            mChatTopBarNoticeTextView.setTextColor(rootView.getContext().getResources().getColor(R.color.chatui_topbar_yello_bg_text_color));
            mChatTopbarReadMoreImageView.setImageDrawable(rootView.getResources().getDrawable(R.drawable.chatui_icon_arrow_right_red));
        }

    }

    // 多段键值样式
    class UITypeTwoViewHolder extends BaseUITypeViewHolder {

        /**
         * Binds up to three title and value rows parsed from JSON content; style, icon, read-more
         * and closeIcon do not affect this layout.
         */
        private View rootView;
        private LinearLayout mContainer, mContent1, mContent2,
                mContent3;
        private TextView mTvValue1;
        private TextView mTvValue2;
        private TextView mTvValue3;
        private TextView mTvKey1;
        private TextView mTvKey2;
        private TextView mTvKey3;
        private View mLine;

        public UITypeTwoViewHolder(View rootView) {
            this.rootView = rootView;
            mContainer = rootView.findViewById(R.id.ll_container);
            mContent1 = rootView.findViewById(R.id.ll_content1);
            mContent2 = rootView.findViewById(R.id.ll_content2);
            mContent3 = rootView.findViewById(R.id.ll_content3);
            mTvValue1 = rootView.findViewById(R.id.tv_value_1);
            mTvValue2 = rootView.findViewById(R.id.tv_value_2);
            mTvValue3 = rootView.findViewById(R.id.tv_value_3);
            mTvKey1 = rootView.findViewById(R.id.tv_key_1);
            mTvKey2 = rootView.findViewById(R.id.tv_key_2);
            mTvKey3 = rootView.findViewById(R.id.tv_key_3);
            mLine = rootView.findViewById(R.id.view_line);
        }


        @Override
        public void update(@TOPBAR_STYLE int style, String content, String icon, boolean abnormal, boolean showReadMore,
                           String uniqId, long timeStamp, String action, String closeIcon, View.OnClickListener onClickListener) {
            // Empty content, or a model with no sections, hides the whole banner through
            // TopBarLayout.hide, which also resets weight and uniqId.
            if (TextUtils.isEmpty(content)) {
                hide();
                return;
            } else {
                TopBarModelTwo topBarModelTwo =
                        JsonUtil.fromJson(content, TopBarModelTwo.class);
                if (topBarModelTwo == null || topBarModelTwo.sections.size() <= 0) {
                    hide();
                    return;
                }

                // All three rows are hidden before the loop so rows left by a longer earlier model
                // disappear; e.g. two sections show rows one and two and leave row three gone, and
                // sections past the third are skipped.
                mContainer.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
                mContent1.setVisibility(View.GONE);
                mContent2.setVisibility(View.GONE);
                mContent3.setVisibility(View.GONE);

                for (int i = 0; i < topBarModelTwo.sections.size(); i++) {
                    switch (i) {
                        case 0:
                            mContent1.setVisibility(View.VISIBLE);
                            mTvKey1.setText(topBarModelTwo.sections.get(i).title);
                            mTvValue1.setText(topBarModelTwo.sections.get(i).value);
                            break;
                        case 1:
                            mContent2.setVisibility(View.VISIBLE);
                            mTvKey2.setText(topBarModelTwo.sections.get(i).title);
                            mTvValue2.setText(topBarModelTwo.sections.get(i).value);
                            break;
                        case 2:
                            mContent3.setVisibility(View.VISIBLE);
                            mTvKey3.setText(topBarModelTwo.sections.get(i).title);
                            mTvValue3.setText(topBarModelTwo.sections.get(i).value);
                            break;
                        default:
                            break;
                    }
                }
            }


            rootView.setVisibility(View.VISIBLE);
            rootView.setOnClickListener(onClickListener);
        }

        @Override
        public void update(@TOPBAR_STYLE int style, String content, String icon, boolean abnormal, final int readMoreRes,
                           String uniqId, long timeStamp, String action, View.OnClickListener onClickListener, View.OnClickListener onReadMoreListener) {
            // Only converts readMoreRes into a flag and forwards it; the read-more listener plays
            // no part in this layout.
            boolean showReadMore = readMoreRes > 0;
            update(style, content, icon, abnormal, showReadMore, uniqId,
                    timeStamp, action, null, onClickListener);
        }
    }

    class UITypeThreeViewHolder extends BaseUITypeViewHolder {

        /**
         * Overrides only the bean-based update; the two style-based overloads come from the empty
         * base methods, so calls through them change nothing in this layout.
         */
        private View rootView;
        private ImageView mIvIcon;
        private ImageView mIvIconLabel;
        private ImageView mIVClose;
        private TextView mTvAction;
        private TextView mTvTitle;
        private TextView mTvTitleLabel;
        private TextView mTvSubTitle1;
        private TextView mTvSubTitle2;
        private FrameLayout mFlIcon;

        public UITypeThreeViewHolder(View rootView) {
            this.rootView = rootView;
            mIvIcon = rootView.findViewById(R.id.iv_icon);
            mIvIconLabel = rootView.findViewById(R.id.iv_icon_label);
            mIVClose = rootView.findViewById(R.id.iv_close);
            mTvAction = rootView.findViewById(R.id.tv_action);
            mTvTitle = rootView.findViewById(R.id.tv_title);
            mTvTitleLabel = rootView.findViewById(R.id.tv_title_label);
            mTvSubTitle1 = rootView.findViewById(R.id.tv_sub_title1);
            mTvSubTitle2 = rootView.findViewById(R.id.tv_sub_title2);
            mFlIcon = rootView.findViewById(R.id.fl_icon);
        }


        @Override
        public void update(long id, int bizWeight, String uniqId, NotifyCallbackTopBarBean bean, final View.OnClickListener onClickListener) {
            // Weight and uniqId are stored before parsing, so they take effect even when ui_model
            // fails to parse and the rest of the banner stays as it was.
            mBizWeight = bizWeight;
            mUniqId = uniqId;
            TopBarModelThree topBarModelThree = JsonUtil.fromJson(bean.ui_model, TopBarModelThree.class);
            if (null == topBarModelThree) {
                return;
            }
            // Icon, titles and button are filled in that order from the parsed model.
            setupIcon(topBarModelThree);
            setupTitles(topBarModelThree);
            setupActionBtn(id, topBarModelThree, bean);

            if (!bean.closeable) {
                mIVClose.setVisibility(VISIBLE);
                // The caller's listener runs before TopBarLayout.this.hide(), so during the
                // callback getUniqId and getBizWeight still return this update's values.
                mIVClose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onClickListener) {
                            // 关闭时也以主操作区按钮触发一次点击回调
                            onClickListener.onClick(mTvAction);
                        }
                        TopBarLayout.this.hide();
                    }
                });
            } else {
                mIVClose.setVisibility(GONE);
            }

            // With no scheme, no root listener is set here, so one left by an earlier bind remains
            // active.
            if (!TextUtils.isEmpty(bean.scheme)) {
                rootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeUtil.handUrlSchemeClick(rootView.getContext(), 0, bean.scheme);
                    }
                });
            }
            rootView.setVisibility(View.VISIBLE);
        }

        /**
         * Each text view is shown only when its field is non-empty, so fields absent from the JSON
         * hide their views instead of keeping old text.
         */
        private void setupTitles(TopBarModelThree model) {
            if (TextUtils.isEmpty(model.title)) {
                mTvTitle.setVisibility(GONE);
            } else {
                mTvTitle.setVisibility(VISIBLE);
                mTvTitle.setText(model.title);
            }

            if (null != model.titleLabel && !TextUtils.isEmpty(model.titleLabel.text)) {
                mTvTitleLabel.setVisibility(VISIBLE);
                mTvTitleLabel.setText(model.titleLabel.text);
                // Color.parseColor throws on a malformed string such as '#12'; the error is logged
                // and the label keeps its previous background.
                if (!TextUtils.isEmpty(model.titleLabel.textColor)) {
                    try {
                        int color = Color.parseColor(model.titleLabel.textColor);
                        mTvTitleLabel.setBackgroundColor(color);
                    } catch (Exception e) {
                        Logg.e(TAG, "parse bgColor Exception:", e);
                    }
                }
            } else {
                mTvTitleLabel.setVisibility(GONE);
            }

            if (TextUtils.isEmpty(model.subTitle1)) {
                mTvSubTitle1.setVisibility(GONE);
            } else {
                mTvSubTitle1.setVisibility(VISIBLE);
                mTvSubTitle1.setText(model.subTitle1);
            }

            if (TextUtils.isEmpty(model.subTitle2)) {
                mTvSubTitle2.setVisibility(GONE);
            } else {
                mTvSubTitle2.setVisibility(VISIBLE);
                mTvSubTitle2.setText(model.subTitle2);
            }
        }

        /**
         * The frame and both images are hidden together when there is no icon, so an icon label is
         * considered only when an icon exists.
         */
        private void setupIcon(TopBarModelThree model) {
            if (TextUtils.isEmpty(model.icon)) {
                mFlIcon.setVisibility(GONE);
                mIvIcon.setVisibility(GONE);
                mIvIconLabel.setVisibility(GONE);
            } else {
                mFlIcon.setVisibility(VISIBLE);
                mIvIcon.setVisibility(VISIBLE);
                final Context context = rootView.getContext();
                if (context != null) {
                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing()) {
                            CydetecImageLoader.loadCenterCrop(context, model.icon,
                                    R.drawable.chatui_default_image,
                                    R.drawable.chatui_default_image,
                                    mIvIcon);
                        }
                    } else {
                        CydetecImageLoader.loadCenterCrop(context, model.icon,
                                R.drawable.chatui_default_image,
                                R.drawable.chatui_default_image,
                                mIvIcon);
                    }
                }
                // icon label
                if (TextUtils.isEmpty(model.iconLabel)) {
                    mIvIconLabel.setVisibility(GONE);
                } else {
                    mIvIconLabel.setVisibility(VISIBLE);
                    if (context != null) {
                        if (context instanceof Activity) {
                            if (!((Activity) context).isFinishing()) {
                                CydetecImageLoader.loadCenterCrop(context, model.iconLabel,
                                        R.drawable.chatui_default_image,
                                        R.drawable.chatui_default_image,
                                        mIvIconLabel);
                            }
                        } else {
                            CydetecImageLoader.loadCenterCrop(context, model.iconLabel,
                                    R.drawable.chatui_default_image,
                                    R.drawable.chatui_default_image,
                                    mIvIconLabel);
                        }
                    }
                }
            }
        }

        private void setupActionBtn(long id, TopBarModelThree model, NotifyCallbackTopBarBean bean) {
            // action button
            mTvAction.setVisibility(GONE);
            // Hides and clears the button first so a model without button text does not leave the
            // previous button showing.
            mTvAction.setText("");
            if (null != model.button && !TextUtils.isEmpty(model.button.text)) {
                mTvAction.setVisibility(VISIBLE);
                mTvAction.setText(model.button.text);
                if (!TextUtils.isEmpty(model.button.bgColor)) {
                    try {
                        int color = Color.parseColor(model.button.bgColor);
                        // The cast expects the button background to be a GradientDrawable; a
                        // ClassCastException is caught along with parse errors and logged, leaving
                        // the color unchanged.
                        GradientDrawable gradientDrawable = (GradientDrawable)mTvAction.getBackground();
                        gradientDrawable.setColor(color);
                    } catch (Exception e) {
                        Logg.e(TAG, "parse bgColor Exception:", e);
                    }
                }
                if (!TextUtils.isEmpty(model.button.textColor)) {
                    try {
                        int color = Color.parseColor(model.button.textColor);
                        mTvAction.setTextColor(color);
                    } catch (Exception e) {
                        Logg.e(TAG, "parse textColor Exception:", e);
                    }
                }

                // setOnClickListener marks the view clickable in both branches; an empty scheme
                // only drops the earlier listener.
                if (TextUtils.isEmpty(model.button.scheme)) {
                    mTvAction.setOnClickListener(null);
                } else {
                    mTvAction.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 点击暂不做处理
                        }
                    });
                }

            }
        }
        /**
         * Declared inside UITypeThreeViewHolder, so creating one needs an instance of that holder;
         * it binds an icon, title, subtitle and a stroked action button from TopBarModelFive JSON.
         */
        class UITypeFiveViewHolder extends BaseUITypeViewHolder {
            private View rootView;
            private ChatImageView mLeftImg;
            private RoundTextView mActionButton;
            private TextView mTitleTv;
            private TextView mSubTitleTv;

            public UITypeFiveViewHolder(View rootView){
                this.rootView=rootView;
                mLeftImg = rootView.findViewById(R.id.left_img);
                mActionButton = rootView.findViewById(R.id.action_btn);
                mTitleTv = rootView.findViewById(R.id.title_tv);
                mSubTitleTv =rootView.findViewById(R.id.subtitle_tv);
            }

            public void initView(TopBarModelFive bean, long id) {
                // 左边图标
                final Context context = rootView.getContext();
                // A blank icon hides the image; otherwise the same finishing-Activity guard as in
                // the other holders applies before loading.
                if (StringUtil.isBlanks(bean.icon)) {
                    mLeftImg.setVisibility(View.GONE);
                } else {
                    mLeftImg.setVisibility(View.VISIBLE);

                    if (context != null) {
                        if (context instanceof Activity) {
                            if (!((Activity) context).isFinishing()) {
                                CydetecImageLoader.loadCenterCrop(context, bean.icon,
                                        R.drawable.chatui_default_image,
                                        R.drawable.chatui_default_image,
                                        mLeftImg);
                            }
                        } else {
                            CydetecImageLoader.loadCenterCrop(context, bean.icon,
                                    R.drawable.chatui_default_image,
                                    R.drawable.chatui_default_image,
                                    mLeftImg);
                        }
                    }

                }

                // Blank titles hide their views, and shown texts are trimmed before display.
                if (StringUtil.isBlanks(bean.title)) {
                    mTitleTv.setVisibility(View.GONE);

                } else {
                    mTitleTv.setVisibility(View.VISIBLE);
                    mTitleTv.setText(StringUtil.trim(bean.title));
                }

                if (StringUtil.isBlanks(bean.subTitle)) {
                    mSubTitleTv.setVisibility(View.GONE);

                } else {
                    mSubTitleTv.setVisibility(View.VISIBLE);
                    mSubTitleTv.setText(StringUtil.trim(bean.subTitle));
                }

                if (null != bean.button && !StringUtil.isBlanks(bean.button.text)) {
                    mActionButton.setVisibility(View.VISIBLE);
                    mActionButton.setText(StringUtil.trim(bean.button.text));

                    // Absent or malformed colors are swallowed silently, e.g. a null bgColor makes
                    // parseColor throw and the stroke keeps its current color.
                    try {
                        int bgColor = Color.parseColor(bean.button.bgColor);
                        mActionButton.setStrokeColor(bgColor);

                    } catch (Exception e) {
                    }


                    try {
                        int textColor = Color.parseColor(bean.button.textColor);
                        mActionButton.setTextColor(textColor);
                    } catch (Exception e) {
                    }


                    // Only a non-empty action installs a listener, which opens it through
                    // SchemeUtil; otherwise the button keeps whatever listener it already had.
                    if (!TextUtils.isEmpty(bean.button.action)) {

                        mActionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SchemeUtil.handUrlSchemeClick(rootView.getContext(), 0, bean.button.action);
                            }
                        });

                    }

                } else {
                    mActionButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void update(int style, String content, String icon, boolean abnormal, boolean showReadMore, String uniqId, long timeStamp, String action, String closeIcon, View.OnClickListener onClickListener) {
                // Empty or unparsable content hides the whole banner; otherwise timeStamp is
                // passed on as the id argument of initView.
                if (TextUtils.isEmpty(content)) {
                    hide();
                    return;
                }
                TopBarModelFive bean = JsonUtil.fromJson(content, TopBarModelFive.class);
                if (bean == null) {
                    hide();
                    return;
                }

                initView(bean, timeStamp);

                rootView.setVisibility(View.VISIBLE);
                rootView.setOnClickListener(onClickListener);

            }

        }


    }

    /**
     * Shared state and no-op defaults: each subclass overrides only the updates it handles, and
     * every new holder starts with a null uniqId and the common weight of -1.
     */
    class BaseUITypeViewHolder implements UITypeViewHolder {

        protected String mUniqId;
        protected int mBizWeight = BIZ_WEIGHT_COMMON;


        @Override
        public void update(int style, String content, String icon, boolean abnormal, int readMoreRes, String uniqId, long timeStamp, String action, View.OnClickListener onClickListener, OnClickListener onReadMoreListener) {

        }

        @Override
        public void update(int style, String content, String icon, boolean abnormal, boolean showReadMore, String uniqId, long timeStamp, String action, String closeIcon, View.OnClickListener onClickListener) {

        }

        @Override
        public void update(long id, int bizWeight, String uniqId, NotifyCallbackTopBarBean bean, View.OnClickListener onClickListener) {

        }

        @Override
        public String getUniqId() {
            return mUniqId;
        }

        @Override
        public void setUniqId(String uniqId) {
            this.mUniqId = uniqId;
        }

        @Override
        public int getBizWeight() {
            return mBizWeight;
        }

        @Override
        public void setBizWeight(int bizWeight) {
            mBizWeight = bizWeight;
        }
    }

}
