/*
 * Collects string key-value parameters for one DigEvent and then triggers its dispatch. DigEvent
 * creates the builder with itself as owner and reads getParams when it builds the action, so put
 * calls must come before post.
 */
package com.ke.libcore.support.dig.builder;

import com.ke.libcore.support.dig.event.DigEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public class EventBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * getParams hands out this map itself, so changes made through it also show in the sent
     * action; a repeated key keeps the last value.
     */
    private HashMap<String, String> params;
    private DigEvent event;
    public EventBuilder(int size,DigEvent event){
        // size only sets the starting HashMap capacity, and the map grows past it.
        this.params = new HashMap<>(size);
        this.event = event;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public EventBuilder put(String key,String value){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 2850, new Class[]{String.class, String.class}, EventBuilder.class);
        if (proxy.isSupported) {
            return (EventBuilder) proxy.result;
        }
        this.params.put(key,value);
        return this;
    }
    /**
     * post returns nothing, so callers cannot tell whether dispatch was skipped because events are
     * disabled.
     */
    public void post(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2851, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The parameters are read when the event is dispatched, so a put after post does not
        // appear in the sent data.
        event.dispatch();
    }
}
