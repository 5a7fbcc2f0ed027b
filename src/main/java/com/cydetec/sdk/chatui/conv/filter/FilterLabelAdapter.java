/*
 * List adapter that shows each filter option of one category as a RoundTextView label styled by
 * its isSelected flag. On every bind it writes the category onto the option and routes label taps
 * to the OnFilterListener, which does the toggling and redraw; the adapter itself never changes
 * the flag.
 */
package com.cydetec.sdk.chatui.conv.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.filter.bean.FilterOptionBean;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.BaseListAdapter;
import com.cydetec.sdk.chatui.view.RoundTextView;

import java.util.List;

/**
 * 筛选 标签数据适配器
 */
public class FilterLabelAdapter extends BaseListAdapter<FilterOptionBean> {

    private final LayoutInflater mInflater;
    private final Context mContext;
    private final OnFilterListener mListener;
    private final String mCategory;

    public FilterLabelAdapter(Context context, List<FilterOptionBean> datas,
                              String category, OnFilterListener listener) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mListener = listener;
        this.mCategory = category;
        setDatas(datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // Rows are inflated once and reused, and the holder cached in the tag avoids repeated view
        // lookups.
        if (view == null) {
            view = mInflater.inflate(R.layout.chatui_conv_filter_label_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final FilterOptionBean item = getDatas().get(position);
        // The listener uses this value to find the adapter that must redraw after a toggle.
        item.category = mCategory;
        setTextViewState(holder.mTextView, item.isSelected);
        holder.mTextView.setText(item.label);
        // A new click listener is set on each bind because a reused view must refer to the option
        // now at this position.
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFilterOptionChange(item);
                }
            }
        });
        return view;
    }

    /**
     * 标签校准
     *
     * @param mTextView  文本视图
     * @param isSelected 是否选中
     */
    private void setTextViewState(RoundTextView mTextView, boolean isSelected) {
        // Selected labels get bold text and the main color for text and stroke at 0.05 stroke
        // alpha; unselected ones go back to plain dark text and a full-alpha stroke.
        if (isSelected) {
            mTextView.setBold(true);
            mTextView.setTextColor(mContext.getResources().getColor(R.color.chatui_override_main_bg_color));
            mTextView.setStrokeColor(mContext.getResources().getColor(R.color.chatui_override_main_bg_color));
            mTextView.setStrokeAlpha(0.05f);
        } else {
            mTextView.setBold(false);
            mTextView.setTextColor(mContext.getResources().getColor(R.color.chatui_black_222222));
            mTextView.setStrokeColor(mContext.getResources().getColor(R.color.chatui_im_notification_bg));
            mTextView.setStrokeAlpha(1.0f);
        }
    }

    static class ViewHolder {
        RoundTextView mTextView;

        public ViewHolder(View v) {
            mTextView = (RoundTextView) ViewHelper.findView(v, R.id.tv_filter_label);
        }
    }
}
