/*
 * Shows a paged carousel with a row of dot indicators and can advance it on a timer. Construction
 * inflates the layout, reads XML attributes and binds a ScrollHandler to a background looper
 * shared by every instance. setPagerAdapter then builds one dot per item, registers this view as
 * the pager's page listener and may start auto-scrolling. While auto-scroll runs, each delayed
 * message on the background thread posts a ScrollRunnable to the UI thread, which calls
 * scrollOnce, and queues the next message after mInterval. A touch-down while it runs stops the
 * cycle, and a later touch-up restarts it after two seconds.
 */
package com.cydetec.sdk.chatui.view.autoscroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.view.PageViewPointView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 可以点击的自动循环轮播.根据情况使用
 */
public class ChatAutoScrollViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Hook read by PatchProxy.proxy at the top of patched methods. When the proxy reports a call
     * as supported, that method returns at once, or returns the proxy's result, and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The only message the handler acts on. sendScrollMessage removes pending copies before
     * sending, so at most one timer tick is queued after each send.
     */
    public static final int MSG_WHAT = 0;
    // 默认间隔时间, 单位毫秒
    public static final int DEFAULT_INTERVAL = 4000;

    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    /**
     * Inner pager. Besides plain ViewPager calls it provides setPrivItem, setNextItem and
     * setCanScroll, which this class uses.
     */
    private CycleViewPager mPager;
    //点容器
    private ViewGroup mViewGroup;
    //当前正在显示的是第几条广告
    private int mIndex;
    //点数组
    private PageViewPointView[] mPoints;
    //需要外界传递的数据数量
    private int mSize;
    //适配器
    private MyPagerViewAdapter mRecyleAdapter;
    //点的资源文件
    private int[] mPageViewPointRes;
    //点之间的间隙
    private int mViewPointMargin;
    //是否自动轮播
    private boolean mIsAutoScroll = false;
    /**
     * Optional outside listener. Scroll and state callbacks are forwarded as they arrive, while
     * onPageSelected forwards only when more than one item exists.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    //是否被用户触摸停止轮播
    private boolean mIsStopByTouch = false;
    // 是否需要轮播
    private boolean mIsNeedAutoScroll = false;
    private HandlerThread mHandlerThread;
    // 所有实例共用的后台线程
    private static HandlerThread sHandlerThread;
    // 后台线程中处理消息的句柄
    private Handler mHandler;
    // 控制viewpager滑动时长的Scroller
    private CustomDurationScroller mScroller = null;
    // 向右滑动
    public static final int RIGHT = 1;
    // 向左滑动
    public static final int LEFT = 0;
    // viewpager的滑动方向
    private int mDirection = RIGHT;
    // 表示viewpager是否可以无限循环滑动
    private boolean mIsInfinite = true;

    // 表示viewpager是否在viewpager被触摸时停止滑动
    private boolean mIsStopScrollWhenTouch = true;
    // viewpager的滑动间隔
    private long mInterval = DEFAULT_INTERVAL;


    /**
     * Views built in code skip attribute parsing, so auto-scroll stays off and the defaults of a
     * 4000 ms interval and looping apply.
     */
    public ChatAutoScrollViewPager(Context context) {
        super(context);
        init(null);
    }

    public ChatAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ChatAutoScrollViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 13099, new Class[]{AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        // The layout is attached to this FrameLayout, so the pager and the dot container can be
        // found as descendants right after inflating.
        View.inflate(getContext(), R.layout.chatui_auto_scroll_vp_layout, this);
        mPager = (CycleViewPager) findViewById(R.id.vp_scroll);
        mViewGroup = (ViewGroup) findViewById(R.id.ll_points);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.chatui_ChatAutoScrollViewPager);
            mIsNeedAutoScroll = a.getBoolean(R.styleable.chatui_ChatAutoScrollViewPager_chatui_isauto_scroll, false);
            // With no attribute set, the interval stays at DEFAULT_INTERVAL of 4000 ms.
            mInterval = a.getInt(R.styleable.chatui_ChatAutoScrollViewPager_chatui_scroll_interval,
                ChatAutoScrollViewPager.DEFAULT_INTERVAL);
            // Value 0 hides the dots and 1 shows them; any other value leaves the inflated
            // visibility untouched.
            int pos = a.getInt(R.styleable.chatui_ChatAutoScrollViewPager_chatui_indicator_visibility, 1);
            switch (pos) {
                case 0:// gone
                    mViewGroup.setVisibility(GONE);
                    break;
                case 1:
                    mViewGroup.setVisibility(VISIBLE);
                    break;
            }

            int posIndicator = a.getInt(R.styleable.chatui_ChatAutoScrollViewPager_chatui_indicator_gravity, 0);
            // Gravity is written into the container's existing layout params in place. With no
            // attribute, index 0 maps to centre-bottom.
            FrameLayout.LayoutParams lp = (LayoutParams)mViewGroup.getLayoutParams();
            lp.gravity = getIndicatorPosition(posIndicator).getGravityStyle();

            // Only the flag is set here, since no adapter exists yet; the adapter's looping
            // changes only through setInfinite.
            mIsInfinite = a.getBoolean(R.styleable.chatui_ChatAutoScrollViewPager_chatui_isInfinite, true);
            a.recycle();
        }
        // All instances share one background thread, started on first use. Nothing in this class
        // calls quit on it, so the thread lives as long as its looper does.
        mHandlerThread = getSharedHandlerThread();
        // The handler holds this view only weakly and runs handleMessage on the background looper,
        // not on the UI thread.
        mHandler = new ScrollHandler(this, mHandlerThread.getLooper());

        // Builds mScroller; setScrollDurationFactor forwards to the scroller created here.
        setViewPagerScroller();
    }

    /**
     * Synchronized, so two views built at the same moment on different threads still create and
     * start only one thread.
     */
    private static synchronized HandlerThread getSharedHandlerThread() {
        if (sHandlerThread == null) {
            sHandlerThread = new HandlerThread("chat_auto_srcoll_ui_thread");
            sHandlerThread.start();
        }
        return sHandlerThread;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.mOnPageChangeListener = listener;
    }

    public void setPagerIndex(int index) {
        if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 13100, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With one or no items the index is only stored; setPagerAdapter later uses it to pick the
        // selected dot and the start page.
        mIndex = index;
        if (mSize > 1) {// 大于1时才setCurrentItem()，否则无效
            mPager.setCurrentItem(mIndex);
        }
    }

    public int getPagerIndex() {
        return mIndex;
    }

    /**
     * 外界设置自定义的资源文件的id
     *
     * @param pointNormalRes   点普通状态的资源文件
     * @param pointSelectedRes 点被选中的资源文件
     * @param marginPx         点之间的距离
     */

    public void setPageViewPointRes(int pointNormalRes, int pointSelectedRes, int marginPx) {
        // Slot 0 holds the normal resource id and slot 1 the selected one. The array is created on
        // first use, and a non-positive id keeps the slot's earlier value, which is zero on a
        // fresh array.
        if (mPageViewPointRes == null || mPageViewPointRes.length < 2) {
            mPageViewPointRes = new int[2];
        }
        if (pointNormalRes > 0) {
            mPageViewPointRes[0] = pointNormalRes;
        }
        if (pointSelectedRes > 0) {
            mPageViewPointRes[1] = pointSelectedRes;
        }
        // Resources and margin are read only when setPagerAdapter builds the dots, so call this
        // method before it.
        mViewPointMargin = marginPx;
    }

    /**
     * 设置Adapter
     */
    public void setPagerAdapter(MyPagerViewAdapter adapter, int size) {
        if (PatchProxy.proxy(new Object[]{adapter, size}, this, changeQuickRedirect, false, 13101, new Class[]{MyPagerViewAdapter.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // mSize is stored even when the adapter is null or size is not positive. In that case the
        // dots and pager are left as they were, but mRecyleAdapter is still replaced.
        mSize = size;
        if (adapter != null && size > 0) {
            mViewGroup.removeAllViews();
            if (size > 1) {// 如果只有一张就不显示指示器
                mPoints = new PageViewPointView[size];
                for (int i = 0; i < size; i++) {
                    PageViewPointView view = (mPageViewPointRes != null) ?
                        new PageViewPointView(getContext(), mPageViewPointRes, mViewPointMargin) :
                        new PageViewPointView(getContext());
                    mPoints[i] = view;
                    // For size 3 and mIndex 1, three dots are built and only the middle one is
                    // selected.
                    if (i == mIndex) {
                        mPoints[i].setPointSelected(true);
                    } else {
                        mPoints[i].setPointSelected(false);
                    }
                    mViewGroup.addView(mPoints[i]);
                }
            }
            mPager.setAdapter(adapter);
            // Registers this view so that onPageSelected keeps mIndex and the dots in step with
            // the pager.
            mPager.setOnPageChangeListener(this);
            if (size > 1) {
                mPager.setCurrentItem(mIndex);
            } else {
                // 设置不循环
                adapter.setLoop(false);
                // 禁止滑动
                mPager.setCanScroll(false);
            }
        }
        mRecyleAdapter = adapter;
        // mIsNeedAutoScroll is set only from the XML attribute, so views built in code start
        // scrolling only through an explicit startAutoScroll call.
        if (mIsNeedAutoScroll && size > 1) {
            startAutoScroll();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 13102, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (PatchProxy.proxy(new Object[]{position, positionOffset, positionOffsetPixels}, this, changeQuickRedirect, false, 13103, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 13104, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // mPoints is built only when more than one item was set, so this guard also keeps the loop
        // away from an unbuilt array. The dot whose index equals position is selected; a position
        // at or past mSize selects none.
        if (mSize > 1) {
            mIndex = position;
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageSelected(mIndex);
            }
            for (int i = 0; i < mSize; i++) {
                if (i == mIndex) {
                    mPoints[i].setPointSelected(true);
                } else {
                    mPoints[i].setPointSelected(false);
                }
            }
        }
    }

    /**
     * 指示器是否可见
     *
     * @param visible
     */
    public void setPointsVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13105, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (visible) {
            mViewGroup.setVisibility(View.VISIBLE);
        } else {
            mViewGroup.setVisibility(View.INVISIBLE);// 设置gone时PageViewPointView大小是0
        }
    }

    /**
     * 设置指示器的可见性
     *
     * @param visible 如View.VISIBLE
     */
    public void setPointsVisible(int visible) {
        if (PatchProxy.proxy(new Object[]{new Integer(visible)}, this, changeQuickRedirect, false, 13106, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Accepts any View visibility constant, including GONE, unlike the boolean overload.
        mViewGroup.setVisibility(visible);
    }

    /**
     * 发送消息滑动
     *
     * @param intervalMills 滑动间隔
     */
    private void sendScrollMessage(long intervalMills) {
        if (PatchProxy.proxy(new Object[]{new Long(intervalMills)}, this, changeQuickRedirect, false, 13107, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 移除上一次发送的消息
        mHandler.removeMessages(MSG_WHAT);
        // Delivered on the shared background looper, where ScrollHandler posts the actual scroll
        // to the UI thread.
        mHandler.sendEmptyMessageDelayed(MSG_WHAT, intervalMills);
    }

    /**
     * 让viewpager滑动一次
     */
    public void scrollOnce() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13108, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The end checks below use the adapter's getCount, not getRealCount.
        PagerAdapter adapter = mPager.getAdapter();
        int totalCount;
        // With zero or one page there is nothing to scroll to.
        if (adapter == null || (totalCount = adapter.getCount()) <= 1) {
            return;
        }


        // Any direction other than LEFT scrolls toward higher indices. Without infinite mode the
        // carousel stops at the ends: with 5 pages, going right from item 4 or left from item 0
        // does nothing.
        if (mDirection == LEFT) {
            int previous = mPager.getCurrentItem();
            if (previous == 0 && !mIsInfinite) return;

            mPager.setPrivItem();

        } else {
            int next = mPager.getCurrentItem();
            if (next == totalCount - 1 && !mIsInfinite) return;

            mPager.setNextItem();

        }
    }


    /**
     * 用ViewPager的插值器创建自定义时长的Scroller
     */
    private void setViewPagerScroller() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13109, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Looks up ViewPager's private fields by name. If either lookup or the read fails, the
            // exception is printed and mScroller stays null.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            // The static interpolator field is read with a null receiver, so the new scroller
            // eases the same way as ViewPager's.
            mScroller = new CustomDurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getInterval() {
        return mInterval;
    }

    /**
     * Takes effect at the next tick, since each tick rereads mInterval when it queues the
     * following one.
     */
    public void setInterval(long interval) {
        this.mInterval = interval;
    }

    public int getDirection() {
        // Any stored value other than LEFT is reported as RIGHT, which matches how scrollOnce
        // treats it.
        return (mDirection == LEFT ? LEFT : RIGHT);
    }

    public void setDirection(int direction) {
        this.mDirection = direction;
    }

    public boolean isInfinite() {
        return mIsInfinite;
    }

    /**
     * 初始化第一页
     */
    public void initFirstPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13110, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Needs mRecyleAdapter set beforehand. With 4 real items and looping on, the pager opens
        // at item 200, a multiple of the real count. With one item or looping off, looping is
        // turned off on both this view and the adapter, and the pager opens at item 0.
        if (mIsInfinite && mRecyleAdapter.getRealCount() > 1) {
            mPager.setCurrentItem(mRecyleAdapter.getRealCount() * 50);
        } else {
            setInfinite(false);
            mPager.setCurrentItem(0);
        }
    }

    /**
     * 开始自动scroll
     */
    public void startAutoScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13111, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Needs mRecyleAdapter set beforehand. With one or no real items nothing is scheduled, and
        // mIsAutoScroll keeps its earlier value.
        if (mRecyleAdapter.getRealCount() <= 1) return;
        // 开始自动更新
        mIsAutoScroll = true;
        sendScrollMessage(mInterval);
    }

    /**
     * 开始自动scroll
     *
     * @param delayTimeInMills 第一次启动的延时时间
     */
    public void startAutoScroll(int delayTimeInMills) {
        if (PatchProxy.proxy(new Object[]{new Integer(delayTimeInMills)}, this, changeQuickRedirect, false, 13112, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Same as the overload above, except the first tick waits delayTimeInMills; later ticks
        // use mInterval.
        if (mRecyleAdapter.getRealCount() <= 1) return;
        // 开始自动更新
        mIsAutoScroll = true;
        sendScrollMessage(delayTimeInMills);
    }

    /**
     * 停止自动scroll
     */
    public void stopAutoScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13113, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clearing the flag also keeps onTouchEvent from treating the next touch-down as a stop.
        mIsAutoScroll = false;
        // 停止时候，清空所有消息
        mHandler.removeMessages(MSG_WHAT);
    }

    /**
     * 改变viewpager的scroll时长
     *
     * @param factor 滑动时长的factor
     */
    public void setScrollDurationFactor(double factor) {
        if (PatchProxy.proxy(new Object[]{new Double(factor)}, this, changeQuickRedirect, false, 13114, new Class[]{Double.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The scroller multiplies each requested duration, so a factor of 2 turns a 300 ms scroll
        // into 600 ms.
        mScroller.setScrollDurationFactor(factor);
    }

    /**
     * 设置viewpager是否可以无限滑动，默认可以
     *
     * @param isInfinite
     */
    public void setInfinite(boolean isInfinite) {
        if (PatchProxy.proxy(new Object[]{new Byte(isInfinite ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13115, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Keeps this view's flag and the adapter's looping in step; needs mRecyleAdapter set
        // beforehand.
        this.mIsInfinite = isInfinite;
        mRecyleAdapter.setLoop(isInfinite);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {MotionEvent.class};
        Class cls = Boolean.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, 13116, clsArr, cls);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The masked action drops pointer-index bits, so a second finger arrives as a pointer
        // action and never matches ACTION_DOWN or ACTION_UP.
        int action = MotionEventCompat.getActionMasked(ev);
        if (mIsStopScrollWhenTouch) {
            // Only a touch-down during active auto-scroll sets mIsStopByTouch. The up event then
            // restarts scrolling with a 2000 ms first delay.
            if (action == MotionEvent.ACTION_DOWN && mIsAutoScroll) {
                mIsStopByTouch = true;
                stopAutoScroll();
            } else if (action == MotionEvent.ACTION_UP && mIsStopByTouch) {
                // 手指松开时开启自动滑动
                startAutoScroll(2000);
            }
        }
        // The handled result comes from FrameLayout; this method only watches the event on its way
        // through.
        return super.onTouchEvent(ev);
    }

    public IndicatorPosition getIndicatorPosition(int i) {
        // Maps the XML gravity index; values outside 0 to 6 fall back to centre-bottom, the same
        // as 0.
        switch (i) {
            case 0:
                return IndicatorPosition.Center_Bottom;
            case 1:
                return IndicatorPosition.Center;
            case 2:
                return IndicatorPosition.Center_Top;
            case 3:
                return IndicatorPosition.Right_Bottom;
            case 4:
                return IndicatorPosition.Right_Top;
            case 5:
                return IndicatorPosition.Left_Bottom;
            case 6:
                return IndicatorPosition.Left_Top;
            default:
                return IndicatorPosition.Center_Bottom;
        }
    }

    /**
     * PageViewPointView位置
     */
    public enum IndicatorPosition {
        /**
         * Each constant pairs a display name with the Gravity flags applied to the dot container's
         * layout params.
         */
        Center("Center", Gravity.CENTER), Center_Bottom("Center_Bottom",
            Gravity.CENTER
                |
                Gravity.BOTTOM),
        Right_Bottom("Right_Bottom", Gravity.RIGHT
                | Gravity.BOTTOM), Left_Bottom("Left_Bottom", Gravity.LEFT | Gravity.BOTTOM), Center_Top
            (
                "Center_Top", Gravity.CENTER | Gravity.TOP), Right_Top("Right_Top", Gravity.RIGHT | Gravity.TOP), Left_Top
        ("Left_Top", Gravity.LEFT | Gravity.TOP);

        public static ChangeQuickRedirect changeQuickRedirect;
        private final String name;
        private final int style;

        IndicatorPosition(String name, int style) {
            this.name = name;
            this.style = style;
        }

        @Override
        public String toString() {
            // Returns the same text as the constant's own name.
            return name;
        }

        public int getGravityStyle() {
            return style;
        }
    }

    /**
     * 自定义ViewPager的滑动的时候持续时长
     */
    class CustomDurationScroller extends Scroller {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Multiplier applied to every requested duration; the default of 2 doubles it.
         */
        private double scrollFactor = 2;

        public CustomDurationScroller(Context context) {
            super(context);
        }

        public CustomDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        /**
         * Set the factor by which the duration will change
         *
         * @param scrollFactor 滑动的factor
         */
        public void setScrollDurationFactor(double scrollFactor) {
            this.scrollFactor = scrollFactor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            if (PatchProxy.proxy(new Object[]{new Integer(startX), new Integer(startY), new Integer(dx), new Integer(dy), new Integer(duration)}, this, changeQuickRedirect, false, 13117, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The product is truncated to int: 250 ms at a factor of 1.5 gives 375, and at 0.3
            // gives 75.
            super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
        }
    }

    /**
     * 按间隔定时发送滑动消息的Handler
     */
    private static class ScrollHandler extends Handler {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weak, so a message queued on the long-lived shared looper does not keep a detached view
         * alive.
         */
        private WeakReference<ChatAutoScrollViewPager> mMyScrollPageViewRef;

        public ScrollHandler(ChatAutoScrollViewPager myScrollPageView, Looper looper) {
            super(looper);
            mMyScrollPageViewRef = new WeakReference<ChatAutoScrollViewPager>(myScrollPageView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 13120, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            if (mMyScrollPageViewRef == null) return;
            ChatAutoScrollViewPager myScrollPageView = mMyScrollPageViewRef.get();
            // Once the view has been collected, the tick is dropped and no next tick is queued,
            // which ends the cycle.
            if (msg.what == MSG_WHAT && myScrollPageView != null
                && myScrollPageView.mViewGroup != null
                && myScrollPageView.mViewGroup.getContext() != null) {
                // 在UI线程中执行操作
                ScrollRunnable runnable = new ScrollRunnable(myScrollPageView);
                // View.post runs scrollOnce on the UI thread, where the pager must be changed.
                myScrollPageView.mViewGroup.post(runnable);

                // The next tick is queued here on the background thread, before the posted scroll
                // has run.
                myScrollPageView.sendScrollMessage(myScrollPageView.mInterval);
            }
        }
    }

    private static class ScrollRunnable implements Runnable {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Strong reference, held only until the posted runnable runs.
         */
        ChatAutoScrollViewPager mAutoScrollViewPage;

        public ScrollRunnable(ChatAutoScrollViewPager pager) {
            this.mAutoScrollViewPage = pager;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13121, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            mAutoScrollViewPage.scrollOnce();
        }
    }
}
