/*
 * Names the two link kinds, normal and abnormal, that a link request can ask for.
 */
package com.huawei.misara.cbb.alarm.invmanage.model;

public enum LinkTypeEnum {
    normalLink,
    abnormalLink
}
