/*
 * Sends events to an EventBusService as a class name plus JSON text. post drops the event when it
 * is null or when no service has been set, and it swallows remote failures, so callers never see
 * an exception from it.
 */
package com.ke.eventbus;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class EventBusClient {
 public static ChangeQuickRedirect changeQuickRedirect;
    static Map<String, IBinder> binders = new HashMap<>();
    private static EventBusService service;

    /**
     * serializeNulls writes null fields into the JSON as explicit nulls instead of leaving them
     * out.
     */
    private static final Gson sGson = new GsonBuilder().serializeNulls().create();


    public static void post(Object event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 194, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }
        if (service == null) {
            return;
        }
        try {
            String eventJson = sGson.toJson(event);
            // The fully qualified class name travels with the JSON so that the receiver has the
            // type name alongside the data.
            service.post(event.getClass().getName(), eventJson);
        } catch (RemoteException e) {
            // do nothing
        }
    }

}
