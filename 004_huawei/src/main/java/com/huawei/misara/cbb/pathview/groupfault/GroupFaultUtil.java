/*
 * Holds shared port-type, role and separator constants; the private constructor prevents
 * instances.
 */
package com.huawei.misara.cbb.pathview.groupfault;

public final class GroupFaultUtil {
    /**
     * 20 * 60 * 1000 = 1,200,000, which is 20 minutes when read as milliseconds.
     */
    public static final int HISTORY_DATA_TIME_OUT = 20 * 60 * 1000;

    public static final String EPON_TYPE = "EPONPort";
    public static final String GPON_TYPE = "GPONPort";
    public static final String FOURK_INTERFACE = "4KInterface";
    public static final String ETHERNET_TYPE = "Access_Ethernetport";

    public static final String OLT = "OLT";
    public static final String LSW = "LSW";
    public static final String BRAS = "BRAS";

    public static final String SLOT_CARD_SPLIT = "/";


    private GroupFaultUtil() {
    }
}
