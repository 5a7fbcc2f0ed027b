/*
 * Binds one proposal row: customer name, budget, cover image, an info list and a status line
 * computed from the proposal's timestamp. The status is either a fixed timed-out message for one
 * of five age bands or a countdown to the two-hour mark. Its colour is chosen by comparing the
 * text with the five band strings. A tap on the whole row opens the proposal's schema, and a
 * separate button opens createSchema and logs a click event.
 */
package com.cydetec.designer.activity.main.home.wrap;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ke.libcore.base.MyApplication;
import com.ke.libcore.base.support.net.bean.home.tabs.HomeTabsBean;
import com.ke.libcore.core.ui.interactive.adapter.ItemBinder;
import com.ke.libcore.support.dig.event.ClickEvent;
import com.ke.libcore.support.route.SchemeRouter;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.main.home.ProposalItemBean;
import com.cydetec.designer.activity.main.home.wrap.appointment.AppointmentInfoListView;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ProposalWrap extends ItemBinder<ProposalItemBean, BaseViewHolder> {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void bindViewHolder(BaseViewHolder helper, ProposalItemBean data, int position) {
    if (PatchProxy.proxy(new Object[]{helper, data, new Integer(position)}, this, changeQuickRedirect, false, 6411, new Class[]{BaseViewHolder.class, ProposalItemBean.class, Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }

    // A row without data or a proposal bean is left unbound, so a recycled view keeps what it last
    // showed.
    if (data == null || data.proposalBean == null) {
      return;
    }

    final HomeTabsBean.ProposalBean bean = data.proposalBean;
    helper.itemView.setOnClickListener(new View.OnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
          return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6413, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        if (!TextUtils.isEmpty(bean.schema)) {
          SchemeRouter.openScheme(MyApplication.getApp(), bean.schema);
        }
      }
    });

    helper.getView(R.id.tv_make_design).setOnClickListener(new View.OnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
          return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6414, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        // Both navigation and the click event are skipped when createSchema is empty.
        if (!TextUtils.isEmpty(bean.createSchema)) {
          SchemeRouter.openScheme(MyApplication.getApp(), bean.createSchema);
          new ClickEvent("33833")
                  .setUiCode("sheji/home/page")
                  .dispatch();
        }
      }
    });

    helper.setText(R.id.tv_title, bean.customerName);
    helper.setText(R.id.tv_price, bean.budget);
    ImageView iamge = helper.getView(R.id.image);
    // The row's own resources supply the placeholder shown while the image loads.
    LJImageLoader
            .with(MyApplication.getApp())
            .url(bean.image)
            .placeHolder(iamge.getContext().getResources().getDrawable(R.drawable.home_proposal_default_bg))
            .into(iamge);
    AppointmentInfoListView listView = helper.getView(R.id.listview);
    listView.bindData(bean.info);
    TextView time_status = helper.getView(R.id.time_status);
    // The stored value is treated as seconds and scaled to milliseconds, to match
    // System.currentTimeMillis().
    long timestamp = bean.timestamp * 1000L;
    String showText = getTimeStr(timestamp);
    time_status.setText(showText);
    // The timed-out state is detected from the text itself, so each band string must differ from
    // any countdown text, which starts with proposal_end.
    boolean isTimeout = TextUtils.equals(showText, context.getResources().getString(R.string.proposal_timeout_2hour))
            || TextUtils.equals(showText, context.getResources().getString(R.string.proposal_timeout_4hour))
            || TextUtils.equals(showText, context.getResources().getString(R.string.proposal_timeout_8hour))
            || TextUtils.equals(showText, context.getResources().getString(R.string.proposal_timeout_24hour))
            || TextUtils.equals(showText, context.getResources().getString(R.string.proposal_timeout_48hour));
    // Timed-out bands get a fixed reddish-brown colour; countdown text gets the grey color_737373
    // resource.
    if (isTimeout) {
      time_status.setTextColor(Color.parseColor("#B68276"));
    } else {
      time_status.setTextColor(context.getResources().getColor(R.color.color_737373));
    }
  }

  /***
   * 倒计时文字，超时文字tips显示
   */
  private String getTimeStr(long timestamp) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, false, 6412, new Class[]{Long.TYPE}, String.class);
    if (proxyResult.isSupported) {
      return (String) proxyResult.result;
    }

    long now = System.currentTimeMillis();
    // delta is how long ago the timestamp was. The checks run from the largest band down, so the
    // first threshold exceeded wins. For example, 5 hours ago is over 4h but not 8h and returns
    // the 4-hour string.
    long delta = now - timestamp;
    // 两天（48小时以前）
    boolean twoDayDiff = delta > 48 * 60 * 60 * 1000L;
    if (twoDayDiff) {
      return context.getResources().getString(R.string.proposal_timeout_48hour);
    }
    // 一天（24小时以前）
    boolean otherDayTime = delta > 24 * 60 * 60 * 1000L;
    if (otherDayTime) {
      return context.getResources().getString(R.string.proposal_timeout_24hour);
    }
    // 超时8小时以前（24小时以内）
    boolean otherTime = delta > 8 * 60 * 60 * 1000L;
    if (otherTime) {
      return context.getResources().getString(R.string.proposal_timeout_8hour);
    }
    // 超时4小时以前（8小时以内）
    otherTime = delta > 4 * 60 * 60 * 1000L;
    if (otherTime) {
      return context.getResources().getString(R.string.proposal_timeout_4hour);
    }
    // 超时2小时以前（4小时以内）
    otherTime = delta > 2 * 60 * 60 * 1000L;
    if (otherTime) {
      return context.getResources().getString(R.string.proposal_timeout_2hour);
    }
    // 超时2个小时以内（内含）
    // HH:MM:SS
    StringBuffer sbf = new StringBuffer();
    sbf.append(context.getResources().getString(R.string.proposal_end));
    sbf.append(" ");
    // Within two hours, the text counts down what remains of the two hours. For example, 30
    // minutes ago gives deltaNow 5,400,000 ms, so hour 1, min 30, ss 0 and the text ends
    // "01:30:00". Exactly two hours ago gives "00:00:00".
    long deltaNow = 2 * 60 * 60 * 1000L - delta;
    // A timestamp in the future makes delta negative, so the countdown exceeds two hours. For
    // example, one hour ahead gives "03:00:00".
    int hour = (int) (deltaNow / (60 * 60 * 1000L));
    int min = (int) (deltaNow % (60 * 60 * 1000L)) / (60 * 1000);
    int ss = (int) (deltaNow % (60 * 1000)) / 1000;
    // Each field is zero-padded to two digits. An hour value of 10 or more, which only a future
    // timestamp can produce, is printed as it is.
    if (hour < 10) {
      sbf.append("0");
    }
    sbf.append(hour);
    sbf.append(":");

    if (min < 10) {
      sbf.append("0");
    }
    sbf.append(min);
    sbf.append(":");

    if (ss < 10) {
      sbf.append("0");
    }
    sbf.append(ss);

    return sbf.toString();
  }

  @Override
  public int layout() {
    return R.layout.home_item_design;
  }
}
