/*
 * Maps the int codes 0, 1 and 2 to UP, DOWN and UNKNOWN. findType scans values() and falls back to
 * UNKNOWN, so findType(7) gives the same result as findType(2).
 */
package com.huawei.misara.cbb.pathview.groupfault;

public enum EnumLinkDireType {
    UP(0),
    DOWN(1),
    UNKNOWN(2);

    int direction;

    EnumLinkDireType(int direction) {
        this.direction = direction;
    }

    public static EnumLinkDireType findType(int value) {
        for (EnumLinkDireType e : values()) {
            if (value == e.intValue()) {
                return e;
            }
        }
        return UNKNOWN;
    }

    public int intValue() {
        return direction;
    }
}
