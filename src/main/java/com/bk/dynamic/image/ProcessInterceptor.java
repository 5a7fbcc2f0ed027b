/*
 * Lets a host claim an event on a DynamicView through isIntercept, then handle it in onProcess.
 */
package com.bk.dynamic.image;

import com.bk.dynamic.DynamicView;

import org.json.JSONObject;

public interface ProcessInterceptor {
    boolean isIntercept(int type, String value, com.tmall.wireless.vaf.virtualview.event.EventData data, DynamicView view);

    void onProcess(String value, JSONObject json, com.tmall.wireless.vaf.virtualview.event.EventData data, DynamicView view);
}
