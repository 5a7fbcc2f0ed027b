/*
 * Shows a conversation-list row holding a horizontally paging, auto-playing banner carousel built
 * from the items of a PartialUIConfigInfo. The item keeps the config, a visibility flag and a
 * dataChanged flag. The holder keeps the pager, its adapter and an isInit marker. On bind, a set
 * flag or a holder without an adapter triggers a full rebuild with a fresh ConvListBannersAdapter.
 * Otherwise bind only re-decides autoplay and refreshes the current adapter. Page changes feed the
 * pager's largest measured item height back into the adapter, so the banners grow to one shared
 * height.
 */
package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.chat.topbar.view.FlyAnimator;
import com.cydetec.sdk.chatui.conv.chat.topbar.view.RecyclerPagerView;
import com.cydetec.sdk.chatui.conv.net.response.PartialUIConfigInfo;
import com.cydetec.sdk.chatui.util.ViewHelper;

public class ConvListBannerViewListItem implements IConvListItem {
    private static final String TAG = "ConvListBannerViewListItem";
    protected PartialUIConfigInfo mPartialUIConfigInfo;
    /**
     * Read only inside onBindViewHolder, so a change made through setVisibleToUser starts or stops
     * autoplay on the next bind, not at once.
     */
    protected boolean isVisibleToUser = true;
    /**
     * Set by setPartialUIConfigInfo and cleared at the end of the rebuild path, so each new config
     * causes exactly one adapter rebuild.
     */
    protected boolean dataChanged;

    @Override
    public int getItemViewType() {
        // Fixed view type that separates banner rows from ordinary conversation rows, which use 0.
        return 5;
    }

    public PartialUIConfigInfo getPartialUIConfigInfo() {
        return mPartialUIConfigInfo;
    }

    public void setPartialUIConfigInfo(PartialUIConfigInfo partialUIConfigInfo) {
        this.mPartialUIConfigInfo = partialUIConfigInfo;
        // Forces the next bind to discard the holder's adapter even when one already exists.
        dataChanged = true;
    }

    public void setVisibleToUser(boolean visibleToUser) {
        isVisibleToUser = visibleToUser;
    }

    @Override
    public long getLatestMsgTime() {
        // Banner rows have no message time, so any caller that orders rows by time must skip this
        // type or it gets an AssertionError.
        throw new AssertionError("search view do not have msg time");
    }

    @Override
    public boolean hasUnReadMsg() {
        return false;
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.chatui_conv_view_banner, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Context activityContext, Context appContext, RecyclerView.ViewHolder holder, int position, SearchContext searchContext) {
        BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
        if (dataChanged || bannerViewHolder.mBannersAdapter == null) {
            // Resets the pager's recorded maximum so heights from the previous data cannot carry
            // over. The new adapter also starts at 0, which means WRAP_CONTENT.
            bannerViewHolder.bannerView.setMaxItemHeight(0);
            bannerViewHolder.mBannersAdapter = new ConvListBannersAdapter();
            if (mPartialUIConfigInfo != null)
                bannerViewHolder.mBannersAdapter.setDatas(mPartialUIConfigInfo.items);
            // The layout manager is set up once per holder. Its canScrollHorizontally reads the
            // config of the item instance that first bound this holder.
            if (!bannerViewHolder.isInit) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityContext, RecyclerView.HORIZONTAL, false) {

                    @Override
                    public boolean canScrollHorizontally() {
                        // Swiping is only allowed with two or more banners, so a single banner
                        // stays fixed.
                        return mPartialUIConfigInfo != null && mPartialUIConfigInfo.items != null && mPartialUIConfigInfo.items.size() > 1;
                    }

                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }

                    @Override
                    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                            @Override
                            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                // Gives 300 ms per inch of travel. For example, at 420 dpi that is
                                // about 0.71 ms per pixel, so a 1080 px page takes about 771 ms.
                                return 300f / displayMetrics.densityDpi;
                            }

                            @Override
                            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                                // Ignores snapPreference and always lines the target's start edge
                                // up with the parent's start edge, so every scroll lands on a
                                // whole page.
                                return boxStart - viewStart;
                            }
                        };
                        linearSmoothScroller.setTargetPosition(position);
                        startSmoothScroll(linearSmoothScroller);
                    }
                };
                bannerViewHolder.bannerView.setLayoutManager(linearLayoutManager);
                bannerViewHolder.isInit = true;
            }
            bannerViewHolder.bannerView.setAdapter(bannerViewHolder.mBannersAdapter);
            bannerViewHolder.bannerView.setInterval(2);
            // Jumps without animation back to the first page, which maps to item 0 through the
            // adapter's modulo.
            bannerViewHolder.bannerView.setCurrentItem(0, false);
            // Autoplay needs at least two items and a visible row. In other cases the rebuild path
            // does not call stopPlay.
            if (mPartialUIConfigInfo != null && mPartialUIConfigInfo.items != null && mPartialUIConfigInfo.items.size() > 1 && isVisibleToUser) {
                bannerViewHolder.bannerView.startPlay();
            }
            dataChanged = false;
        } else {
            // Re-evaluated on every plain rebind, so hiding the row or dropping to one item stops
            // autoplay here.
            if (mPartialUIConfigInfo != null && mPartialUIConfigInfo.items != null && mPartialUIConfigInfo.items.size() > 1 && isVisibleToUser) {
                bannerViewHolder.bannerView.startPlay();
            } else {
                bannerViewHolder.bannerView.stopPlay();
            }
            // Rebinds the visible banners so that a maxHeight raised by page changes is applied to
            // their layout params.
            bannerViewHolder.mBannersAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        Logg.d(TAG, "onViewRecycled...");
    }


    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public final View containView;
        public final RecyclerPagerView bannerView;
        /**
         * Marks that the custom layout manager is already attached, so rebuilding the adapter does
         * not replace it.
         */
        public boolean isInit = false;
        public ConvListBannersAdapter mBannersAdapter;

        BannerViewHolder(View itemView) {
            super(itemView);
            containView = ViewHelper.findView(itemView, R.id.rl_banner_contain);
            bannerView = ViewHelper.findView(itemView, R.id.items_rv);
            bannerView.setItemAnimator(new FlyAnimator());
            bannerView.setOnPageChangeListener(new RecyclerPagerView.OnPageChangeListener() {
                @Override
                public void onPageSelection(int position) {
                    //页面切换时，同步最大高度，更新item View 的高度
                    int maxHeight = bannerView.getMaxItemHeight();
                    // The height only ever grows here. setMaxHeight does not notify, so the new
                    // height shows when banners are next bound. mBannersAdapter is assigned during
                    // bind, before any page can be selected.
                    if (maxHeight > mBannersAdapter.getMaxHeight()) {
                        mBannersAdapter.setMaxHeight(maxHeight);
                    }
                }
            });
        }
    }
}
