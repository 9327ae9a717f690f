/*
 * Stand-in for the SQM IP address type: an address text, and a check of the IPv4 dotted form.
 */
package com.huawei.sqm.common;

import com.huawei.baize.web.base.ipaddress.AddressCheckUtils;

/**
 * An IP address.
 */
public class IPAddress {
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
        return AddressCheckUtils.checkIpv4(text);
    }
}
