/*
 * Names the logical link (and, or, in) that joins one condition to the next.
 */
package com.huawei.misara.cbb.alarm.invmanage.model;

public enum CondRelatEnum {
    and,
    or,
    in
}
