package com.huawei.misara.srv.util;

import com.huawei.misara.cbb.pathview.groupfault.PathLink;
import com.huawei.misara.cbb.pathview.groupfault.PathNode;
import com.huawei.misara.srv.pathview.groupfault.model.EdgeEquipment;
import com.huawei.utraffic.srv.pathview.groupfault.model.EdgeEquipmentMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * path util
 */
public final class PathUtils {
    private PathUtils() {}

    /**
     * search all links path
     * @param allLinks all links
     * @param resultLinks result links
     * @param nowLink now link
     * @param nowLinks link
     * @param visitNodeIDList visited NodeID List
     */
    public static void searchAllLinked(List<PathLink> allLinks,
                                       List<LinkedList<PathNode>> resultLinks,
                                       PathLink nowLink,
                                       List<PathNode> nowLinks,
                                       Set<String> visitNodeIDList) {
        List<PathLink> nextLinks = findNextLinks(allLinks, nowLink, visitNodeIDList);
        if (CollectionUtils.isEmpty(nextLinks)) {
            LinkedList<PathNode> copyList = new LinkedList<>();
            CollectionUtils.addAll(copyList, new PathNode[nowLinks.size()]);
            Collections.copy(copyList, nowLinks);
            resultLinks.add(copyList);
            return;
        }
        for (PathLink nextLink : nextLinks) {
            nowLinks.add(nextLink.getToNode());
            visitNodeIDList.add(nextLink.getToNode().getNodeID());
            searchAllLinked(allLinks, resultLinks, nextLink, nowLinks, visitNodeIDList);
            nowLinks.remove(nextLink.getToNode());
            visitNodeIDList.remove(nextLink.getToNode().getNodeID());
        }
    }

    /**
     * find next links
     * @param allLinks all links
     * @param nowLink now link
     * @param visitNodeIDList visited NodeID List
     * @return next links
     */
    private static List<PathLink> findNextLinks(List<PathLink> allLinks,
                                                PathLink nowLink,
                                                Set<String> visitNodeIDList) {
        List<PathLink> nextLinks = new ArrayList<>();
        for (PathLink pathLink : allLinks) {
            if (StringUtils.isNotEmpty(nowLink.getToNode().getNodeID()) && nowLink.getToNode().getNodeID().equals(pathLink.getFromNode().getNodeID())) {
                if (!visitNodeIDList.contains(pathLink.getToNode().getNodeID())) {
                    nextLinks.add(pathLink);
                }
            }
        }
        return nextLinks;
    }

    /**
     * is duplicate link
     * @param link link
     * @param linkedList linkedList
     * @return whether the link is already in the list
     */
    private static boolean hasDuplicateLink(List<PathNode> link, List<LinkedList<PathNode>> linkedList) {
        int count = 0;
        for (LinkedList<PathNode> item : linkedList) {
            count = 0;
            if (item.size() != link.size()) {
                continue;
            } else {
                for (int index = 0; index < item.size(); index++) {
                    if (item.get(index).getNodeName().equals(link.get(index).getNodeName())) {
                        ++count;
                    }
                }
                if (count == item.size()) {
                    // be duplicate,don't add to list
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * is edgeEquipment list
     * @param role edge Role
     * @return isEdgeEquipment
     */
    private static boolean isEdgeEquipment(String role) {
        String roleLowCase = role.toLowerCase(Locale.getDefault());
        String roleUpCase = role.toUpperCase(Locale.getDefault());
        return getEdgeRoleList().contains(roleUpCase) || getEdgeRoleList().contains(roleLowCase);
    }

    /**
     * get role list of edge equipment
     * @return role list of edge equipment
     */
    public static Set<String> getEdgeRoleList() {
        Set<EdgeEquipment> edgeEquipmentSet = EdgeEquipmentMgr.getSupportEdgeEquipmentList();
        Set<String> edgeRoleSet = new HashSet<>(edgeEquipmentSet.size());
        for (EdgeEquipment e : edgeEquipmentSet) {
            edgeRoleSet.add(e.getRole());
        }
        return edgeRoleSet;
    }

    /**
     * filter linked list
     * @param linkLists linkLists
     * @param isNeedCR isNeedCR
     * @return filter linked list
     */
    public static List<LinkedList<PathNode>> filterLinkedList(List<LinkedList<PathNode>> linkLists, boolean isNeedCR) {
        List<LinkedList<PathNode>> filterLinkedList = new ArrayList<>();
        List<LinkedList<PathNode>> result = new ArrayList<>();
        for (LinkedList<PathNode> item : linkLists) {
            int linkedSize = 0;
            int flagIndex = 0;
            linkedSize = item.size();
            flagIndex = getFlagIndex(isNeedCR, linkedSize, flagIndex, item);
            if (flagIndex > 0) {
                int size = item.size();
                // for example, H->IEC->Jc,now link is H,Jc,record index Jc and remove links after it,it is Jc+1
                for (int index = flagIndex + 1; index < size;) {
                    item.remove(index);
                    size = item.size();
                }
            }
        }
        return getLinkedLists(linkLists, filterLinkedList, result);
    }

    /**
     * get flag index
     * @param isNeedCR isNeedCR
     * @param linkedSize linkedSize
     * @param flagIndex flagIndex
     * @param item item
     * @return flagIndex
     */
    private static int getFlagIndex(boolean isNeedCR, int linkedSize, int flagIndex, List<PathNode> item) {
        int newFlagIndex = flagIndex;
        for (int index = 0; index < linkedSize; index++) {
            if (index == linkedSize - 1) {
                break;
            }
            if (!checkRole(item.get(index)) && isEdgeEquipment(item.get(index).getNodeRole())) {
                if (isNeedCR) {
                    // check next node is P or F recursively
                    int nextIndex = index + 1;
                    PathNode node = item.get(nextIndex);
                    while (checkRole(node)) {
                        // avoid array from out of bounds
                        if (nextIndex == linkedSize - 1) {
                            break;
                        }
                        ++nextIndex;
                        node = item.get(nextIndex);
                    }
                    // check role
                    String nextTopRole = item.get(nextIndex).getNodeRole();
                    if (isEdgeEquipment(nextTopRole)) {
                        continue;
                    }
                    newFlagIndex = index;
                    break;
                } else {
                    if (isEdgeEquipment(item.get(index + 1).getNodeRole())) {
                        continue;
                    } else {
                        newFlagIndex = index;
                        break;
                    }
                }
            }
        }
        return newFlagIndex;
    }

    // keep the links that contain edge equipment, without duplicates
    private static List<LinkedList<PathNode>> getLinkedLists(List<LinkedList<PathNode>> linkLists,
                                                             List<LinkedList<PathNode>> filterLinkedList,
                                                             List<LinkedList<PathNode>> result) {
        for (LinkedList<PathNode> item : linkLists) {
            for (int index = item.size() - 1; index >= 0; index--) {
                if (isEdgeEquipment(item.get(index).getNodeRole())) {
                    filterLinkedList.add(item);
                }
            }
        }
        for (LinkedList<PathNode> item : filterLinkedList) {
            // remove duplicate link
            if (!hasDuplicateLink(item, result)) {
                result.add(item);
            }
        }
        return result;
    }

    private static boolean checkRole(PathNode item) {
        return "P".equals(item.getNodeRole()) || "UNKNOWNNODE".equals(item.getNodeRole()) || "F".equals(item.getNodeRole());
    }

    /**
     * check link if or not being one part of other search results
     *
     * @param link     pathLink
     * @param linkList link list
     * @return index
     */
    public static int checkLinkExist(PathLink link, List<PathLink> linkList) {
        for (int i = 0; i < linkList.size(); i++) {
            PathLink item = linkList.get(i);
            // compare linkID
            if (StringUtils.isNotEmpty(item.getLinkID()) && StringUtils.isNotEmpty(link.getLinkID())
                    && item.getLinkID().equals(link.getLinkID())) {
                return i;
            }
            if (link.getFromNode().getNodeID().equals(item.getFromNode().getNodeID()) && link.getToNode().getNodeID().equals(item.getToNode().getNodeID())) {
                // compare join node
                return i;
            }
        }
        return -1;
    }
}
