/*
 * Holds the data for a location sign screen: button images, latitude and longitude with an
 * address, a sign type and its text, rule text with a schema and icon, the store, a background
 * image and an isAllowSign flag.
 */
package com.ke.libcore.base.support.net.bean.location;

import com.ke.libcore.core.ui.interactive.adapter.BaseItemBean;

import java.util.List;

public class LocationQueryBean extends BaseItemBean {

    public List<String> buttonImageList;
    public String buttonImage;
    public double latitude;
    public double longitude;
    public String address;
    public String title;
    public int signType;
    public String signTypeText;
    public String ruleText;
    public String ruleSchema;
    public String ruleIcon;
    /**
     * This is LocationQueryBean's own StoreBean, not the one nested in LocationListBean.
     */
    public StoreBean store;
    public String backgroundImage;
    public boolean isAllowSign;


    public static class StoreBean {
        public String storeId;
        public String storeName;
    }
}
