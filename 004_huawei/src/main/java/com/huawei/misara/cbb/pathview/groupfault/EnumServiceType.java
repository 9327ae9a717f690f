/*
 * Maps the codes 0 to 4 to DEFAULT, BTV, VOD, OTT and PHYSICALLINK. findingServiceType falls back
 * to DEFAULT rather than an unknown value, so findingServiceType(5) and findingServiceType(0) both
 * give DEFAULT.
 */
package com.huawei.misara.cbb.pathview.groupfault;

public enum EnumServiceType {

    DEFAULT(0),
    BTV(1),
    VOD(2),
    OTT(3),
    PHYSICALLINK(4);

    int serviceType;

    EnumServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public static EnumServiceType findingServiceType(int value) {
        for (EnumServiceType e : values()) {
            if (value == e.intValue()) {
                return e;
            }
        }
        return DEFAULT;
    }

    public int intValue() {
        return serviceType;
    }

}
