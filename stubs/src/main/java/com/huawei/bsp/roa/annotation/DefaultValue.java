/*
 * Stand-in for the CloudSOP ROA annotation @DefaultValue: the default of a query parameter.
 */
package com.huawei.bsp.roa.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The default of a query parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
@java.lang.annotation.Target({ElementType.PARAMETER})
public @interface DefaultValue {
    String value();
}
