/*
 * Stand-in for the CloudSOP ROA annotation @QueryParam: the name of a query parameter bound to a parameter.
 */
package com.huawei.bsp.roa.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The name of a query parameter bound to a parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
@java.lang.annotation.Target({ElementType.PARAMETER})
public @interface QueryParam {
    String value();
}
