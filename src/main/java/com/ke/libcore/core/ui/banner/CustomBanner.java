/*
 * Shows a looping carousel. A list of data items is turned into views through a HolderCreator,
 * with one copy of the last item placed before the first and one copy of the first item after the
 * last, and a BannerViewPager pages through them. Page events are translated from adapter
 * positions to data indices before they reach the optional listener and Indicator. When a buffer
 * copy is reached, the pager moves without animation to the real page showing the same item, so
 * the ends wrap. With more than one item, a posted task advances the page every interval
 * milliseconds; it is paused while a finger is down and on detach, and setPages or setPagesAt must
 * be called to fill the banner.
 */
package com.ke.libcore.core.ui.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.to.aboomy.banner.BannerViewPager;
import com.to.aboomy.banner.Indicator;
import com.to.aboomy.banner.HolderCreator;
import com.to.aboomy.banner.OnPageItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CustomBanner extends RelativeLayout implements ViewPager.OnPageChangeListener {
    /**
     * When PatchProxy reports a call as supported, the method returns early with the proxy's
     * result and its own body does not run; the same guard opens most methods here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private BannerViewPager viewPager;
    private PagerAdapter adapter;
    /**
     * One pre-built view per adapter position, buffer copies included, filled by createItemViews
     * and handed out by BannerAdapter.
     */
    private List<View> itemViews;

    /**
     * page count including the buffer pages
     */
    private int pageCount;
    /**
     * real item count
     */
    private int realCount;

    /**
     * current adapter position
     */
    private int currentPage;
    /**
     * Total number of buffer pages; half go before the first real page, so with 2 there is one
     * copy on each side.
     */
    private int bufferCount = 2;
    /**
     * Adapter position of the first real item, set to bufferCount / 2, so 1 by default.
     */
    private int leadingOffset;

    private boolean autoPlay = true;
    /**
     * Delay in milliseconds between automatic page advances.
     */
    private long interval = 2500;

    private final Runnable autoPlayTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1239, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (isAutoPlayEnabled()) {
                // currentPage is raised here and then overwritten by onPageSelected when the pager
                // reports the page it landed on.
                currentPage++;
                // With 3 items, pages run 0..4 and this test is for 5: the pager sits on page 4,
                // the copy of item 0, so it jumps silently to page 1 showing the same item and
                // reposts without delay, and the next run animates on to page 2.
                if (currentPage == leadingOffset + realCount + 1) {
                    viewPager.setCurrentItem(leadingOffset, false);
                    CustomBanner.this.post(this);
                } else {
                    // Normal case: an animated move, then the next advance is scheduled after
                    // interval.
                    viewPager.setCurrentItem(currentPage);
                    CustomBanner.this.postDelayed(this, interval);
                }
            }
        }
    };

    private HolderCreator viewCreator;
    private OnPageItemClickListener itemClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private Indicator indicator;

    public CustomBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemViews = new ArrayList<>();
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1214, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The pager fills this layout and reports its page changes back to this view, which relays
        // them.
        viewPager = new BannerViewPager(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(params);
        viewPager.setClipToPadding(false);
        viewPager.addOnPageChangeListener(this);
        addView(viewPager);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1215, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        // Autoplay is scheduled on attach and its pending task is removed on detach, both only
        // when more than one item is shown.
        if (isAutoPlayEnabled()) startAutoPlay();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1216, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        if (isAutoPlayEnabled()) stopAutoPlay();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 1217, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The adapter position becomes a data index, so listeners and the indicator never see
        // buffer pages; with 3 items, page 0 is reported as 2 and page 4 as 0.
        position = toRealPosition(position);

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int page) {
        if (PatchProxy.proxy(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 1218, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Selections that only leave a buffer copy for the real page with the same item are not
        // reported. With 3 items (pageCount 5, leadingOffset 1), this covers leaving page 0,
        // leaving page 4 for another page, and the autoplay jump where currentPage was already
        // raised to 5.
        boolean selectAgain = currentPage == leadingOffset - 1 || currentPage == pageCount - (leadingOffset - 1)
                || (page != currentPage && pageCount - currentPage == leadingOffset);
        // currentPage is updated even for suppressed selections, so later checks see the landing
        // page.
        currentPage = page;
        if (selectAgain) return;

        int relativePosition = toRealPosition(page);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(relativePosition);
        }
        if (indicator != null) {
            indicator.onPageSelected(relativePosition);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 1219, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }

        // When a drag starts on a buffer copy, the pager first jumps without animation to the real
        // page with the same item, so the swipe can continue either way; with 3 items, page 0
        // becomes page 3 and page 4 becomes page 1.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            if (currentPage == leadingOffset - 1) {
                viewPager.setCurrentItem(currentPage + realCount, false);
            } else if (currentPage == pageCount - leadingOffset) {
                viewPager.setCurrentItem(leadingOffset, false);
            }
        }
    }

    /**
     * Set current item
     *
     * @param position the adapter position
     */
    public void setCurrentPagePosition(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1220, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        viewPager.setCurrentItem(position, true);
        // onPageSelected is also called directly, so currentPage and the listeners are updated
        // even when the pager was already on this position.
        onPageSelected(position);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 1221, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Autoplay pauses while a finger is down and restarts on up, cancel or outside; the event
        // is still dispatched normally in every case.
        if (isAutoPlayEnabled()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopAutoPlay();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    startAutoPlay();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setupPager(int centerPage) {
        if (PatchProxy.proxy(new Object[]{new Integer(centerPage)}, this, changeQuickRedirect, false, 1222, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // One adapter is made on the first setup and reused for later data sets.
        if (adapter == null) {
            adapter = new BannerAdapter();
        }
        viewPager.setAdapter(adapter);
        // Turns the requested data index into an adapter position; index 0 becomes page 1.
        currentPage = centerPage + leadingOffset;
        viewPager.setScrollable(realCount > 1);
        viewPager.setFirstLayoutToField(false);
        viewPager.setFocusable(true);
        viewPager.setCurrentItem(currentPage);

        if (indicator != null) {
            // The indicator counts only real items, not buffer copies.
            indicator.initIndicatorCount(realCount);
        }
        if (isAutoPlayEnabled()) startAutoPlay();
    }

    private void createItemViews(List<?> datas) {
        if (PatchProxy.proxy(new Object[]{datas}, this, changeQuickRedirect, false, 1223, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Views from a previous data set are dropped first. With null or empty data or no
        // viewCreator, both counts go to 0, which disables autoplay and leaves the adapter empty.
        itemViews.clear();
        if (datas == null || datas.size() == 0 || viewCreator == null) {
            this.realCount = 0;
            this.pageCount = 0;
            return;
        }

        realCount = datas.size();
        leadingOffset = bufferCount / 2;
        pageCount = realCount + bufferCount;

        // Each position gets its own view, buffer copies included, since a view can have only one
        // parent; with 3 items, positions 0..4 use data indices 2, 0, 1, 2, 0.
        for (int i = 0; i < pageCount; i++) {
            int index = toRealPosition(i);
            View itemView = viewCreator.createView(getContext(), index, datas.get(index));
            itemViews.add(itemView);
        }
    }

    private int toRealPosition(int position) {
        int realPosition = 0;
        if (0 != realCount) {
            // Java's % keeps the sign of the dividend, so negative results are shifted up:
            // position 0 with 3 items gives -1, then 2. With no items the result is 0.
            realPosition = (position - leadingOffset) % realCount;
        }
        return realPosition < 0 ? realPosition + realCount : realPosition;
    }

    /**
     * Serves the pre-built itemViews by adapter position; the key object of each page is its view.
     */
    private class BannerAdapter extends PagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            // A single item is shown as one page without buffer copies; otherwise all pageCount
            // positions are used, and 0 when there are no items.
            return realCount > 1 ? pageCount : realCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1242, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            View view = itemViews.get(position);
            if (itemClickListener != null) {
                // The click listener is attached again each time the page is instantiated,
                // replacing any earlier one on that view.
                attachClickEvent(position, view);
            }
            container.addView(view);
            return view;
        }

        private void attachClickEvent(final int position, View view) {
            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click ends without reaching the
                    // item listener.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1244, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The adapter position is converted so the listener receives the data index;
                    // page 4 of 3 items reports 0.
                    int realPosition = toRealPosition(position);
                    itemClickListener.onPageItemClick(v, realPosition);
                }
            });
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 1243, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // The view stays in itemViews, so it can be added again when the page comes back.
            container.removeView((View) object);
        }
    }

    /**
     * @param currentPosition target position of current page
     */
    public void setPagesAt(List<?> datas, int currentPosition) {
        if (PatchProxy.proxy(new Object[]{datas, new Integer(currentPosition)}, this, changeQuickRedirect, false, 1233, new Class[]{List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Views must be built before setupPager, which reads realCount and lets the adapter serve
        // itemViews; currentPosition is a data index, not an adapter position.
        createItemViews(datas);
        setupPager(currentPosition);
    }

    public void setPages(List<?> datas) {
        if (PatchProxy.proxy(new Object[]{datas}, this, changeQuickRedirect, false, 1234, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Starts on the first item.
        setPagesAt(datas, 0);
    }

    public boolean isAutoPlayEnabled() {
        // A single or empty banner does not autoplay, whatever autoPlay holds.
        return autoPlay && realCount > 1;
    }

    /**
     * @return The real index of the current page
     */
    public int getCurrentPager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1236, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Reports the data index of currentPage, never below 0.
        return Math.max(toRealPosition(currentPage), 0);
    }

    public void startAutoPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1237, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any pending task is removed first, so repeated starts from attach, setup and touch
        // release leave only one scheduled advance.
        stopAutoPlay();
        postDelayed(autoPlayTask, interval);
    }

    public void stopAutoPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1238, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        removeCallbacks(autoPlayTask);
    }

}
