/*
 * Binds one follower row: the round avatar, the nickname with a capped width, and the follow time.
 * Nothing in the row is clickable. A null bean or listBean leaves the reused view as it was.
 */
package com.cydetec.designer.activity.im.viewstyle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ke.libcore.base.MyApplication;
import com.ke.libcore.core.ui.interactive.adapter.ItemBinder;
import com.ke.libcore.core.util.UiUtils;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.im.bean.ImFansItemBean;
import com.cydetec.imageloader2.loader.LJImageLoader;

public class ImFansItemWrap extends ItemBinder<ImFansItemBean, BaseViewHolder> {

    @Override
    public int layout() {
        return R.layout.im_fans_item_wrap;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, ImFansItemBean data, int position) {
        // Returning early skips all binding, so a reused view shows the previous row's content.
        if (null == data || null == data.listBean) {
            return;
        }

        // Only the row at position 0 shows the holder view.
        holder.getView(R.id.holder).setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        // 头像
        ImageView headerView = holder.getView(R.id.im_fans_headIcon);
        LJImageLoader.with(MyApplication.getApp())  // 加载图片
                .url(data.listBean.avatar)
                .placeHolder(headerView.getContext().getResources().getDrawable(R.drawable.im_header_placeholder))  // 支持占位图
                .asCircle()  // 是否使用圆形图片
                .into(headerView);

        // 用户昵称
        TextView userNameView = holder.getView(R.id.im_fans_name);
        // 由于昵称没有换行，为避免长昵称超长，需要设置最大宽度为屏幕宽度的width-196dp;
        int maxWidth = DeviceUtil.getScreenWidth(userNameView.getContext()) - UiUtils.dip2px(userNameView.getContext(),196.0F);
        // The nickname is capped at the screen width minus 196dp. For example, on a 1080px screen
        // at density 3, 196dp is 588px, so the cap is 492px and longer names cannot push the time
        // view aside.
        userNameView.setMaxWidth(maxWidth);
        userNameView.setText(data.listBean.name);

        // 时间
        holder.setText(R.id.im_fans_time, data.listBean.followTime);
    }
}
