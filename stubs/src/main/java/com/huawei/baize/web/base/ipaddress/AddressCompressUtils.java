/* Stand-in for the Baize IP address compression: IPv6 text in its RFC 5952 short form. */
package com.huawei.baize.web.base.ipaddress;

/**
 * Shortens IP address texts.
 */
public final class AddressCompressUtils {
    private AddressCompressUtils() {
    }

    /**
     * Writes an IPv6 address in its short form: lower-case groups without leading zeros, the longest run of two
     * or more zero groups (the first one on a tie) as "::".
     *
     * @param address IPv6 address text
     * @return short form, or the text unchanged when it is no IPv6 address
     */
    public static String compressIpv6(String address) {
        int[] groups = AddressCheckUtils.parseIpv6(address);
        if (groups == null) {
            return address;
        }
        int bestStart = -1;
        int bestLength = 1;
        for (int i = 0; i < groups.length; i++) {
            int j = i;
            while (j < groups.length && groups[j] == 0) {
                j++;
            }
            if (j - i > bestLength) {
                bestStart = i;
                bestLength = j - i;
            }
            i = Math.max(i, j);
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < groups.length; i++) {
            if (i == bestStart) {
                text.append("::");
                i += bestLength - 1;
                continue;
            }
            if (text.length() > 0 && text.charAt(text.length() - 1) != ':') {
                text.append(':');
            }
            text.append(Integer.toHexString(groups[i]));
        }
        return text.toString();
    }
}
