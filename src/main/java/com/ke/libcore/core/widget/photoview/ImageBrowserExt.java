/*
 * Lays out a pager of images with a row of PointView page indicators inside a RelativeLayout. init
 * inflates a layout into this view and finds the pager and the point container, so it must run
 * before setAdapter and setLocked, which use them without null checks. setAdapter builds one point
 * per page, attaches the adapter and makes this view the pager's page-change listener.
 * onPageSelected then keeps the index field and the selected point in step and forwards each event
 * to the listener stored by setOnPageChangeListener. setPagerIndex and getPagerIndex write and
 * read that same index field.
 */
package com.ke.libcore.core.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.ke.libcore.R;
import com.ke.libcore.core.appconfig.AppConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @desc 图片浏览器
 */
public class ImageBrowserExt extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /**
     * When PatchProxy.proxy, called with this field, reports isSupported, the method returns
     * without running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned by init; remains null until then.
     */
    private MyViewPager pager;
    /**
     * Holds the indicator points; setAdapter clears it and fills it again.
     */
    private ViewGroup pointContainer;
    // 所有的点
    private PointView[] points;
    // 页数
    private int size;
    // 当前页
    private int index;
    // 在ViewPager中设置的监听器
    private OnPageChangeListener listener;

    public ImageBrowserExt(Context context) {
        super(context);
    }

    public ImageBrowserExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageBrowserExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 初始化控件，必须在其他控件之前调用
     */
    public void init(int layoutId) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutId)}, this, changeQuickRedirect, false, 2130, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (pager != null) {
            // A repeated init removes the previously inflated layout, so the new one replaces it
            // instead of stacking on top. The first call skips this because pager is still null.
            removeAllViews();
        }
        // With this as the root, the layout is attached here and inflate returns this view, so the
        // lookups below search this view.
        View rootView = inflate(getContext(), layoutId,
                this);
        pager = (MyViewPager) rootView.findViewById(R.id.pager);
        pointContainer = (ViewGroup) rootView.findViewById(R.id.viewGroup);
    }

    /**
     * 设置页卡切换监听器
     *
     * @param listener 页卡切换监听器
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Only stored. The callbacks below forward to it once setAdapter has registered this view
        // with the pager.
        this.listener = listener;
    }

    /**
     * 设置当前页
     *
     * @param index 页数
     */
    public void setPagerIndex(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2131, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The index is stored even without a pager, so a later setAdapter preselects the matching
        // point.
        this.index = index;
        if (pager != null) {
            pager.setCurrentItem(this.index);
        }
    }

    public void setPagerIndex(int index, boolean smoothScroll) {
        if (PatchProxy.proxy(new Object[]{new Integer(index), new Byte(smoothScroll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2132, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Same as the one-argument form, but lets the caller choose whether the page change
        // animates.
        this.index = index;
        if (pager != null) {
            pager.setCurrentItem(this.index, smoothScroll);
        }
    }

    /**
     * 获取当前页
     */
    public int getPagerIndex() {
        // Holds the last index set by setPagerIndex or the last one chosen by onPageSelected.
        return index;
    }

    /**
     * 设置适配器
     *
     * @param adapter 图片适配器
     * @param size    图片数量
     */
    public void setAdapter(PagerAdapter adapter, int size) {
        if (PatchProxy.proxy(new Object[]{adapter, new Integer(size)}, this, changeQuickRedirect, false, 2133, new Class[]{PagerAdapter.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // size is stored even when nothing is built, and onPageSelected later divides by it.
        this.size = size;
        // For example, with size 3 and index 1, three points are added and only the second is
        // selected.
        if (adapter != null && size > 0) {
            pointContainer.removeAllViews();
            points = new PointView[size];
            for (int i = 0; i < size; i++) {
                points[i] = new PointView(getContext());
                if (i == index) {
                    points[i].setSelected(true);
                } else {
                    points[i].setSelected(false);
                }
                pointContainer.addView(points[i]);
            }
            // This view becomes the pager's listener only after the point array is filled, which
            // onPageSelected relies on.
            pager.setAdapter(adapter);
            pager.setOnPageChangeListener(this);
            if (AppConfig.isDesignerApp()) {
                // In the designer app, a limit equal to the page count keeps every page around the
                // current one loaded instead of recreating it.
                pager.setOffscreenPageLimit(size);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 2134, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 2135, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2136, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Reduces the position into the range 0 to size−1; for example, size 5 and position 7 give
        // index 2. The listener receives the reduced index, not the raw position.
        index = position % size;
        if (listener != null) {
            listener.onPageSelected(index);
        }
        // Every point is revisited so that exactly one point, the one at index, stays selected.
        for (int i = 0; i < size; i++) {
            if (i == index) {
                points[i].setSelected(true);
            } else {
                points[i].setSelected(false);
            }
        }
    }

    /**
     * 设置点是否可见
     *
     * @param visible
     */
    public void setPointsVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2137, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (pointContainer == null) {
            // Called before init, this does nothing.
            return;
        }
        if (visible == true) {
            // Hiding uses INVISIBLE, so the point row keeps its layout space.
            pointContainer.setVisibility(View.VISIBLE);
        } else {
            pointContainer.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 设置ViewPager的锁定状态
     *
     * @param locked
     */
    public void setLocked(boolean locked) {
        if (PatchProxy.proxy(new Object[]{new Byte(locked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2138, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Passes the lock state to the MyViewPager, so init must have run first.
        pager.setLocked(locked);
    }

}
