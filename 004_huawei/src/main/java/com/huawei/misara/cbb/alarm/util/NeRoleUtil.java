/*
 * Ranks network element roles by a fixed level, where higher numbers sit closer to the core. The
 * map is built once when the class loads and then wrapped as unmodifiable. Both comparisons look
 * up the two roles and treat an unknown role as not comparable.
 */
package com.huawei.misara.cbb.alarm.util;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网元角色的层级：数值越大越靠近核心侧
 */
public final class NeRoleUtil {
    private static final Map<String, Integer> NE_ROLE_PRIORITY_MAP;

    static {
        Map<String, Integer> map = new LinkedHashMap<>();
        // OLT and AccessLSW share level 1, so neither counts as higher than the other, and
        // sameRolePriority is true for the pair.
        map.put("OLT", 1);
        map.put("AccessLSW", 1);
        map.put("AggLSW", 2);
        map.put("PopLSW", 3);
        map.put("LSW", 4);
        map.put("ATN", 5);
        map.put("UPE", 6);
        map.put("SPE", 7);
        map.put("NPE", 8);
        map.put("PE", 9);
        map.put("BRAS", 10);
        map.put("SR", 11);
        map.put("CR", 12);
        NE_ROLE_PRIORITY_MAP = Collections.unmodifiableMap(map);
    }

    private NeRoleUtil() {
    }

    /**
     * 角色到层级的映射
     *
     * @return 角色-层级
     */
    public static Map<String, Integer> getNeRolePriorityMap() {
        return NE_ROLE_PRIORITY_MAP;
    }

    /**
     * A角色是否比B角色层级高
     *
     * @param aRole A角色
     * @param bRole B角色
     * @return 两个角色都已知且A更高时为true
     */
    public static boolean aRoleHigherThanBRole(String aRole, String bRole) {
        Integer a = NE_ROLE_PRIORITY_MAP.get(aRole);
        Integer b = NE_ROLE_PRIORITY_MAP.get(bRole);
        // An unknown role yields null and gives false. For example, CR (12) against BRAS (10) is
        // true, and BRAS against CR is false.
        return a != null && b != null && a > b;
    }

    /**
     * 两个角色层级是否相同
     *
     * @param aRole A角色
     * @param bRole B角色
     * @return 两个角色都已知且层级相同时为true
     */
    public static boolean sameRolePriority(String aRole, String bRole) {
        Integer a = NE_ROLE_PRIORITY_MAP.get(aRole);
        Integer b = NE_ROLE_PRIORITY_MAP.get(bRole);
        // Only a is null-checked; if b is null, equals returns false, so two unknown roles never
        // count as the same level.
        return a != null && a.equals(b);
    }
}
