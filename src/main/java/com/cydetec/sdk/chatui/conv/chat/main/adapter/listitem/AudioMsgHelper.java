/*
 * Binds voice-message rows in a chat list and plays them through one shared static MediaPlayer.
 * setupView parses the message JSON, sizes the bubble by duration, resolves the audio file, and
 * adds messages whose file is absent to a msgId-sorted auto-play queue. A tap only changes
 * sCurrentPlayMsg and refreshes the adapter, and playback or download then starts when that row is
 * bound again. When a clip finishes, the completion listener drops it from the queue and plays or
 * downloads the entry that moves into its index. The static fields are shared by every row, and
 * clear, stopPlay and canStopPlayTemporary tear that state down.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.event.AudioPlayStateChangeEvent;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.dependency.impl.MenuItem;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.AudioMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.FileDownloadManager;
import com.cydetec.sdk.im.util.FileCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * des 语音窗口帮助类
 */
public class AudioMsgHelper {

    private static final String TAG = "AudioMsgHelper";

    //最大语音时长（单位：秒）
    private static final int MAX_AUDIO_DURATION = 60;
    //最小语音时长（单位：秒）
    private static final int MIN_AUDIO_DURATION = 1;

    /**
     * Binds one voice row; animIcon must be an AnimationDrawable resource because it is cast and
     * started, and a null notDownLoadView skips both the not-downloaded indicator and auto-play
     * queueing.
     */
    static void setupView(Context context, ChatAdapter adapter, ChatContext chatContext, final Msg msg, int position, AudioMsgViewHolder holder, View contentContainer,
                          int animIcon, int disAnimIcon, View notDownLoadView) {
        AudioMsgBean audioMsgBean = JsonUtil.fromJson(msg.getMsgContent(), AudioMsgBean.class);
        // With neither a local path nor a url there is nothing to play, so the row's views are
        // left as they are.
        if (audioMsgBean == null || (TextUtils.isEmpty(msg.getFilePath()) && TextUtils.isEmpty(audioMsgBean.url))) {
            return;
        }
        int voiceContentWidth = getAudioMsgContentWidth(context, audioMsgBean.duration);
        holder.mAudioDurationTextView.setText(context.getString(R.string.chatui_chat_voice_duration, audioMsgBean.duration));
        // Null only when the local file is missing and there is no url to download from.
        File voiceFile = mapVoiceFile(context, msg, audioMsgBean);
        if (voiceFile == null) {
            return;
        }
        if (notDownLoadView != null) {
            //文件不存在时显示未下载标识，并加入自动播放列表
            if (!voiceFile.exists()) {
                // The message selected for playback is never queued or marked here, even when its
                // file is still missing, because it is already being fetched or played.
                if (sCurrentPlayMsg == null || sCurrentPlayMsg.getMsgId() != msg.getMsgId()) {
                    notDownLoadView.setVisibility(View.VISIBLE);
                    // contains and indexOf use Msg equality rather than msgId, so duplicates are
                    // avoided only as far as equals matches them.
                    if (!NEED_AUTO_PLAY_MSGS.contains(msg)) {
                        NEED_AUTO_PLAY_MSGS.add(msg);
                        // The ascending msgId order means auto-play walks forward through the
                        // queued messages, for example 5, 8 and then 12.
                        Collections.sort(NEED_AUTO_PLAY_MSGS, new Comparator<Msg>() {
                            @Override
                            public int compare(Msg o1, Msg o2) {
                                if (o1.getMsgId() < o2.getMsgId()) {
                                    return -1;
                                } else if (o1.getMsgId() == o2.getMsgId()) {
                                    return 0;
                                } else {
                                    return 1;
                                }
                            }
                        });
                    }
                } else {
                    notDownLoadView.setVisibility(View.INVISIBLE);
                }
            } else {
                notDownLoadView.setVisibility(View.INVISIBLE);
            }
        }
        holder.mMsgContentContainer.setLayoutParams(new LinearLayout.LayoutParams(voiceContentWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Playback is triggered from binding, so every rebind of the current row reaches
        // playVoice, which ignores the call while a clip is already playing.
        if (sCurrentPlayMsg != null && sCurrentPlayMsg.getMsgId() == msg.getMsgId()) {
            holder.mAudioIcon.setBackgroundResource(animIcon);
            if (voiceFile.exists()) {
                ((AnimationDrawable) holder.mAudioIcon.getBackground()).start();
                playVoice(context, voiceFile.getAbsolutePath(), adapter, chatContext.getConvBean());
            } else {
                // Passing the holder lets the download callback start the icon animation once the
                // file arrives.
                downloadAndPlayVoice(context, adapter, msg, chatContext.getConvBean(), holder, audioMsgBean);
            }
        } else {
            holder.mAudioIcon.setBackgroundResource(disAnimIcon);
        }
        // A tap only changes the selection; the notifyDataSetChanged below rebinds the row, and
        // the new binding starts playback.
        contentContainer.setOnClickListener(v -> {
            long clickMsgId = msg.getMsgId();
            if (sCurrentPlayMsg != null && sCurrentPlayMsg.getMsgId() == clickMsgId) {
                // Tapping the playing message stops it and removes it from the queue so auto-play
                // does not return to it later.
                int clickItemInNeedAutoPlayMsgsIndex = NEED_AUTO_PLAY_MSGS.indexOf(sCurrentPlayMsg);
                if (clickItemInNeedAutoPlayMsgsIndex > -1) {
                    NEED_AUTO_PLAY_MSGS.remove(clickItemInNeedAutoPlayMsgsIndex);
                }
                reset();
                sCurrentPlayMsg = null;
            } else {
                // The old player is released first because playVoice refuses to start while
                // another clip is playing.
                reset();
                sCurrentPlayMsg = msg;
            }
            adapter.notifyDataSetChanged();
        });
        // There are three states: showText with no text yet shows the spinner, showText with text
        // shows the text and a long-press menu, and anything else hides the container.
        if (audioMsgBean.showText && TextUtils.isEmpty(audioMsgBean.text)) {
            holder.mAudio2TextTextContainer.setVisibility(View.VISIBLE);
            holder.mProgressBar.setVisibility(View.VISIBLE);
            holder.mAudio2TextTextView.setVisibility(View.GONE);
            holder.mAudio2TextOverTextView.setVisibility(View.GONE);
        } else if (audioMsgBean.showText && !TextUtils.isEmpty(audioMsgBean.text)) {
            holder.mAudio2TextTextContainer.setVisibility(View.VISIBLE);
            holder.mProgressBar.setVisibility(View.GONE);
            holder.mAudio2TextTextView.setVisibility(View.VISIBLE);
            holder.mAudio2TextOverTextView.setVisibility(View.VISIBLE);
            holder.mAudio2TextTextView.setText(audioMsgBean.text);
            holder.mAudio2TextTextContainer.setOnLongClickListener(v -> {
                Msg msgForMenu = msg.cloneStatisticalBean();
                msgForMenu.setMsgType(-1); // 菜单中为了避免复制和转发时取语音路径的text。类型改为text
                msgForMenu.setMsgContent(audioMsgBean.text);
                List<MenuItem> menuItems = new ArrayList<>();
                menuItems.add(chatContext.getChatMsgOperationDependency()
                        .buildCopyMenu(context, chatContext.getConvBean(), msgForMenu));
                menuItems.add(chatContext.getChatMsgOperationDependency().buildTranspondMenu(context, chatContext.getConvBean(), msgForMenu));
                MenuItem item = new MenuItem();
                item.menu = R.string.chatui_menu_audio_2_close;
                // This menu entry writes showText=false back into the message JSON and persists
                // it, and the row refreshes only after the local update succeeds; errors are
                // ignored.
                item.onClickListener = (dialog, which) -> {
                    audioMsgBean.showText = false;
                    msg.setMsgContent(JsonUtil.toJson(audioMsgBean));
                    IM.getInstance().updateLocalMsg(msg, new CallBackListener<Msg>() {
                        @Override
                        public void onError(IMException e) {

                        }

                        @Override
                        public void onResponse(Msg data) {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    // The statistics event fires right away, whatever the outcome of the
                    // asynchronous update.
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onAudio2TextCloseMenuClickEvent(msg, chatContext.getConvBean());
                };
                menuItems.add(item);
                chatContext.getChatMsgOperationDependency().showMenus(context, menuItems, v);
                return true;
            });
        } else {
            holder.mAudio2TextTextContainer.setVisibility(View.GONE);
            // The text is cleared so the view no longer carries the previous text while hidden.
            holder.mAudio2TextTextView.setText("");
        }
    }

    /**
     * Downloads the voice file into the conversation's cache directory; holder is null when called
     * from auto-play.
     */
    private static void downloadAndPlayVoice(Context context, ChatAdapter adapter, Msg msg, ConvBean convBean, AudioMsgViewHolder holder, AudioMsgBean audioMsgBean) {
        long downloadStartTime = System.currentTimeMillis();
        try {
            FileDownloadManager.getInstance().download(audioMsgBean.url,
                    FileCacheUtils.getConvVoiceCacheDir(context, msg.getConvId()).getAbsolutePath(), new FileDownloadManager.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(String filePath) {
                            // The user may have selected another message while the download ran,
                            // so only the still-current message animates and plays.
                            boolean stillCurrent = sCurrentPlayMsg != null && sCurrentPlayMsg.getMsgId() == msg.getMsgId();
                            if (holder != null && stillCurrent) {
                                Drawable background = holder.mAudioIcon.getBackground();
                                if (background instanceof AnimationDrawable) {
                                    ((AnimationDrawable) background).start();
                                }
                            }
                            if (stillCurrent) {
                                playVoice(context, filePath, adapter, convBean);
                            }
                            //下载耗时
                            long timeConsuming = System.currentTimeMillis() - downloadStartTime;
                            // Reports the elapsed download time in milliseconds, with the size
                            // narrowed to int.
                            ChatUiSdk.getChatStatisticalAnalysisDependency().onTransmitVoiceTimeConsumingEvent(convBean, audioMsgBean.url, (int) audioMsgBean.size, timeConsuming, "downlaod");
                        }

                        @Override
                        public void onDownloadFailed(IMException e) {
                            Logg.e(TAG, "file download failed,url=" + audioMsgBean.url, e);
                            // On failure sCurrentPlayMsg stays set, so a later rebind of that row
                            // tries the download again.
                            ToastUtil.toast(context, R.string.chatui_chat_voice_play_failed);
                            ChatUiSdk.getChatStatisticalAnalysisDependency().onVoiceTransmitFailedEvent(convBean, "download_failed");
                        }

                        @Override
                        public void onDownloading(int progress) {

                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while the download is being set up are only logged.
            Logg.e("AudioMsgHelper", "download error, url = " + audioMsgBean.url, e);
        }
    }

    /**
     * 获取语音Item 内容区的宽度
     *
     * @param duration 时长，秒
     */
    static int getAudioMsgContentWidth(Context context, int duration) {
        // The width grows linearly from 80dp at 1s to about the free row width at 60s, for example
        // with screenWidth 1080, margin 200 and 14dp=42, averageWidth is 838.
        Resources res = context.getResources();
        int itemSpace = res.getDimensionPixelSize(R.dimen.chatui_msg_item_content_margin);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int averageWidth = (screenWidth - itemSpace - res.getDimensionPixelSize(R.dimen.chatui_dimen_14dp)); //非左右区的均分
        int minAudioWidth = res.getDimensionPixelSize(R.dimen.chatui_dimen_80dp);
        // Continuing with 80dp=240, the step is (838-240)/59=10 by integer division, so 1s gives
        // 240 and 60s gives 830; 0s gives 230, and durations over 60 grow past averageWidth.
        return minAudioWidth + (duration - MIN_AUDIO_DURATION) * ((averageWidth - minAudioWidth) / (MAX_AUDIO_DURATION - MIN_AUDIO_DURATION));
    }

    /**
     * Callers must ensure filePath or url is non-empty, as both call sites check first, since file
     * would otherwise be null at the exists() call.
     */
    private static File mapVoiceFile(Context context, Msg msg, AudioMsgBean audioMsgBean) {
        File file = null;
        if (!TextUtils.isEmpty(msg.getFilePath())) {
            file = new File(msg.getFilePath());
        } else if (!TextUtils.isEmpty(audioMsgBean.url)) {
            file = new File(audioMsgBean.url);
        }
        if (!file.exists() && TextUtils.isEmpty(audioMsgBean.url)) {
            return null;
        }
        // The cache file named from the url is returned even if it does not exist yet, and callers
        // test exists() to choose between playing and downloading.
        if (file == null || !file.exists()) {
            file = FileCacheUtils.getConvVoiceCacheFile(context, msg.getConvId(), FileCacheUtils.getNameFromUrl(audioMsgBean.url));
        }
        return file;
    }

    static void playVoice(Context context, String filePath, ChatAdapter adapter, ConvBean convBean) {
        try {
            // A call that arrives while a clip is playing is dropped, so callers reset() first
            // when they switch messages.
            if (sMediaPlayer != null && sMediaPlayer.isPlaying()) {
                return;
            }
            sMediaPlayer = new MediaPlayer();
            // 默认通过扬声器播放声音
            if (sIsEarpieceMode) { // 听筒模式
                sMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            } else {
                sMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            sMediaPlayer.setDataSource(filePath);
            // prepare() is synchronous and throws on unreadable or unsupported files, which sends
            // control to the catch block below.
            sMediaPlayer.prepare();
            //播放中
            IMEventBus.get().post(new AudioPlayStateChangeEvent(true));
            sMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The finished player is released and cleared so the next playVoice builds a
                    // fresh one.
                    mp.release();
                    sMediaPlayer = null;
                    // With no selected message the session ends here and the earpiece mode returns
                    // to the speaker.
                    if (sCurrentPlayMsg == null) {
                        sIsEarpieceMode = false;
                        IMEventBus.get().post(new AudioPlayStateChangeEvent(false));
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    // After the removal the next entry shifts into the same index; for the queue
                    // [5,8,12] with 8 finishing at index 1, the queue becomes [5,12] and 12 plays.
                    // A message that was never queued gives -1 and ends the session.
                    int startPosition = NEED_AUTO_PLAY_MSGS.indexOf(sCurrentPlayMsg);
                    //先移除
                    if (startPosition > -1) {
                        NEED_AUTO_PLAY_MSGS.remove(startPosition);
                    }
                    if (startPosition > -1 && startPosition < NEED_AUTO_PLAY_MSGS.size()) {
                        sCurrentPlayMsg = NEED_AUTO_PLAY_MSGS.get(startPosition);
                        AudioMsgBean audioMsgBean = JsonUtil.fromJson(sCurrentPlayMsg.getMsgContent(), AudioMsgBean.class);
                        if (audioMsgBean == null || (TextUtils.isEmpty(sCurrentPlayMsg.getFilePath()) && TextUtils.isEmpty(audioMsgBean.url))) {
                            return;
                        }
                        File voiceFile = mapVoiceFile(context, sCurrentPlayMsg, audioMsgBean);
                        if (voiceFile == null) {
                            return;
                        }
                        if (voiceFile.exists()) {
                            playVoice(context, voiceFile.getAbsolutePath(), adapter, convBean);
                        } else {
                            // No holder is passed, and the notifyDataSetChanged below rebinds rows
                            // so the newly current row shows the animation icon.
                            downloadAndPlayVoice(context, adapter, sCurrentPlayMsg, convBean, null, audioMsgBean);
                        }
                    } else {
                        // The end of the queue clears the selection and the earpiece mode.
                        sCurrentPlayMsg = null;
                        sIsEarpieceMode = false;
                        IMEventBus.get().post(new AudioPlayStateChangeEvent(false));
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            sMediaPlayer.start();
        } catch (Exception e) {
            Logg.e(TAG, "play voice error,path=" + filePath, e);
            // opus 播放失败时，尝试播放同名的 mp3 文件
            if (filePath != null && filePath.endsWith(".opus")) {
                // The replace covers every ".opus" in the path, for example /cache/a.opus becomes
                // /cache/a.mp3; the mp3 path no longer ends with .opus, so the retry cannot loop.
                String partnerMp3 = filePath.replace(".opus", ".mp3");
                Logg.i(TAG, "try to play opus partner MP3 file : " + partnerMp3);
                if (TextUtils.isEmpty(partnerMp3)) {
                    return;
                }
                File partnerMp3File = new File(partnerMp3);
                if (partnerMp3File.exists()) {
                    playVoice(context, partnerMp3, adapter, convBean);
                }
            }
        }

    }


    /**
     * 重新设置语音播放状态
     */
    private static void reset() {
        //停止语音动画
        IMEventBus.get().post(new AudioPlayStateChangeEvent(false));
        // Only the player is released; callers decide whether sCurrentPlayMsg and the queue
        // change.
        if (sMediaPlayer != null) {
            sMediaPlayer.release();
            sMediaPlayer = null;
        }
    }

    /**
     * Ends playback and forgets every queued message.
     */
    public static void clear() {
        stopPlay();
        NEED_AUTO_PLAY_MSGS.clear();
    }

    /**
     * 临时停止语音播放，正在播放中返回true
     */
    public static boolean canStopPlayTemporary() {
        //停止语音动画
        IMEventBus.get().post(new AudioPlayStateChangeEvent(false));
        // Only an actively playing player is torn down, and the selection, queue and earpiece flag
        // are left as they are; the stop event is posted even when nothing was playing.
        if (sMediaPlayer != null && sMediaPlayer.isPlaying()) {
            sMediaPlayer.reset();
            sMediaPlayer.release();
            sMediaPlayer = null;
            return true;
        }
        return false;
    }

    /**
     * Ends the current session and clears the selection and the earpiece mode.
     */
    public static void stopPlay() {
        if (sCurrentPlayMsg == null) {
            sIsEarpieceMode = false;
            reset();
        }
        // The stopped message leaves the queue so auto-play will not pick it up later.
        int startPosition = NEED_AUTO_PLAY_MSGS.indexOf(sCurrentPlayMsg);
        if (startPosition > -1) {
            NEED_AUTO_PLAY_MSGS.remove(startPosition);
        }
        sIsEarpieceMode = false;
        AudioMsgHelper.reset();
        sCurrentPlayMsg = null;
    }

    /**
     * Holds the messages whose file was missing at bind time, sorted by msgId and shared by all
     * rows; only these are advanced through by the completion listener.
     */
    public static final List<Msg> NEED_AUTO_PLAY_MSGS = new ArrayList<>();
    /**
     * Holds the message selected for playback, which setupView matches against rows by msgId.
     */
    public static Msg sCurrentPlayMsg;

    public static boolean sIsEarpieceMode = false;

    /**
     * Holds the single player shared by all rows, or null when none exists.
     */
    private static MediaPlayer sMediaPlayer;

    /**
     * Caches the voice row's views, which are looked up once from the row root.
     */
    static class AudioMsgViewHolder {

        final LinearLayout mMsgContentContainer;
        final ImageView mAudioIcon;
        final TextView mAudioDurationTextView;
        final TextView mAudio2TextTextView;
        final TextView mAudio2TextOverTextView;
        final View mAudio2TextTextContainer;
        final ProgressBar mProgressBar;

        public AudioMsgViewHolder(View root) {
            mMsgContentContainer = (LinearLayout) ViewHelper.findView(root, R.id.chat_msg_content_container);
            mAudioIcon = (ImageView) ViewHelper.findView(root, R.id.iv_icon_voice);
            mAudioDurationTextView = (TextView) ViewHelper.findView(root, R.id.tv_voice_duration);
            mAudio2TextTextView = (TextView) ViewHelper.findView(root, R.id.chat_msg_voice_2_text);
            mAudio2TextOverTextView = (TextView) ViewHelper.findView(root, R.id.chat_msg_voice_2_text_over);
            mAudio2TextTextContainer = ViewHelper.findView(root, R.id.chat_msg_voice_2_text_container);
            mProgressBar = (ProgressBar) ViewHelper.findView(root, R.id.progressBar);
        }
    }
}
