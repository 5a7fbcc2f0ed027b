/*
 * Converts filter selections between two forms held on ConvListFilterInfo: per-option isSelected
 * flags used by the UI, and the selectedOptions map from category field to chosen values, deriving
 * filterTitle along the way. filterConvList applies selectedOptions to conversations by reading
 * each ConvBean's categories JSON. getFilterTitle shortens the title for display, and isNoFilter
 * decides whether filtering applies at all.
 */
package com.cydetec.sdk.chatui.conv.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.filter.bean.ConvListFilterInfo;
import com.cydetec.sdk.chatui.conv.filter.bean.FilterCategoryBean;
import com.cydetec.sdk.chatui.conv.filter.bean.FilterOptionBean;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.im.bean.ConvBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterHelper {

    private static final String TAG = "FilterHelper";

    /**
     * 美化并保存选择项内容
     * 即将【缓存的存储于selectedOptions字段】改为【isSelected标识字段主要用于UI显示】
     */
    public static void improveSelectedOption(Context context, ConvListFilterInfo convListFilterInfo) {
        // Without a saved selectedOptions map, the flags and title are left as they are.
        if (convListFilterInfo.selectedOptions == null) {
            return;
        }
        int count = 0;
        for (FilterCategoryBean filterCategoryBean : convListFilterInfo.categories) {
            if (filterCategoryBean == null) {
                continue;
            }
            for (FilterOptionBean filterOptionBean : filterCategoryBean.options) {
                if (filterOptionBean == null) {
                    continue;
                }
                // Selections are keyed by the category's field, not its title, and matched by
                // option value.
                List<String> selectedValues = convListFilterInfo.selectedOptions.get(filterCategoryBean.field);
                if (selectedValues != null && selectedValues.contains(filterOptionBean.value)) {
                    filterOptionBean.isSelected = true;
                    count++;
                    // The title becomes the label of the last selected option met in category
                    // order.
                    convListFilterInfo.filterTitle = filterOptionBean.label;
                } else {
                    filterOptionBean.isSelected = false;
                }
            }
        }
        // More than one match replaces it with the multi-select text; with no match, filterTitle
        // keeps its earlier value.
        if (count > 1) {
            convListFilterInfo.filterTitle = context.getResources().getString(R.string.chatui_more_choose);
        }
    }

    /**
     * 保存选中项内容
     * 即将【缓存的存储于isSelected字段】改为【selectedOptions】
     */
    public static String saveSelectedOption(Context context, ConvListFilterInfo convListFilterInfo) {
        // The map is rebuilt from scratch, so earlier selections that are not flagged now are
        // dropped.
        convListFilterInfo.selectedOptions = new HashMap<>();
        int count = 0;
        StringBuilder saveContent = new StringBuilder();
        for (FilterCategoryBean filterCategoryBean : convListFilterInfo.categories) {
            if (filterCategoryBean == null) {
                continue;
            }
            for (FilterOptionBean filterOptionBean : filterCategoryBean.options) {
                if (filterOptionBean == null) {
                    continue;
                }
                if (filterOptionBean.isSelected) {
                    // A list is created only when an option is selected, so every stored list is
                    // non-empty.
                    List<String> selectedValues = convListFilterInfo.selectedOptions.get(filterCategoryBean.field);
                    if (selectedValues == null) {
                        selectedValues = new ArrayList<>();
                    }
                    selectedValues.add(filterOptionBean.value);
                    convListFilterInfo.selectedOptions.put(filterCategoryBean.field, selectedValues);
                    count++;
                    convListFilterInfo.filterTitle = filterOptionBean.label;
                    // Labels are joined with a trailing comma, so selecting A and B returns A,B,
                    // with the final comma kept.
                    saveContent.append(filterOptionBean.label).append(',');
                }
            }
        }
        // No selection resets the title to the default tab text, a single one keeps that label,
        // and several use the multi-select text.
        if (count == 0) {
            convListFilterInfo.filterTitle = context.getResources().getString(R.string.chatui_conversation_list_tab_msg);
        } else if (count > 1) {
            convListFilterInfo.filterTitle = context.getResources().getString(R.string.chatui_more_choose);
        }
        return saveContent.toString();
    }

    public static List<ConvBean> filterConvList(List<ConvBean> convBeans, ConvListFilterInfo info) {
        // The input list itself is returned when there is nothing to filter.
        if (CollectionUtil.isEmpty(convBeans) || isNoFilter(info)) {
            return convBeans;
        }
        List<ConvBean> newConvInfos = new ArrayList<>();
        //filter count record
        LongSparseArray<Integer> filterCountArray = new LongSparseArray<>();
        //the count of should be filtered
        int filterCount = info.selectedOptions.keySet().size();
        for (Map.Entry<String, List<String>> entryOfFilter : info.selectedOptions.entrySet()) {
            String selectField = entryOfFilter.getKey();
            List<String> selectValue = entryOfFilter.getValue();
            Logg.i(TAG, "selectField = " + selectField + ", selectValue = " + JsonUtil.toJson(selectValue));
            for (ConvBean conv : convBeans) {
                // Each conversation's categories JSON is parsed once per selected field;
                // conversations without categories never gain a count and so are dropped.
                Map<String, String> categories = JsonUtil.fromJsonToMap(conv.categories);
                if (categories == null || categories.isEmpty()) {
                    continue;
                }
                Logg.i(TAG, "categories " + conv.categories);
                String resultFilter = categories.get(selectField);
                List<String> convFilter = null;
                if (!TextUtils.isEmpty(resultFilter)) {
                    // A conversation stores several values for one field joined by ||, so a||b
                    // becomes [a, b].
                    convFilter = Arrays.asList(resultFilter.split("\\|\\|"));
                }
                if (containsValue(selectValue, convFilter)) {
                    // Within one field any shared value counts, giving OR inside a field and AND
                    // across fields: with fields x and y selected, a conversation needs a count of
                    // 2.
                    filterCountArray.put(conv.convId, filterCountArray.get(conv.convId, 0) + 1);
                }
            }
            Logg.i(TAG, "selected convId-count array: " + filterCountArray.toString());
        }
        for (int j = 0; j < convBeans.size(); j++) {
            ConvBean convInfo = convBeans.get(j);
            if (convInfo == null) {
                continue;
            }
            if (filterCountArray.get(convInfo.convId, 0) == filterCount) {
                newConvInfos.add(convInfo);
            }
        }
        return newConvInfos;
    }

    /**
     * 判断是否包含该值
     *
     * @param filters     被包含数组
     * @param convFilters 包含数组
     */
    private static boolean containsValue(List<String> filters, List<String> convFilters) {
        // Returns true if any selected value appears in the conversation's values; a null or empty
        // list on either side counts as no match.
        if (filters == null || filters.size() == 0 || convFilters == null || convFilters.size() == 0) {
            return false;
        }
        for (int i = 0; i < filters.size(); i++) {
            String tem = filters.get(i);
            if (convFilters.contains(tem)) {
                return true;
            }
        }
        return false;
    }

    public static String getFilterTitle(Context context, ConvListFilterInfo info) {
        if (info == null || TextUtils.isEmpty(info.filterTitle)) {
            return context.getResources().getString(R.string.chatui_conversation_list_tab_msg);
        } else {
            String title = info.filterTitle;
            // Titles longer than four characters keep their first three plus an ellipsis, so a
            // six-character title shows three characters and ..., while a four-character one is
            // shown whole.
            return title.length() > 4 ? title.substring(0, 3) + "..." : title;
        }
    }

    public static boolean isNoFilter(ConvListFilterInfo info) {
        // Filtering also counts as off when is_appear is false, whatever selections are stored.
        return info == null || info.selectedOptions == null || !info.is_appear || info.selectedOptions.isEmpty();
    }
}
