/*
 * Binds one like notification row: the round avatar, user name, a type text, the time, and a
 * picture. The picture opens the row's detail scheme when tapped. A null bean or listBean skips
 * binding, so the reused view keeps its old content.
 */
package com.cydetec.designer.activity.im.viewstyle;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ke.libcore.base.MyApplication;
import com.ke.libcore.core.ui.interactive.adapter.ItemBinder;
import com.ke.libcore.core.widget.roundedImg.RoundedImageView;
import com.ke.libcore.support.route.SchemeRouter;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.im.bean.ImPraiseItemBean;
import com.cydetec.imageloader2.loader.LJImageLoader;

/**
 * 点赞item
 */
public class ImPraiseItemWrap extends ItemBinder<ImPraiseItemBean, BaseViewHolder> {
    @Override
    public int layout() {
        return R.layout.im_praise_item_wrap;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, final ImPraiseItemBean data, int position) {
        // The early return leaves the previous row's text, images and click listener on the view.
        if (null == data || null == data.listBean) {
            return;
        }

        // The holder view is visible only on the first row, position 0.
        holder.getView(R.id.holder).setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        // 头像
        ImageView headerView = holder.getView(R.id.im_praise_headicon);
        LJImageLoader.with(MyApplication.getApp())  // 加载图片
                .url(data.listBean.avatar)
                .placeHolder(headerView.getContext().getResources().getDrawable(R.drawable.im_header_placeholder))  // 支持占位图
                .asCircle()  // 是否使用圆形图片
                .into(headerView);
        // 用户名
        holder.setText(R.id.im_praise_username, data.listBean.name);
        // 类型
        holder.setText(R.id.im_praise_type, data.listBean.doc);
        // 时间
        holder.setText(R.id.im_praise_time, data.listBean.showTime);
        // 图片
        RoundedImageView imageView = holder.getView(R.id.im_praise_image);
        LJImageLoader.with(MyApplication.getApp())  // 加载图片
                .url(data.listBean.picUrl)
                .placeHolder(imageView.getContext().getResources().getDrawable(R.drawable.im_image_placeholder))  // 支持占位图
                .into(imageView);
        // Unlike the comment row, the listener is always set and stays clickable. The emptiness
        // check runs at tap time, so a row with no detailUrl takes the tap and does nothing.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is read when the tap happens, so a detailUrl changed after binding is
                // the one opened.
                if (!TextUtils.isEmpty(data.listBean.detailUrl)) {
                    SchemeRouter.openScheme(MyApplication.getApp(), data.listBean.detailUrl);
                }
            }
        });
    }
}
