/*
 * Renders an outgoing video message row and keeps it in step with compression and upload progress.
 * bindView lays out the video through VideoMsgHelper. onVideoCompression and onVideoUpload hand
 * their event to the main thread through one shared Handler, so view changes happen on the UI
 * thread. Both drop the event when the context is not a live Activity.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.event.VideoCompressionEvent;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.callback.CallBackWithEventListener;

public class RightVideoMsgHandler extends BaseRightMsgHandler<RightVideoMsgHandler.RightVideoMsgViewHolder> {
    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread whatever thread
     * delivered the event.
     */
    private Handler mUiUpdateHandler = new Handler(Looper.getMainLooper());

    public RightVideoMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_video_right);
    }

    @Override
    public RightVideoMsgViewHolder newViewHolder(View view, View contentView) {
        return new RightVideoMsgViewHolder(view, contentView);
    }

    @Override
    public void bindView() {
        super.bindView();
        // The inner mViewHolder is the VideoViewHolder built from the content view, not the row
        // holder itself.
        VideoMsgHelper.setupView(mContext, mMsg, mViewHolder.mViewHolder);
    }

    public void onVideoCompression(final VideoCompressionEvent event) {
        // Checked on the caller's thread before posting, so events that arrive after the Activity
        // is destroyed are ignored.
        if (!isContextValidate()) {
            return;
        }
        mUiUpdateHandler.post(new Runnable() {
            @Override
            public void run() {
                // The compression panel is passed only on this path; upload progress updates the
                // video views alone.
                VideoMsgHelper.onVideoCompression(mContext, mMsg, mViewHolder.mViewHolder, mViewHolder.mCompressPanelLayout, event);
            }
        });
    }

    public void onVideoUpload(final CallBackWithEventListener.MessageProcessEvent event, final int percent) {
        if (!isContextValidate()) {
            return;
        }
        mUiUpdateHandler.post(new Runnable() {
            @Override
            public void run() {
                VideoMsgHelper.onVideoUpload(mContext, mMsg, mViewHolder.mViewHolder, event, percent);
            }
        });
    }

    /**
     * Returns false for a null context, for a context that is not an Activity, and for an Activity
     * that is already destroyed.
     */
    boolean isContextValidate() {
        if(mContext != null && mContext instanceof Activity) {
            return ! ((Activity) mContext).isDestroyed();
        } else {
            return false;
        }
    }

    static class RightVideoMsgViewHolder extends BaseRightViewHolder {
        final VideoMsgHelper.VideoViewHolder mViewHolder;
        final LinearLayout mCompressPanelLayout;

        public RightVideoMsgViewHolder(View view, View contentView) {
            super(view, contentView);
            mViewHolder = new VideoMsgHelper.VideoViewHolder(contentView);
            mCompressPanelLayout = ViewHelper.findView(contentView, R.id.chatui_compress_panel);
        }
    }
}
