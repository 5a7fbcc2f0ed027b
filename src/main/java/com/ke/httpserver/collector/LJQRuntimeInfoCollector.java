/*
 * Fills a runtime info bean with two kinds of values: available RAM and ROM come from static
 * helpers, while total RAM, total ROM and the ROM identifier come from the manager instance
 * obtained for the given context.
 */
package com.ke.httpserver.collector;

import android.content.Context;

import com.ke.httpserver.bean.LJQRuntimeInfo;
import com.ke.httpserver.utils.LJQAppInfoManager;
import com.ke.httpserver.utils.LJQAppInfoUtils;

/**
 * 运行时数据收集
 */
public class LJQRuntimeInfoCollector {

    /**
     * 获取运行时数据
     */
    public static LJQRuntimeInfo getRuntimeInfo(Context context) {
        LJQRuntimeInfo runtimeBean = new LJQRuntimeInfo();
        runtimeBean.availableRAM = LJQAppInfoUtils.getAvailableRAM();
        runtimeBean.availableROM = LJQAppInfoUtils.getAvailableROM();

        LJQAppInfoManager appInfoManager = LJQAppInfoManager.getInstance(context);
        runtimeBean.totalRAM = appInfoManager.getTotalRAM();
        runtimeBean.totalROM = appInfoManager.getTotalROM();
        runtimeBean.romDetail = appInfoManager.getRomId();

        return runtimeBean;
    }

}
