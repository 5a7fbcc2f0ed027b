/*
 * Packs a result into a JSON object with code and info, using empty strings for null or empty
 * values, and adds data.bizFlowNo only when bizFlowNo is non-empty. For example, build("0", "",
 * "ok") yields code "0", info "ok" and no data.
 */
package com.belbetra.facesdk.util;

import android.text.TextUtils;

import com.belbetra.facedetection.common.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc   :返回结果构建类
 * </pre>
 */
public class ResultBuilder {

    public static String build(String code,String bizFlowNo ,String info){
        Map<String,Object> map = new HashMap<>();
        map.put("code",TextUtils.isEmpty(code)?"": code);
        map.put("info",TextUtils.isEmpty(info) ? "" : info);
        if(!TextUtils.isEmpty(bizFlowNo)){
            Map<String,Object> data = new HashMap<>();
            data.put("bizFlowNo", bizFlowNo);
            map.put("data",data );
        }

        return GsonUtils.toJson(map);

    }
}
