/*
 * Adds "other" nodes and links to a path view for users that a network element serves through
 * devices outside the path. addOtherNeLink drives the work. It rebuilds static caches of quality
 * by element, path nodes by ID, rings mapped to their lower-level members, and each non-access
 * element's direct-under devices. Then, for each such element, it creates an otherdevice node
 * whose user counts are what remains after subtracting the counts of in-path children and ring
 * members. The caches must be filled in the order shown, because ring caching reads the quality
 * and node maps and the per-element loop reads all four. Results are appended to the caller's
 * links and qualityList.
 */
package com.huawei.misara.srv.pathview.groupfault.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.videoexpanalyseservice.model.Ne2UnderDirectNe;
import com.huawei.cloudsop.videoexpanalyseservice.model.Ring;
import com.huawei.misara.cbb.pathview.groupfault.EnumLinkDireType;
import com.huawei.misara.cbb.pathview.groupfault.PathLink;
import com.huawei.misara.cbb.pathview.groupfault.PathNode;
import com.huawei.misara.cbb.pathview.groupfault.RegionInvQuality;
import com.huawei.misara.srv.common.dao.VideoKeyValueDBMgr;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.neinvmgr.ring.dao.RingDiscoveryDBMgr;
import com.huawei.misara.srv.neinvmgr.ring.model.RingDB;
import com.huawei.misara.srv.pathview.groupfault.dao.PathLinkDBMgr;
import com.huawei.misara.srv.pathview.groupfault.service.inf.IOtherNeService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 补充Other节点实现
 *
 */
@Component
public class OtherNeServiceImpl implements IOtherNeService {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(OtherNeServiceImpl.class);

    /**
     * Quality entries keyed by RegionInvQuality id, cleared and refilled on each call; ringPer is
     * written into these same objects from the caller's qualityList.
     */
    private static final Map<String, RegionInvQuality> neQualityMap = new HashMap<>();

    /**
     * Path nodes keyed by node ID; being a key here is what counts as being in the path.
     */
    private static final Map<String, PathNode> neNodeMap = new HashMap<>();

    /**
     * For each non-access element, the IDs of devices directly under it as returned by
     * PathLinkDBMgr; a later record for the same element replaces an earlier one.
     */
    private static final Map<String, List<String>> ne2UnderDirectNeMap = new HashMap<>();

    /**
     * Key is a ring's comma-joined UUID string, value the in-path members whose role differs from
     * the ring's highest role; rings with no such members are not stored.
     */
    private static final Map<String, Set<String>> ne2RingNeMap = new HashMap<>();

    /**
     * A larger number means a higher level in a ring; roles missing here rank -1 through roleNum,
     * below every listed role.
     */
    private static final Map<String, Integer> rolePriority = new HashMap<>();

    // other网元id连接符
    private static final String OTHER_NE_POSTFIX = "_other";

    // other网元的role
    private static final String OTHER_NE_ROLE = "otherdevice";

    // 分包获取的数量
    private static final int ONEPACKET = 150;

    /**
     * Access roles, reloaded from VideoKeyValueDBMgr at every call that passes the parameter
     * check; elements with these roles never get an other node.
     */
    private Set<String> accessNeRoleList = new HashSet<>();

    static {
        rolePriority.put("OLT", 1);
        rolePriority.put("AccessLSW", 1);
        rolePriority.put("AggLSW", 2);
        rolePriority.put("PopLSW", 3);
        rolePriority.put("LSW", 4);
        rolePriority.put("ATN", 5);
        rolePriority.put("UPE", 6);
        rolePriority.put("SPE", 7);
        rolePriority.put("NPE", 8);
        rolePriority.put("PE", 9);
        rolePriority.put("BRAS", 10);
        rolePriority.put("SR", 11);
        rolePriority.put("CR", 12);
    }

    @Autowired
    private VideoKeyValueDBMgr videoKeyValueDBMgr;

    @Autowired
    private PathLinkDBMgr pathLinkDBMgr;

    @Autowired
    private RingDiscoveryDBMgr ringDiscoveryDBMgr;

    /**
     * Synchronized so one call at a time on this instance rebuilds and reads the static caches.
     * Returns without change when time is not positive or links or neList is empty, and returns
     * right after reloading access roles when needOtherNe is false.
     */
    @Override
    public synchronized void addOtherNeLink(long time, List<PathLink> links, List<PathNode> neList,
        List<RegionInvQuality> qualityList, boolean needOtherNe) throws ServiceException {
        if (!this.checkInParameter(time, links, neList)) {
            return;
        }
        RUNLOGGER.info("addOtherNeLink start, links size is {},neList size is {},qualityList size is {}", links.size(),
            neList.size(), qualityList.size());
        accessNeRoleList = new HashSet<>(videoKeyValueDBMgr.getAccessNeRole());
        if (!needOtherNe) {
            return;
        }
        // Must follow the access role reload above, since the filter reads accessNeRoleList.
        List<String> serviceNeUuidList = this.getServiceNeUuid(neList);
        cacheNeQualityMap(qualityList);
        cacheNeNodeMap(neList);
        // Needs the quality and node maps filled first; it reads both and may append zero-count
        // entries to qualityList.
        cacheNeRing(neList, qualityList);
        cacheNe2UnderDirectNe(serviceNeUuidList); // 缓存的是网元到非同厂商直连的网元   NodeA : set(x,y,z)等等

        for (String neUuid : serviceNeUuidList) {
            // otherUnderDirectNeList 中存储了需要生成的other节点直连的非同厂家的设备
            Set<String> otherUnderDirectNeList = new HashSet<>();
            // nowUnderDirectNeList 中存储了需要生成的other节点直连的同厂家的设备
            Set<String> nowUnderDirectNeList = new HashSet<>();
            // Splits the element's direct-under devices: those outside the path go to the first
            // set, and in-path devices that do not list this element back go to the second.
            otherUnderDirectNe(neUuid, neNodeMap.keySet(), otherUnderDirectNeList, nowUnderDirectNeList);
            // With no device outside the path there is no traffic to give an other node, so the
            // element is skipped.
            if (CollectionUtils.isEmpty(otherUnderDirectNeList)) {
                continue;
            }

            // Collects in-path children plus the lower-level members of any ring shared with each
            // child; their counts are later subtracted from the element's own.
            Set<String> otherRingNeSet = new HashSet<>();
            for (String nowUnderDirectNe : nowUnderDirectNeList) {
                otherRingNeSet.addAll(this.getRingLowLevelNeSet(neUuid, nowUnderDirectNe));
            }
            otherRingNeSet.addAll(nowUnderDirectNeList);
            createOtherLink(neUuid, otherRingNeSet, links, qualityList);
        }
    }

    /**
     * 获取环的底层网元ID
     *
     * @param ne1
     *            neUuid
     * @param ne2
     *            neUuid
     * @return ID
     */
    private Set<String> getRingLowLevelNeSet(String ne1, String ne2) {
        RUNLOGGER.info("getRingLowLevelNeSet start, ne1 is {},ne2 is {}", ne1, ne2);
        // Keys are tested with String.contains on the comma-joined string, so matching is by
        // substring; when several rings match, HashMap iteration order decides which stored set is
        // returned.
        for (Map.Entry<String, Set<String>> entry : ne2RingNeMap.entrySet()) {
            if (entry.getKey().contains(ne1) && entry.getKey().contains(ne2)) {
                return ne2RingNeMap.get(entry.getKey());
            }
        }
        // An empty set when no ring holds both elements, so the caller adds nothing.
        return new HashSet<>();
    }

    /**
     * 获取网元所需要的other节点关系信息 otherDeviceList中存储了最底层的非同厂家的直连的设备，但是这些设备有可能也是直连了同厂家的设备，因此，由nowUnderDirectNeList
     * 中存储他们直连的非同厂家的设备，而后将nowUnderDirectNeList 中的节点加入到 otherDeviceList的 中
     *
     * @param uuid
     *            网元id
     * @param allNeList
     *            网元id列表
     * @param otherDeviceList
     *            网元id列表
     * @param otherDirectNe
     *            网元列表
     */
    private void otherUnderDirectNe(String uuid, Set<String> allNeList, Set<String> otherDeviceList,
        Set<String> otherDirectNe) {
        // Elements with no direct-under record leave both sets empty, which makes the caller skip
        // them.
        if (!ne2UnderDirectNeMap.containsKey(uuid)) {
            return;
        }
        RUNLOGGER.info("otherUnderDirectNe start, ne2UnderDirectNeMap size is {},uuid is {}",
            ne2UnderDirectNeMap.size(), uuid);
        List<String> underNeList = ne2UnderDirectNeMap.get(uuid);
        if (CollectionUtils.isEmpty(underNeList)) {
            return;
        }
        for (String ne : underNeList) {
            // A device missing from allNeList is not in the path.
            if (!allNeList.contains(ne)) {
                otherDeviceList.add(ne);
            } else {
                // 判断优先级
                if (neNodeMap.containsKey(ne) && neNodeMap.containsKey(uuid)) {
                    // A pair that lists each other as direct-under is treated as peers, so neither
                    // is placed under the other; only a one-way relation marks ne as a child.
                    List<String> reverseUnderNeList = ne2UnderDirectNeMap.get(ne);
                    if (CollectionUtils.isEmpty(reverseUnderNeList)) {
                        otherDirectNe.add(ne);
                        continue;
                    }
                    if (!reverseUnderNeList.contains(uuid)) {
                        otherDirectNe.add(ne);
                    }
                }
            }
        }
    }

    /**
     * 缓存NE直连的非本厂家的设备 将当前设备下直连的其它厂家的设备放入到和对应的当前设备的ID的map
     *
     * @param uuids
     *            uuid集合
     */
    private void cacheNe2UnderDirectNe(List<String> uuids) {
        // Cleared first so records from an earlier call never survive, even when uuids is empty.
        ne2UnderDirectNeMap.clear();
        if (CollectionUtils.isEmpty(uuids)) {
            return;
        }
        RUNLOGGER.info("cacheNe2UnderDirectNe start, uuids size is {}", uuids.size());
        List<Ne2UnderDirectNe> ne2UnderDirectNes = getNe2UnderDirectNes(uuids);
        for (Ne2UnderDirectNe underDirectNe : ne2UnderDirectNes) {
            ne2UnderDirectNeMap.put(underDirectNe.getNeUuid(), underDirectNe.getUnderDirectNes());
        }
    }

    /**
     * 缓存系统中的环关系
     *
     * @param neList
     *            网元
     * @param qualityList
     *            质量
     */
    private void cacheNeRing(List<PathNode> neList, List<RegionInvQuality> qualityList) {
        ne2RingNeMap.clear();
        RUNLOGGER.info("cacheNeRing start, neList size is {},qualityList size is {}", neList.size(),
            qualityList.size());
        // ringList为经过path排除后的环，其中包含了环的网元，比如A-1,B-2,C-3，所以还需要在下面Map里面剔除级别最高的，使得最后剩下的为A-1，B-2，
        List<String> ringList = getRingByNode(neList);
        for (String ring : ringList) {
            Set<String> ringNeSet = new HashSet<>();
            Set<String> lowLevelNe = new HashSet<>();
            float sum = 0;
            float bad = 0;
            String highestRole = null;
            String[] neRings = ring.split(",");
            // 找出环中级别最高的那个网元
            for (String neRing : neRings) {
                // Only members present in the path count; a ring member outside neList affects
                // neither the highest role nor the low-level set.
                if (neNodeMap.containsKey(neRing)) {
                    String neRingRole = neNodeMap.get(neRing).getNodeRole();
                    // The first in-path member seeds highestRole; a later one replaces it only
                    // with a strictly larger priority, so ties keep the earlier role.
                    if (highestRole == null) {
                        highestRole = neRingRole;
                    }
                    if (roleNum(highestRole) < roleNum(neRingRole)) {
                        highestRole = neRingRole;
                    }
                    ringNeSet.add(neRing);
                }
            }
            // 找到环中存在的低级别网元，将存在的低级别网元放到lowLevelNe中
            for (String neRing : ringNeSet) {
                if (!neNodeMap.containsKey(neRing)) {
                    continue;
                } else {
                    String neRole = neNodeMap.get(neRing).getNodeRole();
                    // Roles are compared by name, so every member sharing the highest role is left
                    // out, and only low-level members feed sum and bad.
                    if (!neRole.equals(highestRole)) {
                        lowLevelNe.add(neRing);
                        if (neQualityMap.containsKey(neRing)) {
                            sum += neQualityMap.get(neRing).getBadNumber() + neQualityMap.get(neRing).getMiddleNumber()
                                + neQualityMap.get(neRing).getGoodNumber();
                            bad += neQualityMap.get(neRing).getBadNumber();
                        }
                    }
                }
            }
            // Example: ring A,B,C with roles ATN, ATN, PE gives highestRole PE and lowLevelNe A
            // and B; if only A has quality data with bad 2, middle 3 and good 5, then sum is 10
            // and bad is 2, and both A and B get ringPer 0.2.
            findQualityList(qualityList, ring, lowLevelNe, sum, bad);
        }
    }

    /**
     * Records the ring's low-level set and gives each member bad/sum as ringPer, or 0 when sum is
     * 0. A member without quality data gets a new zero-count entry appended to qualityList; that
     * entry is not put into neQualityMap, so later lookups in this call still find no counts for
     * it.
     */
    private void findQualityList(List<RegionInvQuality> qualityList, String ring, Set<String> lowLevelNe, float sum,
        float bad) {
        // A ring whose members all share the highest role is not recorded.
        if (CollectionUtils.isEmpty(lowLevelNe)) {
            return;
        }
        RUNLOGGER.info("findQualityList start, qualityList size is {},lowLevelNe size is {}", qualityList.size(),
            lowLevelNe.size());
        ne2RingNeMap.put(ring, lowLevelNe);
        for (String ne : lowLevelNe) {
            if (neQualityMap.containsKey(ne)) {
                neQualityMap.get(ne).setRingPer(sum == 0 ? 0.0f : bad / sum);
            } else { // 如果neQualityMap中没有保存该低级别网元的状态信息，需要将该低级别网元的状态信息存入qualityList
                RegionInvQuality quality = new RegionInvQuality();
                quality.setId(ne);
                quality.setName(neNodeMap.get(ne).getNodeName());
                quality.setRole(neNodeMap.get(ne).getNodeRole());
                quality.setBadNumber(0);
                quality.setMiddleNumber(0);
                quality.setGoodNumber(0);
                quality.setRingPer(sum == 0 ? 0.0f : bad / sum);
                qualityList.add(quality);
            }
        }
    }

    /**
     * 网元优先级
     *
     * @param neRole
     *            neUuid
     * @return 值
     */
    private int roleNum(String neRole) {
        if (rolePriority.containsKey(neRole)) {
            return rolePriority.get(neRole);
        }
        // -1 ranks unknown roles below every listed role.
        return -1;
    }

    /**
     * Queries direct-under records in batches of ONEPACKET IDs; for 320 IDs the batches are 150,
     * 150 and 20. The batch list is reused: a full batch is sent before the next ID is added, and
     * the remainder is sent after the loop.
     */
    private List<Ne2UnderDirectNe> getNe2UnderDirectNes(List<String> uuidList) {
        if (CollectionUtils.isEmpty(uuidList)) {
            return new ArrayList<>();
        }
        RUNLOGGER.info("getNe2UnderDirectNes start, uuidList size is {}", uuidList.size());
        List<String> uuids = new ArrayList<>(ONEPACKET);
        List<Ne2UnderDirectNe> result = new ArrayList<>();
        uuidList.forEach(item -> {
            if (uuids.size() == ONEPACKET) {
                result.addAll(getNe2UnderDirectNesBypacket(uuids));
                uuids.clear();
            }
            uuids.add(item);
        });
        result.addAll(getNe2UnderDirectNesBypacket(uuids));
        return result;
    }

    /**
     * Returns an empty list without querying when given no IDs.
     */
    private List<Ne2UnderDirectNe> getNe2UnderDirectNesBypacket(List<String> uuidList) {
        if (CollectionUtils.isEmpty(uuidList)) {
            return new ArrayList<>();
        }
        return pathLinkDBMgr.getNe2UnderDirectNes(uuidList);
    }

    /**
     * True only for a positive time and non-empty links and neList; qualityList is not checked
     * here.
     */
    private boolean checkInParameter(long time, List<PathLink> links, List<PathNode> neList) {
        return (time > 0l) && (!CollectionUtils.isEmpty(links)) && (!CollectionUtils.isEmpty(neList));
    }

    /**
     * ne下挂的other网元及生成的线
     *
     * @param neUuid
     *            neUuid
     * @param underNeList
     *            underNeList
     * @param links
     *            links
     */
    private void createOtherLink(final String neUuid, final Collection<String> underNeList,
        final List<PathLink> links, List<RegionInvQuality> qualityList) {
        // An element without quality data gets no other node.
        if (!neQualityMap.containsKey(neUuid)) {
            return;
        }
        RUNLOGGER.info("createOtherLink start, underNeList size is {},links size is {},qualityList size is {}",
            underNeList.size(), links.size(), qualityList.size());
        RegionInvQuality neQuality = neQualityMap.get(neUuid);
        // The other entry reuses the element's ID and name but carries role otherdevice; its
        // counts start as the element's counts minus those of the in-path children and ring
        // members passed in.
        RegionInvQuality otherNeQuality = new RegionInvQuality();
        otherNeQuality.setId(neQuality.getId()); // 所属网元ID
        otherNeQuality.setRole(OTHER_NE_ROLE); // 特殊的role
        otherNeQuality.setName(neQuality.getName());
        otherNeQuality.setGoodNumber(neQuality.getGoodNumber() - getAllGoodNumber(underNeList));
        otherNeQuality.setMiddleNumber(neQuality.getMiddleNumber() - getAllMiddleNumber(underNeList));
        otherNeQuality.setBadNumber(neQuality.getBadNumber() - getAllBadNumber(underNeList));
        otherNeQuality.setRingPer(0.0f);
        // 由于存在父子继承关系，因此需要删除子节点比父节点服务状态要好的情况
        Set<String> underNeSet = new HashSet<>(ne2UnderDirectNeMap.get(neUuid));
        // The direct-under list is non-null here, because the caller only reaches this method when
        // that list exists and holds a device outside the path. Direct-under devices whose total
        // users do not exceed userNum are dropped below; the rest have their counts subtracted
        // again, and devices without quality data add 0.
        int userNum = neQuality.getGoodNumber() + neQuality.getBadNumber() + neQuality.getMiddleNumber();
        Set<String> newUnderNeSet = new HashSet<>(underNeSet.size());
        for (String otherUnderDirectNe : underNeSet) {
            if (neQualityMap.containsKey(otherUnderDirectNe)) {
                RegionInvQuality quality = neQualityMap.get(otherUnderDirectNe);
                if (userNum >= quality.getGoodNumber() + quality.getBadNumber() + quality.getMiddleNumber()) {
                    newUnderNeSet.add(otherUnderDirectNe);
                }
            }
        }
        // Example: element with good 100, middle 20 and bad 10 (userNum 130) and child X with 30,
        // 5 and 5 leaves 70, 15 and 5; direct-under X with total 40 is removed here, so nothing
        // more is subtracted unless a direct-under device has more than 130 users.
        underNeSet.removeAll(newUnderNeSet);
        otherNeQuality.setGoodNumber(otherNeQuality.getGoodNumber() - getAllGoodNumber(underNeSet));
        otherNeQuality.setMiddleNumber(otherNeQuality.getMiddleNumber() - getAllMiddleNumber(underNeSet));
        otherNeQuality.setBadNumber(otherNeQuality.getBadNumber() - getAllBadNumber(underNeSet));
        // Counts can end at zero or below; an other node is created only when at least one count
        // stays positive.
        if (!isValidRegionInvQuality(otherNeQuality)) {
            return;
        }
        // 经过上面处理，则会存在out_other节点的好坏状态均为0的情况，所以此处添加该判断，如果out_other节点的健康度均为0，则不需要生成other节点链路
        qualityList.add(otherNeQuality);
        PathNode neNode = neNodeMap.get(neUuid);
        PathNode otherNode = new PathNode();
        // Node ID and name are the element's with _other appended; the link ID and name join the
        // other node and the element with _to_.
        otherNode.setNodeID(neNode.getNodeID() + OTHER_NE_POSTFIX);
        otherNode.setNodeName(neNode.getNodeName() + OTHER_NE_POSTFIX);
        otherNode.setNodeRole(OTHER_NE_ROLE); // 特殊的role

        PathLink link = new PathLink();
        link.setLinkID(otherNode.getNodeID() + "_to_" + neNode.getNodeID());
        link.setLinkName(otherNode.getNodeName() + "_to_" + neNode.getNodeName());
        link.setFromNode(otherNode);
        // The link runs from the other node to the element.
        link.setToNode(neNode);
        link.setDirection(EnumLinkDireType.UP); // 跟原路径保持一致
        links.add(link);
    }

    private boolean isValidRegionInvQuality(RegionInvQuality neQuality) {
        return neQuality.getGoodNumber() > 0 || neQuality.getMiddleNumber() > 0 || neQuality.getBadNumber() > 0;
    }

    /**
     * 获得优
     *
     * @param neUuidList
     *            neUuid
     * @return 值
     */
    private int getAllGoodNumber(Collection<String> neUuidList) {
        // Devices without quality data add nothing; the middle and bad sums below follow the same
        // rule.
        int sum = 0;
        for (String ne : neUuidList) {
            if (neQualityMap.containsKey(ne)) {
                sum += neQualityMap.get(ne).getGoodNumber();
            }
        }
        return sum;
    }

    /**
     * 获得中
     *
     * @param neUuidList
     *            neUuid
     * @return 值
     */
    private int getAllMiddleNumber(Collection<String> neUuidList) {
        int sum = 0;
        for (String ne : neUuidList) {
            if (neQualityMap.containsKey(ne)) {
                sum += neQualityMap.get(ne).getMiddleNumber();
            }
        }
        return sum;
    }

    /**
     * 获得差
     *
     * @param neUuidList
     *            neUuid
     * @return 值
     */
    private int getAllBadNumber(Collection<String> neUuidList) {
        int sum = 0;
        for (String ne : neUuidList) {
            if (neQualityMap.containsKey(ne)) {
                sum += neQualityMap.get(ne).getBadNumber();
            }
        }
        return sum;
    }

    /**
     * 缓存网元的影响服务信息
     *
     * @param qualityList
     *            信息
     */
    private void cacheNeQualityMap(List<RegionInvQuality> qualityList) {
        // A repeated ID keeps the last entry; an empty list leaves the map empty, so no element
        // gets an other node.
        neQualityMap.clear();
        if (CollectionUtils.isEmpty(qualityList)) {
            RUNLOGGER.warn("qualityList is empty");
            return;
        }
        for (RegionInvQuality quality : qualityList) {
            neQualityMap.put(quality.getId(), quality);
        }
    }

    /**
     * A repeated node ID keeps the last node.
     */
    private void cacheNeNodeMap(List<PathNode> neList) {
        neNodeMap.clear();
        for (PathNode ne : neList) {
            neNodeMap.put(ne.getNodeID(), ne);
        }
    }

    /**
     * Keeps, in neList order, the IDs of nodes whose role is not an access role.
     */
    private List<String> getServiceNeUuid(List<PathNode> neList) {
        List<String> serviceNeUuidList = new ArrayList<>();
        for (PathNode ne : neList) {
            // 该网元为非接入网元
            if (!accessNeRoleList.contains(ne.getNodeRole())) {
                serviceNeUuidList.add(ne.getNodeID());
            }
        }
        return serviceNeUuidList;
    }

    /**
     * 根据网元集合获取所在的环路集合
     *
     * @param nodeSet
     *            网元集合
     * @return 返回值
     */
    private List<String> getRingByNode(List<PathNode> nodeSet) {
        List<Ring> ringList = getAllRing();
        List<String> ringByNode = new ArrayList<>();
        // Keeps each ring whose UUID string contains some path node's ID by String.contains; the
        // break adds each ring at most once.
        for (Ring ring : ringList) {
            for (PathNode node : nodeSet) {
                if (ring.getNeUuidList().contains(node.getNodeID())) {
                    ringByNode.add(ring.getNeUuidList());
                    break;
                }
            }
        }
        RUNLOGGER.info("ring size : {}", ringByNode.size());
        return ringByNode;
    }

    /**
     * 查询所有环路信息
     *
     * @return 返回值
     */
    private List<Ring> getAllRing() {
        // Copies only the ring ID and UUID string from each database row.
        List<RingDB> ringDBList = ringDiscoveryDBMgr.getAllRing();
        List<Ring> ringList = new ArrayList<>(ringDBList.size());
        for (RingDB ringDB : ringDBList) {
            Ring ring = new Ring();
            ring.setRingID(ringDB.getRingID());
            ring.setNeUuidList(ringDB.getNeUuidList());
            ringList.add(ring);
        }
        return ringList;
    }
}
