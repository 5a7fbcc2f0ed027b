/*
 * Runtime-kept class annotation with a single id value; @Inherited applies through superclasses
 * only, not through interfaces.
 */
package com.cydetec.sdk.analytics.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Analytics product id of the pages of a class (and, inherited, of its subclasses).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface Pid {
    String value();
}
