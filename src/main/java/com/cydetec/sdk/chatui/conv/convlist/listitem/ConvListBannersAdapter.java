/*
 * Backs the banner carousel with an adapter that reports Integer.MAX_VALUE rows and maps each
 * position onto its item list by modulo, so paging appears endless. Each row is a DynamicView
 * rendered from the item's template name and JSON data, with the tracking id attached as business
 * data. A shared maxHeight, once positive, fixes every row to that height. A list of reported
 * tracking ids makes the exposure event fire once per id for the life of this adapter instance.
 * setDatas replaces the items and resets the height.
 */
package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bk.dynamic.DynamicView;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.conv.net.response.PartialUIConfigInfo;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.dv.IMDVCommonExternalDataBean;
import com.cydetec.sdk.chatui.init.dv.IMDynamicViewEventInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvListBannersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ConvListBannersAdapter";
    /**
     * Scoped to one adapter instance. The banner row creates a new adapter whenever its data
     * changes, so exposures are reported again after each rebuild.
     */
    protected List<String> exposuredTrackingIds = new ArrayList<>();
    protected List<PartialUIConfigInfo.Item> mDatas = new ArrayList<>();
    /**
     * 0 means no height is measured yet and rows use WRAP_CONTENT.
     */
    private int maxHeight;

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DynamicView dynamicView = new DynamicView(parent.getContext());
        dynamicView.addListener(new IMDynamicViewEventInfo());
        // Rows start with WRAP_CONTENT height so the pager can measure each banner's natural
        // height before a shared maximum is imposed.
        dynamicView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BannersViewHolder(dynamicView);
    }

    public void setDatas(List<PartialUIConfigInfo.Item> datas) {
        mDatas.clear();
        // Cleared with the data so heights measured for old banners do not size the new ones.
        maxHeight=0;
        // Null or empty input leaves the list empty. Every bind then just logs and returns.
        if (CollectionUtil.isNotEmpty(datas)) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public List<PartialUIConfigInfo.Item> getDatas() {
        return mDatas;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Also guards the modulo below against division by zero.
        if (mDatas.size() == 0) {
            Logg.e(TAG, "empty datas");
            return;
        }
        // Example: with 3 items, position 7 becomes 7 % 3 = 1, so positions 1, 4, 7 and so on all
        // show the second banner.
        int realPostion = position % mDatas.size();
        bindView((BannersViewHolder) holder, realPostion);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void bindView(BannersViewHolder holder, int realPostion) {
        PartialUIConfigInfo.Item b = mDatas.get(realPostion);
        // Zero means not yet measured, so the view uses WRAP_CONTENT.
        if (maxHeight > 0) {
            ViewGroup.LayoutParams layoutParams = holder.mDynamicView.getLayoutParams();
            layoutParams.height = maxHeight;
            Logg.d(TAG,"maxHeight:"+maxHeight+";position = "+realPostion);
            holder.mDynamicView.setLayoutParams(layoutParams);
        } else if (holder.mDynamicView.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            ViewGroup.LayoutParams layoutParams = holder.mDynamicView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.mDynamicView.setLayoutParams(layoutParams);
        }
        holder.mDynamicView.setTemplateName(b.name);
        try {
            // If the data is not valid JSON, the exception is logged and no business data is set.
            // The exposure below is still recorded for that banner.
            holder.mDynamicView.setData(new JSONObject(b.data));
            Map<String, String> trackingInfos = new HashMap<>();
            trackingInfos.put("tracking_id", b.tracking_id);
            holder.mDynamicView.setBusinessData(new IMDVCommonExternalDataBean(b.needGroupPid, trackingInfos, "33752"));
        } catch (JSONException e) {
            e.printStackTrace();
            Logg.e(TAG, "render exception:", e);
        }
        // A linear search over a list. A null tracking_id is matched and stored like any other
        // value.
        if (!exposuredTrackingIds.contains(b.tracking_id)) {
            ChatUiSdk.getChatStatisticalAnalysisDependency().onConvListBannerExposureEvent(b.needGroupPid, b.tracking_id);
            exposuredTrackingIds.add(b.tracking_id);
        }

    }

    @Override
    public int getItemCount() {
        // Huge count so the pager can keep moving forward. Real content repeats through the modulo
        // in onBindViewHolder.
        return Integer.MAX_VALUE;
    }

    public static class BannersViewHolder extends RecyclerView.ViewHolder {
        public final DynamicView mDynamicView;

        public BannersViewHolder(View itemView) {
            super(itemView);
            mDynamicView = (DynamicView) itemView;
        }
    }

}
