package com.huawei.misara.srv.alarm.receiver.broadband.business.alarmparser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The util for u2000 port.
 *
 */
public final class U2000PortUtil {

    private static final int GRP_NUM_ONE = 1;

    private static final int GRP_NUM_TWO = 2;

    private static final int GRP_NUM_FOUR = 4;

    // The format of nativeMoDn like 123.1.2.3.4.-1.-1.-1.
    private static final String NATIVE_MODN_EX1 = "[0-9]{1,10}.([0-9]{1,5}).([0-9]{1,5}).([0-9]{1,5}).([0-9]{1,5}).-1.-1.-1";

    // The format of nativeMoDn like NE=123,FR=1,S=2,CP=-1,SS=3,SC=-1,PP=||4|.
    private static final String NATIVE_MODN_EX2 = "NE=[0-9]{1,10},FR=([0-9]{1,5}),S=([0-9]{1,5}),CP=-1,SS=([0-9]{1,5}),SC=-1,PP=\\|\\|([0-9]{1,5})\\|";

    private U2000PortUtil() {

    }

    /**
     * From the native moDN, we get the alarm port.
     *
     * @param nativeMoDn
     *            : native moDN
     * @return alarm port as "frame/slot/port", or null if the native moDN does not match.
     */
    public static String getPort(String nativeMoDn) {
        Matcher nativeModnmatcher1 = Pattern.compile(NATIVE_MODN_EX1).matcher(nativeMoDn);
        Matcher nativeModnmatcher2 = Pattern.compile(NATIVE_MODN_EX2).matcher(nativeMoDn);
        String port = null;
        if (nativeModnmatcher1.find()) {
            port = nativeModnmatcher1.group(GRP_NUM_ONE) + "/" + nativeModnmatcher1.group(GRP_NUM_TWO) + "/"
                    + nativeModnmatcher1.group(GRP_NUM_FOUR);
        }
        if (nativeModnmatcher2.find()) {
            port = nativeModnmatcher2.group(GRP_NUM_ONE) + "/" + nativeModnmatcher2.group(GRP_NUM_TWO) + "/"
                    + nativeModnmatcher2.group(GRP_NUM_FOUR);
        }
        return port;
    }

}
