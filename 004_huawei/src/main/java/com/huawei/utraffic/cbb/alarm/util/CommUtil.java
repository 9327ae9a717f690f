/*
 * Maps free-text access port names to short type codes and back, and splits collections into
 * batches of a fixed size. Both port methods lowercase the input with the English locale and test
 * substrings in a fixed order. The first match wins, and input that matches nothing gives an empty
 * string.
 */
package com.huawei.utraffic.cbb.alarm.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public final class CommUtil {

    private CommUtil() {
    }
    /**
     * 根据接入类型名称获取类型简称
     * @param portName 接入类型
     * @return 类型简称，未匹配时返回空字符串
     */
    public static String getPortType(String portName) {
        String portType = "";
        // GPON and EPON are tested before ETHERNET, so "GPON Ethernet Port" yields "gpon". For
        // example, "10GE Ethernet" contains neither GPON nor EPON but does contain "ethernet",
        // giving "eth".
        if (portName.toLowerCase(Locale.ENGLISH).contains("GPON".toLowerCase(Locale.ENGLISH))) {
            portType = "gpon";
        } else if (portName.toLowerCase(Locale.ENGLISH).contains("EPON".toLowerCase(Locale.ENGLISH))) {
            portType = "epon";
        } else if (portName.toLowerCase(Locale.ENGLISH).contains("ETHERNET".toLowerCase(Locale.ENGLISH))) {
            portType = "eth";
        } else if (portName.toLowerCase(Locale.ENGLISH).contains("ADSL".toLowerCase(Locale.ENGLISH))) {
            portType = "adl";
        } else if (portName.toLowerCase(Locale.ENGLISH).contains("XDSL".toLowerCase(Locale.ENGLISH))) {
            portType = "xdl";
        } else if (portName.toLowerCase(Locale.ENGLISH).contains("VDSL".toLowerCase(Locale.ENGLISH))) {
            portType = "vdl";
        }
        return portType;
    }

    /**
     * 根据接入类型名称或简称获取类型名称
     * @param type 接入类型
     * @return 类型名称，未匹配时返回空字符串
     */
    public static String getPortNameType(String type) {
        String portType = "";
        // Accepts both full names and the codes from getPortType. For example, "adl" contains
        // "adl" and maps to "ADSL ". Every result except "ethernet" keeps a trailing space, which
        // callers concatenating text must expect.
        if (type.toLowerCase(Locale.ENGLISH).contains("GPON".toLowerCase(Locale.ENGLISH))) {
            portType = "GPON ";
        } else if (type.toLowerCase(Locale.ENGLISH).contains("EPON".toLowerCase(Locale.ENGLISH))) {
            portType = "EPON ";
        } else if (type.toLowerCase(Locale.ENGLISH).contains("ETHERNET".toLowerCase(Locale.ENGLISH))
                || type.toLowerCase(Locale.ENGLISH).contains("ETH".toLowerCase(Locale.ENGLISH))) {
            portType = "ethernet";
        } else if (type.toLowerCase(Locale.ENGLISH).contains("ADSL".toLowerCase(Locale.ENGLISH))
                || type.toLowerCase(Locale.ENGLISH).contains("ADL".toLowerCase(Locale.ENGLISH))) {
            portType = "ADSL ";
        } else if (type.toLowerCase(Locale.ENGLISH).contains("XDSL".toLowerCase(Locale.ENGLISH))
                || type.toLowerCase(Locale.ENGLISH).contains("XDL".toLowerCase(Locale.ENGLISH))) {
            portType = "XDSL ";
        } else if (type.toLowerCase(Locale.ENGLISH).contains("VDSL".toLowerCase(Locale.ENGLISH))
                || type.toLowerCase(Locale.ENGLISH).contains("VDL".toLowerCase(Locale.ENGLISH))) {
            portType = "VDSL ";
        }
        return portType;
    }

    /**
     * 将集合按指定大小拆分成多个list,主要通过偏移量来实现的
     * @param col 源集合
     * @param size 每个子list的最大元素个数
     * @return 拆分后的list集合
     */
    public static <T> List<List<T>> splitList(Collection<T> col, int size) {
        // Copies the source into a list so that any Collection can be indexed, and each chunk is a
        // new ArrayList detached from it. Example: five items with size 2 give chunks [0,1],
        // [2,3], [4]. size must be positive, because capacity / size divides by it; an empty
        // collection returns an empty list.
        List<T> all = new ArrayList<>(col);
        int capacity = all.size();
        List<List<T>> subLists = new ArrayList<>(capacity / size + 1);
        for (int i = 0; i < capacity; i += size) {
            subLists.add(new ArrayList<>(all.subList(i, Math.min(capacity, i + size))));
        }
        return subLists;
    }
}
