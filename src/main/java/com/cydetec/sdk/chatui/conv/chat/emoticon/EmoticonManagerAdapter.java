/*
 * Lists saved emoticons in a RecyclerView for managing them. Each row's image is set up by
 * GifEmoticonHelper, and a selection mark appears on each row while selection mode is on. Rows
 * arrive through setDatas or add and leave through del, which matches them by id. A tap passes the
 * mark view and position to the callback, and the adapter then copies the mark's selected state
 * into mSelectedIds so that rebinding redraws it. Switching selection mode clears every recorded
 * selection.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.GifEmoticonHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 表情包管理列表适配器
 */
public class EmoticonManagerAdapter extends RecyclerView.Adapter<EmoticonManagerAdapter.ViewHolder> {

    private final List<GifEmoticonManageBean> mDataList = new ArrayList<>();
    private final Context mContext;
    private GifEmoticonHelper mHelper;
    private EmoticonSelectCallBack mCallBack;
    // 是否显示 emotion 选中按钮
    private boolean showEmotionSelect = false;
    // ids of the rows whose selection mark the callback turned on, so a rebind draws them selected
    private final Set<Integer> mSelectedIds = new HashSet<>();

    public EmoticonManagerAdapter(Context context, EmoticonSelectCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
        mHelper = new GifEmoticonHelper(mContext);
    }

    /**
     * Clears recorded selections on every switch, so each selection session starts with nothing
     * marked; the full refresh applies the new mark visibility to the bound rows.
     */
    public void setShowEmotionSelect(boolean showEmotionSelect) {
        this.showEmotionSelect = showEmotionSelect;
        mSelectedIds.clear();
        notifyDataSetChanged();
    }

    /**
     * A null or empty list just empties the adapter. Elements are copied into mDataList, so later
     * edits to the caller's list do not reach the adapter.
     */
    public void setDatas(List<GifEmoticonManageBean> dataList) {
        mDataList.clear();
        if (CollectionUtil.isNotEmpty(dataList)) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so edits made through it need a notify call before the view
     * shows them.
     */
    public List<GifEmoticonManageBean> getDatas() {
        return mDataList;
    }

    public void add(GifEmoticonManageBean item) {
        mDataList.add(item);
        notifyItemInserted(mDataList.size() - 1);
    }

    /**
     * Removes only the first row with a matching id and returns its former index, or -1 when no
     * row matches.
     */
    private int deleteData(GifEmoticonManageBean item) {
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).id == item.id) {
                return mDataList.remove(i) != null ? i : -1;
            }
        }
        return -1;
    }

    /**
     * Ids are also dropped from mSelectedIds, so a later row that reuses an id does not show as
     * selected; one full refresh covers all the removals.
     */
    public void del(List<GifEmoticonManageBean> deleteItems) {
        for (int i = 0; i < deleteItems.size(); i++) {
            deleteData(deleteItems.get(i));
            mSelectedIds.remove(deleteItems.get(i).id);
        }
        notifyDataSetChanged();
    }

    @Override
    public EmoticonManagerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.chatui_emotion_manager_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EmoticonManagerAdapter.ViewHolder holder, final int position) {
        // The selection mark is drawn from the ids the callback left selected, not from the
        // recycled row.
        final GifEmoticonManageBean data = mDataList.get(position);
        if (showEmotionSelect) {
            holder.mEmotionSelectImg.setVisibility(View.VISIBLE);
        } else {
            holder.mEmotionSelectImg.setVisibility(View.GONE);
        }
        // Read from mSelectedIds on each bind, because a recycled holder still carries the last
        // row's selected state.
        holder.mEmotionSelectImg.setSelected(mSelectedIds.contains(data.id));
        mHelper.setupGifView(data, holder.mEmotionItemImg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    // The mark's state is read only after the callback returns, so mSelectedIds
                    // records whatever state the callback left; with no callback nothing is
                    // recorded.
                    mCallBack.onEmotionSelected(holder.mEmotionSelectImg, position);
                    if (holder.mEmotionSelectImg.isSelected()) {
                        mSelectedIds.add(data.id);
                    } else {
                        mSelectedIds.remove(data.id);
                    }
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onEmotionLongSelected(position);
                }
                // Returning false reports the long press as not handled.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mEmotionItemImg;
        final ImageView mEmotionSelectImg;

        private ViewHolder(View convertView) {
            super(convertView);
            mEmotionItemImg = ViewHelper.findView(convertView, R.id.img_emotion);
            mEmotionSelectImg = ViewHelper.findView(convertView, R.id.img_emotion_select_icon);
        }
    }
}
