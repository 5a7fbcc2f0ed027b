/*
 * Shows community function buttons as a list of titles and turns a tap on a row into events on the
 * IM event bus. setDatas replaces the contents, and each bound row captures its button. A click
 * posts a SendMsgEvent built from the button's msg_type, msg_payload and its msg_attr parsed from
 * JSON into MsgAttrBean. It then posts a CommunityEvent with false and two nulls, and records a
 * statistics event unless convType is -1.
 */
package com.cydetec.sdk.chatui.conv.chat.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionData;
import com.cydetec.sdk.chatui.conv.chat.event.CommunityEvent;
import com.cydetec.sdk.chatui.conv.chat.event.SendMsgEvent;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.MsgAttrBean;
import com.cydetec.sdk.im.event.IMEventBus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能： 社群功能列表
 */

public class CommunityAdapter extends RecyclerView.Adapter<CommunityAdapter.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private int mConvType;
    private long mConvId;
    private String convAttr;
    /**
     * The adapter keeps its own list: setDatas copies elements into it, so later changes to the
     * caller's list do not change what is shown until setDatas runs again.
     */
    private List<ChatFunctionData.ButtonData> mDatas = new ArrayList<>();
    private ConvBean convBean;

    public CommunityAdapter(Context context, int convType, long convId, String convAttr) {
        mContext = context;
        mConvType = convType;
        mConvId = convId;
        this.convAttr = convAttr;
    }

    public void setDatas(List<ChatFunctionData.ButtonData> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 9762, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 9762, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The list is cleared first, so a null or empty argument leaves the adapter showing no
        // rows.
        mDatas.clear();
        if (CollectionUtil.isNotEmpty(data)) {
            mDatas.addAll(data);
        }
        // A full refresh is requested because the contents may have been replaced entirely.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 9763, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class)) {
            return (ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 9763, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.chatui_fragment_chat_list_community_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The analytics hook runs on every bind, before the patch check and before any row data is
        // set.
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 9764, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 9764, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Declared final so the click listener below captures this row's button.
        final ChatFunctionData.ButtonData community = mDatas.get(position);
        holder.mTitleTv.setText(community.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9766, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9766, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The message type, payload and parsed attributes come straight from the tapped
                // button.
                IMEventBus.get().post(new SendMsgEvent(community.msg_type, community.msg_payload,
                        JsonUtil.fromJson(community.msg_attr, MsgAttrBean.class)));
                // This second event is always posted after the send event, whichever button was
                // tapped.
                IMEventBus.get().post(new CommunityEvent(false, null, null));
                // A convType of -1 skips only the statistics call; both events above are already
                // posted.
                if (mConvType != -1) {
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onCommunityTitleClickEvent(mConvType, mConvId, convAttr, community.title);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9765, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9765, new Class[0], Integer.TYPE);
        }
        return mDatas.size();
    }

    /**
     * Caches the title view so binding does not look it up again for each row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTitleTv;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.tv_title);
        }
    }
}
