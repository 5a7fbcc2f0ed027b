/*
 * A reusable score row that inflates its own layout into itself and exposes a title, a value text
 * and a progress bar for the caller to fill. After construction the two setters can be called in
 * any order and as often as needed. Each setter hides its views when given empty text and shows
 * them otherwise. Each method first offers the call to PatchProxy and skips its own body when the
 * proxy reports the call as supported.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScorePanelItem extends RelativeLayout {
    /**
     * Redirect hook handed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mScoreTitle;
    private ProgressBar mProgress;
    private TextView mScoreValue;

    public ScorePanelItem(Context context) {
        super(context);
        innerInit();
    }

    public ScorePanelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerInit();
    }

    public ScorePanelItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        innerInit();
    }

    public ScorePanelItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        innerInit();
    }

    /**
     * Every constructor ends here, so the three child views are bound no matter how the view is
     * created.
     */
    private void innerInit() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 12899, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Attaching with true makes this layout the parent, so the findViewById lookups below
        // search the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.chatui_view_score_panel_item, this, true);
        mScoreTitle = (TextView) findViewById(R.id.score_item_title);
        mScoreValue = (TextView) findViewById(R.id.score_item_value);
        mProgress = (ProgressBar) findViewById(R.id.score_progress);
    }

    public void setScoreTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 12900, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty title collapses the title view with GONE, so it takes no space rather
        // than leaving a blank gap.
        if (TextUtils.isEmpty(title)) {
            mScoreTitle.setVisibility(View.GONE);
        } else {
            mScoreTitle.setVisibility(View.VISIBLE);
            mScoreTitle.setText(title);
        }
    }

    public void setScoreValue(String value, float progress) {
        if (PatchProxy.proxy(new Object[]{value, new Float(progress)}, this, changeQuickRedirect, false, 12901, new Class[]{String.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The value text and the bar are shown or hidden together, so a bar never appears without
        // its value.
        if (TextUtils.isEmpty(value)) {
            mScoreValue.setVisibility(View.GONE);
            mProgress.setVisibility(View.GONE);
        } else {
            mScoreValue.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.VISIBLE);
            mScoreValue.setText(value);
            // The float is truncated, not rounded, so 72.9 sets progress 72. The bar's range comes
            // from the layout.
            mProgress.setProgress((int) progress);
        }
    }
}
