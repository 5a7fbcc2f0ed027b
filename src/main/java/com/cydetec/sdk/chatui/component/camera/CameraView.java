/*
 * Builds its child views in code: a SurfaceView for the preview, a full-screen ImageView that
 * shows the captured photo or the video's first frame, a top progress bar for recording time, the
 * CaptureLayout at the bottom and a back button. The camera is opened once the surface exists (in
 * surfaceCreated, or in onResume after that) and is released in surfaceDestroyed and onPause, so
 * the host must forward its onResume and onPause. CaptureLayout gestures drive takePicture,
 * startRecord and stopRecord, and their results move mState from preview to picture or video.
 * Cancel returns through resetToPreview, and confirm hands the result to the CameraListener.
 * setSaveVideoPath must be called before recording, or startRecord does nothing.
 */
package com.cydetec.sdk.chatui.component.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.camera.component.CaptureLayout;
import com.cydetec.sdk.chatui.component.camera.listener.CameraListener;
import com.cydetec.sdk.chatui.component.camera.listener.CaptureListener;
import com.cydetec.sdk.chatui.component.camera.listener.CaptureUIChangedListener;
import com.cydetec.sdk.chatui.component.camera.listener.ReturnListener;
import com.cydetec.sdk.chatui.component.camera.listener.TypeListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Camera screen body: back-camera preview, the capture bar (tap for a photo, hold to record),
 * and a preview of the result to confirm or discard. Uses android.hardware.Camera.
 */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback {
    /**
     * STATE_PREVIEW means the live preview is shown. PICTURE and VIDEO mean a result is on screen
     * waiting for confirm or cancel, and confirm picks which result to deliver from this value.
     */
    private static final int STATE_PREVIEW = 0;
    private static final int STATE_PICTURE = 1;
    private static final int STATE_VIDEO = 2;

    private SurfaceView mSurfaceView;
    private ImageView mPhotoView;
    private ImageView mBackView;
    private ProgressBar mRecordProgress;
    private CaptureLayout mCaptureLayout;

    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    private SurfaceHolder mHolder;
    /**
     * True only between surfaceCreated and surfaceDestroyed. onResume checks it because
     * setPreviewDisplay needs an existing surface.
     */
    private boolean mSurfaceReady;

    /**
     * mSaveVideoPath is the directory for recordings. mVideoFilePath is the file of the latest
     * recording, given a new name on each startRecord.
     */
    private String mSaveVideoPath;
    private String mVideoFilePath;
    /**
     * mCaptureBitmap is set by the picture callback and mFirstFrame by stopRecord. resetToPreview
     * clears both.
     */
    private Bitmap mCaptureBitmap;
    private Bitmap mFirstFrame;
    private int mState = STATE_PREVIEW;

    private CameraListener mCameraListener;
    private ReturnListener mReturnListener;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Children are drawn in the order they are added: the photo view covers the surface when
        // visible, and the progress bar, capture bar and back button sit above both.
        setBackgroundColor(Color.BLACK);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHolder = mSurfaceView.getHolder();
        mHolder.addCallback(this);

        mPhotoView = new ImageView(context);
        mPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mPhotoView.setBackgroundColor(Color.BLACK);
        mPhotoView.setVisibility(GONE);
        addView(mPhotoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mRecordProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mRecordProgress.setVisibility(GONE);
        LayoutParams pbParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
        addView(mRecordProgress, pbParams);

        mCaptureLayout = new CaptureLayout(context);
        LayoutParams captureParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addView(mCaptureLayout, captureParams);

        mBackView = new ImageView(context);
        mBackView.setImageResource(R.drawable.chatui_icon_camera_back);
        // Converts 16 dp to pixels; for example, a density of 3 gives 48 px of padding on each
        // side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        mBackView.setPadding(pad, pad, pad, pad);
        addView(mBackView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReturnListener != null) {
                    mReturnListener.onReturn();
                }
            }
        });

        // CaptureLayout drives the back button and the top progress bar during a recording;
        // progress and max are in milliseconds.
        mCaptureLayout.setUIChangedListener(new CaptureUIChangedListener() {
            @Override
            public void setBtnBackVisibility(int visibility) {
                mBackView.setVisibility(visibility);
            }

            @Override
            public void setPbRecordVisibility(int visibility) {
                mRecordProgress.setVisibility(visibility);
            }

            @Override
            public void setProgress(int progress) {
                mRecordProgress.setProgress(progress);
            }

            @Override
            public void setMaxProgress(int max) {
                mRecordProgress.setMax(max);
            }
        });
        mCaptureLayout.setCaptureLisenter(new CaptureListener() {
            @Override
            public void takePictures() {
                takePicture();
            }

            @Override
            public void recordShort(long time) {
                // Discarding deletes the short file. The reset afterwards is needed because
                // stopRecord(true) does not reset the UI itself.
                stopRecord(true);
                Toast.makeText(getContext(), R.string.chatui_camera_record_too_short, Toast.LENGTH_SHORT).show();
                resetToPreview();
            }

            @Override
            public void recordStart() {
                startRecord();
            }

            @Override
            public void recordEnd(long time) {
                // Keeps the file and shows its first frame. If the recorder fails to stop,
                // stopRecord deletes the file and resets to preview itself.
                stopRecord(false);
            }

            @Override
            public void recordZoom(float zoom) {
                zoomTo(zoom);
            }

            @Override
            public void recordError() {
                Toast.makeText(getContext(), R.string.chatui_camera_record_error, Toast.LENGTH_SHORT).show();
            }
        });
        mCaptureLayout.setTypeLisenter(new TypeListener() {
            @Override
            public void cancel() {
                // Only a recording leaves a file behind; a photo lives only in mCaptureBitmap.
                if (mState == STATE_VIDEO && mVideoFilePath != null) {
                    new File(mVideoFilePath).delete();
                }
                resetToPreview();
            }

            @Override
            public void confirm() {
                // Without a listener, or in STATE_PREVIEW, confirm does nothing. The state and
                // result are kept after delivery, not reset.
                if (mCameraListener == null) {
                    return;
                }
                if (mState == STATE_PICTURE) {
                    mCameraListener.captureSuccess(mCaptureBitmap);
                } else if (mState == STATE_VIDEO) {
                    mCameraListener.recordSuccess(mVideoFilePath, mFirstFrame);
                }
            }
        });
        mCaptureLayout.setReturnLisenter(new ReturnListener() {
            @Override
            public void onReturn() {
                if (mReturnListener != null) {
                    mReturnListener.onReturn();
                }
            }
        });
    }

    public void setSaveVideoPath(String saveVideoPath) {
        mSaveVideoPath = saveVideoPath;
        // mkdirs creates any missing parent directories, and its result is not checked. Passing
        // null clears the path, which makes startRecord return early.
        if (saveVideoPath != null) {
            new File(saveVideoPath).mkdirs();
        }
    }

    public void setCameraLisenter(CameraListener listener) {
        mCameraListener = listener;
    }

    public void setReturnListener(ReturnListener listener) {
        mReturnListener = listener;
    }

    public void onResume() {
        if (mSurfaceReady) {
            openCamera();
        }
    }

    public void onPause() {
        // Any recording in progress is stopped and deleted before the camera goes, because the
        // recorder holds the camera.
        stopRecord(true);
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        releaseCamera();
    }

    private void openCamera() {
        // Returns early while a camera is already held, so surfaceCreated and onResume can both
        // call this without opening it twice.
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none.
            mCamera = Camera.open();
            if (mCamera == null) {
                return;
            }
            // setDisplayOrientation turns the preview to portrait. params.setRotation asks for
            // rotated JPEG output, but takePicture still rotates landscape results itself.
            mCamera.setDisplayOrientation(90);
            Camera.Parameters params = mCamera.getParameters();
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            params.setRotation(90);
            mCamera.setParameters(params);
            mCamera.setPreviewDisplay(mHolder);
            // While a result is shown the preview is not started; resetToPreview starts it later.
            if (mState == STATE_PREVIEW) {
                mCamera.startPreview();
            }
        } catch (Exception e) {
            // Any failure, such as the camera being in use or missing permission, releases the
            // partly set-up camera and shows a toast.
            releaseCamera();
            Toast.makeText(getContext(), R.string.chatui_camera_open_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            try {
                // stopPreview can throw if the preview never started. It is ignored so that
                // release() still runs and mCamera is cleared.
                mCamera.stopPreview();
            } catch (Exception ignored) {
            }
            mCamera.release();
            mCamera = null;
        }
    }

    private void takePicture() {
        if (mCamera == null) {
            return;
        }
        try {
            // Only the JPEG callback is passed. The camera stops its preview after taking a
            // picture, which is why resetToPreview restarts it.
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // decodeByteArray returns null for undecodable bytes, in which case
                    // mCaptureBitmap is null and the photo view is empty.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    // Rotates landscape output to portrait; for example, a 4000x3000 image becomes
                    // 3000x4000. An image that is already portrait is kept as it is.
                    if (bitmap != null && bitmap.getWidth() > bitmap.getHeight()) {
                        // Some devices ignore the rotation parameter: turn to portrait here.
                        Matrix matrix = new Matrix();
                        matrix.postRotate(90);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                    mCaptureBitmap = bitmap;
                    mState = STATE_PICTURE;
                    mPhotoView.setImageBitmap(bitmap);
                    mPhotoView.setVisibility(VISIBLE);
                    mCaptureLayout.startTypeBtnAnimator();
                }
            });
        } catch (Exception e) {
            // takePicture throws when the preview is not running, so the capture bar is reset to
            // accept another press.
            mCaptureLayout.resetCaptureLayout();
        }
    }

    private void startRecord() {
        if (mCamera == null || mSaveVideoPath == null) {
            return;
        }
        try {
            // The camera must be unlocked before MediaRecorder can use it, and releaseRecorder
            // locks it again. The recorder calls follow the order MediaRecorder requires: sources,
            // then profile, output file, prepare, start.
            mCamera.unlock();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setCamera(mCamera);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // CamcorderProfile.get throws a RuntimeException when 480p is not supported, and the
            // catch below handles that.
            mMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
            // Tags the file so that players show it in the same portrait orientation as the
            // preview.
            mMediaRecorder.setOrientationHint(90);
            mVideoFilePath = new File(mSaveVideoPath, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
            mMediaRecorder.setOutputFile(mVideoFilePath);
            mMediaRecorder.setPreviewDisplay(mHolder.getSurface());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            // Frees the recorder and relocks the camera. mVideoFilePath keeps the name that was
            // chosen even though recording did not start.
            releaseRecorder();
            Toast.makeText(getContext(), R.string.chatui_camera_record_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecord(boolean discard) {
        // Returns early when nothing is recording, so onPause and recordShort can call it whatever
        // the state.
        if (mMediaRecorder == null) {
            return;
        }
        boolean ok = true;
        try {
            // stop() throws a RuntimeException when no valid data was recorded, for example when
            // it is called right after start; that counts as a failure.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        releaseRecorder();
        // A discarded or failed file is deleted. Only a failure that was not a discard resets
        // here; callers that discard reset on their own, or release the camera as onPause does.
        if (discard || !ok) {
            if (mVideoFilePath != null) {
                new File(mVideoFilePath).delete();
            }
            if (!ok && !discard) {
                resetToPreview();
            }
            return;
        }
        // The thumbnail can be null. The state still becomes VIDEO, but the photo view then stays
        // as it was.
        mFirstFrame = ThumbnailUtils.createVideoThumbnail(mVideoFilePath, MediaStore.Images.Thumbnails.MINI_KIND);
        mState = STATE_VIDEO;
        if (mFirstFrame != null) {
            mPhotoView.setImageBitmap(mFirstFrame);
            mPhotoView.setVisibility(VISIBLE);
        }
        mCaptureLayout.startTypeBtnAnimator();
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            // The recorder is reset before release. The camera is then locked back so the app can
            // use it again for preview and pictures; lock errors are ignored.
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            try {
                mCamera.lock();
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * Maps finger distance in px to a zoom step of distance / 10, clamped to 0..maxZoom. With
     * maxZoom 30: 250 px gives 25, 400 px gives 30, and a negative distance gives 0.
     */
    private void zoomTo(float distance) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters params = mCamera.getParameters();
            if (!params.isZoomSupported()) {
                return;
            }
            int zoom = (int) Math.max(0, Math.min(params.getMaxZoom(), distance / 10));
            params.setZoom(zoom);
            mCamera.setParameters(params);
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Clears both results, hides the photo view, resets the capture bar, and restarts the preview
     * that takePicture stopped.
     */
    private void resetToPreview() {
        mState = STATE_PREVIEW;
        mCaptureBitmap = null;
        mFirstFrame = null;
        mPhotoView.setVisibility(GONE);
        mCaptureLayout.resetCaptureLayout();
        if (mCamera != null) {
            try {
                mCamera.startPreview();
            } catch (RuntimeException ignored) {
            }
        }
    }
}
