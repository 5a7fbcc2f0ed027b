/*
 * Turns touches on a single capture button into photo and video events and swaps that button for
 * animated cancel and confirm buttons afterwards. A short press takes a picture. A press held 500
 * ms starts recording, which stops on release or when a countdown timer runs out. mState moves
 * from IDLE to PRESS, then to BAN (photo) or through LONG_PRESS and RECORDERING to BAN (video),
 * and stays in BAN until resetState or resetCaptureLayout puts it back to IDLE. Internal callbacks
 * pass every event to the listener set from outside and drive progress, back-button and animation
 * changes through the UI listener.
 */
package com.cydetec.sdk.chatui.component.camera.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.camera.listener.CaptureListener;
import com.cydetec.sdk.chatui.component.camera.listener.CaptureUIChangedListener;
import com.cydetec.sdk.chatui.component.camera.listener.ReturnListener;
import com.cydetec.sdk.chatui.component.camera.listener.TypeListener;
import com.cydetec.sdk.chatui.component.camera.util.CheckPermission;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * @description: 拍照录屏
 */
public class CaptureLayout extends FrameLayout {
    /**
     * Passed to every PatchProxy.proxy call below together with that method's number; when the
     * result reports isSupported, the method returns at once (or returns the proxied result) and
     * skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 空闲状态
     */
    public static final int STATE_IDLE = 0x001;
    /**
     * 按下状态
     */
    public static final int STATE_PRESS = 0x002;
    /**
     * 长按后状态
     */
    public static final int STATE_LONG_PRESS = 0x003;
    /**
     * 录像状态
     */
    public static final int STATE_RECORDERING = 0x004;
    /**
     * 禁止状态
     */
    public static final int STATE_BAN = 0x005;

    /**
     * Built in initView and attached to the button logic; it changes the tip text and the
     * animation, then forwards each call to mOutCaptureListener.
     */
    private CaptureListener mCaptureListener;//拍照按钮监听
    private CaptureListener mOutCaptureListener;//外部设置的拍照录像回调
    private TypeListener mTypeListener;//拍照或录像后按钮监听
    private ReturnListener mReturnListener;//退出监听
    private CaptureUIChangedListener mUIChangedListener;//拍照录视频UI变化监听
    private ImageView mBtnCapture;//拍照录像按钮
    private ImageView mBtnCancel;//取消按钮
    private ImageView mBtnConfirm;//确认按钮
    private TextView mTvTip;//提示文本
    private LongPressRunnable mLongPressRunnable;//长按后处理逻辑的Rruannable

    /**
     * Holds one of the STATE_ constants; onCaptureTouchEvent ignores ACTION_DOWN unless this is
     * STATE_IDLE, so a second capture cannot begin until the state is reset.
     */
    private int mState;//当前按钮状态
    private boolean isFirst = true;

    private int mButtonSize;//按钮大小
    private int mLayoutWidth;//布局宽度
    private int mLayoutHeight;//布局高度
    /**
     * Compared against 257 (photo only), 258 (video only) and 259 (both) in the touch handlers;
     * any other value disables both long press and photo capture.
     */
    private int mButtonState;//按钮可执行的功能状态(拍照,录像,两者)
    private float mEventY;//Touch_DOWN时候记录的Y值
    private int mDuration;//录制视频最大时间长度
    private int mMinDuration;//最短录制时间限制
    /**
     * Milliseconds recorded so far, worked out in updateProgress and read by recordEnd to choose
     * between recordShort and recordEnd.
     */
    private int mRecordedTime;//记录当前录制的时间
    /**
     * Its total time and tick interval are fixed when it is built, so setDuration has to build a
     * new one.
     */
    private RecordCountDownTimer mRecordCountDownTimer;

    public CaptureLayout(Context context) {
        this(context, null);
    }

    public CaptureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取窗口管理器
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 获取分辨率对象
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // 将当前窗口的一些信息放在DisplayMetrics类中
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // 判断当前横竖屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the layout takes the full screen width; otherwise it takes half, so the
            // buttons do not grow too large in landscape.
            mLayoutWidth = displayMetrics.widthPixels;
        } else {
            mLayoutWidth = displayMetrics.widthPixels / 2;
        }
        // Example: a 1080 px portrait width gives a button of 240; a 1920 px landscape screen
        // gives 960 / 4.5 = 213.
        mButtonSize = (int) (mLayoutWidth / 4.5f);
        // Integer math, so for a 240 button: 240 + (48 * 2) + 100 = 436 px; for 213: 213 + 84 +
        // 100 = 397 px.
        mLayoutHeight = mButtonSize + (mButtonSize / 5 * 2) + 100;
        initView();
        initEvent();
    }

    /**
     * 设置TypeListener回调
     *
     * @param typeLisenter TypeListener
     */
    public void setTypeLisenter(TypeListener typeLisenter) {
        this.mTypeListener = typeLisenter;
    }

    /**
     * 设置CaptureLisenter回调
     *
     * @param captureListener CaptureLisenter
     */
    public void setCaptureLisenter(CaptureListener captureListener) {
        this.mOutCaptureListener = captureListener;
    }

    /**
     * 设置ReturnLisenter回调
     *
     * @param returnListener ReturnLisenter
     */
    public void setReturnLisenter(ReturnListener returnListener) {
        this.mReturnListener = returnListener;
    }

    /**
     * 设置CaptureUIChangedListener回调
     *
     * @param changedListener CaptureUIChangedListener
     */
    public void setUIChangedListener(CaptureUIChangedListener changedListener) {
        this.mUIChangedListener = changedListener;
    }

    /**
     * 设置md width和height写死，否则图标可能会显示不全
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure still runs to measure the children, then the layout's own size is
        // replaced by the fixed values from the constructor, whatever the parent's specs ask for.
        if(PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec),new Integer(heightMeasureSpec)},this,changeQuickRedirect,false,7895,new Class[]{int.class,int.class},Void.TYPE).isSupported){return;}
        //测量自己尺寸
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        setMeasuredDimension(mLayoutWidth,mLayoutHeight);
    }

    /**
     * 初始界面的一些事件
     */
    public void initEvent() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,7896,new Class[0],Void.TYPE).isSupported){return;}
        // The constructor runs this after initView, so both views already exist when they are
        // hidden here.
        mBtnCancel.setVisibility(GONE);
        mBtnConfirm.setVisibility(GONE);
    }

    /**
     * 开启按钮特效
     */
    public void startTypeBtnAnimator() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,7897,new Class[0],Void.TYPE).isSupported){return;}
        //拍照录制结束后的动画
        mBtnCapture.setVisibility(INVISIBLE);
        // The capture button is set to INVISIBLE rather than GONE, so it keeps its space in the
        // layout while the two result buttons slide in.
        mBtnCancel.setVisibility(VISIBLE);
        mBtnConfirm.setVisibility(VISIBLE);
        // Clicks stay off until the 200 ms slide ends, so a tap during the animation cannot fire
        // cancel or confirm.
        mBtnCancel.setClickable(false);
        mBtnConfirm.setClickable(false);
        // Example with a 1080 px width: cancel starts 270 px to the right and confirm 270 px to
        // the left, and both end at their place in the layout.
        ObjectAnimator cancelSlide = ObjectAnimator.ofFloat(mBtnCancel, "translationX", mLayoutWidth / 4, 0);
        ObjectAnimator confirmSlide = ObjectAnimator.ofFloat(mBtnConfirm, "translationX", -mLayoutWidth / 4, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(cancelSlide, confirmSlide);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if(PatchProxy.proxy(new Object[]{animation},this,changeQuickRedirect,false,7909,new Class[]{Animator.class},Void.TYPE).isSupported){return;}
                super.onAnimationEnd(animation);
                // Runs only once the animation has ended; an animation that never ends would leave
                // both buttons unclickable.
                mBtnCancel.setClickable(true);
                mBtnConfirm.setClickable(true);
            }
        });
        animatorSet.setDuration(200);
        animatorSet.start();

    }

    private void initView() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,7898,new Class[0],Void.TYPE).isSupported){return;}
        // Lets the layout's onDraw run; a ViewGroup skips drawing by default.
        setWillNotDraw(false);
        // The inflated layout must contain iv_camera, iv_camera_cancel, iv_camera_sure and
        // tv_camera_tips, because each is looked up below and used without a null check.
        LayoutInflater.from(getContext()).inflate(R.layout.chatui_view_capture, this, true);
        // Sets the state, duration defaults and long-press runnable before the touch listener is
        // attached, so the first touch sees ready values.
        initParams();
        mBtnCapture = (ImageView) ViewHelper.findView(this, R.id.iv_camera);
        // Each touch on the capture button goes to onCaptureTouchEvent, which always returns true
        // and so consumes the whole gesture.
        mBtnCapture.setOnTouchListener(new OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view,motionEvent}, this, changeQuickRedirect, false, 7910, new Class[]{View.class,MotionEvent.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
                // 触摸事件
                return onCaptureTouchEvent(motionEvent);
            }
        });

        /**
         * 拍照录视频监听，转发给外部设置的回调
         */

        mCaptureListener = new CaptureListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void takePictures() {
                if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,7911,new Class[0],Void.TYPE).isSupported){return;}
                //开始拍照时隐藏提示文本
                mTvTip.setVisibility(INVISIBLE);

                // Hides the tip first, then forwards to the external listener only if one has been
                // set; with none set, the photo request is dropped.
                if (mOutCaptureListener != null) {
                    mOutCaptureListener.takePictures();
                }
            }

            @Override
            public void recordShort(final long time) {
                if(PatchProxy.proxy(new Object[]{new Long(time)},this,changeQuickRedirect,false,7912,new Class[]{long.class},Void.TYPE).isSupported){return;}
                //录制太短的时间时间回调
                if (mOutCaptureListener != null) {
                    mOutCaptureListener.recordShort(time);
                }
            }

            @Override
            public void recordStart() {
                if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,7913,new Class[0],Void.TYPE).isSupported){return;}
                //开始录制
                if (mOutCaptureListener != null) {
                    mOutCaptureListener.recordStart();
                }
                //开始录制时隐藏提示文本
                mTvTip.setVisibility(INVISIBLE);

            }

            @Override
            public void recordEnd(long time) {
                if(PatchProxy.proxy(new Object[]{new Long(time)},this,changeQuickRedirect,false,7914,new Class[]{long.class},Void.TYPE).isSupported){return;}
                //录制完成时间回调
                if (mOutCaptureListener != null) {
                    mOutCaptureListener.recordEnd(time);
                }
                // Within this class, the cancel and confirm buttons appear only through this call,
                // which runs only for recordings at least mMinDuration long; short recordings and
                // photos leave them hidden here.
                startTypeBtnAnimator();
            }

            @Override
            public void recordZoom(float zoom) {
                if(PatchProxy.proxy(new Object[]{new Float(zoom)},this,changeQuickRedirect,false,7915,new Class[]{float.class},Void.TYPE).isSupported){return;}
                //录制视频放大值回调
                if (mOutCaptureListener != null) {
                    mOutCaptureListener.recordZoom(zoom);
                }

            }

            @Override
            public void recordError() {
                if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,7916,new Class[0],Void.TYPE).isSupported){return;}
                //录制错误时回调
                if (mOutCaptureListener != null) {
                    mOutCaptureListener.recordError();
                }
            }
        };

        /**
         * 取消摄像事件
         */
        mBtnCancel = (ImageView) ViewHelper.findView(this, R.id.iv_camera_cancel);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed there and
                // mTypeListener is not called.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,7917,new Class[]{View.class},Void.TYPE).isSupported){return;}
                // Without a TypeListener, the cancel tap does nothing; the layout stays as it is
                // until resetCaptureLayout is called.
                if (mTypeListener != null) {
                    mTypeListener.cancel();
                }
            }
        });
        /**
         * 确定摄像事件
         */
        mBtnConfirm = (ImageView) ViewHelper.findView(this, R.id.iv_camera_sure);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,7918,new Class[]{View.class},Void.TYPE).isSupported){return;}
                if (mTypeListener != null) {
                    mTypeListener.confirm();
                }
            }
        });
        // The tip view is looked up last, but the capture callbacks that hide it run only after
        // user input, once initView has finished.
        mTvTip = (TextView) ViewHelper.findView(this, R.id.tv_camera_tips);
    }

    /**
     * 重置状态
     */
    public void resetCaptureLayout() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,7899,new Class[0],Void.TYPE).isSupported){return;}
        // Sets mState back to IDLE, which is what allows the next ACTION_DOWN to start a new
        // capture.
        resetState();
        mBtnCancel.setVisibility(GONE);
        mBtnConfirm.setVisibility(GONE);
        mBtnCapture.setVisibility(VISIBLE);
        // mUIChangedListener is used here and in the recording methods without a null check, so
        // setUIChangedListener must be called before recording or resetting.
        mUIChangedListener.setBtnBackVisibility(VISIBLE);
        mTvTip.setVisibility(VISIBLE);
    }

    /**
     * 设置参数
     */
    private void initParams() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,7900,new Class[0],Void.TYPE).isSupported){return;}
        mLongPressRunnable = new LongPressRunnable();
        mState = STATE_IDLE;
        // 259 allows both photo and video, so a short tap takes a picture and a 500 ms hold
        // records.
        mButtonState = 259;//默认拍照和录像都可用
        mDuration = 10000;//默认最长录制时间为10s
        mMinDuration = 1500;//默认最短录制时间1.5s
        // Ticks every mDuration / 360 ms using integer division: 10000 / 360 = 27 ms, so progress
        // is updated about 370 times over a full recording.
        mRecordCountDownTimer = new RecordCountDownTimer(mDuration, mDuration / 360);
    }

    /**
     *CaptureButton 长按事件Runnable
     */
    private class LongPressRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,7919,new Class[0],Void.TYPE).isSupported){return;}
            // Moves to LONG_PRESS before the check, because startRecord acts only in that state.
            mState = STATE_LONG_PRESS;
            // Recording starts only when CheckPermission.getRecordState() returns 1.
            if (CheckPermission.getRecordState() == 1) {
                startRecord();
            } else {
                // On any other value the state goes back to IDLE, so the user can press again, and
                // recordError is sent to the external listener.
                mState = STATE_IDLE;
                if (mCaptureListener != null) {
                    mCaptureListener.recordError();
                }
            }
        }
    }

    /**
     * CaptureButton 长按录制视频倒计时
     */
    private class RecordCountDownTimer extends CountDownTimer {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * millisInFuture is the full recording length and countDownInterval the tick spacing, both
         * in milliseconds.
         */
        RecordCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)},this,changeQuickRedirect,false,7920,new Class[]{long.class},Void.TYPE).isSupported){return;}
            // On each tick, millisUntilFinished is turned into elapsed time and sent to the
            // progress UI.
            updateProgress(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,7921,new Class[0],Void.TYPE).isSupported){return;}
            // Progress is pushed to 0 remaining, so mRecordedTime equals mDuration, and then
            // recording ends as if the user had let go.
            updateProgress(0);
            recordEnd();
        }
    }

    /**
     * CaptureButton触摸相应事件
     *
     * @param event 触摸事件
     * @return boolean
     */
    public boolean onCaptureTouchEvent(MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 7901, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // getAction is used rather than getActionMasked, so only single-pointer actions reach
        // these cases; a second finger produces pointer actions, which fall through.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //多点触控
                if ((event.getPointerCount() > 1) || mState != STATE_IDLE) {
                    // A second pointer, or any state other than IDLE (pressed, recording or BAN),
                    // makes the new press do nothing.
                    break;
                }
                //记录Y值
                mEventY = event.getY();
                // PRESS means a short tap; if the finger lifts before 500 ms,
                // handlerUnpressByState takes a photo.
                mState = STATE_PRESS;
                // 258: 仅录像, 259: 拍照和录像
                if (mButtonState == 258
                        || mButtonState == 259) {
                    // Photo-only mode (257) posts no runnable, so holding the button never starts
                    // recording.
                    postDelayed(mLongPressRunnable, 500);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: pressing at y = 800 and dragging up to y = 700 sends a zoom of 100;
                // dragging below the start point sends a negative value.
                if (mCaptureListener != null && mState == STATE_RECORDERING
                        && (mButtonState == 258 || mButtonState == 259)) {
                    //记录当前Y值与拍照记录的Y值做对比，缩放视频
                    mCaptureListener.recordZoom(mEventY - event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only ACTION_UP ends the press; an ACTION_CANCEL leaves the state and any pending
                // long-press runnable as they are.
                handlerUnpressByState();
                break;
        }
        return true;

    }

    /**
     * 根据当前” mState “的值做相应的处理
     */
    private void handlerUnpressByState() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,7902,new Class[0],Void.TYPE).isSupported){return;}
        // Removing the runnable first stops a release before 500 ms from starting a recording
        // after the photo.
        removeCallbacks(mLongPressRunnable);
        switch (mState) {
            // In LONG_PRESS or BAN nothing happens on release; LONG_PRESS passes straight into
            // RECORDERING or back to IDLE inside the runnable.
            case STATE_PRESS:
                // 257: 仅拍照, 259: 拍照和录像
                if (mCaptureListener != null
                        && (mButtonState == 257
                        || mButtonState == 259)) {
                    startCapture();
                } else {
                    // In video-only mode a short tap does nothing and the button goes back to
                    // idle.
                    mState = STATE_IDLE;
                }
                break;
            case STATE_RECORDERING:
                // The timer is cancelled so onFinish cannot call recordEnd a second time after the
                // user lets go.
                mRecordCountDownTimer.cancel();
                recordEnd();
                break;
        }
    }

    /**
     * 录制结束
     */
    private void recordEnd() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,7903,new Class[0],Void.TYPE).isSupported){return;}
        if (mCaptureListener != null) {
            // Example with the 1500 ms minimum: 1400 ms recorded gives recordShort(1400); exactly
            // 1500 ms gives recordEnd(1500), which also shows the cancel and confirm buttons.
            if (mRecordedTime < mMinDuration) {
                mCaptureListener.recordShort(mRecordedTime);
            } else {
                mCaptureListener.recordEnd(mRecordedTime);
            }
        }
        // Runs whether the recording was short or complete, so both paths leave the button in BAN
        // until a reset.
        resetRecord();
    }

    /**
     * 重置录制
     */
    private void resetRecord() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,7904,new Class[0],Void.TYPE).isSupported){return;}
        mState = STATE_BAN;
        mBtnCapture.setImageResource(R.drawable.chatui_icon_camera_click);
        //录制结束，隐藏Progress
        mUIChangedListener.setPbRecordVisibility(GONE);
        //显示返回按钮
        mUIChangedListener.setBtnBackVisibility(VISIBLE);
    }

    /**
     * 拍照开始
     */
    private void startCapture() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,7905,new Class[0],Void.TYPE).isSupported){return;}
        // Only called when mCaptureListener is not null; the state then goes to BAN so further
        // presses are ignored until a reset.
        mCaptureListener.takePictures();
        mState = STATE_BAN;
    }

    /**
     * 录制开始
     */
    private void startRecord() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,7906,new Class[0],Void.TYPE).isSupported){return;}
        // Guards against starting when the state has already left LONG_PRESS.
        if (mState == STATE_LONG_PRESS) {
            if (mCaptureListener != null) {
                mCaptureListener.recordStart();
            }
            mState = STATE_RECORDERING;
            // The timer's ticks drive updateProgress; its onFinish ends the recording
            // automatically after mDuration.
            mRecordCountDownTimer.start();
            mBtnCapture.setImageResource(R.drawable.chatui_icon_camera_press);
            //录制开始，显示Progress
            mUIChangedListener.setPbRecordVisibility(VISIBLE);
            //隐藏返回按钮
            mUIChangedListener.setBtnBackVisibility(GONE);
        }
    }

    /**
     * 更新进度
     */
    private void updateProgress(long millisUntilFinished) {
        if(PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)},this,changeQuickRedirect,false,7907,new Class[]{long.class},Void.TYPE).isSupported){return;}
        // Elapsed time is the full duration minus what remains, e.g. 10000 - 8500 = 1500 ms.
        mRecordedTime = (int) (mDuration - millisUntilFinished);
        mUIChangedListener.setProgress(mRecordedTime);
    }

    /**
     * 设置录制最长时间
     *
     * @param duration 时间
     */
    public void setDuration(int duration) {
        if(PatchProxy.proxy(new Object[]{new Integer(duration)},this,changeQuickRedirect,false,7908,new Class[]{int.class},Void.TYPE).isSupported){return;}
        // The progress maximum and the timer are updated together so the bar fills up just as the
        // timer finishes.
        mDuration = duration;
        mUIChangedListener.setMaxProgress(duration);
        mRecordCountDownTimer = new RecordCountDownTimer(duration, duration / 360);
    }

    /**
     * 设置录制最短时间
     *
     * @param duration 时间
     */
    public void setMinDuration(int duration) {
        // Only the threshold used by recordEnd changes; the timer is left as it is.
        mMinDuration = duration;
    }

    public void setButtonFeatures(int state) {
        // Takes one of 257, 258 or 259 for photo only, video only or both; it applies from the
        // next touch.
        mButtonState = state;
    }

    public boolean isIdle() {
        // True only before a press has begun or after a reset; PRESS, recording and BAN all count
        // as busy.
        return (mState == STATE_IDLE);
    }

    public void resetState() {
        // Resets only the state; unlike resetCaptureLayout, it leaves button visibility and the
        // tip unchanged.
        mState = STATE_IDLE;
    }
}
