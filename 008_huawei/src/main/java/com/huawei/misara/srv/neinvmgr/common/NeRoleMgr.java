/*
 * Ranks network element roles by a fixed integer priority, where 1 is the lowest level (OLT,
 * AccessLSW) and 12 the highest (CR), and answers comparisons and topology rules from that
 * ranking. Every public check reads the ranking through getNeRolePriorityMap, and a role missing
 * from it makes the comparisons false.
 */
package com.huawei.misara.srv.neinvmgr.common;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class NeRoleMgr {
    private static Map<String, Integer> neRolePriorityMap = new HashMap<>();

    private NeRoleMgr() {

    }


    /**
     * Puts the same fixed entries into the shared static map on every call and returns it, so the
     * contents stay identical however often it runs.
     */
    private static Map<String, Integer> getNeRolePriorityMap() {
        neRolePriorityMap.put("OLT", 1);
        neRolePriorityMap.put("AccessLSW", 1);
        neRolePriorityMap.put("AggLSW", 2);
        neRolePriorityMap.put("PopLSW", 3);
        neRolePriorityMap.put("UNKNOWNNODE", 4);
        neRolePriorityMap.put("LSW", 4);
        neRolePriorityMap.put("ATN", 5);
        neRolePriorityMap.put("UPE", 6);
        neRolePriorityMap.put("SPE", 7);
        neRolePriorityMap.put("NPE", 8);
        neRolePriorityMap.put("PE", 9);
        neRolePriorityMap.put("BRAS", 10);
        neRolePriorityMap.put("SR", 11);
        neRolePriorityMap.put("CR", 12);

        return neRolePriorityMap;
    }

    /**
     * Role A must rank strictly above role B, and both must be known: AggLSW (2) against OLT (1)
     * is true, while OLT against an unknown role is false.
     */
    public static boolean aRoleHigherThanBRole(String aRole, String bRole) {
        return getNeRolePriorityMap().containsKey(aRole) && getNeRolePriorityMap().containsKey(bRole)
            && getNeRolePriorityMap().get(aRole) > getNeRolePriorityMap().get(bRole);
    }

    public static boolean sameRolePriority(String aRole, String bRole) {
        return getNeRolePriorityMap().containsKey(aRole) && getNeRolePriorityMap().containsKey(bRole)
            && getNeRolePriorityMap().get(aRole).intValue() == getNeRolePriorityMap().get(bRole).intValue();
    }

    /**
     * An UNKNOWNNODE on side A always passes. An UNKNOWNNODE on side B accepts any known A that is
     * not priority 1, so ATN (5) passes and OLT fails. Any other pair needs A to rank at or above
     * B.
     */
    public static boolean physicTopoRuleTemp(String aRole, String bRole) {
        if ("UNKNOWNNODE".equals(aRole)) {
            return true;
        }
        if ("UNKNOWNNODE".equals(bRole)) {
            return getNeRolePriorityMap().containsKey(aRole) && getNeRolePriorityMap().get(aRole) != 1;
        }
        return aRoleHigherThanBRole(aRole, bRole) || sameRolePriority(aRole, bRole);
    }

    /**
     * A priority-1 A is only allowed next to another priority-1 B. A B above 6 (SPE and up) needs
     * A to rank at least as high: PE (9) after SPE (7) passes, ATN (5) after NPE (8) fails. Any
     * other known pair passes.
     */
    public static boolean physicTopoRules(String aRole, String bRole) {
        if (!getNeRolePriorityMap().containsKey(aRole) || !getNeRolePriorityMap().containsKey(bRole)) {
            return false;
        }
        int nextDevicePriority = getNeRolePriorityMap().get(aRole);
        int nowDevicebPriority = getNeRolePriorityMap().get(bRole);
        if (nextDevicePriority == 1) {
            return nowDevicebPriority == 1;
        }
        if (nowDevicebPriority > 6) {
            return nowDevicebPriority <= nextDevicePriority;
        }
        return true;
    }

    /**
     * Starts from CR, the top rank, and keeps any known role with a strictly lower priority, so an
     * empty set or a set of only unknown roles yields "CR". On equal priorities the role met first
     * in the set's iteration order is kept.
     */
    public static String getLowestLevelRole(Set<String> roleSet) {
        String lowestRole = "CR";
        for (String role : roleSet) {
            if (getNeRolePriorityMap().containsKey(role)
                && getNeRolePriorityMap().get(role) < getNeRolePriorityMap().get(lowestRole)) {
                lowestRole = role;
            }
        }
        return lowestRole;
    }



    /**
     * Matches only the exact role "P". P is not in the priority map, so passing it to the
     * comparison methods returns false.
     */
    public static boolean isPdevice(String role) {

        return "P".equals(role);
    }

}
