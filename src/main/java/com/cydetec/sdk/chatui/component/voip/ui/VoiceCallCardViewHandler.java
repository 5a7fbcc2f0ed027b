/*
 * Fills the house cards on the voice call screen from JSON strings passed in by the activity. An
 * info card gets an image, title, subtitle, up to four coloured tags and a price. A report card
 * gets three formatted preference lines. Each bind method parses its string with JsonUtil into a
 * bean and writes into a holder that looked up the card's child views from its root.
 */
package com.cydetec.sdk.chatui.component.voip.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.voip.bean.HouseInfoBean;
import com.cydetec.sdk.chatui.component.voip.bean.HousePortraitBean;
import com.cydetec.sdk.chatui.util.DpUtil;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.RoundTextView;

/**
 * Desc: 卡片视图
 */
public class VoiceCallCardViewHandler {
    protected final Context mContext;
    protected final LayoutInflater mInflater;
    //用色板块
    private static final int[] tagsColor = new int[]{R.color.chatui_voice_call_tag_type1, R.color.chatui_voice_call_tag_type2,
            R.color.chatui_voice_call_tag_type3, R.color.chatui_voice_call_tag_type4};

    public VoiceCallCardViewHandler(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * 绑定 房源信息卡片布局
     */
    public void bindHouseInfoCardView(HouseInfoCardViewHolder holder, String houseInfoJsonStr) {
        // An empty string returns at once and leaves the card's views untouched.
        if (TextUtils.isEmpty(houseInfoJsonStr)) {
            return;
        }
        HouseInfoBean houseInfoBean = JsonUtil.fromJson(houseInfoJsonStr, HouseInfoBean.class);
        CydetecImageLoader.loadCenterCrop(mContext, houseInfoBean.image_url,
                R.drawable.chatui_default_image, R.drawable.chatui_default_image, holder.mHouseImg);
        holder.mHouseTitle.setText(houseInfoBean.title);
        holder.mHouseDesc.setText(houseInfoBean.sub_title);
        if (houseInfoBean.tags != null) {
            // The loop stops at whichever is shorter, the tag list or the colour array. For
            // example, six tags show only the first four, and tag i uses colour i.
            for (int i = 0; i < houseInfoBean.tags.size()
                    && i < tagsColor.length; i++) {  //最多显示四个tags
                RoundTextView tag = new RoundTextView(mContext);
                // The first tag keeps default layout params. Each later tag gets a 5 dp left
                // margin, so tags are spaced only between each other.
                if (i != 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = DpUtil.dip2px(mContext, 5);
                    tag.setLayoutParams(layoutParams);
                }
                // Padding and corner radius are converted from dp; the text size of 11 is in the
                // TextView's default sp unit.
                tag.setPadding(DpUtil.dip2px(mContext, 2), DpUtil.dip2px(mContext, 2),
                        DpUtil.dip2px(mContext, 2), DpUtil.dip2px(mContext, 2));
                tag.setStrokeWidth(1);
                tag.setCornerRadius(DpUtil.dip2px(mContext, 3));
                tag.setStrokeColor(mContext.getResources().getColor(tagsColor[i]));
                tag.setTextColor(mContext.getResources().getColor(tagsColor[i]));
                tag.setTextSize(11);
                tag.setText(houseInfoBean.tags.get(i));
                // Tags are appended as new child views of the tag row in list order.
                holder.mHouseTags.addView(tag);
            }
        }
        holder.mPirce.setText(houseInfoBean.price);
    }

    /**
     * 绑定 房源画像布局
     */
    public void bindHouseReportCardView(HouseReportCardViewHolder holder, String houseReportJsonStr) {
        if (TextUtils.isEmpty(houseReportJsonStr)) {
            return;
        }
        HousePortraitBean housePortraitBean = JsonUtil.fromJson(houseReportJsonStr, HousePortraitBean.class);
        // Each line inserts a single bean field into a localized format string: price range, room
        // count and business-circle name.
        holder.mPriceBias.setText(mContext.getString(R.string.chatui_voice_call_price_bias, housePortraitBean.price_range));
        holder.mHomeBias.setText(mContext.getString(R.string.chatui_voice_call_home_bias, housePortraitBean.room_cnt));
        holder.mBussinessBias.setText(mContext.getString(R.string.chatui_voice_call_biz_bias, housePortraitBean.bizcircle_name));
    }

    /**
     * Caches the info card's image, title, description, tag row and price views, found once from
     * the card root.
     */
    static class HouseInfoCardViewHolder {
        final ImageView mHouseImg;
        final TextView mHouseTitle;
        final TextView mHouseDesc;
        final LinearLayout mHouseTags;
        final TextView mPirce;

        public HouseInfoCardViewHolder(View view) {
            mHouseImg = (ImageView) ViewHelper.findView(view, R.id.iv_second_hand_house_image);
            mHouseTitle = (TextView) ViewHelper.findView(view, R.id.tv_house_source_title);
            mHouseDesc = (TextView) ViewHelper.findView(view, R.id.tv_house_source_description);
            mHouseTags = (LinearLayout) ViewHelper.findView(view, R.id.ll_type_tag);
            mPirce = (TextView) ViewHelper.findView(view, R.id.tv_house_source_price_tag);
        }
    }

    /**
     * Caches the three text lines of the report card, found once from its root view.
     */
    static class HouseReportCardViewHolder {
        final TextView mPriceBias;
        final TextView mHomeBias;
        final TextView mBussinessBias;

        public HouseReportCardViewHolder(View view) {
            mPriceBias = (TextView) ViewHelper.findView(view, R.id.tv_price_bias);
            mHomeBias = (TextView) ViewHelper.findView(view, R.id.tv_home_bias);
            mBussinessBias = (TextView) ViewHelper.findView(view, R.id.tv_business_bias);
        }
    }
}
