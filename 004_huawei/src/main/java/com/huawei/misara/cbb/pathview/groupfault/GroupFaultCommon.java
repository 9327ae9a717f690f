/*
 * Classifies port names by regular expression. parsePortType combines the keyword checks into one
 * of the GroupFaultConstant.Port type strings. Every check goes through patternMatcher, which
 * rejects empty input and normalizes to NFKC. It then needs a whole-string, case-sensitive match.
 */
package com.huawei.misara.cbb.pathview.groupfault;

import java.text.Normalizer;
import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public final class GroupFaultCommon {
    private GroupFaultCommon() {
    }

    public static boolean isGPONPort(String portName) {
        final String pattern = "^.*(GPON)+.*$";
        return patternMatcher(pattern, portName);
    }

    public static boolean isEPONPort(String portName) {
        final String pattern = "^.*(EPON)+.*$";
        return patternMatcher(pattern, portName);
    }

    public static boolean isEthernetPort(String portName) {
        final String pattern = "^.*(ETHERNET)+.*$";
        return patternMatcher(pattern, portName);
    }

    /**
     * 端口类型
     * @param name          端口名称
     * @return              端口类型
     */
    public static String parsePortType(String name) {
        if (StringUtils.isEmpty(name)) {
            // Optional.empty().toString() yields the text Optional.empty rather than an empty
            // string or null, so callers must expect that text for null or empty names.
            return Optional.empty().toString();
        }

        // EPON is tested before GPON, so a name that contains both keywords is typed EPON. A name
        // with none of the three upper-case keywords, such as GigabitEthernet0/1, falls through to
        // the 4K interface type.
        if (isEPONPort(name)) {
            return GroupFaultConstant.Port.EPON_TYPE;
        } else if (isGPONPort(name)) {
            return GroupFaultConstant.Port.GPON_TYPE;
        } else if (isEthernetPort(name)) {
            return GroupFaultConstant.Port.ETH_TYPE;
        } else {
            return GroupFaultConstant.Port.FOUR_INTERFACE_TYPE;
        }
    }

    public static boolean isGEthernetPort(String portName) {
        // The name must start with GigabitEthernet or XGigabitEthernet, contain no dot, and not
        // end in mpls. GigabitEthernet0/0/1 matches; GigabitEthernet0/0/1.100 does not.
        final String pattern = "^(GigabitEthernet|XGigabitEthernet)[^.]*(?<!mpls)$";
        return patternMatcher(pattern, portName);
    }

    private static boolean patternMatcher(String regEx, String regStrValue) {
        if (StringUtils.isEmpty(regEx) || StringUtils.isEmpty(regStrValue)) {
            return false;
        }
        // Normalizing first lets full-width letters match as their ASCII forms.
        String temp = Normalizer.normalize(regStrValue, Normalizer.Form.NFKC);
        Pattern pattern = Pattern.compile(regEx);
        return pattern.matcher(temp).matches();
    }
}
