/*
 * A tab item that inflates its own layout and keeps references to four children: a label, a
 * selection image, a count badge and a filter image. Every constructor calls initView, so these
 * references are set before any setter runs. setTabSelected switches the label colour and shows or
 * hides the selection image. setTabCount shows, caps or hides the badge, and setTabText sets the
 * label. No method here reads mTabFilter after it is looked up.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 通用的tab项
 */
public class TabItemView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    TextView mTabTv;
    ImageView mTabImg;
    TextView mTabCount;
    ImageView mTabFilter;

    public TabItemView(Context context) {
        super(context);
        initView();
    }

    public TabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public TabItemView(Context context, AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // When a patch is installed in changeQuickRedirect and PatchProxy reports that it handled
        // the call, the body below is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12931, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Attaching to this view makes the inflated views its children, which the findView lookups
        // below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.chatui_title_tab_text, this, true);
        mTabTv = (TextView) ViewHelper.findView(this, R.id.tab_tv);
        mTabImg = (ImageView) ViewHelper.findView(this, R.id.tab_img);
        mTabCount = (TextView) ViewHelper.findView(this, R.id.tab_count);
        mTabFilter = (ImageView) ViewHelper.findView(this, R.id.tab_filter);
    }

    /**
     * The image appears only when both flags are true. INVISIBLE rather than GONE keeps its space,
     * so the label does not shift between states.
     */
    public void setTabSelected(boolean isSelected, boolean showImage) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0), new Byte(showImage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12932, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isSelected) {
            mTabTv.setTextColor(getResources().getColor(R.color.chatui_override_title_bar_title_text_color));
            if (showImage) {
                mTabImg.setVisibility(VISIBLE);
            } else {
                mTabImg.setVisibility(INVISIBLE);
            }
        } else {
            mTabTv.setTextColor(getResources().getColor(R.color.chatui_indicator_96989D));
            mTabImg.setVisibility(INVISIBLE);
        }
    }

    public void setTabCount(int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 12933, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Zero or a negative count removes the badge from the layout entirely.
        if (count <= 0) {
            mTabCount.setVisibility(GONE);
        } else {
            mTabCount.setVisibility(VISIBLE);
            if (count > 0) {
                mTabCount.setVisibility(VISIBLE);
                // Counts above 99 show a fixed string resource instead of the number; for example,
                // 150 shows that string and 42 shows "42".
                if (count > 99) {
                    mTabCount.setText(getResources().getString(R.string.chatui_chat_more_than_99));
                } else {
                    mTabCount.setText(count + "");
                }
            }
        }
    }

    public void setTabText(String tabText) {
        if (PatchProxy.proxy(new Object[]{tabText}, this, changeQuickRedirect, false, 12934, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        mTabTv.setText(tabText);
    }
}
