/*
 * An implementation adds all of its module's routes to the given table in one call.
 */
package com.cydetec.router2.table;

/**
 * One per module, named {@code com.cydetec.router2.<Module>RouteTableHelper}; loaded by name from
 * Router.registerModules.
 */
public interface RouteTableHelper {
    void fillMapping(RouteTable table);
}
