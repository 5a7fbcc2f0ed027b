/*
 * Compresses a video chosen for a chat message into an mp4 in the conversation's cache. It then
 * rewrites the message's file path and content from the compressed file and hands the message to a
 * callback for sending. createTask builds a VideoCompressTask, starts its compression and keeps it
 * in a list that clearTask empties. The compression callbacks and uploadVideoViewHandler use the
 * shared layout manager, adapter and recycler view to find the message's RightVideoMsgHandler, and
 * pass status to it only while that row is on screen.
 */
package com.cydetec.sdk.chatui.conv.chat.main.controller;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.camera.encoder.Compression;
import com.cydetec.sdk.chatui.component.camera.encoder.MagicCompressionListener;
import com.cydetec.sdk.chatui.component.camera.util.MediaMatedataParser;
import com.cydetec.sdk.chatui.conv.chat.event.VideoCompressionEvent;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgItemHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.RightVideoMsgHandler;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.im.bean.VideoLocalCacheBean;
import com.cydetec.sdk.im.bean.msg.VideoMsgBean;
import com.cydetec.sdk.im.callback.CallBackWithEventListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.param.MsgStatus;
import com.cydetec.sdk.im.util.FileCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 小视频上传管理
 */
public class ChatMsgVideoUploadManager {
    /**
     * Log tag used for every compression progress, stop and error message below.
     */
    private final String TAG = "ChatMsgVideoUploadManager";
    private RecyclerView mRecyclerView;
    private ChatAdapter mChatAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Holds each task started by createTask until clearTask runs.
     */
    private List<VideoCompressTask> mVideoUploadTasks = new ArrayList<>();

    public ChatMsgVideoUploadManager(RecyclerView recyclerView, ChatAdapter chatAdapter, LinearLayoutManager
            layoutManager) {
        mRecyclerView = recyclerView;
        mChatAdapter = chatAdapter;
        mLayoutManager = layoutManager;
        mVideoUploadTasks.clear();
    }

    /**
     * create video compression task
     *
     * @param msg
     * @param thumbnailPath
     * @param videoPath
     */
    public void createTask(Context context, Msg msg, String thumbnailPath, String videoPath, long convId,
                           IVideoCompressListner callbackListner) {
        VideoCompressTask task = new VideoCompressTask(msg, context, callbackListner);
        task.startCompression(thumbnailPath, videoPath, convId);
        mVideoUploadTasks.add(task);
    }

    /**
     * cancle the video upload task
     */
    public void clearTask() {
        // Calls cancle on each held task, then drops every reference so the tasks are no longer
        // tracked here.
        for (int i = 0; i < mVideoUploadTasks.size(); i++) {
            mVideoUploadTasks.get(i).cancle();
        }
        mVideoUploadTasks.clear();
    }

    /**
     * reset the msgContent and filePath
     *
     * @param msg
     * @param local_video_path
     * @param local_thumbnail_path
     * @param matedata
     */
    private void resetVideoMsg(Msg msg, String local_video_path, String local_thumbnail_path,
                               MediaMatedataParser.VideoMatedata matedata) {
        File file = new File(local_video_path);
        // A missing or empty output leaves msg untouched, but onCompressionStop still sets
        // STAT_SENDING and calls onCompressSuccess afterwards.
        if (!file.exists() || file.length() <= 0) {
            return;
        }
        //reset filepath(video short uses json format)
        VideoLocalCacheBean videoLocalCacheBean = new VideoLocalCacheBean();
        videoLocalCacheBean.local_video_path = local_video_path;
        videoLocalCacheBean.local_thumbnail_path = local_thumbnail_path;
        msg.setFilePath(JsonUtil.toJson(videoLocalCacheBean));

        //reset msgContent
        VideoMsgBean videoMsgBean = new VideoMsgBean();
        videoMsgBean.resolution_width = matedata.videoWidth;
        videoMsgBean.resolution_height = matedata.videoHeight;
        videoMsgBean.frame_rate = 30;
        videoMsgBean.duration = matedata.duration;
        videoMsgBean.type = "mp4";
        // Size and md5 are read from the compressed file, so they describe the file that is
        // actually sent rather than the source video.
        videoMsgBean.size = file.length();
        videoMsgBean.md5 = FileCacheUtils.getFileMD5(file);
        msg.setMsgContent(JsonUtil.toJson(videoMsgBean));
    }

    /**
     * get current video view handler
     *
     * @param msg
     * @return
     */
    private RightVideoMsgHandler getVideoMsgHandler(Msg msg) {
        // Only the rows in the currently visible range are searched, so an offscreen message
        // yields null.
        int startPosition = mLayoutManager.findFirstVisibleItemPosition();
        int endPosition = mLayoutManager.findLastVisibleItemPosition();
        // Clamps the range to the adapter size; with 10 items and a reported last position of 12,
        // endPosition becomes 9.
        if (endPosition > mChatAdapter.getItemCount() - 1) {
            endPosition = mChatAdapter.getItemCount() - 1;
        }
        // 若第一个可见的item为-1，或是最后一个可见的item为-1，直接返回null
        // 若开始位置大于结束位置，直接返回null
        if ((startPosition > endPosition) || (startPosition == -1) || (endPosition == -1)) {
            return null;
        }
        int itemPosition = -1;
        // 从第一个可见位置向下遍历
        for (int i = startPosition; i <= endPosition; i++) {
            // 获取当前位置的item
            Object item = mChatAdapter.getItem(i);
            // Matches by reference, so a different Msg object holding the same data will not be
            // found.
            if (item == msg) {
                itemPosition = i;
                break;
            }
        }
        if (itemPosition < 0) {
            return null;
        }
        // This can be null if the row is not laid out yet; instanceof then fails and null is
        // returned.
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(itemPosition);
        if (viewHolder instanceof ChatAdapter.ChatItemViewHolder) {
            MsgItemHandler msgItemHandler = ((ChatAdapter.ChatItemViewHolder) viewHolder).mMsgItemHandler;
            if (msgItemHandler != null && msgItemHandler instanceof RightVideoMsgHandler) {
                return (RightVideoMsgHandler) msgItemHandler;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * notify the visible video item of the upload event
     *
     * @param msg
     * @param messageProcessEvent
     * @param progress
     */
    public void uploadVideoViewHandler(Msg msg, CallBackWithEventListener.MessageProcessEvent messageProcessEvent,
                                       int progress) {
        // Progress is not stored here, so a row scrolled into view later only sees updates that
        // arrive after it becomes visible.
        RightVideoMsgHandler rightVideoMsgHandler = getVideoMsgHandler(msg);
        if (rightVideoMsgHandler != null) {
            rightVideoMsgHandler.onVideoUpload(messageProcessEvent, progress);
        }
    }

    /**
     * Non-static inner class, so its callbacks can reach the enclosing manager's
     * getVideoMsgHandler and resetVideoMsg.
     */
    public class VideoCompressTask {
        private Msg msg;
        private Context mContext;
        private IVideoCompressListner mCallbackListner;

        public VideoCompressTask(Msg msg, Context context, IVideoCompressListner callbackListner) {
            this.msg = msg;
            mContext = context;
            mCallbackListner = callbackListner;
        }

        public void startCompression(final String thumbnailPath, String sourcePath, long convId) {
            // Every task uses the same fixed compression profile, whatever the source video.
            Compression magic = Compression.createMagicCompression(
                    new Compression.CompressionProfile(960, 540, 1555200));
            // The output name is the current time in milliseconds plus ".mp4", placed in the cache
            // folder for convId.
            File compressedVideo = FileCacheUtils.getConvVideoCacheFile(mContext, convId,
                    System.currentTimeMillis() + ".mp4");
            magic.startCompression(sourcePath, compressedVideo.getAbsolutePath(), new MagicCompressionListener() {
                // Makes the event with value 1 go to the row only on the first progress callback;
                // later callbacks are just logged.
                boolean isFirst = true;

                @Override
                public void onCompressionProgress(int progress) {
                    if (isFirst) {
                        VideoCompressionEvent videoCompressionEvent = new VideoCompressionEvent(msg, 1);
                        RightVideoMsgHandler rightVideoMsgHandler = getVideoMsgHandler(msg);
                        if (rightVideoMsgHandler != null) {
                            rightVideoMsgHandler.onVideoCompression(videoCompressionEvent);
                        }
                        isFirst = false;
                    }
                    Logg.d(TAG, "compress video progress,percent:" + progress);
                }

                @Override
                public void onCompressionStop(String outputPath) {
                    Logg.d(TAG, "compress video stop,outputPath:" + outputPath);
                    // The row gets the event with value 3 before the metadata is read, so it is
                    // updated even when the metadata lookup fails.
                    VideoCompressionEvent videoCompressionEvent = new VideoCompressionEvent(msg, 3);
                    RightVideoMsgHandler rightVideoMsgHandler = getVideoMsgHandler(msg);
                    if (rightVideoMsgHandler != null) {
                        rightVideoMsgHandler.onVideoCompression(videoCompressionEvent);
                    }
                    // When metadata is null, the message keeps its old content and status, and the
                    // success callback is not invoked.
                    MediaMatedataParser.VideoMatedata videoMatedata = MediaMatedataParser.getVideoMatedata(outputPath);
                    if (videoMatedata != null) {
                        resetVideoMsg(msg, outputPath, thumbnailPath, videoMatedata);
                        // The status is set to sending before the listener receives the message,
                        // so the listener sees the updated state.
                        msg.setStatus(MsgStatus.STAT_SENDING);
                        if (mCallbackListner != null) {
                            mCallbackListner.onCompressSuccess(msg);
                        }
                    } else {
                        Logg.e(TAG, "onCompressionStop getMateData null...");
                    }
                }

                @Override
                public void onCompressionError(int errCode) {
                    // Error codes above -16646144 return at once, with no log, status change or
                    // row update.
                    if (errCode > -16646144) {
                        return;
                    }
                    Logg.e(TAG, "compress video error,errCode:" + Integer.toHexString(errCode));
                    VideoCompressionEvent videoCompressionEvent = new VideoCompressionEvent(msg, 3);
                    // The failed status and localized prompt are set on msg before the row is
                    // notified, so a visible row reads the new state.
                    msg.setStatus(MsgStatus.STAT_SEND_FAILED);
                    msg.setErrorPrompt(mContext.getString(R.string.chatui_error_msg_not_support_format));
                    RightVideoMsgHandler rightVideoMsgHandler = getVideoMsgHandler(msg);
                    if (rightVideoMsgHandler != null) {
                        rightVideoMsgHandler.onVideoCompression(videoCompressionEvent);
                    }
                }
            }, true);
        }

        public void cancle() {

        }
    }

    /**
     * Receives the same Msg instance that the task mutated, now holding the new path, content and
     * sending status.
     */
    public interface IVideoCompressListner {
        void onCompressSuccess(Msg msg);
    }
}
