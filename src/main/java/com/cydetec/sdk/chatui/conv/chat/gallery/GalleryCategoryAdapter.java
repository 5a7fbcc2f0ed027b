/*
 * Lists media folders in a RecyclerView and receives them as an rx Observer: onNext stores the
 * list and onCompleted refreshes the view. Each row shows the folder name, its item count, a check
 * marker when the folder is checked, and a cover image. A tap on a row forwards the position kept
 * in the row's tag, and the folder at that position, to the registered listener, unless the
 * analytics bridge reports the click as handled. updateItem lets the caller write changed folders
 * back and redraw the list.
 */
package com.cydetec.sdk.chatui.conv.chat.gallery;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.FolderEntity;
import com.cydetec.sdk.chatui.conv.chat.adapter.OnItemClickListener;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.ViewHelper;

import java.util.List;

import rx.Observer;

public class GalleryCategoryAdapter extends RecyclerView.Adapter implements rx.Observer<List<FolderEntity>> {
    private static final String TAG = GalleryCategoryAdapter.class.getSimpleName();
    private Context mContext;
    private List<FolderEntity> mData;
    private OnItemClickListener<FolderEntity> mItemClickListener;

    public GalleryCategoryAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener<FolderEntity> listener) {
        mItemClickListener = listener;
    }

    /**
     * Writes each entity back at the index of an equal element, then refreshes. Both must be
     * present, because indexOf returns -1 for an absent one and set(-1) throws
     * IndexOutOfBoundsException.
     */
    public void updateItem(FolderEntity oldEntity, FolderEntity entity) {
        int oldPosition = mData.indexOf(oldEntity);
        mData.set(oldPosition, oldEntity);
        int position = mData.indexOf(entity);
        mData.set(position, entity);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.chatui_item_gallery_category, parent, false));
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag carries the bound position for the click listener in ViewHolder.
        holder.mContainer.setTag(position);
        FolderEntity entity = mData.get(position);
        holder.mCategoryName.setText(entity.getFolderName());
        // The count is shown as plain digits, so 42 becomes "42".
        holder.mCategoryPicNum.setText(String.valueOf(entity.getImageCount()));
        // Only checked folders show the selector mark.
        holder.mCategorySelector.setVisibility(entity.isChecked() ? View.VISIBLE : View.GONE);
        // Type 1 folders with a thumbnail path use that path; otherwise the uri is preferred and
        // thumbPath is the fallback.
        if (entity.getType() == 1 && !TextUtils.isEmpty(entity.getThumbPath()))
            CydetecImageLoader.loadCenterCrop(mContext, entity.getThumbPath(),
                    R.drawable.chatui_icon_gridview_picture_normal, R.drawable.chatui_icon_gridview_picture_normal,
                    holder.mCategoryCover);
        else {
            String url;
            if (TextUtils.isEmpty(entity.getUri())) {
                url = entity.getThumbPath();
            } else {
                url = entity.getUri();
            }
            // With no url, no load call is made for this row.
            if (url != null) {
                CydetecImageLoader.loadCenterCrop(mContext, url,
                        R.drawable.chatui_icon_gridview_picture_normal, R.drawable.chatui_icon_gridview_picture_normal,
                        holder.mCategoryCover);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The analytics bridge sees every bind first; the cast holds because onCreateViewHolder
        // only creates this ViewHolder.
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        onBindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Reports 0 until onNext has supplied a list, so no bind runs against a null list.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public void onCompleted() {
        // Notifies only on completion, so rows appear after the stream ends.
        notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        Logg.e(TAG, e.toString());
    }

    @Override
    public void onNext(List<FolderEntity> folderEntities) {
        // Stores the reference without refreshing the view.
        mData = folderEntities;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mContainer;
        public ImageView mCategoryCover;
        public ImageView mCategorySelector;
        public TextView mCategoryName;
        public TextView mCategoryPicNum;

        public ViewHolder(View itemView) {
            super(itemView);
            mContainer = (RelativeLayout) ViewHelper.findView(itemView, R.id.rl_container);
            mCategoryCover = (ImageView) ViewHelper.findView(itemView, R.id.iv_category_cover);
            mCategorySelector = (ImageView) ViewHelper.findView(itemView, R.id.iv_category_selector);
            mCategoryName = (TextView) ViewHelper.findView(itemView, R.id.tv_category_name);
            mCategoryPicNum = (TextView) ViewHelper.findView(itemView, R.id.tv_category_pic_num);
            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    @SuppressWarnings({"PointlessBooleanExpression", "ConstantConditions"}) boolean click =
                            AnalyticsEventsBridge.onViewClick(v, this) == 1 ? true : false;
                    if (click) return;
                    // Reads the position stored at bind time.
                    int position = (int) mContainer.getTag();
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position, mData.get(position), v);
                    }
                }
            });
        }
    }
}
