/*
 * Feeds the tag-photo gallery. setBeans copies the caller's list, drops entries without an image
 * url, and passes the remaining urls to replaceData. instantiateItem builds a
 * PhotoTagPagerItemView for a page from the bean at the same position. Because filtering removes
 * beans and urls together, a page position indexes both lists alike. Tap and long-click listeners
 * come from fields held by GalleryAdapter.
 */
package com.ke.libcore.support.photo.tag;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.ke.libcore.core.widget.photoview.GalleryAdapter;
import com.ke.libcore.support.net.bean.photo.ImageTagBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoTagPagerAdapter extends GalleryAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Adapter's own copy; filtering in setBeans removes items from this list, not from the
     * caller's.
     */
    private List<ImageTagBean.ListBean> beans = new ArrayList();

    public void setBeans(List<ImageTagBean.ListBean> list, String str) {
        if (PatchProxy.proxy(new Object[]{list, str}, this, changeQuickRedirect, false, 3474, new Class[]{List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cleared first so a second call replaces the data rather than appending to it.
        this.beans.clear();
        if (list != null) {
            this.beans.addAll(list);
        }
        ArrayList arrayList = new ArrayList();
        for (Iterator<ImageTagBean.ListBean> it = this.beans.iterator(); it.hasNext(); ) {
            ImageTagBean.ListBean listBean = it.next();
            // Only non-empty urls go to replaceData; beans without one are dropped so both lists
            // stay aligned.
            if (!TextUtils.isEmpty(listBean.content.url)) {
                arrayList.add(listBean.content.url);
            } else {
                it.remove();
            }
        }
        replaceData(arrayList);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, Integer.valueOf(position)}, this, changeQuickRedirect, false, 3478, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        PhotoTagPagerItemView photoTagPagerItemView = new PhotoTagPagerItemView(viewGroup.getContext());
        // position comes from the pager and indexes beans directly, which matches the url list
        // given to replaceData.
        photoTagPagerItemView.bind(this.beans.get(position), this.mOnPhotoTapListener);
        photoTagPagerItemView.getPhotoView().setOnLongClickListener(this.mOnLongClickListener);
        // Each page fills the pager.
        viewGroup.addView(photoTagPagerItemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Stored in mViews by position so the base adapter can find the page view later.
        this.mViews.put(position, photoTagPagerItemView);
        return photoTagPagerItemView;
    }
}
