/*
 * Runtime and inherited, so a subclass without its own annotation takes its superclass's id;
 * pageIdOf reads it after AnalyticsPageInfo.
 */
package com.cydetec.sdk.analytics.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Analytics page id of an Activity or Fragment class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface PageId {
    String value();
}
