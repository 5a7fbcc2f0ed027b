/*
 * Keeps two lists. mConvItems holds the conversations or the state row, and mItems is the flat
 * list that RecyclerView reads. Every data change goes through rebuild, which puts the search row
 * first, then the banner, then either the state row or the conversations, and notifies the whole
 * list. Whether the list is visible is passed to the banner row. The clicked position and the
 * fast-jump position are indexes into mItems, including the header rows.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListBannerViewListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListConvBaseItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListEmptyViewListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListFilterEmptyListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListLoadingViewListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListSearchViewListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.IConvListItem;
import com.cydetec.sdk.chatui.conv.net.response.PartialUIConfigInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the conversation list. The rows are an optional search row, an optional banner row
 * and then either the conversations, a loading row or an empty row. It remembers the last clicked
 * row (drawn highlighted) and the unread conversation the list last jumped to.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final Activity mActivity;
    private final LayoutInflater mInflater;
    private final boolean mContainSearch;
    /**
     * Holds the rows exactly as RecyclerView sees them; positions handed to callers index this
     * list.
     */
    private final List<IConvListItem> mItems = new ArrayList<>();
    private List<IConvListItem> mConvItems = new ArrayList<>();
    /**
     * A loading or empty row. While it is set, it replaces the conversations in mItems.
     */
    private IConvListItem mStateItem;
    private ConvListSearchViewListItem mSearchItem;
    private ConvListBannerViewListItem mBannerItem;
    private SearchContext mSearchContext;
    /**
     * Set to -1 when nothing is clicked. rebuild also resets it to -1 when the list shrinks below
     * it.
     */
    private int mCurrentClickedPosition = -1;
    /**
     * Set to -1 before the first jump, so the next search starts at row 0.
     */
    private int mCurFastUnreadConvPosition = -1;
    /**
     * Kept so that a banner row created later starts in the current visibility state.
     */
    private boolean mVisibleToUser = true;

    public ConversationListAdapter(Context context, Activity activity) {
        this(context, activity, false);
    }

    public ConversationListAdapter(Context context, Activity activity, boolean containSearch) {
        mContext = context;
        mActivity = activity;
        mInflater = LayoutInflater.from(context);
        mContainSearch = containSearch;
        if (containSearch) {
            mSearchItem = new ConvListSearchViewListItem(new ConvListSearchViewListItem.NextItemCallback() {
                @Override
                public IConvListItem getNextItemCallback(int position) {
                    // The search row asks for the row just after it; past the end this gives null.
                    int next = position + 1;
                    return next < mItems.size() ? mItems.get(next) : null;
                }
            });
        }
    }

    public void setSearchContext(SearchContext searchContext) {
        mSearchContext = searchContext;
        notifyDataSetChanged();
    }

    /**
     * Shows the conversations; null or empty shows nothing below the header rows.
     */
    public void setDataList(List<IConvListItem> dataList) {
        // The list passed in is copied, so later changes by the caller do not reach mItems without
        // another setDataList.
        mConvItems = dataList == null ? new ArrayList<IConvListItem>() : new ArrayList<>(dataList);
        mStateItem = null;
        rebuild();
    }

    public void showLoading() {
        mConvItems = new ArrayList<>();
        mStateItem = new ConvListLoadingViewListItem();
        rebuild();
    }

    /**
     * Shows the empty row; {@code isFiltering} picks the "nothing matches the filter" one.
     */
    public void showEmpty(boolean isFiltering) {
        mConvItems = new ArrayList<>();
        mStateItem = isFiltering ? new ConvListFilterEmptyListItem() : new ConvListEmptyViewListItem();
        rebuild();
    }

    /**
     * Whether no conversation row is shown.
     */
    public boolean isEmpty() {
        return mConvItems.isEmpty();
    }

    /**
     * Shows (or, for null or no items, removes) the banner row.
     */
    public void setConvListBanners(PartialUIConfigInfo info) {
        if (info == null || info.items == null || info.items.isEmpty()) {
            mBannerItem = null;
        } else {
            if (mBannerItem == null) {
                mBannerItem = new ConvListBannerViewListItem();
            }
            mBannerItem.setVisibleToUser(mVisibleToUser);
            mBannerItem.setPartialUIConfigInfo(info);
        }
        rebuild();
    }

    private void rebuild() {
        mItems.clear();
        if (mContainSearch && mSearchItem != null) {
            mItems.add(mSearchItem);
        }
        if (mBannerItem != null) {
            mItems.add(mBannerItem);
        }
        if (mStateItem != null) {
            mItems.add(mStateItem);
        } else {
            mItems.addAll(mConvItems);
        }
        // Example: row 7 was clicked, and the new list has 5 rows, so the highlight is dropped
        // instead of pointing past the end.
        if (mCurrentClickedPosition >= mItems.size()) {
            mCurrentClickedPosition = -1;
        }
        notifyDataSetChanged();
    }

    /**
     * The list is shown: banners play.
     */
    public void onStart(RecyclerView recyclerView) {
        setVisibleToUser(true);
    }

    /**
     * The list is hidden: banners stop.
     */
    public void onStop(RecyclerView recyclerView) {
        setVisibleToUser(false);
    }

    private void setVisibleToUser(boolean visible) {
        mVisibleToUser = visible;
        if (mBannerItem != null) {
            mBannerItem.setVisibleToUser(visible);
            // Only the banner row is redrawn; indexOf returns -1 when the banner is not currently
            // in mItems.
            int index = mItems.indexOf(mBannerItem);
            if (index >= 0) {
                notifyItemChanged(index);
            }
        }
    }

    public int getCurrentClickedPosition() {
        return mCurrentClickedPosition;
    }

    public void setCurrentClickedPosition(int position) {
        mCurrentClickedPosition = position;
    }

    public void resetFastUnreadConvPosition() {
        mCurFastUnreadConvPosition = -1;
    }

    public int getCurFastUnreadConvPosition() {
        return mCurFastUnreadConvPosition;
    }

    /**
     * Finds the next row after the last one jumped to that has unread messages, starting again
     * from the top after the end. Returns whether one was found.
     */
    public boolean notifyPositionEvent() {
        int size = mItems.size();
        if (size == 0) {
            return false;
        }
        // Starts one past the last jump and wraps with modulo, so the row jumped to last is
        // checked last. Example: with 5 rows and position 3, the order is 4, 0, 1, 2, 3. With
        // position -1 it is 0 through 4. Header rows are checked too, through their hasUnReadMsg.
        for (int i = 1; i <= size; i++) {
            int index = (mCurFastUnreadConvPosition + i) % size;
            if (index < 0) {
                index += size;
            }
            IConvListItem item = mItems.get(index);
            if (item.hasUnReadMsg()) {
                mCurFastUnreadConvPosition = index;
                return true;
            }
        }
        return false;
    }

    public IConvListItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getItemViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 and any unknown type are drawn as a conversation row; the other numbers must
        // match what each item returns from getItemViewType.
        switch (viewType) {
            case 1:
                return ConvListEmptyViewListItem.onCreateViewHolder(mInflater, parent);
            case 2:
                return ConvListLoadingViewListItem.onCreateViewHolder(mInflater, parent);
            case 3:
                return ConvListSearchViewListItem.onCreateViewHolder(mInflater, parent);
            case 4:
                return ConvListFilterEmptyListItem.onCreateViewHolder(mInflater, parent);
            case 5:
                return ConvListBannerViewListItem.onCreateViewHolder(mInflater, parent);
            case 0:
            default:
                return ConvListConvBaseItem.onCreateViewHolder(mInflater, parent, this);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IConvListItem item = mItems.get(position);
        // The item is stored on the view so that onViewRecycled can find the item that last bound
        // this holder.
        holder.itemView.setTag(R.id.chatui_id_conv_list_item, item);
        // The item gets two contexts: the activity when there is one, or else the adapter's
        // context, plus the adapter's own context.
        Context activityContext = mActivity != null ? mActivity : mContext;
        item.onBindViewHolder(activityContext, mContext, holder, position, mSearchContext);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        Object tag = holder.itemView.getTag(R.id.chatui_id_conv_list_item);
        if (tag instanceof IConvListItem) {
            ((IConvListItem) tag).onViewRecycled(holder);
        }
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
