/*
 * Marks a field to be left out of Gson parsing; the bare annotation excludes it, and false keeps
 * it.
 */
package com.ke.libcore.support.browser.gson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IgnoreParse {
    boolean ignoreParse() default true;
}
