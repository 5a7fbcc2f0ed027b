/*
 * Vertical RecyclerView divider that removes the spacing for the first and last items and next to
 * items of view type 3. All other items get DividerItemDecoration's offsets.
 */
package com.cydetec.sdk.chatui.component.contacts.search;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @Desc: 搜索结果列表分割线
 */
public class SearchResultListDividerDecoration extends DividerItemDecoration {

	private final Context mContext;

	public SearchResultListDividerDecoration(Context context) {
		super(context, DividerItemDecoration.VERTICAL);
		mContext = context;
	}

	/**
	 * Overload that takes a drawable resource id and resolves it against the context passed to the
	 * constructor.
	 */
	public void setDrawable(@DrawableRes int drawableId) {
		setDrawable(ContextCompat.getDrawable(mContext, drawableId));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// The first and last adapter positions get no offset. Excluding the last position also
		// keeps position + 1 in range for the type check below.
		int position = parent.getChildAdapterPosition(view);
		int itemCount = parent.getAdapter().getItemCount();
		if (isFirstItem(position) || isLastItem(position, itemCount)) {
			outRect.setEmpty();
		} else {
			RecyclerView.Adapter<?> adapter = parent.getAdapter();
			// Both the item and the one after it are checked, so no offset is added before an item
			// of type 3 either. With view types 0,0,0,3,0, only position 1 gets the default
			// divider offset.
			if (adapter.getItemViewType(position) == 3 ||
					adapter.getItemViewType(position + 1) == 3) {
				outRect.setEmpty();
			} else {
				super.getItemOffsets(outRect, view, parent, state);
			}
		}
	}

	private static boolean isFirstItem(int position) {
		return position == 0;
	}

	private static boolean isLastItem(int position, int itemCount) {
		return position == itemCount - 1;
	}
}
