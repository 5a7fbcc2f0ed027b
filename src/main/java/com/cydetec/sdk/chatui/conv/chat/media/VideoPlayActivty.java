/*
 * Full-screen screen that plays a chat video, either a local file picked for preview or a message
 * video that is first downloaded into a cache file named by its md5. One of the two getStartIntent
 * factories tags the intent with a source marker, and onCreate reads the extras through
 * parseIntent and branches on that marker. In the message branch, startDownloadVideo turns cache
 * hits and every download callback into events for onVideoFileDownloadFinish, which drives the
 * progress bar and starts playback at 100. That handler sets mVideoReady, which the long-press
 * dialog checks before saving, while the conversation copied into the intent is used for
 * forwarding.
 */
package com.cydetec.sdk.chatui.conv.chat.media;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.cydetec.sdk.chatui.conv.event.VideoFileDownloadCompleteEvent;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.FileUtils;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.PhotoUtils;
import com.cydetec.sdk.chatui.view.BottomDialog;
import com.cydetec.sdk.chatui.view.ChatVideoView;
import com.cydetec.sdk.chatui.view.RoundProgressBar;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.VideoMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.FileDownloadManager;
import com.cydetec.sdk.im.util.IMExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 视频播放
 */
public class VideoPlayActivty extends ChatUiBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys; EXTRA_FROM carries one of the two marker values declared just below, and
     * onCreate compares against them to choose the playback source.
     */
    private static final String EXTRA_VIDEO_FILE = "video_file";
    private static final String EXTRA_VIDEO_MSG = "video_msg";
    private static final String EXTRA_FROM = "extra_from";
    private static final String EXTRA_CONV_BEAN = "conv_bean";
    private static final String EXTRA_FROM_PREVIEW = "extra_from_preview";
    private static final String EXTRA_FROM_DOWNLOAD = "extra_from_download";

    /**
     * Filled from the preview intent; the message bean below is parsed from the JSON extra of the
     * download intent.
     */
    private ImageItem mImgItem;
    private VideoMsgBean mVideoMsgBean;
    private String mFrom;
    private ChatVideoView mVideoView;
    private ImageView mBackImg;
    private RoundProgressBar mProgressBar;
    /**
     * Assigned only in the preview branch of onCreate.
     */
    private String mVideoLocalPath;
    private ConvBean convBean;
    /**
     * Becomes true only when a success event with progress 100 finds the md5 cache file present;
     * the save action does nothing until then.
     */
    private boolean mVideoReady;

    /**
     * Preview entry point: the item travels as a parcelable, and only convAttr, convType and
     * convId are copied into a fresh ConvBean, so no other conversation fields reach this screen;
     * with a null conversation no extra is added.
     */
    public static Intent getStartIntent(Context context, ImageItem imageItem, ConvBean convBean) {
        Intent intent = new Intent(context, VideoPlayActivty.class);
        intent.putExtra(EXTRA_VIDEO_FILE, imageItem);
        if (convBean != null) {
            ConvBean b = new ConvBean();
            b.convAttr = convBean.convAttr;
            b.convType = convBean.convType;
            b.convId = convBean.convId;
            intent.putExtra(EXTRA_CONV_BEAN, b);
        }
        intent.putExtra(EXTRA_FROM, EXTRA_FROM_PREVIEW);
        return intent;
    }

    /**
     * Message entry point: the bean is passed as a JSON string, and the conversation extra is
     * always written, holding null when none is given.
     */
    public static Intent getStartIntent(Context context, VideoMsgBean videoMsgBean, ConvBean convBean) {
        Intent intent = new Intent(context, VideoPlayActivty.class);
        intent.putExtra(EXTRA_VIDEO_MSG, JsonUtil.toJson(videoMsgBean));
        ConvBean b = null;
        if (convBean != null) {
            b = new ConvBean();
            b.convAttr = convBean.convAttr;
            b.convType = convBean.convType;
            b.convId = convBean.convId;
        }
        intent.putExtra(EXTRA_CONV_BEAN, b);
        intent.putExtra(EXTRA_FROM, EXTRA_FROM_DOWNLOAD);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The full-screen flags are applied before super.onCreate and setContentView, so the
        // window is set up without the status bar from the start.
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, flag);
        super.onCreate(savedInstanceState);
        // Must run before the branch below, which reads mFrom, mImgItem and mVideoMsgBean.
        parseIntent();
        setContentView(R.layout.chatui_activity_video_play);

        mVideoView = (ChatVideoView) findView(R.id.chatui_video_view);
        mBackImg = (ImageView) findView(R.id.iv_back);
        mProgressBar = (RoundProgressBar) findView(R.id.chatui_round_pb);
        mBackImg.setOnClickListener(this);

        // Only the preview marker selects local playback; any other value, including a missing
        // extra, takes the download branch.
        if (TextUtils.equals(EXTRA_FROM_PREVIEW, mFrom)) {
            String videoUri = mImgItem.getUri();
            // With a URI the item is resolved to a local file, and the screen closes when that
            // yields null or a missing file; without a URI the item's own path is played as is.
            if (!TextUtils.isEmpty(videoUri)) {
                File videoFile = FileUtils.getLocalVideoFile(this, Uri.parse(videoUri), mImgItem.getImageName());
                if (videoFile == null || !videoFile.exists()) {
                    finish();
                    return;
                }
                mVideoLocalPath = videoFile.getAbsolutePath();
            } else {
                mVideoLocalPath = mImgItem.getImagePath();
            }
            mVideoView.setVideoPath(mVideoLocalPath);
            mVideoView.startPlay();
            // Nothing is downloaded in preview mode, so the progress bar is hidden at once.
            mProgressBar.setVisibility(View.GONE);
        } else {
            // The download branch cannot work without a parsed message, so the screen closes.
            if (mVideoMsgBean == null) {
                finish();
                return;
            }
            File localVideo = FileUtils.getLocalVideoFile(mVideoMsgBean.md5);
            // The thumbnail is fetched only when the video is not cached yet: the network call
            // runs on the IM executor and setThumb runs on the main thread, while a failure is
            // only logged.
            if (!localVideo.exists()) {
                // load the thumbnail while the video itself is downloading
                Observable.create(new Observable.OnSubscribe<Bitmap>() {
                    @Override
                    public void call(Subscriber<? super Bitmap> subscriber) {
                        subscriber.onNext(PhotoUtils
                                .getbitmapFromNetWork(mVideoMsgBean.thumbnail_url));
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Bitmap>() {
                            @Override
                            public void call(Bitmap bitmap) {
                                mVideoView.setThumb(bitmap);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logg.d(TAG, "sendCompressedImageMessage, compress fail", throwable);
                            }
                        });
            }
            // The bar starts at 0 and the player controls stay hidden until a completion event;
            // with a cached file startDownloadVideo completes synchronously right after this.
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(0);
            mVideoView.setFuncVisiable(false);
            startDownloadVideo(mVideoMsgBean);
            // A long press opens the send/save dialog; returning false does not consume the event.
            mVideoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showButtomDialog();
                    return false;
                }
            });

        }
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded so the video view can pause and resume playback with the
        // activity.
        mVideoView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mVideoView.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // The video view is torn down before the activity's own destroy.
        mVideoView.onDestory();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * All extras are read whatever the mode, so fields for the other mode stay empty.
     */
    private void parseIntent() {
        mImgItem = getIntent().getParcelableExtra(EXTRA_VIDEO_FILE);
        mVideoMsgBean = JsonUtil.fromJson(getIntent().getStringExtra(EXTRA_VIDEO_MSG), VideoMsgBean.class);
        mFrom = getIntent().getStringExtra(EXTRA_FROM);
        convBean = getIntent().getParcelableExtra(EXTRA_CONV_BEAN);
    }

    /**
     * On a cache hit a ready-made success event with progress 100 is handled at once; otherwise
     * the file is downloaded to the same md5 path. Each progress callback becomes a success event
     * carrying that progress, the success callback reuses the prebuilt 100 event, and a failure
     * becomes an event with succeed false; the handler locates the file through the event's md5.
     */
    private void startDownloadVideo(final VideoMsgBean videoMsgBean) {
        final File saveFile = FileUtils.getLocalVideoFile(videoMsgBean.md5);
        final VideoFileDownloadCompleteEvent event = new VideoFileDownloadCompleteEvent(true, videoMsgBean.md5, videoMsgBean.md5);
        event.progress = 100;
        if (saveFile.exists()) {
            onVideoFileDownloadFinish(event);
            Logg.i(TAG, "file already exist: " + saveFile);
            return;
        }
        Logg.i(TAG, "download video file: " + videoMsgBean.url + " to " + saveFile);

        FileDownloadManager.getInstance().download(videoMsgBean.url, saveFile, new FileDownloadManager.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String savePath) {
                Logg.i(TAG, "download video file: " + videoMsgBean.url + " to " + saveFile);
                onVideoFileDownloadFinish(event);
            }

            @Override
            public void onDownloading(int progress) {
                VideoFileDownloadCompleteEvent downLoadEvent = new VideoFileDownloadCompleteEvent(true, videoMsgBean.url, videoMsgBean.md5);
                downLoadEvent.progress = progress;
                Logg.i(TAG, "download video file: " + videoMsgBean.url + " progress " + progress);
                onVideoFileDownloadFinish(downLoadEvent);
            }

            @Override
            public void onDownloadFailed(IMException e) {
                Logg.e(TAG, "download video failed: bean[" + JsonUtil.toJson(videoMsgBean) + "]", e);
                VideoFileDownloadCompleteEvent downLoadEvent = new VideoFileDownloadCompleteEvent(false, videoMsgBean.url, videoMsgBean.md5);
                onVideoFileDownloadFinish(downLoadEvent);
            }
        });
    }

    /**
     * Events arriving after the activity is finishing or destroyed are dropped, since the views
     * are being torn down. On success, for example progress 42 only moves the bar to 42, while
     * progress 100 shows the controls, hides the bar and plays the cached file if it exists;
     * values above 100 change nothing. On failure the bar is hidden and the partial md5 file is
     * deleted, so a later open does not treat it as a cached video.
     */
    private void onVideoFileDownloadFinish(VideoFileDownloadCompleteEvent event) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (event.succeed) {
            if (event.progress < 100) {
                mProgressBar.setProgress(event.progress);
            } else if (event.progress == 100) {
                mVideoView.setFuncVisiable(true);
                mProgressBar.setVisibility(View.GONE);
                File rawVideoFile = FileUtils.getLocalVideoFile(event.md5);
                if (rawVideoFile.exists()) {
                    File targetFile = rawVideoFile;
                    mVideoReady = true;
                    mVideoView.setVideoPath(targetFile.getAbsolutePath());
                    mVideoView.startPlay();
                }
            }
        } else {
            mProgressBar.setVisibility(View.GONE);
            File rawFile = FileUtils.getLocalVideoFile(event.md5);
            if (rawFile.exists()) {
                rawFile.delete();// 清空tmp文件
            }
        }

    }

    //保存或转发功能------------------------------------------
    private static final int ACTION_SEND_VIDEO = 0;
    /**
     * These values match positions in the dialog's string array: 0 forwards, 1 saves and 2
     * cancels.
     */
    private static final int ACTION_SAVE_VIDEO = 1;
    private static final int ACTION_CONCEL = 2;

    /**
     * Builds the dialog list from the string array resource, with an adapter that shows each
     * string as its own label.
     */
    private void showButtomDialog() {
        String[] itemArray = getResources().getStringArray(R.array.chatui_activity_video_play_func_list);
        final List<String> dataList = new ArrayList<>();
        for (String action : itemArray) {
            dataList.add(action);
        }

        final BottomDialog.BaseDialogListAdapter<String> dialogAdapter = new BottomDialog.BaseDialogListAdapter<String>(this) {
            @Override
            public String getItemData(String data) {
                return data;
            }
        };
        final BottomDialog<String> dialog = new BottomDialog<String>(this, dataList, -1) {
            @Override
            public BaseDialogListAdapter<String> initAdapter() {
                return dialogAdapter;
            }
        };
        dialog.setDialogItemClickListener(new BottomDialog.OnItemClickListener<String>() {

            @Override
            public void onItemClick(int position, String data, View view) {
                // Dispatches on the clicked row position, not on its text, so the array order must
                // match the constants.
                switch (position) {
                    case ACTION_SEND_VIDEO://------------发送----------------
                        // Forwarding wraps the message bean's JSON in a new Msg and hands it, with
                        // the conversation copied from the intent, to the app's jump dependency.
                        if (mVideoMsgBean != null) {
                            Msg videoMsg = new Msg();
                            videoMsg.setMsgType(-8);
                            videoMsg.setMsgContent(JsonUtil.toJson(mVideoMsgBean));
                            ChatUiSdk.getChatJumpActivityDependency().jumpToReplayActivity(VideoPlayActivty.this, convBean, videoMsg);
                        }
                        break;
                    case ACTION_SAVE_VIDEO://-----------保存-----------
                        // Saving copies the file cached under the md5 name, and only once the
                        // download has completed.
                        if (!mVideoReady) {
                            break;
                        }
                        String videoPath = FileUtils.getLocalVideoFile(mVideoMsgBean.md5).getAbsolutePath();
                        // The toast shows the md5 cache path, not the media directory path the
                        // file is saved to.
                        FileUtils.saveVideoToMediaDir(videoPath, VideoPlayActivty.this);
                        Toast.makeText(VideoPlayActivty.this, getResources().getString(R.string.chatui_chat_saved)
                                + FileUtils.getLocalVideoFile(mVideoMsgBean.md5).getAbsolutePath(), Toast.LENGTH_SHORT).show();
                        break;
                    case ACTION_CONCEL:
                    default:
                        break;
                }

                // Reached for every row, so the dialog also closes after cancel and after a save
                // skipped because the video is not ready.
                dialog.dismiss();
            }
        });
        // The dialog wraps its height to the rows before it is shown.
        dialog.setHeightWrapContent(true);
        dialog.show();
    }

}
