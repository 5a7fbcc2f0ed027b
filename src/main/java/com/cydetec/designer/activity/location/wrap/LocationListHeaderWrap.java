/*
 * Binds the header row of the sign-in list. When netStatus is 0 it shows an error panel whose
 * refresh button reports the current time again and then returns. Otherwise it shows a year/month
 * label, the month's service-day count and duration, and backgrounds and a bottom margin that
 * depend on whether any service days exist. The chosen time lives in the `time` field. setTime can
 * seed it, bind fills it with "now" when it is unset, and the selection callback overwrites it.
 * Every change is sent to the IDateChangeListener with isRequest true.
 */
package com.cydetec.designer.activity.location.wrap;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ke.libcore.base.support.net.bean.location.LocationListBean;
import com.ke.libcore.core.ui.interactive.adapter.ItemBinder;
import com.ke.libcore.core.util.DateUtils;
import com.ke.libcore.core.util.UiUtils;
import com.cydetec.designer.R;

import java.util.Date;

import org.jaaksi.pickerview.d.b;

/**
 * Description :
 * 签到列表异常的头部
 * 包含异常内容页，年月修改
 */
public class LocationListHeaderWrap extends ItemBinder<LocationListBean, BaseViewHolder> {

    /**
     * Milliseconds of the month being shown, where 0 means unset. Bind and the click callbacks
     * share it, so a time picked in a callback is still there on the next bind.
     */
    private long time;//时间戳

    /**
     * May be null, so both places that call it check first.
     */
    private IDateChangeListener mDateChangeListener;//时间改变回调

    public LocationListHeaderWrap(IDateChangeListener listener) {
        mDateChangeListener = listener;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int layout() {
        return R.layout.location_list_header_show_layout;
    }

    @Override
    public void bindViewHolder(final BaseViewHolder helper, final LocationListBean data, int position) {
        // The error branch returns early, so the header texts, the time label and the item margin
        // keep whatever a previous bind left in this recycled view.
        if (data.netStatus == 0) {//网络错误的时候
            helper.itemView.setBackground(UiUtils.getDrawable(R.drawable.location_shadow_bg));
            helper.getView(R.id.fl_group).setBackground(UiUtils.getDrawable(R.drawable.location_white_bg));
            helper.setGone(R.id.ll_header, false);
            helper.setGone(R.id.ll_error, true);

            helper.getView(R.id.tv_reftesh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDateChangeListener != null) {
                        // Sends the unchanged time, so the caller reloads the same month.
                        mDateChangeListener.upDateChange(time, true);
                    }
                }
            });

            return;
        }

        // Defaults to the current moment only when nothing was set. Later binds reuse the stored
        // value, so the month does not jump back once one has been chosen.
        if (time == 0) {
            time = System.currentTimeMillis();
        }

        helper.setText(R.id.tv_time, DateUtils.getYear(time) + "年" + DateUtils.getMonth(time) + "月");
        helper.getView(R.id.tv_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onTimeSelect receives the chosen Date and stores its milliseconds. The lower
                // bound passed below multiplies startTimestamp by 1000 because it is in seconds,
                // so 1,600,000,000 becomes 1,600,000,000,000 ms.
                new b.a(context, 3, new b.d() {
                    @Override
                    public void onTimeSelect(b picker, Date date) {
                        time = date.getTime();
                        helper.setText(R.id.tv_time, DateUtils.getYear(time) + "年" + DateUtils.getMonth(time) + "月");
                        if (mDateChangeListener != null) {
                            mDateChangeListener.upDateChange(time, true);
                        }
                    }
                })
                    .aE(time)
                    .m(data.startTimestamp * 1000L, System.currentTimeMillis())
                    .alz()
                    .show();
            }
        });

        helper.setGone(R.id.ll_header, true);
        helper.setGone(R.id.ll_error, false);

        helper.setText(R.id.tv_day_number, String.valueOf(data.monthlyServiceDayCount));
        // Integer division splits the duration into a whole number plus a remainder. For example,
        // 135 shows "2" and then "时15分".
        helper.setText(R.id.tv_during_number, String.valueOf(data.monthlyServiceDuration / 60));
        helper.setText(R.id.tv_during_unit, "时" + data.monthlyServiceDuration % 60 + "分");
        // The empty hint is visible only when the month has zero service days.
        helper.setGone(R.id.ll_empty, data.monthlyServiceDayCount == 0);

        // With zero days the row uses the same backgrounds as the error branch and a 20dp margin.
        // Otherwise it uses the header backgrounds and no margin.
        if (data.monthlyServiceDayCount == 0) {
            helper.itemView.setBackground(UiUtils.getDrawable(R.drawable.location_shadow_bg));
            helper.getView(R.id.fl_group).setBackground(UiUtils.getDrawable(R.drawable.location_white_bg));
        } else {
            helper.itemView.setBackground(UiUtils.getDrawable(R.drawable.location_header_shadow_bg));
            helper.getView(R.id.fl_group).setBackground(UiUtils.getDrawable(R.drawable.location_header_white_bg));
        }

        // The cast assumes RecyclerView layout params. The margin is set on every bind because
        // rows are recycled, so a value left from another state would otherwise stay.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        layoutParams.bottomMargin = UiUtils.dip2px(context, data.monthlyServiceDayCount == 0 ? 20.0F : 0.0F);
        helper.itemView.setLayoutParams(layoutParams);
    }

    /**
     * Receives the selected time in milliseconds, plus whether the caller should reload.
     */
    public interface IDateChangeListener {
        void upDateChange(long time, boolean isRequest);
    }
}
