/*
 * Sink for module route entries; each insert maps one uri to either a class or a static method,
 * and the implementation chooses where to store it.
 */
package com.cydetec.router2.table;

import java.lang.reflect.Method;

/**
 * Table that the {@code <Module>RouteTableHelper} classes fill: a uri mapped either to a target
 * class (Activity, Fragment or IpcProvider) or to a static method.
 */
public interface RouteTable {
    void insert(String uri, Class<?> target);

    void insert(String uri, Method method);
}
