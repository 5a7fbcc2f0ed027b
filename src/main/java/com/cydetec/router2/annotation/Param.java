/*
 * Kept at run time so reflection can read it from method parameters and fields; value is the
 * request parameter name.
 */
package com.cydetec.router2.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the request parameter that a method-route argument is filled from, e.g.
 * {@code static void share(@Param("context") Context c, @Param("params") String p)}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.FIELD})
public @interface Param {
    String value();
}
