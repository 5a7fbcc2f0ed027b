/*
 * Older module contract: the hub passes empty maps that the implementation fills, then copies
 * every entry into its own tables.
 */
package com.cydetec.router2;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Route table of the older form: a module class named {@code <Module>RouteTable} fills the given
 * maps with uri -> target class and uri -> static method.
 */
public interface RouteTable {
    void getClassMapping(Map<String, Class<?>> map);

    void getMethodMapping(Map<String, Method> map);
}
