/*
 * Fills a location card with a name, an address and an image. setupView parses the message content
 * into a LocationMsgBean; when that is null, it sets the default image and clears both texts.
 * Otherwise it picks an image path: first the message's own file path, which is also stored in
 * ChatUiSp under the conversation id and local message id. It falls back to that stored value and,
 * last, to the bean's url. ViewHolder finds the three views once, and callers pass it in.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.msg.LocationMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 位置消息
 */

public class LocationMsgHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setupView(Context context, ViewHolder holder, Msg msg) {
        if (PatchProxy.proxy(new Object[]{context, holder, msg}, null, changeQuickRedirect, true, 10270, new Class[]{Context.class, ViewHolder.class, Msg.class}, Void.TYPE).isSupported) {
            return;
        }
        LocationMsgBean locationMsgBean = JsonUtil.fromJson(msg.getMsgContent(), LocationMsgBean.class);
        // The same value serves as the image resource when the bean is null and as both the width
        // and the height passed to the loader.
        int defSize = UiConstant.getHouseDefaultImageLong();
        if (locationMsgBean == null) {
            holder.mLocationImg.setImageResource(UiConstant.getHouseDefaultImageLong());
            holder.mLocationAddressTv.setText("");
            holder.mLocationNameTv.setText("");
        } else {

            final String localFilePath;
            String local = msg.getFilePath();
            // An empty file path is replaced by the value cached under this conversation id and
            // local message id; a non-empty path is written to the cache under the same key.
            if (TextUtils.isEmpty(local)) {
                local = ChatUiSp.getInstance().getImageLocalCache(msg.getConvId(), msg.getLocalMsgId());
                localFilePath = local;
            } else {
                ChatUiSp.getInstance().setImageLocalCache(msg.getConvId(), msg.getLocalMsgId(), local);
                localFilePath = local;
            }

            final String loadPath;
            // Example: with no file path and no cache entry, localFilePath is empty, so the image
            // loads from locationMsgBean.url.
            if (TextUtils.isEmpty(localFilePath)) {
                loadPath = locationMsgBean.url;
            } else {
                loadPath = localFilePath;
            }
            holder.mLocationNameTv.setText(locationMsgBean.name);
            holder.mLocationAddressTv.setText(locationMsgBean.address);
            CydetecImageLoader.loadCenterCrop(context, loadPath, defSize, defSize, holder.mLocationImg);
        }
    }

    public static class ViewHolder {
        final ImageView mLocationImg;
        final TextView mLocationNameTv;
        final TextView mLocationAddressTv;

        public ViewHolder(View contentView) {
            mLocationImg = ViewHelper.findView(contentView, R.id.iv_location_image);
            mLocationNameTv = ViewHelper.findView(contentView, R.id.tv_location_name);
            mLocationAddressTv = ViewHelper.findView(contentView, R.id.tv_location_address);
        }
    }
}
