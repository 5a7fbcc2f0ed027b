/*
 * Binds one sign-in record row. The bean's isFirstDay, isFirstStream, isLastDay and isLastStream
 * flags decide which date, dot, header and bottom spacer views appear. The same flags decide
 * whether the row gets the bottom backgrounds and a 20dp margin. After layout, a posted task sizes
 * a vertical line to the measured height of the info block.
 */
package com.cydetec.designer.activity.location.wrap;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ke.libcore.base.support.net.bean.location.LocationListBean;
import com.ke.libcore.core.ui.interactive.adapter.ItemBinder;
import com.ke.libcore.core.util.UiUtils;
import com.cydetec.designer.R;

/**
 * Description :
 * 签到列表item
 */
public class LocationListItemWrap extends ItemBinder<LocationListBean.StreamListBean, BaseViewHolder> {
    @Override
    public int layout() {
        return R.layout.location_list_item_layout;
    }

    @Override
    public void bindViewHolder(final BaseViewHolder helper, final LocationListBean.StreamListBean data, int position) {
        // A null record leaves the recycled view as it was.
        if (data == null) {
            return;
        }
        // The header spacer shows only for the first record of the first day.
        helper.setGone(R.id.view_header, data.isFirstDay && data.isFirstStream);
        // setVisible hides with INVISIBLE, so rows without a date keep the date column's width and
        // stay aligned.
        helper.setVisible(R.id.tv_date, data.isFirstStream);
        helper.setText(R.id.tv_date, data.dateTime);
        helper.setText(R.id.tv_location_time, data.streamTimeText + data.typeText);
        helper.setText(R.id.tv_tag, data.tag);
        // The tag view is gone when the tag is null or empty.
        helper.setGone(R.id.tv_tag, !TextUtils.isEmpty(data.tag));
        if (data.store != null) {
            helper.setText(R.id.tv_loction_address, data.store.storeName);
        } else {
            // Clears any store name left by an earlier bind of this recycled view.
            helper.setText(R.id.tv_loction_address, "");
        }

        helper.setGone(R.id.img_dot, data.isFirstStream);
        // view_bottom marks the last record of a day that is not the last day, and
        // view_last_day_bottom marks the very last record. At most one of them shows.
        helper.setGone(R.id.view_bottom, !data.isLastDay && data.isLastStream);
        helper.setGone(R.id.view_last_day_bottom, data.isLastStream && data.isLastDay);

        // Only the last record of the last day gets the bottom backgrounds, which matches the 20dp
        // margin below.
        helper.getView(R.id.ll_group).setBackground(UiUtils.getDrawable(data.isLastDay && data.isLastStream ? R.drawable.location_bottom_white_bg : R.drawable.location_item_white_bg));
        helper.itemView.setBackground(UiUtils.getDrawable(data.isLastDay && data.isLastStream ? R.drawable.location_bottom_shadow_bg : R.drawable.location_item_shadow_bg));

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        layoutParams.bottomMargin = UiUtils.dip2px(context, data.isLastDay && data.isLastStream ? 20.0F : 0.0F);
        helper.itemView.setLayoutParams(layoutParams);

        // Posted so the info block is already measured, since getHeight returns 0 before layout.
        // For example, a 200px block with 20dp at density 2 (40px) gives a 160px line.
        helper.getView(R.id.rl_location_info).post(new Runnable() {
            @Override
            public void run() {
                View lineView = helper.getView(R.id.view_line);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
                layoutParams.height = helper.getView(R.id.rl_location_info).getHeight()
                    - UiUtils.dip2px(context, data.isLastStream && data.isLastDay ? 20.0F : 0.0F);
                lineView.setLayoutParams(layoutParams);
            }
        });
    }
}
