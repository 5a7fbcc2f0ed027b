/*
 * Runs a randomized liveness check on screen: it picks num distinct actions, shows each action's
 * animation, tip and sound, and reports the outcome through ActionListener. The caller passes
 * every camera frame to onFrame, which shows hints about the face's quality. The first good frame
 * calls startDetection, which posts a reset of the detector and the first action. Each time an
 * action is completed, the caller calls nextStep, which advances stepIndex and returns the next
 * action or DONE. After the last action, getLivenessData fetches the result on a worker thread and
 * delivers it on the UI thread. onDetectionFailed reports failures with code 400, and release
 * closes the sound player.
 */
package com.belbetra.facedetection.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbetra.facedetection.R;
import com.belbetra.facedetection.sound.ActionSoundPlayer;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.FaceQualityManager;
import com.megvii.livenessdetection.a.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceIdentityActionView extends FrameLayout {

    public TextView tipText;
    public ImageView stepImage;
    /**
     * Makes startDetection run once. It becomes true on the first good-quality frame and stays
     * true until setIsHandleStart(false) is called.
     */
    public boolean handleStart;
    public ArrayList<Detector.DetectionType> detectionTypes;
    /**
     * Counts frames since the last hint change. Hints other than the current step's text replace
     * the tip only after this count passes 30, which keeps the text from flickering.
     */
    public int frameCount = 0;
    public Context mContext;
    public View view;
    /**
     * Must not exceed 4, the size of the pool in initDetectionSteps, or the copy loop there throws
     * IndexOutOfBoundsException.
     */
    private int num = 3; // 活体动作个数
    /**
     * Assigned on every onFrame call, so startDetection's posted task and getLivenessData use
     * whatever detector the last frame passed in.
     */
    private Detector detector;
    /**
     * Index into detectionTypes. It is 0 during the first action and equals detectionTypes.size()
     * once every action is done.
     */
    private int stepIndex = 0;
    /**
     * Tip for the current action. It is put back on every good-quality frame after a hint has
     * replaced it.
     */
    private String currentTip;
    private Handler mainHandler;
    private HashMap<Integer, Drawable> drawableCache;
    private ActionSoundPlayer soundPlayer; // 动作语音
    private ActionListener listener;


    public FaceIdentityActionView(Context context) {
        this(context, null);
    }

    public FaceIdentityActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceIdentityActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout to this FrameLayout and returns it,
        // so view is this view and view.post runs on its UI thread.
        view = View.inflate(context, R.layout.view_face_identity_action, this);
        tipText = view.findViewById(R.id.tv_tip);
        stepImage = view.findViewById(R.id.iv_detection_step_image);
        mainHandler = new Handler();
        this.mContext = context;
        soundPlayer = new ActionSoundPlayer(mContext);
        drawableCache = new HashMap<>();

        // The action order is drawn once per view instance. A retry on the same view reuses the
        // same order unless initDetectionSteps is called again.
        initDetectionSteps();
        loadStepDrawables();
    }

    /**
     * Maps each failure type to a fixed message and always reports code 400 with empty token and
     * image strings and null bytes.
     */
    public void onDetectionFailed(Detector.DetectionFailedType type) {
        String mess = "";
        switch (type) {
            case ACTIONBLEND:
                //在做规定动作时，混入了其他不应该出现的动作
                mess = "在做规定动作时，混入了其他不应该出现的动作";
                break;
            case NOTVIDEO:
                //发现使用者在使用非连续的图像进行活体攻击
                mess = "发现使用者在使用非连续的图像进行活体攻击";
                break;
            case TIMEOUT:
                mess = "检测超时";
                // 超时
                break;
            case FACELOSTNOTCONTINUOUS:
                //人脸时不时的丢失，被算法判定为非连续
                mess = "人脸时不时的丢失，被算法判定为非连续";
                break;
            case TOOMANYFACELOST:
                //人脸从拍摄区域消失时间过长
                mess = "人脸从拍摄区域消失时间过长";
                break;
            case FACENOTCONTINUOUS:
                //由于人脸动作过快导致的非连续
                mess = "由于人脸动作过快导致的非连续";
                break;
            case MASK:
                //面具攻击
                mess = "面具攻击";
                break;
            // Covers every failure type not listed above.
            default:
                mess = "人脸检测时发生未知错误";
                break;
        }

        if (listener != null) {
            listener.onResult(400, mess, "", "", "", null);
        }


    }

    /**
     * With three actions, completing the third raises stepIndex to 3, which equals the list size,
     * so the result is fetched and DONE is returned. A further call would raise it to 4, skip the
     * fetch and still return DONE.
     */
    public Detector.DetectionType nextStep(DetectionFrame detectionFrame) {
        soundPlayer.reset();
        stepIndex++;
        if (stepIndex == detectionTypes.size()) {
            getLivenessData(); // 检测完成，获取结果
        } else {
            //完成了当前的动作
            showStep(detectionTypes.get(stepIndex), 10);
        }
        return stepIndex >= detectionTypes.size() ? Detector.DetectionType.DONE : detectionTypes.get(stepIndex);
    }

    public void onFrame(DetectionFrame detectionFrame, FaceQualityManager qualityManager, Detector detector) {
        this.detector = detector;
        // The counter grows on every frame, including frames that return early below.
        frameCount++;
        // 判断闭眼和张嘴的情况
        if (detectionFrame != null) {
            b faceInfo = detectionFrame.qK();
            if (faceInfo != null) {
                // If either of the first two values is above 0.5, the keep-eyes-open hint is
                // chosen; otherwise a third value above 0.5 chooses the keep-mouth-open hint.
                // Either way the frame ends here, so the quality check and startDetection are
                // skipped for it.
                if (faceInfo.Yf > 0.5 || faceInfo.YC > 0.5) {
                    // 睁开眼睛
                    if (frameCount > 30) {
                        frameCount = 0;
                        tipText.setText(R.string.meglive_keep_eyes_open);
                    }
                    return;
                }
                if (faceInfo.Yg > 0.5) {
                    // 张开嘴
                    if (frameCount > 30) {
                        frameCount = 0;
                        tipText.setText(R.string.meglive_keep_mouth_open);
                    }
                    return;
                }
            }
        }
        // 判断人脸质量问题
        List<FaceQualityManager.FaceQualityErrorType> errorTypes = qualityManager.d(detectionFrame);
        // A null or empty error list counts as a pass: the counter resets, the action tip is
        // restored and startDetection is called, which does nothing after its first run.
        if (errorTypes == null || errorTypes.size() == 0) {
            // 质量检测没有问题
            frameCount = 0;
            tipText.setText(currentTip);
            startDetection();
            return;
        }

        // Only the first error picks the hint. Three position-related errors share the
        // face_not_found text, and an unlisted type leaves tip empty, which clears the text when
        // shown.
        FaceQualityManager.FaceQualityErrorType firstError = errorTypes.get(0);
        String tip = "";
        if (firstError == FaceQualityManager.FaceQualityErrorType.FACE_NOT_FOUND) {
            tip = mContext.getResources().getString(R.string.face_not_found);
        } else if (firstError == FaceQualityManager.FaceQualityErrorType.FACE_POS_DEVIATED) {
            tip = mContext.getResources().getString(R.string.face_not_found);
        } else if (firstError == FaceQualityManager.FaceQualityErrorType.FACE_NONINTEGRITY) {
            tip = mContext.getResources().getString(R.string.face_not_found);
        } else if (firstError == FaceQualityManager.FaceQualityErrorType.FACE_TOO_DARK) {
            tip = mContext.getResources().getString(R.string.face_too_dark);
        } else if (firstError == FaceQualityManager.FaceQualityErrorType.FACE_TOO_BRIGHT) {
            tip = mContext.getResources().getString(R.string.face_too_bright);
        } else if (firstError == FaceQualityManager.FaceQualityErrorType.FACE_TOO_SMALL) {
            tip = mContext.getResources().getString(R.string.face_too_small);
        } else if (firstError == FaceQualityManager.FaceQualityErrorType.FACE_TOO_LARGE) {
            tip = mContext.getResources().getString(R.string.face_too_large);
        } else if (firstError == FaceQualityManager.FaceQualityErrorType.FACE_TOO_BLURRY) {
            tip = mContext.getResources().getString(R.string.face_too_blurry);
        } else if (firstError == FaceQualityManager.FaceQualityErrorType.FACE_OUT_OF_RECT) {
            tip = mContext.getResources().getString(R.string.face_out_of_rect);
        }
        // After a reset, a run of bad frames changes the text on the 31st frame and again every 31
        // frames after that.
        if (frameCount > 30) {
            frameCount = 0;
            tipText.setText(tip);
        }
    }

    /**
     * Posting to the handler created in init runs the reset and the first action on the thread
     * that built this view. The task reads the detector field when it runs, not when it is posted.
     */
    private void startDetection() {
        if (handleStart) return;
        handleStart = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Resetting to 0 also makes showStep play the action's own sound instead of the
                // well-done sound.
                stepIndex = 0;
                // 重置算法，重置后才能再次进行检测
                detector.reset();
                // 设置第一个活体动作
                detector.e(detectionTypes.get(0));
                // 显示第一个活体动作
                showStep(detectionTypes.get(0), 20);
            }
        });
    }

    /**
     * The cached drawable must be an AnimationDrawable or the cast fails. The same instance is
     * reused whenever a type repeats, so the animation is restarted on a shared drawable.
     */
    public void showStep(Detector.DetectionType type, long next) {
        stepImage.setImageDrawable(getStepDrawable(type));
        stepImage.setVisibility(View.VISIBLE);
        AnimationDrawable anim = (AnimationDrawable) stepImage.getDrawable();
        anim.start();
        currentTip = getStepText(type);
        tipText.setText(currentTip);
        // 音效处理
        if (stepIndex == 0) { // 第一次播放
            soundPlayer.play(soundPlayer.getSoundId(type));
        } else { // 第二次以上
            soundPlayer.play(R.raw.meglive_well_done);
            soundPlayer.setNextSound(type);
        }
    }

    /**
     * Draws from a pool of four distinct types, so with num at 3 the steps never repeat and
     * exactly one type is left out each time.
     */
    public void initDetectionSteps() {
        // 随机打乱活体动作顺序，取前num个
        ArrayList<Detector.DetectionType> list = new ArrayList<>();
        list.add(Detector.DetectionType.BLINK);
        list.add(Detector.DetectionType.MOUTH);
        list.add(Detector.DetectionType.POS_PITCH);
        list.add(Detector.DetectionType.POS_YAW);
        Collections.shuffle(list);
        detectionTypes = new ArrayList<>(num);
        for (int i = 0; i < num; i++)
            detectionTypes.add(list.get(i));
    }

    /**
     * Preloads all four animations, keyed by resource id, so showStep does not load resources
     * while frames are arriving.
     */
    public void loadStepDrawables() {
        int[] ids = new int[]{
                R.drawable.liveness_head_pitch,
                R.drawable.liveness_head_yaw,
                R.drawable.liveness_mouth_open_closed,
                R.drawable.liveness_eye_open_closed,
        };
        for (int id : ids) {
            drawableCache.put(id, mContext.getResources().getDrawable(id));
        }
    }

    /**
     * The up/down and left/right variants share the pitch and yaw animations. On a cache miss the
     * drawable is loaded and stored for next time.
     */
    private Drawable getStepDrawable(Detector.DetectionType type) {
        int id = -1;
        switch (type) {
            case POS_PITCH:
            case POS_PITCH_UP:
            case POS_PITCH_DOWN:
                id = R.drawable.liveness_head_pitch;
                break;
            case POS_YAW_LEFT:
            case POS_YAW_RIGHT:
            case POS_YAW:
                id = R.drawable.liveness_head_yaw;
                break;
            case MOUTH:
                id = R.drawable.liveness_mouth_open_closed;
                break;
            case BLINK:
                id = R.drawable.liveness_eye_open_closed;
                break;
        }

        Drawable d = drawableCache.get(id);
        if (d != null) {
            return d;
        }

        d = mContext.getResources().getDrawable(id);
        drawableCache.put(id, d);
        return d;
    }

    /**
     * Returns null for POS_PITCH_UP, POS_PITCH_DOWN, DONE and any unlisted type; TextView shows
     * null as empty text.
     */
    private String getStepText(Detector.DetectionType type) {
        String video_help = null;
        switch (type) {
            case POS_PITCH_UP:
                break;
            case POS_PITCH_DOWN:
                break;
            case POS_PITCH:
                video_help = mContext.getString(R.string.meglive_pitch);
                break;
            case POS_YAW_LEFT:
                video_help = mContext.getString(R.string.meglive_pos_yaw_left);
                break;
            case POS_YAW_RIGHT:
                video_help = mContext.getString(R.string.meglive_pos_yaw_right);
                break;
            case POS_YAW:
                video_help = mContext.getString(R.string.meglive_yaw);
                break;
            case MOUTH:
                video_help = mContext.getString(R.string.meglive_mouth_open_closed);
                break;
            case BLINK:
                video_help = mContext.getString(R.string.meglive_eye_open_closed);
                break;
            case DONE:
                break;
        }
        return video_help;
    }

    /**
     * The player is not reopened by this view, so this belongs at the end of the view's use.
     */
    public void release() {
        if (soundPlayer != null) {
            soundPlayer.close();
        }
    }


    /**
     * The result is read off the main thread, then the listener is called on the UI thread through
     * view.post. The listener is checked when the posted task runs, not when the read starts.
     */
    private void getLivenessData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final com.megvii.livenessdetection.a.a result = detector.qO();
                final String token = result.nc;
                final Map<String, byte[]> images = result.bL;

                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            byte[] imageBestData = null;  // 图片一
                            byte[] imageEnvData = null;   // 图片二
                            // Only the "image_best" and "image_env" entries are used; any other
                            // key is ignored.
                            for (String key : images.keySet()) {
                                byte[] data = images.get(key);
                                if (key.equals("image_best")) {
                                    imageBestData = data;
                                } else if (key.equals("image_env")) {
                                    imageEnvData = data;
                                }
                            }
                            // Both images must be present and non-empty for a success. If either
                            // is missing, code 400 is reported even though the token was read.
                            if (imageBestData != null && imageBestData.length > 0
                                    && imageEnvData != null && imageEnvData.length > 0) {
                                String imageBestBase64 = Base64.encodeToString(imageBestData, Base64.DEFAULT);
                                // base64数据中可能存在换行，去掉换行符
                                imageBestBase64 = imageBestBase64.replaceAll("[\\s*\t\n\r]", "");
                                String imageEnvBase64 = Base64.encodeToString(imageEnvData, Base64.DEFAULT);
                                // base64数据中可能存在换行，去掉换行符
                                imageEnvBase64 = imageEnvBase64.replaceAll("[\\s*\t\n\r]", "");
                                // Code 200 carries the token, the two single-line Base64 images
                                // and the raw bytes of the environment image.
                                listener.onResult(200, "活体识别成功", token, imageBestBase64, imageEnvBase64, imageEnvData);
                            } else {
                                listener.onResult(400, "imageBestData或imageEnvData获取为空", "", "", "", null);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Passing false lets the next good-quality frame run startDetection again, which resets the
     * detector and starts over from the first action.
     */
    public void setIsHandleStart(boolean handleStart) {
        this.handleStart = handleStart;
    }

    public void setFaceIdentityActionListenter(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * code is 200 on success and 400 on failure. On failure the three strings are empty and
     * imgBytes is null.
     */
    public interface ActionListener {
        void onResult(int code, String message, String faceToken, String picOnline, String picOffline, byte[] imgBytes);
    }

}
