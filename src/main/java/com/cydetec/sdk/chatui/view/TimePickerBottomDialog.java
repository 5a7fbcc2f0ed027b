/*
 * Shows a bottom dialog with a time wheel for picking an hour and minute within a range. Callers
 * configure it through the chained with* methods and setHeightWrapContent before it is shown,
 * because onCreate reads those fields only once, first in initView and then in initData. initData
 * falls back to a 0:00–23:59 range when no bounds were given, and the wheel starts on the start
 * time. A click on confirm reports the wheel's hour and minute through Callback, and any other
 * handled click cancels the dialog.
 */
package com.cydetec.sdk.chatui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.TimeBean;
import com.cydetec.sdk.chatui.util.ChatDateUtil;
import com.cydetec.sdk.chatui.util.DialogUtil;
import com.cydetec.sdk.chatui.view.wheelview.TimeWheelLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TimePickerBottomDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Callback mCallback;
    private TimeBean mStartTime;
    private TimeBean mEndTime;
    private String mTitle;

    public RelativeLayout rl_base_dialog;
    public TextView tv_dialog_title;
    public RelativeLayout rl_dialog_title;
    private LinearLayout mWrapperLayout;
    private TextView mBtnCancel;
    private TextView mBtnFinish;
    private TimeWheelLayout mTimeWheelLayout;
    /**
     * Read only in initView, so it has no effect unless set before the dialog is first created.
     */
    public boolean isHeightWrapContent;

    public TimePickerBottomDialog(Context context) {
        super(context, R.style.chatui_dialog_bottom);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports the call as supported, the normal body is skipped. The same
        // guard opens each method below, and the formatters return the proxied result instead.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12965, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        DialogUtil.setupFullScreen(this);
        setContentView(R.layout.chatui_dialog_time_picker);
        // initView must run first, because initData dereferences the views it looks up.
        initView();
        initData();
    }

    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12966, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rl_base_dialog = (RelativeLayout) findViewById(R.id.chatui_base_dialog);
        tv_dialog_title = (TextView) findViewById(R.id.chatui_tv_dialog_title);
        rl_dialog_title = (RelativeLayout) findViewById(R.id.chatui_rl_dialog_title);

        mWrapperLayout = (LinearLayout) findViewById(R.id.chatui_ll_content);
        mBtnCancel = (TextView) findViewById(R.id.chatui_btn_cancel);
        mBtnFinish = (TextView) findViewById(R.id.chatui_btn_confirm);
        mTimeWheelLayout = (TimeWheelLayout) findViewById(R.id.chatui_time_wheel_layout);
        // Applied here rather than in the setter because mWrapperLayout only exists after
        // setContentView.
        if (isHeightWrapContent) {
            heightWrapContent();
        }
    }

    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12967, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(mTitle)) {
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_dialog_title.setText(mTitle);
        } else {
            tv_dialog_title.setVisibility(View.GONE);
        }
        mTimeWheelLayout.setMode(3);
        // Missing bounds default to the whole day, 0:00 to 23:59. Bounds set through withStartTime
        // or withEndTime were already shifted by a minute.
        if (mStartTime == null) {
            mStartTime = new TimeBean(0, 0);
        }

        if (mEndTime == null) {
            mEndTime = new TimeBean(23, 59);
        }

        // The third argument is the initial selection, so the wheel opens on the start bound.
        mTimeWheelLayout.setRange(mStartTime, mEndTime, mStartTime);

        mTimeWheelLayout.setTimeFormatter(timeFormatter);

        rl_base_dialog.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // If the analytics bridge returns 1, the click is consumed and the dialog neither reports
        // nor closes.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12968, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Confirm reports a time only when a callback exists. Confirm without a callback falls
        // through to cancel(), as do the background and the cancel button.
        if (view.getId() == R.id.chatui_btn_confirm && mCallback != null) {
            mCallback.updateTime(new TimeBean(mTimeWheelLayout.getSelectedHour(), mTimeWheelLayout.getSelectedMinute()));
            dismiss();
        } else {
            cancel();
        }
    }

    /**
     * Labels wheel items by appending a unit character to the hour and minute values. Seconds get
     * no suffix.
     */
    private TimeWheelLayout.TimeFormatter timeFormatter = new TimeWheelLayout.TimeFormatter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String formatHour(int hour) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(hour)}, this, changeQuickRedirect, false, 12970, new Class[]{int.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return ChatDateUtil.fillZero(hour) + "点";
        }

        @Override
        public String formatMinute(int minute) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(minute)}, this, changeQuickRedirect, false, 12971, new Class[]{int.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return ChatDateUtil.fillZero(minute) + "分";
        }

        @Override
        public String formatSecond(int second) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(second)}, this, changeQuickRedirect, false, 12972, new Class[]{int.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return ChatDateUtil.fillZero(second);
        }
    };

    private void heightWrapContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12969, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mWrapperLayout.getLayoutParams();
        // WRAP_CONTENT lets the content area shrink to the wheel's height instead of using the
        // layout's own height.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWrapperLayout.setLayoutParams(layoutParams);
    }

    /**
     * 可选时间的结束点
     */
    public TimePickerBottomDialog withEndTime(TimeBean endTime) {
        // The passed TimeBean is changed in place, moving it one minute earlier. For example,
        // 18:30 becomes 18:29 and 18:00 becomes 17:59, so the given end time itself cannot be
        // picked.
        mEndTime = endTime;
        if (mEndTime != null) {
            if (mEndTime.minute > 0) {
                mEndTime.minute -= 1;
            } else {
                if (mEndTime.hour == 0) {
                    mEndTime.hour = 0;
                    mEndTime.minute = 1;
                } else {
                    mEndTime.hour -= 1;
                    mEndTime.minute = 59;
                }
            }
        }
        return this;
    }

    /**
     * 可选时间的起始点
     */
    public TimePickerBottomDialog withStartTime(TimeBean startTime) {
        // The passed TimeBean is changed in place, moving it one minute later. For example, 9:30
        // becomes 9:31 and 9:59 becomes 10:00, so the given start time itself cannot be picked.
        mStartTime = startTime;
        if (mStartTime != null) {
            if (mStartTime.minute < 59) {
                mStartTime.minute = mStartTime.minute + 1;
            } else {
                if (mStartTime.hour == 23) {
                    mStartTime.hour = 23;
                    mStartTime.minute = 58;
                } else {
                    mStartTime.hour = mStartTime.hour + 1;
                    mStartTime.minute = 0;
                }
            }
        }
        return this;
    }

    /**
     * The callback receives a new TimeBean built from the wheel's selected hour and minute, and
     * only when confirm is clicked.
     */
    public TimePickerBottomDialog withFinishBtnClickCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * A null or empty title hides the title view instead of showing blank text.
     */
    public TimePickerBottomDialog withTitle(String title) {
        mTitle = title;
        return this;
    }

    public void setHeightWrapContent(boolean isWrap) {
        this.isHeightWrapContent = isWrap;
    }

    public interface Callback {
        void updateTime(TimeBean date);
    }
}
