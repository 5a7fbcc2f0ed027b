/*
 * Resolves a fixed set of image names used by dynamic views to bundled drawables, decodes the
 * match into a Bitmap and hands it to the callback before returning. The return value tells the
 * caller whether the name was handled. It is true after the callback has run, and false for an
 * unknown name or when the held context is gone, in which case the callback is not called.
 */
package com.cydetec.sdk.chatui.init.dv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bk.dynamic.image.BitmapCallback;
import com.bk.dynamic.image.BitmapLoader;
import com.cydetec.sdk.chatui.R;

import java.lang.ref.WeakReference;

/**
 *
 * DESC:本地图片转化为bitmap
 * ===============================================
 */
public class IMLocalImageGet implements BitmapLoader {

    private static final String TAG = "IMLocalImageGet";
    /**
     * Held weakly so this loader does not keep the context alive.
     */
    private WeakReference<Context> mActivity;

    public IMLocalImageGet(Context context) {
        mActivity = new WeakReference<>(context);
    }

    @Override
    public boolean createBitmap(String imageName, BitmapCallback callback) {

        if (mActivity.get() == null) {
            return false;
        }
        Context context = mActivity.get();
        // Names are matched exactly and case-sensitively; a null name matches none and falls
        // through to false.
        if ("im_icon_arrow_right_black".equals(imageName)) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chatui_icon_arrow_right_black);
            // The callback runs synchronously on the caller's thread, and it must not be null for
            // a known name.
            callback.onBitmapLoaded(bitmap);
            return true;
        } else if ("im_icon_checkbox_selected".equals(imageName)) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chatui_ic_checkbox_selected);
            callback.onBitmapLoaded(bitmap);
            return true;
        } else if ("im_icon_checkbox_normal".equals(imageName)) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chatui_ic_checkbox_normal);
            callback.onBitmapLoaded(bitmap);
            return true;
        } else if ("im_icon_arrow_right_grey".equals(imageName)) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chatui_chat_group_detail_right_arrow);
            callback.onBitmapLoaded(bitmap);
            return true;
        } else if ("im_icon_card_brow_down".equals(imageName)) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chatui_ic_card_brow_down);
            callback.onBitmapLoaded(bitmap);
            return true;
        } else if ("im_icon_card_brow_up".equals(imageName)) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chatui_ic_card_brow_up);
            callback.onBitmapLoaded(bitmap);
            return true;
        }
        return false;
    }

}
