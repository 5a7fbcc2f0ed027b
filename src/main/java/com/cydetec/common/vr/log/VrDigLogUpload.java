package com.cydetec.common.vr.log;

import com.cydetec.common.vr.logger.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the VR SDK's bridge / IM tracking events. Each event (code + fields) is logged and kept
 * in a bounded queue that the host can drain and send with its own analytics.
 */
public class VrDigLogUpload {
    private static final int MAX_PENDING = 200;
    private static final VrDigLogUpload INSTANCE = new VrDigLogUpload();
    private final List<Map<String, String>> pending = new ArrayList<>();

    public static VrDigLogUpload getInstance() {
        return INSTANCE;
    }

    public synchronized void writeToUpload(String code, Map<String, String> info) {
        Map<String, String> event = new HashMap<>();
        if (info != null) {
            event.putAll(info);
        }
        event.put("event_code", code);
        event.put("ts", String.valueOf(System.currentTimeMillis()));
        if (pending.size() >= MAX_PENDING) {
            pending.remove(0);
        }
        pending.add(event);
        Logger.d("VrDig: %s", new Gson().toJson(event));
    }

    /** Hands over and clears the queued events. */
    public synchronized List<Map<String, String>> drain() {
        List<Map<String, String>> out = new ArrayList<>(pending);
        pending.clear();
        return out;
    }
}
