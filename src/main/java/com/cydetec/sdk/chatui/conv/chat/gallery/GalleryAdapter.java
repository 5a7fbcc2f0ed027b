/*
 * Shows a grid of image and video items in a RecyclerView and receives its list as an rx Observer:
 * onNext stores the list and onCompleted refreshes the view, so cells appear only after both
 * calls. Each bind loads a thumbnail, sets the selection marker and the video badge, and plays a
 * slide-up entry animation for positions that have not animated yet. A tap on a cell reads the
 * position stored in the cell's tag and passes that item to the registered OnItemClickListener,
 * unless the analytics bridge reports the click as handled.
 */
package com.cydetec.sdk.chatui.conv.chat.gallery;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.cydetec.sdk.chatui.conv.chat.adapter.OnItemClickListener;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.SquareLayout;

import java.util.List;

import rx.Observer;

public class GalleryAdapter extends RecyclerView.Adapter implements rx.Observer<List<ImageItem>> {
    private static final String TAG = GalleryAdapter.class.getSimpleName();
    private Context mContext;
    private List<ImageItem> mData;
    private OnItemClickListener<ImageItem> mItemClickListener;
    /**
     * Highest position that has started an entry animation; -1 means none yet, so position 0 is
     * the first to animate.
     */
    private int mLastAnimatedPosition = -1;
    /**
     * Set once any entry animation finishes; after that no cell animates again, including cells
     * never shown before.
     */
    private boolean mAnimationsLocked;
    /**
     * Stays 0 when the one-argument constructor is used, which keeps the select box visible in
     * bindValue.
     */
    private int mFrom;

    public GalleryAdapter(Context context) {
        mContext = context;
    }

    // from 为 1 时隐藏选择框
    public GalleryAdapter(Context context, int from) {
        this(context);
        mFrom = from;
    }

    public void setOnItemClickListener(OnItemClickListener<ImageItem> listener) {
        mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.chatui_item_gallery, parent, false));
    }

    /**
     * Typed bind: mData must already be set, which holds because getItemCount reports 0 until
     * onNext supplies a list.
     */
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindValue(holder, position, mData.get(position));
        runEnterAnimation(holder.itemView, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reports the bind to the analytics bridge before the real binding; the cast holds because
        // onCreateViewHolder only creates this adapter's ViewHolder.
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        onBindViewHolder((ViewHolder) holder, position);
    }

    private void bindValue(ViewHolder holder, int pos, ImageItem imageItem) {
        // Stores the bound position on the container so the click listener can look the item up at
        // click time; rebinding a recycled holder overwrites it.
        holder.mContainer.setTag(pos);
        // 目前这仅有视频会调这里
        if (imageItem.getType() == 1 && !TextUtils.isEmpty(imageItem.getThumbPath()))
            CydetecImageLoader.loadCenterCrop(mContext, imageItem.getThumbPath(),
                    R.drawable.chatui_icon_gridview_picture_normal, R.drawable.chatui_icon_gridview_picture_normal,
                    holder.mPic);
        else {
            // A non-empty uri wins over the image path; for example, with an empty uri and a set
            // image path, the path is loaded.
            String url;
            if (TextUtils.isEmpty(imageItem.getUri())) {
                url = imageItem.getImagePath();
            } else {
                url = imageItem.getUri();
            }
            // With no url, no load call is made for this cell.
            if (null != url)
                CydetecImageLoader.loadCenterCrop(mContext,
                        url, R.drawable.chatui_icon_gridview_picture_normal,
                        R.drawable.chatui_icon_gridview_picture_normal, holder.mPic);
        }
        holder.mSelectBox.setImageResource(imageItem.isSelected() ?
                R.drawable.chatui_icon_chat_album_selected : R.drawable.chatui_icon_chat_album_unselected);
        if (mFrom == 1) {
            holder.mSelectBox.setVisibility(View.GONE);
        } else {
            holder.mSelectBox.setVisibility(View.VISIBLE);
        }

        // Type 1 items show the video badge and every other type hides it.
        holder.mVideoIcon.setVisibility(imageItem.getType() == 1 ? View.VISIBLE : View.GONE);
    }

    private void runEnterAnimation(View itemView, int position) {
        if (mAnimationsLocked)
            return;
        // Only positions beyond the last animated one slide in, so scrolling back does not replay
        // them; for example, after 0 to 5 have animated, rebinding 3 does nothing while 6
        // animates.
        if (position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            // Starts the cell 100 pixels below its place; the animation below brings it back to 0.
            ViewCompat.setTranslationY(itemView, 100);

            // The delay grows by 20 ms per position, so position 5 waits 100 ms, which staggers
            // the first screen; withLayer runs the move on a hardware layer.
            ViewCompat.animate(itemView)
                    .translationY(0)
                    .setStartDelay(position * 20)
                    .setInterpolator(new DecelerateInterpolator(2.0f))
                    .setDuration(mContext.getResources().getInteger(android.R.integer.config_mediumAnimTime))
                    .withLayer()
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(View view) {
                            // Whichever animation ends first locks out all later entry animations,
                            // so only the first batch animates.
                            mAnimationsLocked = true;
                        }
                    });
        }
    }

    /**
     * Replaces the element that indexOf finds equal to item; if none is equal, the list is left
     * unchanged, but notifyDataSetChanged still runs when requested.
     */
    public void updateItem(ImageItem item, boolean notifyDataNeeded) {
        int position = mData.indexOf(item);
        if (position > -1) {
            mData.set(position, item);
        }
        if (notifyDataNeeded)
            notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public void onCompleted() {
        // The refresh happens here and not in onNext, so the grid shows the new list only once the
        // stream completes.
        notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        Logg.e(TAG, e.toString());
    }

    @Override
    public void onNext(List<ImageItem> imageItems) {
        // Replaces the list reference without notifying the view.
        mData = imageItems;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public SquareLayout mContainer;
        public ImageView mPic;
        public ImageView mSelectBox;
        public ImageView mVideoIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            mContainer = (SquareLayout) ViewHelper.findView(itemView, R.id.sl_container);
            mPic = (ImageView) ViewHelper.findView(itemView, R.id.iv_pic);
            mSelectBox = (ImageView) ViewHelper.findView(itemView, R.id.iv_selectbox);
            mVideoIcon = (ImageView) ViewHelper.findView(itemView, R.id.iv_video_icon);
            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click is not forwarded to the
                    // listener.
                    @SuppressWarnings({"PointlessBooleanExpression", "ConstantConditions"}) boolean click =
                            AnalyticsEventsBridge.onViewClick(v, this) == 1 ? true : false;

                    if (click) return;

                    // The position comes from the tag set in bindValue, not from the holder's
                    // adapter position.
                    int position = (int) mContainer.getTag();
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position, mData.get(position), v);
                    }
                }
            });
        }
    }
}
