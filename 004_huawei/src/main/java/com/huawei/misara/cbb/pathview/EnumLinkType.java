/*
 * Wraps one int link-type code in a mutable object, with named constants 0 through 8 for the kinds
 * of link. Neither the constructors nor the setter check that a stored value is one of those
 * constants.
 */
package com.huawei.misara.cbb.pathview;

/**
 * 链路的类型
 */
public class EnumLinkType {
    public static final int L2LINK = 0;     // L2. 二层链路
    public static final int IPLINK = 1;  // IP层
    public static final int TRUNK = 2;      // Trunk链路
    public static final int TUNNEL = 3;     // Tunnel
    public static final int PELINK = 4;
    public static final int VRF = 5;        // VRF
    public static final int PW = 6;         // PW
    public static final int VPLS = 7;       // VPLS
    public static final int MULTICAST = 8;  // 组播

    public EnumLinkType(int arg) {
        value = arg;
    }

    public EnumLinkType(EnumLinkType arg) {
        value = arg.value;
    }

    /**
     * Leaves value at the int default 0, which equals L2LINK.
     */
    public EnumLinkType() {

    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int v) {
        value = v;
    }

    private int value;
}
