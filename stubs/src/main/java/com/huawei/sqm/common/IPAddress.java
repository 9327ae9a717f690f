/*
 * Stand-in for the SQM IP address type: an address text, and a check of the IPv4 dotted form.
 */
package com.huawei.sqm.common;

import java.util.regex.Pattern;

/**
 * An IP address.
 */
public class IPAddress {
    private static final Pattern IPV4 =
        Pattern.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    private String ip;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * @param text address text
     * @return whether it is a dotted IPv4 address
     */
    public static boolean isIPv4Address(String text) {
        return text != null && IPV4.matcher(text).matches();
    }
}
