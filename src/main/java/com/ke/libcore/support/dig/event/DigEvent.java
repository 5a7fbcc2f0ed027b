/*
 * Base for analytics events: subclasses give the event type, the caller gives the event id, and
 * dispatch turns the event into one DigPostItemData and sends it. The usual path is newBuilder,
 * then put on the returned EventBuilder, then post, which calls dispatch. dispatch fills the id,
 * type, ui code and action on the caller's thread. A shared single-thread executor then adds the
 * time and app version and passes a one-item list with device params to DigSender.send.
 */
package com.ke.libcore.support.dig.event;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ke.libcore.EngineApplication;
import com.ke.libcore.core.appconfig.AppConfig;
import com.ke.libcore.core.util.ChannelUtils;
import com.ke.libcore.core.util.DeviceUtils;
import com.ke.libcore.core.util.JsonUtils;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.support.dig.DigSender;
import com.ke.libcore.support.dig.builder.EventBuilder;
import com.cydetec.common.dig.DigParams;
import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.common.dig.refer.page.PageUICode;
import com.cydetec.common.utils.device.DeviceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * DIG事件基类
 */
public abstract class DigEvent implements Cloneable{
    /**
     * Global switch read at each dispatch; when it is false, nothing is queued or sent and
     * dispatch returns null.
     */
    public static boolean enabled = true;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only the builder from the latest newBuilder or newBuilderWithCapacity call is read, so a
     * second call discards any parameters put on the earlier builder.
     */
    private EventBuilder paramBuilder;
    /**
     * All events share one single thread, so sends run one at a time in dispatch order.
     */
    private static final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    public String evt;
    /**
     * Optional override for the page ui code; null or empty falls back to
     * PageUICode.getDigUICode().
     */
    private String uicode;

    public DigEvent(String evt) {
        this.evt = evt;
    }

    public DigEvent setUiCode(String uiCode) {
        this.uicode = uiCode;
        return this;
    }

    /**
     * 参数构造器初始化，默认容量1
     * @return EventBuilder
     */
    public EventBuilder newBuilder(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2852, new Class[0], EventBuilder.class);
        if (proxy.isSupported) {
            return (EventBuilder) proxy.result;
        }
        // Capacity 1 is only the starting map size, and more parameters still fit.
        this.paramBuilder = new EventBuilder(1,this);
        return this.paramBuilder;
    }

    /**
     * 参数构造器初始化，容量为capacity
     * @return EventBuilder
     */
    public EventBuilder newBuilderWithCapacity(int capacity){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(capacity)}, this, changeQuickRedirect, false, 2853, new Class[]{Integer.TYPE}, EventBuilder.class);
        if (proxy.isSupported) {
            return (EventBuilder) proxy.result;
        }
        this.paramBuilder = new EventBuilder(capacity,this);
        return this.paramBuilder;
    }

    /**
     * 事件分发
     */
    public DigEvent dispatch(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2854, new Class[0], DigEvent.class);
        if (proxy.isSupported) {
            return (DigEvent) proxy.result;
        }
        // Callers must handle the null return when events are disabled; otherwise the same event
        // instance is returned for chaining.
        if (!enabled) return null;
        // The common fields and action are filled on the calling thread, so the ui code is that of
        // the page current at dispatch time and the action uses the builder's parameters as they
        // are at dispatch time.
        DigPostItemData item = new DigPostItemData();
        fillCommonFields(item);
        fillAction(item);
        // The task holds an item whose action was already copied into JSON, so later puts or id
        // changes on this event do not alter an item already queued.
        mExecutor.submit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2860, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Time and version are filled on the worker, so the time is taken when the
                // task runs.
                fillTime(item);
                LogUtils.debug("tag_dig", JsonUtils.toJson(item));
                ArrayList<DigPostItemData> list = new ArrayList<>();
                list.add(item);
                // Device params are built anew for each send.
                DigSender.send(list, createParams());
            }
        });
        return this;
    }

    /**
     * Collects the device id, UUID and channel from the application instance.
     */
    private DigParams createParams() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2855, new Class[0], DigParams.class);
        if (proxy.isSupported) {
            return (DigParams) proxy.result;
        }
        DigParams digParams = new DigParams();
        digParams.setUdid(DeviceUtil.getDeviceID(EngineApplication.getInstance()));
        digParams.setUuid(DeviceUtil.getUUID(EngineApplication.getInstance()));
        digParams.setChannel(ChannelUtils.getChannel(EngineApplication.getInstance()));
        return digParams;
    }

    /**
     * 填充通用字段eid、pid、uicode等
     * @param item item
     */
    private void fillCommonFields(DigPostItemData item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 2856, new Class[]{DigPostItemData.class}, Void.TYPE).isSupported) {
            return;
        }
        item.setProductId(AppConfig.getDigPid());
        item.setEventId(evt);
        // The type comes from the subclass, for example "AppClick" for ClickEvent.
        item.event = getEventType();

        // TextUtils.isEmpty treats null and "" alike, so both fall back to the page code.
        if (!TextUtils.isEmpty(uicode)){
            item.setUiCode(uicode);
        }else {
            item.setUiCode(PageUICode.getDigUICode());
        }
    }

    /**
     * 填充时间和版本号
     * @param item item
     */
    private void fillTime(DigPostItemData item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 2857, new Class[]{DigPostItemData.class}, Void.TYPE).isSupported) {
            return;
        }
        item.setTime(String.valueOf(System.currentTimeMillis()));
        item.setAppVersion(DeviceUtils.getVersionName(EngineApplication.getInstance()));
    }

    /**
     * 填充action数据
     */
    private void fillAction(DigPostItemData item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 2858, new Class[]{DigPostItemData.class}, Void.TYPE).isSupported) {
            return;
        }
        item.setAction(buildAction());
    }

    /**
     * 构建事件上传的action数据
     *
     * @return JsonObject
     */
    private JsonObject buildAction() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2859, new Class[0], JsonObject.class);
        if (proxy.isSupported) {
            return (JsonObject) proxy.result;
        }
        HashMap<String, String> params = null;
        // With no builder, or with an empty map, the action is an empty JSON object rather than
        // null.
        if (paramBuilder != null && !paramBuilder.getParams().isEmpty()){
            params = paramBuilder.getParams();
        }
        JsonObject jsonObject = new JsonObject();
        if (params != null&&!params.isEmpty()) {
            // Entries with a null key or a null value are skipped, so put("k", null) leaves "k"
            // out of the action; for example, {"a":"1","b":null} yields {"a":"1"}.
            for (String key : params.keySet()) {
                if (key != null) {
                    String val = params.get(key);
                    if (val!=null){
                        jsonObject.addProperty(key, val);
                    }
                }
            }
        }
        return jsonObject;
    }


    /**
     * 获取事件类型
     */
    public abstract String getEventType();
}
