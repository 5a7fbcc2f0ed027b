/*
 * Binds the top sign-in panel: rule icon and text, sign type, sign button image, a notice when
 * signing is not allowed, and the current address. It then attaches the one listener given to the
 * constructor. The sign button forwards clicks only when isAllowSign is true, while the rule and
 * address views forward them directly. The listener therefore has to tell the views apart by their
 * view.
 */
package com.cydetec.designer.activity.location.wrap;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ke.libcore.base.support.net.bean.location.LocationQueryBean;
import com.ke.libcore.core.ui.interactive.adapter.ItemBinder;
import com.cydetec.designer.R;
import com.cydetec.imageloader2.loader.LJImageLoader;

/**
 * Description :
 * 签到顶部信息
 */
public class LocationQueryWrap extends ItemBinder<LocationQueryBean, BaseViewHolder> {

    /**
     * Shared by all clickable views. When it is null, initClick attaches nothing.
     */
    private View.OnClickListener mClickListener;

    public LocationQueryWrap(View.OnClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public int layout() {
        return R.layout.location_query_info_show_layout;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, LocationQueryBean data, int position) {
        // A null context would break both image loading and string lookup, so the bind is skipped.
        if (data == null || context == null) {
            return;
        }

        LJImageLoader.with(context).url(data.ruleIcon).into(holder.getView(R.id.img_rule));
        holder.setText(R.id.tv_rule, data.ruleText);
        holder.setText(R.id.tv_sign_type, data.signTypeText);
        LJImageLoader.with(context).url(data.buttonImage).into(holder.getView(R.id.img_sign_bg));
        // setVisible keeps the notice's space reserved even while it is hidden.
        holder.setVisible(R.id.tv_no_location, !data.isAllowSign);
        // A null or empty address shows the error string. Otherwise the "now location" prefix is
        // joined with the address.
        holder.setText(R.id.tv_address, TextUtils.isEmpty(data.address) ? context.getString(R.string.address_error) : context.getString(R.string.now_location) + data.address);

        // Listeners are attached again on each bind, so the sign button's check uses this bind's
        // bean.
        initClick(data, holder);
    }

    /**
     * 初始化点击
     *
     * @param data   数据
     * @param holder viewholder
     */
    private void initClick(final LocationQueryBean data, final BaseViewHolder holder) {
        if (data == null || holder == null || mClickListener == null) {
            return;
        }

        holder.getView(R.id.tv_rule).setOnClickListener(mClickListener);
        holder.getView(R.id.img_rule).setOnClickListener(mClickListener);
        holder.getView(R.id.img_sign_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The allow flag is read when the click happens, so a disallowed sign tap never
                // reaches the listener.
                if (!data.isAllowSign) {
                    return;
                }
                if (mClickListener != null) {
                    mClickListener.onClick(v);
                }
            }
        });
        holder.getView(R.id.tv_address).setOnClickListener(mClickListener);
    }
}
