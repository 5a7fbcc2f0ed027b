/*
 * Backs the tagging gallery with one AddTagPagerItemView per photo, built from the tag beans.
 * setTagData keeps only beans with an image URL and passes those URLs to the base GalleryAdapter,
 * so bean i and URL i describe the same page. instantiateItem builds each page view from its bean
 * and stores it in mViews by position. addTagAt and collectTagBeans then read those stored views
 * to open the editor or to gather the beans.
 */
package com.ke.libcore.support.photo.addtag;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.ke.libcore.core.widget.photoview.GalleryAdapter;
import com.ke.libcore.support.net.bean.photo.ImageTagBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class AddTagPagerAdapter extends GalleryAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<ImageTagBean.ListBean> tagBeans = new ArrayList<>();

    /**
     * Replaces all data; page is unused here. Only beans with a non-empty URL are kept, and their
     * URLs are passed on in the same order.
     */
    public void setTagData(List<ImageTagBean.ListBean> data, String page) {
        if (PatchProxy.proxy(new Object[]{data, page}, this, changeQuickRedirect, false, 3383, new Class[]{List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The input is copied first, so later filtering never alters the caller's list.
        tagBeans.clear();
        if (data != null) {
            tagBeans.addAll(data);
        }

        List<String> urls = new ArrayList<>();
        List<ImageTagBean.ListBean> shownBeans = new ArrayList<>();
        for (ImageTagBean.ListBean listBean : tagBeans) {
            if (listBean.content != null && !TextUtils.isEmpty(listBean.content.url)) {
                urls.add(listBean.content.url);
                shownBeans.add(listBean);
            }
        }
        // For example, beans [A with url, B with no content, C with url] become tagBeans [A, C]
        // and urls [a, c], so page 1 shows C.
        tagBeans.clear();
        tagBeans.addAll(shownBeans);
        replaceData(urls);
    }

    /**
     * The view at position must already be instantiated and in mViews, since it is cast and used
     * directly.
     */
    public void addTagAt(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3384, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((AddTagPagerItemView) mViews.get(position))
                .getAddTagView().showEditDialog();
    }

    public List<ImageTagBean.ListBean> collectTagBeans() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3385, new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List<ImageTagBean.ListBean>) patchProxyResult.result;
        }
        //loop all views
        List<ImageTagBean.ListBean> tagBeans = new ArrayList<>();
        for (int index = 0; index < mViews.size(); index++) {
            // Each view returns its own bean, which includes any tags added through its editor.
            ImageTagBean.ListBean tagBean = ((AddTagPagerItemView) mViews.get(index)).getImageTagBean();
            // Views that report no bean are skipped, so the result can be shorter than the page
            // count.
            if (null != tagBean) {
                tagBeans.add(tagBean);
            }
        }
        return tagBeans;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 3386, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        }
        final AddTagPagerItemView photoItemView = new AddTagPagerItemView(container.getContext());
        // The position indexes the filtered tagBeans, which line up with the URLs given to
        // replaceData.
        photoItemView.setImageTagBean(tagBeans.get(position));
        container.addView(photoItemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Storing the view by position is what lets addTagAt and collectTagBeans find it later.
        mViews.put(position, photoItemView);
        return photoItemView;
    }
}
