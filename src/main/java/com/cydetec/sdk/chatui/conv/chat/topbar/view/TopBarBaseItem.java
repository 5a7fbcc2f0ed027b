/*
 * Base for one top-bar banner entry: it holds the TopBarInfo.Item data and the ITopBarBanner
 * callback, and subclasses supply bindView and explore. convert casts the generic holder to the
 * subclass's holder type and delegates to bindView. initContainer and initCloseIcon set the
 * background, visibility and click listeners; the clicks report analytics through ChatUiSdk and
 * forward item clicks and closes to the callback.
 */
package com.cydetec.sdk.chatui.conv.chat.topbar.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.TopBarInfo;
import com.cydetec.sdk.chatui.conv.redpoint.handler.TopBarItemRedPoint;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class TopBarBaseItem<T extends TopBarBaseViewHolder> implements IBannerItem<TopBarBaseItem> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives item clicks and close requests from the listeners set here.
     */
    protected ITopBarBanner mCallback;

    /**
     * Data for this entry; initContainer overwrites its url and the click listeners read it when
     * clicked.
     */
    public TopBarInfo.Item mItem;

    public abstract void bindView(T viewHolder, int pos);

    public abstract void explore(RecyclerView.ViewHolder viewHolder, TopBarBaseItem item, int indexPos);

    public TopBarBaseItem(TopBarInfo.Item item, ITopBarBanner callback) {
        mItem = item;
        mCallback = callback;
    }

    /**
     * Ignores topBarItem and binds this entry at indexPos through bindView.
     */
    @Override
    public void convert(RecyclerView.ViewHolder holder, TopBarBaseItem topBarItem, int indexPos) {
        if (PatchProxy.proxy(new Object[]{holder, topBarItem, new Integer(indexPos)}, this, changeQuickRedirect, false, 11006, new Class[]{RecyclerView.ViewHolder.class, TopBarBaseItem.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        } else {
            this.bindView((T) holder, indexPos);
        }
    }

    /**
     * Stores url on mItem first. An empty color leaves the background as it was, and one that
     * Color.parseColor rejects falls back to chatui_topbar_black_bg. An empty url sets a null
     * listener, so a reused container loses any earlier click handler.
     */
    public void initContainer(View container, final String url, final int jumpType, String backgroundColor) {
        if (PatchProxy.proxy(new Object[]{container, url, new Integer(jumpType), backgroundColor}, this, changeQuickRedirect, false, 11007, new Class[]{View.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        } else {
            mItem.url = url;
            if (!TextUtils.isEmpty(backgroundColor)) {
                try {
                    container.setBackgroundColor(Color.parseColor(backgroundColor)); //"#FFAFFF"
                } catch (Exception ex) {
                    container.setBackgroundColor(container.getContext().getResources().getColor(R.color.chatui_topbar_black_bg));
                }
            }

            if (TextUtils.isEmpty(url)) {
                container.setOnClickListener(null);
            } else {
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stops here when the analytics bridge returns 1 for this click.
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11009, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        } else {
                            // Reports the click, forwards id, url and jumpType to the callback,
                            // and for new items marks the red point read through a
                            // TopBarItemRedPoint keyed by the item id.
                            ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarClickEvent(mItem.convBean, url, mItem.id);
                            mCallback.onTopBarItemClick(mItem.id, url, jumpType); //数据中无url字段不走各种跳转
                            if (mItem.is_new) {
                                TopBarItemRedPoint topBarItemRedPoint = new TopBarItemRedPoint(mItem.id);
                                topBarItemRedPoint.setHasRead();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * An empty iconUrl hides the close view. Otherwise it shows the view, loads the icon
     * center-cropped with chatui_top_bar_close_icon passed for both fallback drawables, and sets
     * the close click.
     */
    public void initCloseIcon(ImageView closeIv, String iconUrl, final String eventSource, final int type) {
        if (PatchProxy.proxy(new Object[]{closeIv, iconUrl, eventSource, new Integer(type)}, this, changeQuickRedirect, false, 11008, new Class[]{ImageView.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        } else {
            if (TextUtils.isEmpty(iconUrl)) {
                closeIv.setVisibility(View.GONE);
            } else {
                closeIv.setVisibility(View.VISIBLE);
                CydetecImageLoader.loadCenterCrop(closeIv.getContext(), iconUrl, R.drawable.chatui_top_bar_close_icon, R.drawable.chatui_top_bar_close_icon, closeIv);
                closeIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11010, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        } else {
                            // Reports the close with eventSource, then asks the callback to close
                            // the item, passing type and isRelated.
                            ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarCloseEvent(mItem.convBean, eventSource, mItem.id);
                            mCallback.onCloseTopBarItem(mItem.id, type, mItem.isRelated);
                        }
                    }
                });
            }
        }
    }
}
