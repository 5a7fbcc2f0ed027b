/*
 * Contract that ContainerManager implements. Open requests go out to the launcher, and containers
 * register and unregister as a stack. finishByUniqueId finds a container by its ID and hands it a
 * result.
 */
package com.ke.flutterrunner.core.container;

import android.content.Context;

import java.util.Map;

/**
 * <p>描述：原生容器服务
 */
public interface ContainerService {

    void openActivity(Context context, String name, Map<String, Object> arguments, Map<String, Object> extras,Callback2 callback);

    void openFragment(String name, Map<String, Object> arguments, Map<String, Object> extras, Callback2 callback);

    void finishByUniqueId(String uniqueId, Map<String, Object> result, Map<String, Object> extras);

    void addContainer(FlutterContainer container);

    void removeContainer(FlutterContainer container);

    FlutterContainer getTopContainer();

    interface Callback2 {
    }
}
