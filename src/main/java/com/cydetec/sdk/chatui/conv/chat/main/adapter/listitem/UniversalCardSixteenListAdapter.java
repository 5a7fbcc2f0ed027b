/*
 * Supplies the row views for a FullListView of CardContentItem entries, each row a left label and
 * an optional right value. Text size and bottom padding come from the constructor. A default is
 * used for either one when its value is not positive.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.CardContentItem;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.fulllist.FullListAdapter;

/**
 * 卡片内容列表 ListView Adapter
 */
public class UniversalCardSixteenListAdapter extends FullListAdapter<CardContentItem> {
    /**
     * Text size in dp. It stays zero when the one-argument constructor is used, which selects the
     * 14 dp default.
     */
    private int mTextSize;
    /**
     * Bottom row padding in dp, converted to pixels for each row. Zero or less selects 4 dp.
     */
    private int mMargin;

    public UniversalCardSixteenListAdapter(Context context,int textSize, int margin) {
        this(context);
        mTextSize = textSize;
        mMargin = margin;
    }

    public UniversalCardSixteenListAdapter(Context context) {
        super(context);
    }

    /**
     * Inflates a new row on every call and does not reuse views. The card-seven handler passes 13
     * and 8, which give 13 dp text and 8 dp of bottom padding.
     */
    @Override
    public View getView(ViewGroup parent, int position, CardContentItem item) {
        View view = mInflate.inflate(R.layout.chatui_chat_item_detail_universal_card_sixteen_content_item, parent, false);
        TextView leftTv = ViewHelper.findView(view, R.id.left_tv);
        TextView rightTv = ViewHelper.findView(view,R.id.right_tv);
        LinearLayout containerLl = ViewHelper.findView(view,R.id.container_ll);

        leftTv.setText(item.leftText);

        // An empty or null right value hides its view, so the label stands alone.
        rightTv.setVisibility(TextUtils.isEmpty(item.rightText) ? View.GONE : View.VISIBLE);
        rightTv.setText(item.rightText);
        if (mTextSize>0){
            leftTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
            rightTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
        }else {
            leftTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            rightTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }

        if (mMargin>0){
            containerLl.setPadding(0,0,0,DensityUtil.dip2px(view.getContext(),mMargin));
        }else {
            containerLl.setPadding(0,0,0,DensityUtil.dip2px(view.getContext(),4));
        }

        // Each color is parsed separately. A missing or malformed value throws and is ignored,
        // leaving the layout's default color for that side.
        try {
            leftTv.setTextColor(Color.parseColor(item.leftTextColor));
        } catch (Exception e) {
        }
        try {
            rightTv.setTextColor(Color.parseColor(item.rightTextColor));
        } catch (Exception e) {
        }
        return view;
    }
}
