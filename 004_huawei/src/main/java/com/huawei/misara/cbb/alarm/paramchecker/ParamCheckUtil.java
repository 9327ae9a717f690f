/*
 * Static checks for user-supplied strings: IPv4 addresses and lists, path or protocol names,
 * letter-number names, ports, digit strings, and whether an IPv4 address lies inside a range. Most
 * checks treat null or empty input as valid, so presence must be enforced elsewhere. Text checks
 * apply NFKC normalization before matching, which folds full-width forms into ASCII so they are
 * judged like plain characters.
 */
package com.huawei.misara.cbb.alarm.paramchecker;

import com.huawei.baize.web.base.ipaddress.AddressCheckUtils;

import java.text.Normalizer;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class ParamCheckUtil {

    private ParamCheckUtil() {}

    /**
     * A null list and null or empty entries pass; the first bad address returns false.
     */
    public static boolean checkIpv4ListValid(List<String> ipv4s) {
        if (null == ipv4s) {
            return true;
        }
        for (String ipv4 : ipv4s) {
            if (!checkIpValidAllowEmpty(ipv4)) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkIpv4AddressValid(final String ipAddress) {
        final String address = Normalizer.normalize(ipAddress, Normalizer.Form.NFKC);
        return AddressCheckUtils.checkIpv4(address);
    }

    public static boolean checkIpValidAllowEmpty(final String ip) {
        return StringUtils.isEmpty(ip) || ParamCheckUtil.checkIpv4AddressValid(ip);
    }

    public static boolean checkPathOrProtocolValid( final String name) {
        String nameBak = name;
        if (StringUtils.isEmpty(nameBak)) {
            return true;
        }
        final String nameRegex = "^[A-Za-z0-9/._-]{0,100}$";
        nameBak = Normalizer.normalize(nameBak, Normalizer.Form.NFKC);
        nameBak = Normalizer.normalize(nameBak, Normalizer.Form.NFKC);
        // Spaces are removed before matching, so "a b" is judged as "ab" and the 100-character
        // limit counts only non-space characters.
        return nameBak.replaceAll(" ", "").matches(nameRegex);
    }

    public static boolean checkLetterNumberStringValid(final String input) {
        String text = input;
        if (StringUtils.isEmpty(text)) {
            return true;
        }
        final String letterNumberStringRegex = "^[\\u0030-\\u0039\\u0041-\\u005A\\u005F\\u0061-\\u007a\\u4E00-\\u9FA5]{0,100}$";
        text = Normalizer.normalize(text, Normalizer.Form.NFKC);
        text = Normalizer.normalize(text, Normalizer.Form.NFKC);
        return text.matches(letterNumberStringRegex);
    }

    public static boolean checkPortValid(final String port) {
        return ParamCheckUtil.checkStringNumBetween(port, 0, 65535);
    }

    /**
     * Accepts up to ten ASCII digits, zero included; the value itself is not bounded, so
     * "9999999999" passes although it exceeds int range.
     */
    public static boolean checkStringBePositiveNumber(final String num) {
        String number = num;
        if (StringUtils.isEmpty(number)) {
            return true;
        }
        final String regex = "^[0-9]{0,10}$";
        number = Normalizer.normalize(number, Normalizer.Form.NFKC);
        return number.matches(regex);
    }

    public static boolean checkStringNumBetween(String stringNum, int minInclude, int maxInclude) {
        if (stringNum == null || stringNum.isEmpty()) {
            return true;
        }
        int intNum;
        try {
            // Text too large for an int, such as "99999999999", throws here and is rejected; a
            // leading sign is parsed, so "+80" counts as 80.
            intNum = Integer.parseInt(stringNum);
        } catch (NumberFormatException e) {
            return false;
        }
        return intNum >= minInclude && intNum <= maxInclude;
    }

    public static boolean checkIpRange(String iPAddr, String leftIp, String rightIp) {
        return (getIpNum(iPAddr) >= getIpNum(leftIp))  && (getIpNum(iPAddr) <= getIpNum(rightIp));
    }

    private static long getIpNum(String ipAddress) {
        long result = 0;
        String[] ips = ipAddress.split("\\.");
        for(int i = 3;i >= 0; i--) {
            long ip = Long.parseLong(ips[3 - i]);
            result |= ip << (i * 8);
        }
        return result;
    }
}
