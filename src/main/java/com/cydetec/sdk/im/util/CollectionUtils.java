/*
 * Static helpers for a null-safe emptiness check, joining a Long map or a String list into
 * comma-separated text, splitting such text back into a list, and removing duplicates from a list
 * in place. Each method first lets PatchProxy answer and returns that result when it is marked
 * supported.
 */
package com.cydetec.sdk.im.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 集合相关工具类
 */
public class CollectionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断一个集合是否为空
     *
     * @return true：无数据，false：有数据
     */
    public static boolean isEmpty(Collection arrayList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{arrayList}, null, changeQuickRedirect, true, 14606,
                new Class[]{Collection.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Null counts as empty, so callers need no separate null check.
        return arrayList == null || arrayList.isEmpty();
    }

    /**
     * Map<Long,Long> 转换成 key:value 形式的字符串，以‘,’隔开
     */
    public static String longMapToString(Map<Long, Long> map) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{map}, null, changeQuickRedirect, true, 14607,
                new Class[]{Map.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null or empty input gives null, not an empty string.
        if (map == null || map.isEmpty()) {
            return null;
        }
        StringBuffer json = new StringBuffer();
        int i = 0;
        // Pairs follow the map's keySet iteration order, and the counter i leaves out the comma
        // after the last pair; for example, {1=2, 3=4} in that order gives 1:2,3:4.
        for (Long key : map.keySet()) {
            json.append(key)
                    .append(":")
                    .append(map.get(key));
            if (i != map.size() - 1) {
                json.append(",");
            }
            i++;
        }
        return json.toString();
    }

    /**
     * List<String> 转换成String，以‘,’隔开
     */
    public static String stringListToString(List<String> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 14608,
                new Class[]{List.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null or empty lists give null. A null element is appended as the text null; for example,
        // [a, b] gives a,b.
        if (isEmpty(list)) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            stringBuffer.append(list.get(i));
            if (i != list.size() - 1) {
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * String转 List<String>，通过‘,’将字符转换为列表
     */
    public static List<String> stringToStringList(String string) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{string}, null, changeQuickRedirect, true, 14609,
                new Class[]{String.class}, List.class);
        if (result.isSupported) {
            return (List<String>) result.result;
        }
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        // String.split drops trailing empty pieces, so "a,b," gives [a, b], while "a,,b" keeps an
        // empty middle entry. Text with no comma becomes a one-element list, and the result is
        // always a new ArrayList.
        if (string.contains(",")) {
            list.addAll(Arrays.asList(string.split(",")));
        } else {
            list.add(string);
        }
        return list;
    }

    /**
     * List<String> 去重
     */
    public static List<String> removeDuplicate(List<String> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 14610,
                new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List<String>) result.result;
        }
        // Refills the caller's own list from a HashSet. The input is changed in place, its order
        // afterwards follows the set rather than the original, and the same list object is
        // returned.
        HashSet<String> set = new HashSet<String>(list);
        list.clear();
        list.addAll(set);
        return list;
    }
}
