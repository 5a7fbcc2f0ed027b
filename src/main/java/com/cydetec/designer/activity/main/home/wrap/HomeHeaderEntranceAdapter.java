/*
 * Shows the header's entrance icons, one item per EntranceBean with its label, optional label
 * colour and icon. A tap opens the item's schema, or shows the waiting_open toast when the schema
 * is empty. The framework-facing onBindViewHolder is final: it notifies the analytics bridge, then
 * forwards to the typed overload that does the binding. Four specific labels also emit their own
 * click events.
 */
package com.cydetec.designer.activity.main.home.wrap;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ke.libcore.base.support.net.bean.home.tabs.HomeTabsBean;
import com.ke.libcore.core.util.ToastUtils;
import com.ke.libcore.support.dig.event.ClickEvent;
import com.ke.libcore.support.route.SchemeRouter;
import com.cydetec.designer.R;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class HomeHeaderEntranceAdapter extends RecyclerView.Adapter {

  public static ChangeQuickRedirect changeQuickRedirect;

  private Context mContext;
  /**
   * Stored as given, not copied. It must be non-null, because getItemCount reads its size.
   */
  private List<HomeTabsBean.EntranceBean> mDatas;

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    // The cast holds because onCreateViewHolder only creates this adapter's own ViewHolder type.
    AnalyticsEventsBridge.onBindViewHolder(this, viewHolder, position);
    onBindViewHolder((ViewHolder) viewHolder, position);
  }

  public HomeHeaderEntranceAdapter(Context context, List<HomeTabsBean.EntranceBean> datas) {
    this.mContext = context;
    this.mDatas = datas;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6407, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
    if (proxyResult.isSupported) {
      return (ViewHolder) proxyResult.result;
    }

    View view = LayoutInflater.from(mContext).inflate(R.layout.home_header_entrance_item, parent, false);
    return new ViewHolder(view);
  }

  public void onBindViewHolder(ViewHolder holder, int position) {
    if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 6408, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }

    final HomeTabsBean.EntranceBean bean = mDatas.get(position);
    if (bean != null) {
      holder.text.setText(bean.text);
      // An unparsable colour string such as "#12" makes parseColor throw IllegalArgumentException.
      // The exception is caught, so the label keeps the colour the view already had.
      if (!TextUtils.isEmpty(bean.textColor)) {
        try {
          holder.text.setTextColor(Color.parseColor(bean.textColor));
        } catch (IllegalArgumentException e) {
          // keep the current text color
        }
      }
      LJImageLoader.with(mContext).url(bean.icon).into(holder.icon);

      holder.itemView.setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
          if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
          }
          if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6410, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
          }
          // An item without a schema stays tappable and shows a toast instead of navigating.
          if (!TextUtils.isEmpty(bean.schema)) {
            SchemeRouter.openScheme(mContext, bean.schema);
          } else {
            ToastUtils.toast(R.string.waiting_open);
          }
          // These checks compare the displayed label exactly, so a label spelled any other way
          // emits no event. At most one check matches, and the event fires whether or not a schema
          // was opened.
          if ("被窝精工".equals(bean.text)) {
            new ClickEvent("33838")
                    .setUiCode("sheji/home/page")
                    .dispatch();
          }
          if ("被窝百科".equals(bean.text)) {
            new ClickEvent("33837")
                    .setUiCode("sheji/home/page")
                    .dispatch();
          }
          if ("VR讲解".equals(bean.text)) {
            new ClickEvent("33836")
                    .setUiCode("sheji/home/page")
                    .dispatch();
          }
          if ("数据看板".equals(bean.text)) {
            new ClickEvent("33835")
                    .setUiCode("sheji/home/page")
                    .dispatch();
          }
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6409, new Class[0], Integer.TYPE);
    if (proxyResult.isSupported) {
      return (Integer) proxyResult.result;
    }

    // The item count is the entrance list size; HeaderWrap creates this adapter only with a
    // non-empty list.
    return mDatas.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView icon;
    private TextView text;

    /**
     * Caches the icon and label views once per inflated item, so binding does not repeat
     * findViewById.
     */
    public ViewHolder(View itemView) {
      super(itemView);
      icon = (ImageView) itemView.findViewById(R.id.iv_icon);
      text = (TextView) itemView.findViewById(R.id.tv_text);
    }
  }
}
