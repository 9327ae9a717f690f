/*
 * Maps the codes 0 to 3 to ACTIVE, STANDBY, UNKNOWN and PHYSICALLINK by a linear scan of values().
 * Any other code, such as -1 or 9, yields UNKNOWN, as code 2 does.
 */
package com.huawei.misara.cbb.pathview.groupfault;

public enum EnumLinkType {

    ACTIVE(0),
    STANDBY(1),
    UNKNOWN(2),
    PHYSICALLINK(3);

    int linkType;

    EnumLinkType(int linkType) {
        this.linkType = linkType;
    }

    public static EnumLinkType findingLinkType(int value) {
        for (EnumLinkType e : values()) {
            if (value == e.intValue()) {
                return e;
            }
        }
        return UNKNOWN;
    }

    public int intValue() {
        return linkType;
    }

}
