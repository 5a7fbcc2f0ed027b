/*
 * Flattens a location query bean and a date-grouped stream list into one list of adapter items,
 * tagging each bean with its view type. Streams are copied into the list in order. Before that,
 * each stream gets its group's date text and flags for the first or last day and the first or last
 * stream, for the list binder to use.
 */
package com.cydetec.designer.activity.location;

import com.ke.libcore.base.support.net.bean.location.LocationListBean;
import com.ke.libcore.base.support.net.bean.location.LocationQueryBean;
import com.ke.libcore.core.ui.interactive.adapter.ItemType;
import com.cydetec.sdk.push.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationItemHelper {
    public final static int LOCATION_INOF = 0; // 头部位置信息
    public final static int LOCATION_LIST_HEADER = 1; // 列表头部
    public final static int LOCATION_LIST_ITEM = 2; // 列表条目

    /**
     * Either argument may be null; that part is left out, and two nulls give an empty list.
     */
    public static List<ItemType> extractPageList(LocationQueryBean locationQueryBean, LocationListBean locationListBean){

        List<ItemType> list =new ArrayList<>();
        if (locationQueryBean != null) {
            // setItemType changes the beans passed in, so callers get the same objects back with
            // their type set.
            locationQueryBean.setItemType(LOCATION_INOF);
            list.add(locationQueryBean);
        }
        if (locationListBean != null) {
            locationListBean.setItemType(LOCATION_LIST_HEADER);
            list.add(locationListBean);
            if (CollectionUtil.isNotEmpty(locationListBean.groupedStreamList)) {
                for (int i = 0; i < locationListBean.groupedStreamList.size(); i++) {
                    LocationListBean.GroupedStreamListBean groupedStreamListBean = locationListBean.groupedStreamList.get(i);
                    // Null or empty groups add nothing, but i still counts them, so the day flags
                    // refer to positions in the full group list. For groups [A with 2 streams, B
                    // empty, C with 1 stream], A's first stream has isFirstDay and C's stream has
                    // isLastDay. If the last group were empty, no item would have isLastDay.
                    if (groupedStreamListBean != null && !CollectionUtil.isEmpty(groupedStreamListBean.streamList)) {
                        for (int j = 0; j < groupedStreamListBean.streamList.size(); j++) {
                            LocationListBean.StreamListBean streamListBean = groupedStreamListBean.streamList.get(j);
                            if (streamListBean != null) {
                                // Each stream takes its group's dateText, so each item carries its
                                // own date label.
                                streamListBean.dateTime = groupedStreamListBean.dateText;
                                streamListBean.isFirstDay = i == 0;
                                streamListBean.isLastDay = i == locationListBean.groupedStreamList.size() - 1;
                                // The stream flags use j within the group, and null entries still
                                // count. So in [s1, null], s1 is first but no item is marked last.
                                streamListBean.isFirstStream = j == 0;
                                streamListBean.isLastStream = j == groupedStreamListBean.streamList.size() - 1;
                                streamListBean.setItemType(LOCATION_LIST_ITEM);
                                list.add(streamListBean);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }
}
