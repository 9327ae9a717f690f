/*
 * Finds the non-P network elements a target element reaches through chains of P devices.
 * pdeviceLinkMap first turns the link set into an adjacency map keyed by P devices only.
 * findNextHopUnderPdevice then starts from each P device linked directly to the target and walks
 * the adjacency map depth-first in judgeNextHopUnderPdevice. Whenever it reaches a non-P element
 * whose role passes judge against the target's role, it records the full path. That search depends
 * on the adjacency map having been built from the same links and role map.
 */
package com.huawei.misara.srv.neinvmgr.common;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.neinvmgr.neinvsync.model.NeInvLinkRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

public final class PdeviceMgr {

    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(PdeviceMgr.class);

    /**
     * Selectors for the compare argument, read by judge: next hop ranks at or above the target,
     * strictly below it, or at or below it.
     */
    public static final int HIGHER_OR_SAME = 0;
    public static final int LOWER = 2;
    public static final int LOWER_OR_SAME = 3;


    private PdeviceMgr() {

    }

    /**
     * Clears the output map, then records both directions of every link that has a P device at
     * either end. addPdeviceLink keeps only the direction whose start is a P device, so P-to-P
     * links appear under both ends and P-to-other links appear only under the P end.
     */
    public static void pdeviceLinkMap(Set<NeInvLinkRsp> linkList, Map<String, String> neRoleMap, Map<String, Set<String>> pdeviceLinkMap) {
        pdeviceLinkMap.clear();

        String aUuid;
        String zUuid;
        for (NeInvLinkRsp link : linkList) {
            aUuid = link.getAendme();
            zUuid = link.getZendme();
            // Links with an end that has no role are skipped, so elements unknown to the role map
            // never enter the adjacency map.
            if (neRoleMap.get(aUuid) != null && neRoleMap.get(zUuid) != null) {
                if (NeRoleMgr.isPdevice(neRoleMap.get(aUuid))
                    || NeRoleMgr.isPdevice(neRoleMap.get(zUuid))) {
                    addPdeviceLink(aUuid, zUuid, pdeviceLinkMap, neRoleMap);
                    addPdeviceLink(zUuid, aUuid, pdeviceLinkMap, neRoleMap);
                }
            }
        }
    }

    /**
     * Adds zUuid to aUuid's neighbour set, creating the set on first use, but only when aUuid is a
     * P device. The set ignores a neighbour that is already present.
     */
    public static void addPdeviceLink(String aUuid, String zUuid, Map<String, Set<String>> pdeviceLinkMap, Map<String, String> neRoleMap) {


        if (NeRoleMgr.isPdevice(neRoleMap.get(aUuid))) {
            if (pdeviceLinkMap.containsKey(aUuid)) {
                pdeviceLinkMap.get(aUuid).add(zUuid);
            } else {
                Set<String> linkSet = new HashSet<>();
                linkSet.add(zUuid);
                pdeviceLinkMap.put(aUuid, linkSet);
            }
        }
    }


    /**
     * Returns a map from each qualifying next hop to every path found to it, each path being
     * target, then the P devices passed, then the next hop. Only links joining the target directly
     * to a P device start a search. An empty map means no such link or no qualifying element.
     */
    public static Map<String, List<List<String>>> findNextHopUnderPdevice(String targetUuid, Set<NeInvLinkRsp> linkList, Map<String, String> neRoleMap, Map<String, Set<String>> pdeviceLinkMap, int compare) {

        List<String> passPdeviceList = new ArrayList<>();
        Map<String, List<List<String>>> nextHopPdeviceMap = new HashMap<>();
        String aUuid;
        String zUuid;
        for (NeInvLinkRsp link : linkList) {
            aUuid = link.getAendme();
            zUuid = link.getZendme();
            if (neRoleMap.get(aUuid) != null && neRoleMap.get(zUuid) != null) {
                if (NeRoleMgr.isPdevice(neRoleMap.get(aUuid))
                    || NeRoleMgr.isPdevice(neRoleMap.get(zUuid))) {
                    Tempelet tempelet = new Tempelet();
                    tempelet.setCompare(compare);
                    tempelet.setPdeviceLinkMap(pdeviceLinkMap);
                    tempelet.setTargetUuid(targetUuid);
                    // The target may be stored at either end of a link, so both orientations are
                    // checked.
                    if (targetUuid.equals(aUuid) && NeRoleMgr.isPdevice(neRoleMap.get(zUuid))) {
                        passPdeviceList.add(zUuid);
                        judgeNextHopUnderPdevice(tempelet, zUuid, neRoleMap, passPdeviceList, nextHopPdeviceMap);
                        // Removing the start device after the search leaves the shared path list
                        // empty for the next link.
                        passPdeviceList.remove(zUuid);
                    }
                    if (targetUuid.equals(zUuid) && NeRoleMgr.isPdevice(neRoleMap.get(aUuid))) {
                        passPdeviceList.add(aUuid);
                        judgeNextHopUnderPdevice(tempelet, aUuid, neRoleMap, passPdeviceList, nextHopPdeviceMap);
                        passPdeviceList.remove(aUuid);
                    }
                }
            }
        }
        return nextHopPdeviceMap;
    }


    /**
     * Depth-first search from nowUuid. passPdeviceList holds the P devices on the current path and
     * also stops cycles, because a P device already on it is not entered again. A P device with no
     * entry in the adjacency map ends that branch.
     */
    public static void judgeNextHopUnderPdevice(Tempelet tempelet, String nowUuid, Map<String, String> neRoleMap, List<String> passPdeviceList, Map<String, List<List<String>>> nextHopPdeviceMap) {
        Map<String, Set<String>> pdeviceLinkMap = tempelet.getPdeviceLinkMap();
        Set<String> pdeviceLinkSet = pdeviceLinkMap.get(nowUuid);
        // Example with target ATN (5) and HIGHER_OR_SAME: a chain ATN, P1, P2, SPE (7) records the
        // path [ATN, P1, P2, SPE] under the SPE's id.
        if (CollectionUtils.isEmpty(pdeviceLinkSet)) {
            return;
        }
        int compare = tempelet.getCompare();
        String targetUuid = tempelet.getTargetUuid();
        String targetRole = neRoleMap.get(targetUuid);

        String nextRole;

        for (String uuid : pdeviceLinkSet) {

            if (NeRoleMgr.isPdevice(neRoleMap.get(uuid))) {
                // Each device is added before recursing and removed afterwards, so sibling
                // branches see only their own path.
                if (!passPdeviceList.contains(uuid)) {
                    passPdeviceList.add(uuid);
                    judgeNextHopUnderPdevice(tempelet, uuid, neRoleMap, passPdeviceList, nextHopPdeviceMap);
                    passPdeviceList.remove(uuid);
                }
            } else {
                nextRole = neRoleMap.get(uuid);
                // Elements with no role, elements failing the comparison, and the target itself
                // reached back through the P devices are not recorded.
                if (nextRole != null && judge(nextRole, targetRole, compare) && !targetUuid.equals(uuid)) {

                    // One next hop can be reached along several P-device paths, so each new path
                    // is appended to that hop's list.
                    if (nextHopPdeviceMap.containsKey(uuid)) {
                        List<String> path = new ArrayList<>();
                        path.add(targetUuid);
                        path.addAll(passPdeviceList);
                        path.add(uuid);
                        nextHopPdeviceMap.get(uuid).add(path);
                    } else {
                        List<String> path = new ArrayList<>();
                        path.add(targetUuid);
                        path.addAll(passPdeviceList);
                        path.add(uuid);
                        List<List<String>> paths = new ArrayList<>();
                        paths.add(path);
                        nextHopPdeviceMap.put(uuid, paths);
                    }
                }
            }


        }
    }


    /**
     * Carries the values that stay fixed for one search (adjacency map, compare mode, target id),
     * so the recursion passes one object instead of three arguments.
     */
    static class Tempelet {
        private Map<String, Set<String>> pdeviceLinkMap;
        private int compare;

        private String targetUuid;

        /**
         * Writes an info log line for each instance, and findNextHopUnderPdevice creates one for
         * every link touching a P device.
         */
        Tempelet() {
            RUNLOGGER.info("Constructor creation");
        }

        public Map<String, Set<String>> getPdeviceLinkMap() {
            return pdeviceLinkMap;
        }

        public int getCompare() {
            return compare;
        }

        public String getTargetUuid() {
            return targetUuid;
        }

        public void setPdeviceLinkMap(Map<String, Set<String>> pdeviceLinkMap) {
            this.pdeviceLinkMap = pdeviceLinkMap;
        }

        public void setCompare(int compare) {
            this.compare = compare;
        }

        public void setTargetUuid(String targetUuid) {
            this.targetUuid = targetUuid;
        }
    }


    /**
     * HIGHER_OR_SAME needs next to rank at or above the target, LOWER strictly below it,
     * LOWER_OR_SAME at or below it. Any other compare value, and any role missing from the
     * ranking, gives false.
     */
    private static boolean judge(String nextRole, String targetRole, int compare) {
        if (compare == HIGHER_OR_SAME) {
            if (NeRoleMgr.aRoleHigherThanBRole(nextRole, targetRole) || NeRoleMgr.sameRolePriority(nextRole, targetRole)) {
                return true;
            }
        } else if (compare == LOWER) {
            if (NeRoleMgr.aRoleHigherThanBRole(targetRole, nextRole)) {
                return true;
            }
        } else if (compare == LOWER_OR_SAME) {
            if (NeRoleMgr.aRoleHigherThanBRole(targetRole, nextRole) || NeRoleMgr.sameRolePriority(targetRole, nextRole)) {
                return true;
            }
        }
        return false;
    }


}
