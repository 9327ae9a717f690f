/*
 * Gives the two sort directions, descending and ascending, held by Order.
 */
package com.huawei.misara.cbb.alarm.invmanage.model;

public enum OrderDirectEnum {
    DESC,
    ASC
}
