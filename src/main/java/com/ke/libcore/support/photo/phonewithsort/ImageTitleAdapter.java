/*
 * Binds one title chip per image group, showing its name and count, and dims every chip except the
 * one whose list position equals selectedIndex. The activity sets the index and then refreshes the
 * adapter. Taps on the title text are reported through the adapter's child-click callback.
 */
package com.ke.libcore.support.photo.phonewithsort;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ke.libcore.R;
import com.ke.libcore.support.net.bean.frame.FrameDetailBean.ProspectImageSetBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ImageTitleAdapter extends BaseQuickAdapter<ProspectImageSetBean.ImageListBean, BaseViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to 0, so the first group is highlighted before any selection is made.
     */
    private int selectedIndex;

    public ImageTitleAdapter(int layoutResId, List<ProspectImageSetBean.ImageListBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ProspectImageSetBean.ImageListBean item) {
        if (PatchProxy.proxy(new Object[]{helper, item}, this, changeQuickRedirect, false, 3446, new Class[]{BaseViewHolder.class, ProspectImageSetBean.ImageListBean.class}, Void.TYPE).isSupported) {
            return;
        }
        helper.setText(R.id.tv_img_title, item.name + " " + item.count);
        // The position comes from indexOf, which returns the first equal item in the data list.
        int selectedPosition = getData().indexOf(item);
        helper.addOnClickListener(R.id.tv_img_title);

        if (selectedPosition == selectedIndex) {
            helper.getView(R.id.tv_img_title).setAlpha(1f);
        } else {
            helper.getView(R.id.tv_img_title).setAlpha(.5f);
        }

    }


    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }
}
