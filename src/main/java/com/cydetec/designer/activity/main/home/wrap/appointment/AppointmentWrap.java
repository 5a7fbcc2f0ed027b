/*
 * Binds one appointment card in the home list: customer name, budget, a reply countdown with its
 * icon, the info rows and three click actions. Tapping the countdown opens a CallBackDialog whose
 * title, text and mode depend on the countdown text. Tapping the card opens the appointment's
 * scheme, and tapping the reply button asks the server for a number and shows a call dialog. The
 * presenter given to attachPresenter is passed on to that CallBackDialog, which uses it to drop
 * the card once an appointment is ignored.
 */
package com.cydetec.designer.activity.main.home.wrap.appointment;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ke.libcore.base.support.net.bean.home.appointment.AppointmentListBean;
import com.ke.libcore.base.support.net.bean.phone.PhoneBean;
import com.ke.libcore.base.support.net.service.ApiService;
import com.ke.libcore.core.ui.dialog.DialogHelper;
import com.ke.libcore.core.ui.interactive.adapter.ItemBinder;
import com.ke.libcore.core.util.ToastUtil2;
import com.ke.libcore.support.dig.event.ClickEvent;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.callback.BaseResultCallback;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.service.ServiceFactory;
import com.ke.libcore.support.route.SchemeRouter;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.main.home.HomePresenter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AppointmentWrap extends ItemBinder<AppointmentListBean.AppointmentBean, BaseViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Handed to each dialog at tap time, so attachPresenter must run before a countdown is tapped
     * for the dialog to receive it.
     */
    private HomePresenter mHomePresenter;
    /**
     * Holds the most recently opened dialog; each countdown tap creates a fresh one.
     */
    private CallBackDialog mHintPopWindow;

    public void attachPresenter(HomePresenter homePresenter) {
        mHomePresenter = homePresenter;
    }

    @Override
    public void bindViewHolder(BaseViewHolder vh, AppointmentListBean.AppointmentBean data, int position) {
        if (PatchProxy.proxy(new Object[]{vh, data, new Integer(position)}, this, changeQuickRedirect, false, 6419, new Class[]{BaseViewHolder.class, AppointmentListBean.AppointmentBean.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        ((TextView) vh.getView(R.id.name)).setText(data.customerName);
        ((TextView) vh.getView(R.id.price)).setText(data.budget);

        TextView appointment = vh.getView(R.id.appointment_tip);
        // timeStamp is multiplied by 1000 because getTimeStr works in milliseconds; the text is
        // computed once per bind, so the countdown only moves when the card is rebound.
        String tips = getTimeStr(data.timeStamp * 1000L);
        appointment.setText(tips);
        // Only the 24-hour timeout text gets the timeout icon; the 48-hour timeout text and the
        // countdown both get the tip icon.
        if (TextUtils.equals(tips, context.getResources().getString(R.string.reply_timeout))) {
            Drawable right = context.getResources().getDrawable(R.drawable.home_item_appointment_outtime);
            // setCompoundDrawables draws nothing unless bounds are set, so each icon is sized to
            // its minimum width and height.
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            appointment.setCompoundDrawables(null, null, right, null);
        } else {
            Drawable right = context.getResources().getDrawable(R.drawable.home_item_appointment_tip);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            appointment.setCompoundDrawables(null, null, right, null);
        }
        appointment.setOnClickListener(view -> {
            if (PatchProxy.proxy(new Object[]{appointment, data, view}, this, changeQuickRedirect, false, 6421, new Class[]{TextView.class, AppointmentListBean.AppointmentBean.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            mHintPopWindow = new CallBackDialog(context);
            // The branch is picked from the text currently shown, so it follows what getTimeStr
            // returned at the last bind: the 24-hour timeout and the countdown open in state 2,
            // the 48-hour timeout in state 1 with the ignore checkbox.
            if (TextUtils.equals(appointment.getText().toString(), context.getResources().getString(R.string.reply_timeout))) {
                mHintPopWindow.setProtocolContent(context.getResources().getString(R.string.appointment_more24_hint));
                mHintPopWindow.setTitle(context.getResources().getString(R.string.reply_timeout));
                mHintPopWindow.setState(2);
            } else if (TextUtils.equals(appointment.getText().toString(), context.getResources().getString(R.string.reply48_timeout))) {
                mHintPopWindow.setTitle(context.getResources().getString(R.string.reply48_timeout));
                mHintPopWindow.setState(1);
                mHintPopWindow.setProtocolContent(context.getResources().getString(R.string.appointment_more48_hint));
            } else {
                mHintPopWindow.setTitle(context.getResources().getString(R.string.appointment_reply_tel_hint));
                mHintPopWindow.setProtocolContent(context.getResources().getString(R.string.appointment_less24_hint));
                mHintPopWindow.setState(2);
            }
            // All setters run before show because the dialog reads title, text and state only
            // while building its views on first show.
            mHintPopWindow.setHomePresenter(mHomePresenter);
            mHintPopWindow.setAppointmentBean(data);
            mHintPopWindow.show();
        });

        ((AppointmentInfoListView) vh.getView(R.id.info)).bindData(data.info);

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6422, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The whole card routes to the appointment's own scheme.
                SchemeRouter.openScheme(context, data.schema);
            }
        });

        vh.getView(R.id.reply_tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6423, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // contactId is turned into a string for the request, which runs asynchronously and
                // answers in onResponse.
                ServiceFactory.createService(ApiService.class).allocByAppointment(data.contactId + "")
                        .enqueue(new BaseResultCallback<BaseResultDataInfo<PhoneBean>>() {
                            @Override
                            public void onResponse(BaseResultDataInfo<PhoneBean> object, Throwable error, LinkCall linkCall) {
                                if (PatchProxy.proxy(new Object[]{object, error, linkCall}, this, changeQuickRedirect, false, 6424, new Class[]{BaseResultDataInfo.class, Throwable.class, LinkCall.class}, Void.TYPE).isSupported) {
                                    return;
                                }

                                // Only a successful result carrying data opens the call dialog;
                                // otherwise the server's message is shown, or a generic text when
                                // no result came back.
                                if (null != object && object.isSuccess() && null != object.data) {
                                    DialogHelper.showCallDialog(context, object.data.getPhoneNum()).show();
                                } else {
                                    if (object != null) {
                                        ToastUtil2.show(object.message);
                                    } else {
                                        ToastUtil2.show(R.string.something_wrong);
                                    }
                                }
                            }
                        });
                // The click event is sent as soon as the request is queued, whatever its outcome.
                new ClickEvent("33834").setUiCode("sheji/home/page").dispatch();
            }
        });
    }

    // Remaining time of the 24-hour reply window as HH:mm:ss, or a timeout text once it has passed
    private String getTimeStr(long time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 6420, new Class[]{Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        long now = System.currentTimeMillis();

        // delta is the time elapsed since the appointment; a timestamp in the future makes it
        // negative, which lands in the countdown branch with more than 24 hours left.
        long delta = now - time;
        // daySec holds one day in milliseconds: 86,400,000.
        long daySec = 24 * 60 * 60 * 1000;
        // Past 48 hours the 48-hour timeout text is returned, between 24 and 48 hours the plain
        // timeout text; at exactly 24 hours the countdown branch still runs and shows 00:00:00.
        if (delta > 2 * daySec) {
            return context.getResources().getString(R.string.reply48_timeout);
        } else if (delta > daySec) {
            return context.getResources().getString(R.string.reply_timeout);
        } else {
            StringBuffer tipBuilder = new StringBuffer();
            tipBuilder.append(context.getResources().getString(R.string.appointment_reply_tel));
            // The remaining time is split into hours, minutes and seconds, each padded to two
            // digits. Example: one hour elapsed leaves 82,800,000 ms, giving hour 23, minute 0,
            // second 0 and the suffix 23:00:00 after the prefix text.
            delta = daySec - delta;
            int hour = (int)(delta / (1000 * 60 * 60));
            int minute = (int)(delta % (1000 * 60 * 60) / (1000 * 60));
            int sec = (int)(delta % (1000 * 60) / 1000);
            if (hour < 10) {
                tipBuilder.append("0");
            }
            tipBuilder.append(hour).append(":");
            if (minute < 10) {
                tipBuilder.append("0");
            }
            tipBuilder.append(minute).append(":");
            if (sec < 10) {
                tipBuilder.append("0");
            }
            tipBuilder.append(sec);
            return tipBuilder.toString();
        }
    }

    @Override
    public int layout() {
        return R.layout.home_item_appointment;
    }
}
