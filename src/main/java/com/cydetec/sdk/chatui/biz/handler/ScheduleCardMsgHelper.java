/*
 * Fills a schedule card chat bubble from a message. bindView shows the card-type label, reads a
 * ScheduleCardBean out of the Msg through MsgContentUtils, and writes the address, a house count
 * and a time range into the views held by ScheduleCardViewHolder. The holder looks those views up
 * once from the card's root. Two private helpers turn the raw count and the start and end
 * millisecond timestamps into text from string resources.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.ScheduleCardBean;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Calendar;

public class ScheduleCardMsgHelper {
    /**
     * Redirect consulted by each PatchProxy.proxy call in this class; when the proxy result
     * reports isSupported, the method returns at once (or returns the proxied result) without
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    ScheduleCardMsgHelper() {}

    static void bindView(Context context, ScheduleCardViewHolder holder, TextView labelTextView, Msg msg) {
        if (PatchProxy.proxy(new Object[]{context, holder, labelTextView, msg}, null, changeQuickRedirect, true, 7697, new Class[]{Context.class, ScheduleCardViewHolder.class, TextView.class, Msg.class}, Void.TYPE).isSupported) {
            return;
        }
        // The label is set and shown before the bean is parsed, so it appears even when the
        // content cannot be read.
        labelTextView.setText(R.string.chatui_chat_card_type_schedule_card);
        labelTextView.setVisibility(View.VISIBLE);
        ScheduleCardBean bean = MsgContentUtils.getScheduleCardBean(msg);
        if (bean != null) {
            holder.mTitleTextView.setText(bean.address);
            holder.mHouseCountTextView.setText(getHouseCountText(context, bean.houseCount));
            holder.mTimeTextView.setText(getTimeText(context, bean.startTime, bean.endTime));
            // Footer text and its divider are shown or hidden together; a null or empty footer
            // hides both, so no bare divider is left.
            if (TextUtils.isEmpty(bean.footer)) {
                holder.mChatScheduleCardFooterLayout.setVisibility(View.GONE);
                holder.mChatScheduleCardDivider.setVisibility(View.GONE);
            } else {
                holder.mChatScheduleCardFooterLayout.setVisibility(View.VISIBLE);
                holder.mChatScheduleCardDivider.setVisibility(View.VISIBLE);
                holder.mChatScheduleCardFooterTextView.setText(bean.footer);
            }
        } else {
            // With no bean every text is blanked and the footer is hidden, so values written by an
            // earlier bind of this holder do not stay on screen.
            holder.mTitleTextView.setText("");
            holder.mHouseCountTextView.setText("");
            holder.mTimeTextView.setText("");
            holder.mChatScheduleCardFooterLayout.setVisibility(View.GONE);
            holder.mChatScheduleCardDivider.setVisibility(View.GONE);
        }
    }

    private static String getHouseCountText(Context context, int houseCount) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(houseCount)}, null, changeQuickRedirect, true, 7698, new Class[]{Context.class, Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The count fills the format argument of the resource string, so a count of 3 is inserted
        // as 3.
        return context.getString(R.string.chatui_chat_schedule_card_count_text, houseCount);
    }

    private static String getTimeText(Context context, long startTime, long endTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Long(startTime), new Long(endTime)}, null, changeQuickRedirect, true, 7699, new Class[]{Context.class, Long.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Both calendars use the device's default time zone and locale, so the same timestamps can
        // print differently on different devices.
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startTime);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endTime);
        // Calendar.MONTH is zero-based, so a March start yields 2 here and 3 after the +1. Only
        // the start's month and day are used; the end adds just its hour and minute. Example: a
        // start on 1 Mar at 09:05 and an end at 10:30 give the arguments 3, 1, 9, 5, 10, 30.
        int startMonth = startCalendar.get(Calendar.MONTH) + 1;
        int startDate = startCalendar.get(Calendar.DATE);
        int hour1 = startCalendar.get(Calendar.HOUR_OF_DAY);
        int minute1 = startCalendar.get(Calendar.MINUTE);
        int hour2 = endCalendar.get(Calendar.HOUR_OF_DAY);
        int minute2 = endCalendar.get(Calendar.MINUTE);
        return context.getString(R.string.chatui_chat_schedule_card_time_text,
                startMonth, startDate, hour1, minute1, hour2, minute2);
    }

    /**
     * Caches the six views of one schedule card; ViewHelper.findView resolves each id under the
     * given root when the holder is built.
     */
    static class ScheduleCardViewHolder {
        final TextView mTitleTextView;
        final TextView mHouseCountTextView;
        final TextView mTimeTextView;
        final LinearLayout mChatScheduleCardFooterLayout;
        final View mChatScheduleCardDivider;
        final TextView mChatScheduleCardFooterTextView;

        ScheduleCardViewHolder(View root) {
            mTitleTextView = ViewHelper.findView(root, R.id.tv_chat_schedule_card_title);
            mHouseCountTextView = ViewHelper.findView(root, R.id.tv_chat_schedule_card_house_count);
            mTimeTextView = ViewHelper.findView(root, R.id.tv_chat_schedule_card_time);
            mChatScheduleCardFooterLayout = ViewHelper.findView(root, R.id.chat_schedule_card_footer_layout);
            mChatScheduleCardDivider = ViewHelper.findView(root, R.id.chat_schedule_card_divider_view);
            mChatScheduleCardFooterTextView = ViewHelper.findView(root, R.id.tv_schedule_card_footer);
        }
    }

}
