/*
 * Kept at run time and allowed on classes only; value may list several uris for one class.
 */
package com.cydetec.router2.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the route uri(s) an Activity answers to. The uris are entered in the route tables
 * ({@code *RouteTableHelper}); the annotation documents the mapping at the target class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Route {
    String[] value();
}
