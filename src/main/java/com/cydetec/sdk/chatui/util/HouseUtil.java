/*
 * Turns house and community card data into the display strings shown on chat message cards.
 * getHousePriceDisplayString picks a price formatter by the listing type constant from
 * SecondHandHouseCardBean. Large amounts are scaled down by ten thousand and get a unit string
 * from resources. The description helpers fill resource format strings with bean fields. All
 * methods are static and keep no state.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.CommunityCardBean;
import com.cydetec.sdk.chatui.biz.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;

import java.text.DecimalFormat;

public class HouseUtil {
    private static final String TAG = "HouseUtil";

    private static final int TEN_THOUSAND = 10000;
    private static final int THOUSAND = 1000;
    private static final int HUNDRED = 100;
    private static final int TEN = 10;

    /**
     * Both rent types share one formatter. For any other type a non-empty priceDisplay is returned
     * as is; otherwise the type is logged as unknown and the raw double is returned via
     * String.valueOf, so 1500 becomes "1500.0".
     */
    public static String getHousePriceDisplayString(Context context, int type, double price, String priceDisplay) {
        if (type == SecondHandHouseCardBean.HOUSE_TYPE_SELL) {
            return getSecondHandHouseDisplayString(context, price);
        } else if (type == SecondHandHouseCardBean.HOUSE_TYPE_RENT) {
            return getRentHousePrice(context, price);
        } else if (type == SecondHandHouseCardBean.HOUSE_TYPE_RENT_DISTRIBUTED_APARTMENT) {
            return getRentHousePrice(context, price);
        } else {
            //priceDisplay 兜底
            if (!TextUtils.isEmpty(priceDisplay)) {
                return priceDisplay;
            }

            String msg = "unknown house type = " + type;
            Logg.e(TAG, msg);
            if (ChatUiSdk.getChatUiDependency().isDebug()) {
                ToastUtil.toast(context, msg);
            }

            return String.valueOf(price);
        }
    }

    /**
     * Area is rounded to a whole number and orientation trimmed before they fill the format
     * string, after the bedroom and hall counts in that argument order.
     */
    public static String getSecondHandHouseDescription(Context context, SecondHandHouseCardBean bean) {
        return context.getString(R.string.chatui_chat_msg_house_card_house_description,
                bean.houseBedroomCount,
                bean.houseHallCount,
                Math.round(bean.area),
                StringUtil.trim(bean.orientation));
    }

    public static String getCommunityDescription(Context context, CommunityCardBean bean) {
        return context.getString(R.string.chatui_chat_msg_community_card_community_description, bean.districtName, bean.bizCircleName);
    }

    public static String getCommunityPrice(Context context, CommunityCardBean bean) {
        return context.getString(R.string.chatui_chat_msg_community_card_community_price,
                bean.onSaleCount);
    }

    /**
     * 二手房 逻辑
     */
    private static String getSecondHandHouseDisplayString(Context context, double housePricePrimary) {
        String secondHandDisplay;
        // Sale prices at or above ten thousand are scaled down, so exactly 10000 shows as "1" with
        // the sale unit. Smaller prices are rounded to whole numbers with the base unit.
        if (housePricePrimary >= TEN_THOUSAND) {
            housePricePrimary /= TEN_THOUSAND;
            // A value still above ten thousand after the first division moves to the big unit. For
            // example, 250000000 becomes 25000, round(25000 / 100) / 100 gives 2.5, and ".##"
            // formats it as "2.5".
            if (housePricePrimary > TEN_THOUSAND) {
                DecimalFormat df1 = new DecimalFormat(".##");
                secondHandDisplay = df1.format(Math.round(housePricePrimary / HUNDRED) / (double) HUNDRED) + context.getString(R.string.chatui_unit_sell_price_big);
            } else {
                // "0.##" keeps at most two decimals and drops trailing zeros, so 125000 gives
                // "12.5" and 120000 gives "12".
                DecimalFormat df1 = new DecimalFormat("0.##");
                secondHandDisplay = df1.format(housePricePrimary) + context.getString(R.string.chatui_unit_sell_price);
            }
        } else {
            secondHandDisplay =  Math.round(housePricePrimary) + context.getString(R.string.chatui_unit_price);
        }
        return secondHandDisplay;
    }

    /**
     * 租房 逻辑
     */
    private static String getRentHousePrice(Context context, double housePricePrimary) {
        String rentPriceDisplay;
        // Unlike the sale branch, exactly 10000 stays in the base rent unit. Above it the value is
        // divided by ten thousand and rounded to two decimals, so 12345 becomes 1.2345 and then
        // 1.23.
        if (housePricePrimary > TEN_THOUSAND) {
            housePricePrimary /= TEN_THOUSAND;
            double rentHousePrice = (double) Math.round(housePricePrimary * HUNDRED) / HUNDRED;

            // 2.0 -> 2
            double fraction = rentHousePrice - (int) rentHousePrice;
            if (fraction == 0) {
                rentPriceDisplay = (int) rentHousePrice + context.getString(R.string.chatui_unit_rent_price_big);
            } else {
                // A non-whole value uses the double's string form, so 25000 shows as "2.5".
                rentPriceDisplay = rentHousePrice + context.getString(R.string.chatui_unit_rent_price_big);
            }

        } else {
            long rentHousePrice = Math.round(housePricePrimary);
            rentPriceDisplay = rentHousePrice + context.getString(R.string.chatui_unit_rent_price);
        }
        return rentPriceDisplay;
    }

}
