/*
 * Opens a full-screen CameraView that either takes a photo or records a video, then returns the
 * outcome to the caller. The caller supplies the photo file path through buildIntentExtras, and
 * reads a video result with getVideoLocalCacheBean. A photo writes its bitmap to that path and
 * returns RESULT_OK with no data. A video writes a thumbnail, then returns a VideoLocalCacheBean
 * holding both paths. Resume and pause are passed on to the view.
 */
package com.cydetec.sdk.chatui.component.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.cydetec.common.utils.base.BitmapUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.component.camera.listener.CameraListener;
import com.cydetec.sdk.chatui.component.camera.listener.ReturnListener;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.FileUtils;
import com.cydetec.sdk.chatui.util.action.PageInfo;
import com.cydetec.sdk.im.bean.VideoLocalCacheBean;
import com.cydetec.sdk.im.util.FileCacheUtils;

import java.io.File;

public class CameraActivity extends ChatUiBaseActivity {

    public static final String EXTRA_PHOTO_FILE_PATH = "extra_photo_file_path";
    public static final String EXTRA_VIDEO_CACHE_BEAN = "extra_video_cache_bean";
    private CameraView mCameraView;
    private String mPhotoFilePath;

    /**
     * The path should be set, because captureSuccess builds a File from it and would fail on null.
     */
    public static Bundle buildIntentExtras(String photoFilePath) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PHOTO_FILE_PATH, photoFilePath);
        return bundle;
    }

    /**
     * Returns null for a null intent, and also when no bean was attached, as after a photo
     * capture.
     */
    public static VideoLocalCacheBean getVideoLocalCacheBean(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getParcelableExtra(EXTRA_VIDEO_CACHE_BEAN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //隐藏通告栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_camera);
        mPhotoFilePath = getIntent().getStringExtra(EXTRA_PHOTO_FILE_PATH);
        mCameraView = (CameraView) findView(R.id.camera);
        // Recorded videos go into the video cache directory.
        mCameraView.setSaveVideoPath(FileCacheUtils.getVideoCacheDir(this).getAbsolutePath());
        mCameraView.setCameraLisenter(new CameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                // A null bitmap sets no result and leaves the activity open.
                if (bitmap != null) {
                    File file = new File(mPhotoFilePath);
                    BitmapUtil.saveBitmapToFile(file.getParent(), file.getName(), bitmap, 200 * 1024);
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void recordSuccess(String local_video_path, Bitmap bitmap) {
                // On failure nothing happens, so the camera stays open for another try.
                if (TextUtils.isEmpty(local_video_path) || bitmap == null) {
                    // 录制失败
                } else {
                    // The thumbnail's absolute path, not its bitmap, is stored in the bean beside
                    // the video path.
                    File file = FileUtils.buildVideoThumbFile(CameraActivity.this);
                    BitmapUtil.saveBitmapToFile(file.getParent(), file.getName(), bitmap, 200 * 1024);
                    VideoLocalCacheBean videoLocalCacheBean = new VideoLocalCacheBean();
                    videoLocalCacheBean.local_video_path = local_video_path;
                    videoLocalCacheBean.local_thumbnail_path = file.getAbsolutePath();
                    Intent data = new Intent();
                    data.putExtra(EXTRA_VIDEO_CACHE_BEAN, videoLocalCacheBean);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        mCameraView.setReturnListener(new ReturnListener() {
            @Override
            public void onReturn() {
                // Finishing without setResult gives the caller the default RESULT_CANCELED.
                finish();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera view is resumed and paused in step with the activity.
        mCameraView.onResume();

        //更新页面状态管理
        ChatUiSdk.getPageStateManager().setCurrentPage(new PageInfo(PageInfo.Page.CAMERA));
    }

    @Override
    public void onPause() {
        super.onPause();
        mCameraView.onPause();
    }

    @Override
    public boolean isFullScreen() {
        // This matches the fullscreen window flag set in onCreate.
        return true;
    }

}
