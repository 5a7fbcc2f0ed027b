/*
 * Renders a video message row in the chat list and then updates it as compression and upload
 * events arrive. setupView resolves a thumbnail, trying a cached local path before the remote URL.
 * It then sizes the image view from the video's resolution and shows the duration and play icon.
 * onVideoCompression and onVideoUpload later toggle the same holder views, so they expect
 * setupView to have bound that holder already. VideoViewHolder caches one row's child views so
 * that every method works on the same references.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.event.VideoCompressionEvent;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.RoundProgressBar;
import com.cydetec.sdk.im.bean.VideoLocalCacheBean;
import com.cydetec.sdk.im.bean.msg.VideoMsgBean;
import com.cydetec.sdk.im.callback.CallBackWithEventListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.util.MsgUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class VideoMsgHelper {
    private static final String TAG = "VideoMsgHelper";
    /**
     * When this hook is set and accepts a method's index, PatchProxy.proxy runs that replacement,
     * and each method returns before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static void setupView(Context context, Msg msg, VideoViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{context, msg, holder}, null, changeQuickRedirect, true, 10652, new Class[]{Context.class, Msg.class, VideoViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // The file path field holds JSON for a local cache entry. A non-null parse is written
        // through to ChatUiSp under the conversation id and local message id. A null parse falls
        // back to whatever entry was stored under that key earlier.
        VideoLocalCacheBean videoLocalCacheBean = JsonUtil.fromJson(msg.getFilePath(), VideoLocalCacheBean.class);
        if (videoLocalCacheBean == null) {
            videoLocalCacheBean = ChatUiSp.getInstance().getVideoLocalCache(msg.getConvId(), msg.getLocalMsgId());
        } else {
            ChatUiSp.getInstance().setVideoLocalCache(msg.getConvId(), msg.getLocalMsgId(), videoLocalCacheBean);
        }
        String localThumbnailPath = null;
        if (videoLocalCacheBean != null) {
            localThumbnailPath = videoLocalCacheBean.local_thumbnail_path;
        }

        // If the content does not parse, the method returns before touching any view, so a reused
        // holder keeps the thumbnail, size and text from its last binding.
        VideoMsgBean videoMsgBean = JsonUtil.fromJson(msg.getMsgContent(), VideoMsgBean.class);
        if (videoMsgBean == null) {
            return;
        }
        // A local thumbnail wins when present; an empty or missing one falls back to the server's
        // thumbnail_url.
        if (TextUtils.isEmpty(localThumbnailPath)) {
            localThumbnailPath = videoMsgBean.thumbnail_url;
        }

        // The longer side of the thumbnail is fixed; the shorter side follows the video's aspect ratio
        int tempWidth, tempHeight;
        int maxImageViewSize = DensityUtil.dip2px(context, 170);
        int minImageViewSize = DensityUtil.dip2px(context, 90);
        // At density 2 the bounds are 340 and 180 px, so a 1920x1080 video gets 340 x
        // (1080*340/1920) = 191 px after integer division. Equal sides take the else branch, so
        // 500x500 gives 340x340. The short side is not held to the 90dp bound once both dimensions
        // are non-zero: 4000x400 gives a height of 34 px. With a zero dimension the fixed 170x90dp
        // or 90x170dp bounds stay.
        if (videoMsgBean.resolution_width > videoMsgBean.resolution_height) {
            tempWidth = maxImageViewSize;
            tempHeight = minImageViewSize;
            if (videoMsgBean.resolution_height != 0 && videoMsgBean.resolution_width != 0) {
                tempHeight = videoMsgBean.resolution_height * maxImageViewSize / videoMsgBean.resolution_width;
            }
        } else {
            tempWidth = minImageViewSize;
            tempHeight = maxImageViewSize;
            if (videoMsgBean.resolution_height != 0 && videoMsgBean.resolution_width != 0) {
                tempWidth = videoMsgBean.resolution_width * maxImageViewSize / videoMsgBean.resolution_height;
            }
        }
        // New FrameLayout params replace any earlier ones on each bind, which expects the image
        // view's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(tempWidth, tempHeight);
        holder.videoIV.setLayoutParams(layoutParams);

        // The same placeholder drawable is shown while loading and if loading fails.
        CydetecImageLoader.loadCenterInside(context, localThumbnailPath,
                R.drawable.chatui_chat_video_loading_placeholder,
                R.drawable.chatui_chat_video_loading_placeholder, holder.videoIV);

        holder.videoDurationTV.setText(getDuration(videoMsgBean.duration));
        // A freshly bound row starts idle, with the icon shown and the progress bar hidden,
        // whatever upload state the recycled holder was left in.
        holder.iconIV.setVisibility(View.VISIBLE);
        holder.loadPB.setVisibility(View.GONE);
    }

    /**
     * Formats the value after "0:" and adds a leading zero below ten: 7 gives "0:07" and 45 gives
     * "0:45".
     */
    static String getDuration(int duration) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(duration)}, null, changeQuickRedirect, true, 10653, new Class[]{Integer.TYPE}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        StringBuilder sb = new StringBuilder("0:");
        if (duration < 10) {
            sb.append("0");
        }
        sb.append(duration);
        return sb.toString();
    }

    static void onVideoCompression(Context context, Msg msg, VideoViewHolder holder, LinearLayout voiceParent, VideoCompressionEvent event) {
        if (PatchProxy.proxy(new Object[]{context, msg, holder, voiceParent, event}, null, changeQuickRedirect, true, 10654, new Class[]{Context.class, Msg.class, VideoViewHolder.class, LinearLayout.class, VideoCompressionEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Events arrive for any message, and only the one matching this row's message for the
        // current user is applied.
        if (!MsgUtils.isSameMessage(ConvUiHelper.getMyUserId(), msg, event.msg)) {
            return;
        }
        Logg.d(TAG, "onVideoCompression,state:" + event.state);
        // Only states 3 and 1 change anything, and any other state leaves the views as they are.
        // Both hide the play icon and progress bar; 3 also hides voiceParent, while 1 shows it.
        switch (event.state) {
            case 3:
                holder.iconIV.setVisibility(View.GONE);
                holder.loadPB.setVisibility(View.GONE);
                voiceParent.setVisibility(View.GONE);
                break;
            case 1:
                holder.iconIV.setVisibility(View.GONE);
                holder.loadPB.setVisibility(View.GONE);
                voiceParent.setVisibility(View.VISIBLE);
                break;
        }
    }

    static void onVideoUpload(Context context, Msg msg, VideoViewHolder holder, CallBackWithEventListener.MessageProcessEvent event, int progress) {
        if (PatchProxy.proxy(new Object[]{context, msg, holder, event, new Integer(progress)}, null, changeQuickRedirect, true, 10655, new Class[]{Context.class, Msg.class, VideoViewHolder.class, CallBackWithEventListener.MessageProcessEvent.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Upload begin swaps the play icon for the progress bar and upload end swaps them back.
        // Any other event value is ignored.
        if (event == CallBackWithEventListener.MessageProcessEvent.VIDEOMSG_STATE_UPLOAD_BEGIN) {
            holder.iconIV.setVisibility(View.GONE);
            holder.loadPB.setVisibility(View.VISIBLE);
        } else if (event == CallBackWithEventListener.MessageProcessEvent.VIDEOMSG_STATE_UPLOAD_PROCESSING) {
            // In this branch progress is always applied, but visibility changes only at the edges:
            // 0 shows the bar, 100 hides it, and values in between keep its current visibility.
            holder.loadPB.setProgress(progress);
            if (progress == 0) {
                holder.loadPB.setVisibility(View.VISIBLE);
            } else if (progress == 100) {
                holder.loadPB.setVisibility(View.GONE);
            }
        } else if (event == CallBackWithEventListener.MessageProcessEvent.VIDEOMSG_STATE_UPLOAD_END) {
            holder.iconIV.setVisibility(View.VISIBLE);
            holder.loadPB.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the four child views once from the row view. The casts expect these ids to resolve
     * to two ImageViews, a RoundProgressBar and a TextView in the row layout.
     */
    static class VideoViewHolder {
        final ImageView videoIV;
        final ImageView iconIV;
        final RoundProgressBar loadPB;
        final TextView videoDurationTV;

        public VideoViewHolder(View convertView) {
            videoIV = (ImageView) ViewHelper.findView(convertView, R.id.chatui_chat_image);
            iconIV = (ImageView) ViewHelper.findView(convertView, R.id.chatui_chat_loading_image);
            loadPB = (RoundProgressBar) ViewHelper.findView(convertView, R.id.chatui_round_pb);
            videoDurationTV = (TextView) ViewHelper.findView(convertView, R.id.tv_voice_duration);
        }
    }
}
