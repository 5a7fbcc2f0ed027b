/*
 * Binds an image message row. It wires the row click to post a ChatImageClickEvent and shows a
 * spinning loading overlay. It then tries a local path, then the image's original URL, and falls
 * back to the failure placeholder when neither exists. Both loaders report through one callback
 * that hides the overlay on success or error. Local paths are remembered per conversation and
 * local message id in ChatUiSp, so later binds can reuse them.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.event.ChatImageClickEvent;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.net.response.UserSendImageBean;

public class ImageMsgHelper {
    private static final String TAG = "ImageMsgHelper";

    ImageMsgHelper() {}

    /**
     * The overlay starts before any load so the callback or the fallback can stop it; the local
     * file is tried first, so the network is used only when no local path is known.
     */
    static void setupView(Context context, final Msg msg, ViewHolder holder, MsgHelperDependency msgHelperDependency) {
        final ImageView imageView = holder.mImageView;
        msgHelperDependency.setDetailLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries both the message and the ImageView that was clicked.
                IMEventBus.get().post(new ChatImageClickEvent(msg, imageView));
                Logg.i(TAG, "ImageMsg onEmotionTabClick: " + MsgContentUtils.getDebugString(msg));
            }
        });

        showLoadingAnimation(holder);
        CydetecImageLoader.Callback callback = new CydetecImageLoader.Callback() {
            @Override
            public void onSucceed() {
                stopLoadingView(holder);
            }

            @Override
            public void onError() {
                stopLoadingView(holder);
            }
        };
        if (loadImageFromLocalFile(context, msg, imageView, callback)) {
            return;
        }
        if (loadImageFromNetwork(context, msg, imageView, callback)) {
            return;
        }
        // no enough info
        imageView.setImageResource(UiConstant.getImageDownloadFailPlaceholder());
        // Neither source was available and no loader callback will fire, so the overlay is stopped
        // here.
        stopLoadingView(holder);
    }

    /**
     * Stops the overlay when a row is recycled; the image itself is left as it is.
     */
    static void recycleViewHolder(Context context, ViewHolder holder) {
        stopLoadingView(holder);
    }

    /**
     * 尝试加载本地文件或本地缓存的文件对应的图片, 没有可用路径时返回 false
     */
    private static boolean loadImageFromLocalFile(Context context, Msg msg, ImageView imageView, CydetecImageLoader.Callback callback) {
        // The message's own path wins and is written to the cache, so a later bind can still use
        // it when getFilePath comes back empty; the cache is read only when the message has no
        // path.
        String path = msg.getFilePath();
        if (TextUtils.isEmpty(path)) {
            path = ChatUiSp.getInstance().getImageLocalCache(msg.getConvId(), msg.getLocalMsgId());
        } else {
            ChatUiSp.getInstance().setImageLocalCache(msg.getConvId(), msg.getLocalMsgId(), path);
        }

        if (!TextUtils.isEmpty(path)) {
            Resources appResources = context.getResources();
            // Uses the Context-taking overload, resizing to fit inside chatui_chat_img_max_width
            // by chatui_chat_img_height.
            CydetecImageLoader.loadResizeCenterInside(context, path,
                    UiConstant.getImageLoadingPlaceholder(),
                    UiConstant.getImageDownloadFailPlaceholder(),
                    imageView,
                    appResources.getDimensionPixelSize(R.dimen.chatui_chat_img_max_width),
                    appResources.getDimensionPixelSize(R.dimen.chatui_chat_img_height),
                    context, callback);
            return true;
        }
        return false;
    }

    /**
     * 尝试加载远程图片, 没有图片地址时返回 false
     */
    private static boolean loadImageFromNetwork(Context context, Msg msg, ImageView imageView, CydetecImageLoader.Callback callback) {
        // Only the original URL is used; a missing bean or an empty URL logs an error and returns
        // false, so setupView shows the failure placeholder.
        UserSendImageBean imgBean = MsgContentUtils.getImageBean(msg);
        if (imgBean != null) {
            String imgUrl = imgBean.original;
            if (!TextUtils.isEmpty(imgUrl)) {
                Resources appResources = context.getResources();
                CydetecImageLoader.loadResizeCenterInside(imgUrl,
                        UiConstant.getImageLoadingPlaceholder(),
                        UiConstant.getImageDownloadFailPlaceholder(),
                        imageView,
                        appResources.getDimensionPixelSize(R.dimen.chatui_chat_img_max_width),
                        appResources.getDimensionPixelSize(R.dimen.chatui_chat_img_height),
                        context, callback);
                return true;
            } else {
                Logg.e(TAG, "cannot find img url: " + imgBean);
            }
        } else {
            Logg.e(TAG, "invalid msg: " + MsgContentUtils.getDebugString(msg));
        }
        return false;
    }

    /**
     * Puts the loading placeholder in the image and starts the spinner overlay; stopLoadingView
     * undoes the overlay part.
     */
    private static void showLoadingAnimation(ViewHolder holder) {
        holder.mImageView.setImageResource(UiConstant.getImageLoadingPlaceholder());
        holder.mLoadingImageView.setVisibility(View.VISIBLE);
        holder.mLoadingImageView.startAnimation(UiConstant.getImageLoadingAnimation());
    }

    /**
     * Calling this more than once just repeats the same clear-and-hide, which the callback and
     * recycleViewHolder both rely on.
     */
    private static void stopLoadingView(ViewHolder holder) {
        holder.mLoadingImageView.clearAnimation();
        holder.mLoadingImageView.setVisibility(View.GONE);
    }

    /**
     * Both views are looked up once per row view and kept final.
     */
    static class ViewHolder {
        final ImageView mImageView;
        final ImageView mLoadingImageView;

        ViewHolder(View view) {
            mImageView = ViewHelper.findView(view, R.id.chatui_chat_image);
            mLoadingImageView = ViewHelper.findView(view, R.id.chatui_chat_loading_image);
        }
    }
}
