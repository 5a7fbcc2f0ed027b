/*
 * Shows LocationBean rows with a name, an address and a check mark on the one row whose position
 * equals the selected index. The caller owns both the list and the selection. It changes the index
 * with setSelectSearchItemIndex and reacts to taps through OnItemClickListener, and must then call
 * a notify method for rows to redraw, because nothing here refreshes the view. When a
 * SearchContext is given, the first place its keyword appears in each name and address is
 * coloured.
 */
package com.cydetec.sdk.chatui.component.location;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.search.SearchContext;

import java.util.List;

/**
 * Nearby places or search results on the location picker. The selected row shows a check mark;
 * with a SearchContext the keyword is highlighted in the names.
 */
public class ChooseLocationListAdapter extends RecyclerView.Adapter<ChooseLocationListAdapter.LocationViewHolder> {

    /**
     * Receives the tapped position and its bean; the adapter does not move the check mark on its
     * own.
     */
    public interface OnItemClickListener {
        void onItemCLicked(int position, LocationBean lastLocation);
    }

    private final LayoutInflater mInflater;
    /**
     * Kept by reference, so changes the caller makes show only after a notify call; a null list
     * counts as empty in getItemCount.
     */
    private final List<LocationBean> mDatas;
    private final SearchContext mSearchContext;
    /**
     * Starts at 0, so the first row is checked until the caller changes the index.
     */
    private int mSelectIndex = 0;
    private OnItemClickListener mItemClickListener;

    public ChooseLocationListAdapter(Context context, List<LocationBean> datas) {
        this(context, datas, null);
    }

    public ChooseLocationListAdapter(Context context, List<LocationBean> datas, SearchContext searchContext) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mSearchContext = searchContext;
    }

    /** -1 selects nothing. */
    public void setSelectSearchItemIndex(int index) {
        // Only stores the index; rows update their check mark the next time they are bound.
        mSelectIndex = index;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LocationViewHolder(mInflater.inflate(R.layout.chatui_item_choose_location, parent, false));
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, final int position) {
        final LocationBean bean = mDatas.get(position);
        // Both texts go through highlight, which turns null into an empty string so setText never
        // gets null.
        holder.name.setText(highlight(bean.name));
        holder.address.setText(highlight(bean.address));
        // A null or empty address hides its line, so the row shows no blank second line.
        holder.address.setVisibility(TextUtils.isEmpty(bean.address) ? View.GONE : View.VISIBLE);
        // INVISIBLE keeps the check mark's space, so text lines up the same on selected and
        // unselected rows.
        holder.selected.setVisibility(position == mSelectIndex ? View.VISIBLE : View.INVISIBLE);
        // The listener is read at click time, so one set after binding still gets the tap. The
        // captured position and bean are those from bind time, and they go stale if rows move
        // without a rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemCLicked(position, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Returns plain text when there is no keyword or no match, and a SpannableString otherwise; a
     * null text becomes an empty string.
     */
    private CharSequence highlight(String text) {
        if (text == null) {
            return "";
        }
        // A missing SearchContext or an empty keyword both leave the text uncoloured.
        String keyword = mSearchContext == null ? null : mSearchContext.getSearchKeyword();
        if (TextUtils.isEmpty(keyword)) {
            return text;
        }
        // indexOf is case-sensitive and finds only the first match. For example, keyword "park" in
        // "city park park" gives start 5, so only characters 5 to 8 are coloured.
        int start = text.indexOf(keyword);
        if (start < 0) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        // The span ends at start plus the keyword length. SPAN_EXCLUSIVE_EXCLUSIVE keeps the
        // colour from spreading to text inserted at either edge.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#3072F6")), start, start + keyword.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Looks up the three views once per inflated row, so binding does no findViewById.
     */
    static class LocationViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;
        final ImageView selected;

        LocationViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_location_name);
            address = (TextView) itemView.findViewById(R.id.tv_location_address);
            selected = (ImageView) itemView.findViewById(R.id.iv_location_selected);
        }
    }
}
