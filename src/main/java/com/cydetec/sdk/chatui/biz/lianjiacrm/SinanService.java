/*
 * Classifies a peer ucid against two fixed lists that the static initializer fills once. isLJBB
 * checks one list and isSinanService checks the other.
 */
package com.cydetec.sdk.chatui.biz.lianjiacrm;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SinanService {

    private static List<String> SINAN_UCIDS = new ArrayList<>();
    private static List<String> CRM_UCIDS = new ArrayList<>();

    static {
        // 连接壁壁
        CRM_UCIDS.add("SN_LJBB");
        CRM_UCIDS.add("KE_KEFU");//前台小助手的ucid=="KE_KEFU"
        //司南云
        SINAN_UCIDS.add("KE_XINFANGGUWEN");
        SINAN_UCIDS.add("KE_XINXUANGUWEN");
        SINAN_UCIDS.add("NUOZHEN_ZUFANG");
        SINAN_UCIDS.add("KE_ZHUANGXIUZHUSHOU");
    }

    /**
     * 是否是司南云客服：新房、新选、诺诊/租房、装修
     */
    public static boolean isSinanService(String peerUcid) {
        // Null or empty ucids count as in neither list. Matching is exact and case-sensitive
        // through List.contains.
        if (TextUtils.isEmpty(peerUcid)) {
            return false;
        }
        return SINAN_UCIDS.contains(peerUcid);
    }

    /**
     * 是否是连接壁壁
     */
    public static boolean isLJBB(String peerUcid) {
        if (TextUtils.isEmpty(peerUcid)) {
            return false;
        }
        return CRM_UCIDS.contains(peerUcid);
    }

}
