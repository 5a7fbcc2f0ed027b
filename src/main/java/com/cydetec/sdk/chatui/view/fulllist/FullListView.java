/*
 * LinearLayout that shows every adapter row as a real child view and rebuilds all of them each
 * time the adapter reports a data change. setAdapter registers this view as the adapter's
 * listener, onDataChanged clears and re-adds the children, and a per-row click listener reports
 * the index of the tapped row.
 */
package com.cydetec.sdk.chatui.view.fulllist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FullListView extends LinearLayout implements FullAdapter.OnDataChangedListener {
	public static ChangeQuickRedirect changeQuickRedirect;

	protected OnItemClickListener mOnItemClickListener;
	private FullAdapter mAdapter;

    public FullListView(Context context) {
        this(context, null);
    }

    public FullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
	}

	public void setAdapter(FullAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 13263, new Class[]{FullAdapter.class}, Void.TYPE).isSupported) {
			return;
		}
		this.mAdapter = adapter;
        // No children are built here; rows appear on the adapter's next notifyDataSetChanged.
        this.mAdapter.setOnDataChangedListener(this);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	@Override
	public void onDataChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13264, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Every change drops all children and creates each row again, with no view reuse.
		removeAllViews();
				
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View item = mAdapter.getView(i, null, this);
			// Click handlers are attached only if a listener is already set at rebuild time; a
			// listener set later reaches rows only after the next rebuild.
			if (mOnItemClickListener != null) {
				item.setOnClickListener(new MyOnClickListener(i));
			}
			addView(item);
		}
	}

	private class MyOnClickListener implements OnClickListener {
		public static ChangeQuickRedirect changeQuickRedirect;

		protected int position;

		public MyOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
            // When the analytics bridge returns 1, the click stops here.
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
            }
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13265, new Class[]{View.class}, Void.TYPE).isSupported) {
				return;
			}
			// position is the row index captured when the rows were rebuilt.
			if (mOnItemClickListener != null) {
                mOnItemClickListener.clickItem(v, position);
            }
		}
	}

	public interface OnItemClickListener {
		void clickItem(View view, int position);
    }
}
