/*
 * Base adapter for the carousel whose pages are plain views. Subclasses supply getRealCount,
 * getView and setLoop, while the final instantiateItem, destroyItem and isViewFromObject add,
 * remove and match each page's View directly. notifyDataSetChanged tells an optional
 * DataChangeListener before the usual PagerAdapter notification.
 */
package com.cydetec.sdk.chatui.view.autoscroll;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class MyPagerViewAdapter extends PagerAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 表示忽略的ViewType
     */
    public static final int IGNORE_ITEM_VIEW_TYPE = -1;

    private MyPagerViewAdapter.DataChangeListener mDataChangeListener;

    public MyPagerViewAdapter.DataChangeListener getDataChangeListener() {
        return mDataChangeListener;
    }

    public void setDataChangeListener(MyPagerViewAdapter.DataChangeListener dataChangeListener) {
        this.mDataChangeListener = dataChangeListener;
    }

    /**
     * 实际条数
     */
    public abstract int getRealCount();

    /**
     * 返回指定当前index下的view,此处调用与instantiateItem中
     *
     * @param position index索引
     * @return adapter根据当前index返回的view对象
     */
    public abstract View getView(int position, ViewGroup parent);

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {ViewGroup.class, Integer.TYPE};
        Class cls = Object.class;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, patchRedirect, false, 13242, clsArr, cls);
        if (proxy.isSupported) {
            return proxy.result;
        }
        View convertView = getView(position, container);
        // Each page fills the container's width and takes its own height. The view is added to the
        // container before it is returned.
        container.addView(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return convertView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 13243, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The key is the view returned by instantiateItem, so the cast holds for items made there.
        container.removeView((View) object);
    }

    /**
     * By default every position shares one view type; override this together with
     * getViewTypeCount.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    public int getViewTypeCount() {
        return 1;
    }

    /**
     * 设置adapter是否循环
     */
    public abstract void setLoop(boolean isLoop);

    /**
     * 刷新时候调用此方法
     */
    @Override
    public void notifyDataSetChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13241, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The listener runs before super, so it reacts to the change before the pager is notified.
        if (mDataChangeListener != null) {
            mDataChangeListener.notifyDataChange();
        }
        super.notifyDataSetChanged();
    }

    public interface DataChangeListener {

        /**
         * 数据改变
         */
        void notifyDataChange();


    }
}
