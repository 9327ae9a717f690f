/*
 * Converts IPv4 address strings into a 32-bit int or into an array of single bits, and compares
 * two addresses under a prefix length. Both conversions fall back to an all-zero result when the
 * address cannot be resolved.
 */
package com.huawei.misara.odaehelper.util;

import java.net.Inet4Address;
import java.net.UnknownHostException;

public final class IpUtil {

    private static final int BITE_MASK = 0x1;
    private static final int BYTE_MAX_SHIFT = 7;
    private static final int BYTE_BIN_ARRAY_LEN = 8;
    private static final int IP_BIN_ARRAY_LEN = 32;
    private static final int FISRT_SHIFT = 24;
    private static final int SECOND_SHIFT = 16;
    private static final int THRID_SHIFT = 8;
    private static final int FISRT_OCTETS = 0;
    private static final int SECOND_OCTETS = 1;
    private static final int THRID_OCTETS = 2;
    private static final int FOURTH_OCTETS = 3;
    private static final int BYTE_MASK = 0x000000FF;

    private IpUtil() {
    }

    public static int ipToInt(String ip) {
        try {
            byte[] octets = Inet4Address.getByName(ip).getAddress();
            // Masking with 0xFF stops negative bytes from sign-extending into the higher bits.
            return ((octets[FISRT_OCTETS] & BYTE_MASK) << FISRT_SHIFT) | ((octets[SECOND_OCTETS] & BYTE_MASK) << SECOND_SHIFT)
                   | ((octets[THRID_OCTETS] & BYTE_MASK) << THRID_SHIFT) | (octets[FOURTH_OCTETS] & BYTE_MASK);
        } catch (UnknownHostException e) {
            return 0;
        }
    }

    public static boolean netMatch(String aip, String bip, int mask) {
        int m = ~((1 << (32 - mask)) - 1);
        return (ipToInt(aip) & m) == (ipToInt(bip) & m);
    }

    public static byte[] ip2Bin(String ip) {
        try {
            byte[] octets = Inet4Address.getByName(ip).getAddress();
            byte[] bin = new byte[IP_BIN_ARRAY_LEN];

            for (int k = 0; k < octets.length; k++) {
                byte b = octets[k];
                for (int bitIdx = 0; bitIdx < BYTE_BIN_ARRAY_LEN; bitIdx++) {
                    // Bits are written most significant first within each octet. Octet 10
                    // (00001010) fills its eight slots with 0,0,0,0,1,0,1,0.
                    bin[k * BYTE_BIN_ARRAY_LEN + bitIdx] = (byte) ((b >> (BYTE_MAX_SHIFT - bitIdx)) & BITE_MASK);
                }
            }
            return bin;
        } catch (UnknownHostException e) {
            return new byte[IP_BIN_ARRAY_LEN];
        }
    }

}
