/*
 * Wraps a ViewPager in a layout with a row of page-point indicators. It turns the pager's raw item
 * positions into a looping index, which is the raw position modulo the page count given to
 * setPagerAdapter. While attached to a window, the view registers itself as the pager's listener
 * and stores that derived index. It then passes the index to the single legacy listener and after
 * that to every listener in the list, so outside listeners never see the raw position. Callers
 * must set an adapter before setPagerIndex, which throws otherwise. Each selection lights only the
 * point at the derived index.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageBrowser extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /**
     * Handed to PatchProxy in every guarded method below; when the proxy reports the call as
     * supported, that method returns before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = ImageBrowser.class.getSimpleName();

    /**
     * Legacy single listener, set only through the deprecated setter; in each callback it is
     * notified before the members of the list.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    /**
     * Created on the first addOnPageChangeListener and null until then, which is why every
     * dispatch checks it first.
     */
    private List<ViewPager.OnPageChangeListener> mOnPageChangeListeners;
    private MyViewPager mMyViewPager;

    /**
     * Page count from setPagerAdapter; it is the divisor for the derived index and the limit on
     * how many points are updated, and zero makes the scroll and select callbacks return at once.
     */
    private int mSize;
    /**
     * 虚拟位置 = position % mSize
     */
    private int mVirtualPosition = -1;
    private PagerAdapter mPagerAdapter;
    private PageViewPointView[] mPointViews;
    private ViewGroup mContainer;
    /**
     * Cleared after the first scroll callback, so the forced onPageSelected in onPageScrolled runs
     * only once per instance.
     */
    private boolean mIsFirst = true;

    public ImageBrowser(Context context) {
        super(context);
        init();
    }

    public ImageBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12821, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflates with this view as parent, so the pager and point container become its children
        // and the findViewById calls below can reach them.
        View.inflate(getContext(), R.layout.chatui_common_ui_image_browser_layout, this);
        mMyViewPager = findViewById(R.id.vp_image_browser);
        mContainer = findViewById(R.id.ll_image_browser);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12822, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        // Registering here and removing on detach means page callbacks, and so the derived index,
        // only update while the view is attached.
        mMyViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12823, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        mMyViewPager.removeOnPageChangeListener(this);
    }

    /**
     * 已废弃，请使用#addOnPageChangeListener添加OnPageChangeListener监听
     */
    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        mOnPageChangeListener = onPageChangeListener;
    }

    /**
     * 关于{@link ViewPager.OnPageChangeListener#onPageSelected(int)}返回的position，
     * 我这里返回了虚拟的position值，
     * 真实的position值(virtuallyPosition = position % viewSourceSize)，上层应用请使用virtuallyPosition
     */
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        if (PatchProxy.proxy(new Object[]{onPageChangeListener}, this, changeQuickRedirect, false, 12824, new Class[]{ViewPager.OnPageChangeListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mOnPageChangeListeners == null) {
            mOnPageChangeListeners = new ArrayList<>();
        }
        // Null listeners and duplicates are accepted; dispatch skips null entries, and a listener
        // added twice is called twice per event.
        mOnPageChangeListeners.add(onPageChangeListener);
    }

    public void removeOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        if (PatchProxy.proxy(new Object[]{onPageChangeListener}, this, changeQuickRedirect, false, 12825, new Class[]{ViewPager.OnPageChangeListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mOnPageChangeListeners != null) {
            // List.remove drops only the first occurrence, so a listener added twice stays
            // registered once.
            mOnPageChangeListeners.remove(onPageChangeListener);
        }
    }

    public void clearOnPageChangeListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12826, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mOnPageChangeListeners != null) {
            mOnPageChangeListeners.clear();
        }
    }

    public void setPagerIndex(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 12827, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Jumps to the page without animation.
        setPagerIndex(position, false);
    }

    public void setPagerIndex(int position, boolean smoothScroll) {
        if (PatchProxy.proxy(new Object[]{position, new Byte(smoothScroll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12828, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mPagerAdapter == null) {
            throw new IllegalStateException("you must call setAdapter() first");
        }
        // The position is the pager's raw item index, not the derived one, and setCurrentItem gets
        // it unchanged.
        mMyViewPager.setCurrentItem(position, smoothScroll);
    }

    /**
     * 获取当前pager的位置
     *
     * @return 返回当前真实的position值
     */
    public int getPagerIndex() {
        // Stays -1 until the first scroll or select callback arrives, and keeps its last value
        // while the view is detached.
        return mVirtualPosition;
    }

    public void setPagerAdapter(PagerAdapter adapter, int size, boolean showPoints) {
        if (PatchProxy.proxy(new Object[]{adapter, new Integer(size), new Byte(showPoints ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12829, new Class[]{PagerAdapter.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (adapter == null) {
            throw new NullPointerException("adapter == null");
        }
        // Zero is accepted here. The page callbacks do nothing while mSize is zero, because they
        // compute position % mSize.
        if (size < 0) {
            throw new IllegalArgumentException(String.format(Locale.US, "size \"%s\" must not be less than zero", size));
        }
        this.mPagerAdapter = adapter;
        this.mSize = size;
        if (showPoints) {
            // Old points are removed first so a repeated call does not stack a second row; one new
            // point is then added per page.
            mContainer.removeAllViews();
            mPointViews = new PageViewPointView[size];
            for (int i = 0; i < size; i++) {
                mPointViews[i] = new PageViewPointView(getContext());
                mContainer.addView(mPointViews[i]);
            }
        }
        mMyViewPager.setAdapter(mPagerAdapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 12830, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mSize == 0) {
            return;
        }
        // Example: with mSize 3, raw position 7 gives 7 % 3 = 1, so listeners see page 1.
        this.mVirtualPosition = position % mSize;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(mVirtualPosition, positionOffset, positionOffsetPixels);
        }
        if (mOnPageChangeListeners != null) {
            // The size is read once before the loop, so the loop covers the listeners present when
            // dispatch starts.
            int onPageChangeListenerSize = mOnPageChangeListeners.size();
            for (int i = 0; i < onPageChangeListenerSize; i++) {
                ViewPager.OnPageChangeListener onPageChangeListener = mOnPageChangeListeners.get(i);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(mVirtualPosition, positionOffset, positionOffsetPixels);
                }
            }
        }
        //手动调一次起始的Point，外部无法调用
        if (mIsFirst) {
            // Passes the raw position, which onPageSelected reduces again, so listeners also
            // receive one onPageSelected for the starting page and the points show it.
            onPageSelected(position);
            mIsFirst = false;
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 12831, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mSize == 0) {
            return;
        }
        // Example: with mSize 3 and raw position 5 the index is 2, so the loop below selects the
        // third point and deselects the first two.
        this.mVirtualPosition = position % mSize;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(mVirtualPosition);
        }
        if (mOnPageChangeListeners != null) {
            int onPageChangeListenerSize = mOnPageChangeListeners.size();
            for (int i = 0; i < onPageChangeListenerSize; i++) {
                ViewPager.OnPageChangeListener onPageChangeListener = mOnPageChangeListeners.get(i);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(mVirtualPosition);
                }
            }
        }

        // The loop stops at mSize or at the end of mPointViews, whichever comes first.
        if (mPointViews != null && mPointViews.length != 0) {
            for (int i = 0; i < mSize && i < mPointViews.length; i++) {
                mPointViews[i].setPointSelected(i == mVirtualPosition);
            }
        }

    }


    @Override
    public void onPageScrollStateChanged(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 12832, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The state carries no position, so it is forwarded unchanged and still passes through
        // while mSize is zero.
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
        if (mOnPageChangeListeners != null) {
            int onPageChangeListenerSize = mOnPageChangeListeners.size();
            for (int i = 0; i < onPageChangeListenerSize; i++) {
                ViewPager.OnPageChangeListener onPageChangeListener = mOnPageChangeListeners.get(i);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        }
    }

    public void setPointsVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12833, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // INVISIBLE hides the points but keeps the space they take in the layout.
        mContainer.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
