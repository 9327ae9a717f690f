/*
 * Stand-in for the CloudSOP ROA annotation @Consumes: the media types a resource method reads.
 */
package com.huawei.bsp.roa.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The media types a resource method reads.
 */
@Retention(RetentionPolicy.RUNTIME)
@java.lang.annotation.Target({ElementType.TYPE, ElementType.METHOD})
public @interface Consumes {
    String[] value();
}
