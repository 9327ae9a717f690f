/*
 * Enumerates ONT network-side PON types as integer codes: -1 for invalid, 1 for GPON and 2 for 10G
 * PON.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.common;

public enum OntNniTypeEnum {
    TYPE_INVALID(-1),

    TYPE_GPON(1),

    TYPE_10GPON(2),

    ;

    private int ponType;

    private OntNniTypeEnum(int ponType) {
        this.ponType = ponType;
    }

    public int getPonType() {
        return ponType;
    }
}
