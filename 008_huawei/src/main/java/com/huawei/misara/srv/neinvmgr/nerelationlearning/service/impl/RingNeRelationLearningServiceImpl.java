/*
 * Learns which access network elements sit below each ring network element and writes those pairs
 * into the relation table. learningNeRealtion reads the ring member UUIDs and rebuilds the static
 * role and adjacency caches from the given lists. It then walks down layer by layer from each ring
 * element, following links to elements of lower or equal role and hops through pdevices that
 * PdeviceMgr finds. Each access-role element it reaches becomes a relation whose Z end is that
 * ring element. The new set is compared with the stored relations for the same ring elements, then
 * inserted, then deleted in batches. The caches are static, so every helper relies on cache having
 * run earlier in the same call.
 */
package com.huawei.misara.srv.neinvmgr.nerelationlearning.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.videoexpanalyseservice.model.NeRelation;
import com.huawei.misara.srv.common.dao.VideoKeyValueDBMgr;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.neinvmgr.common.NeRoleMgr;
import com.huawei.misara.srv.neinvmgr.common.PdeviceMgr;
import com.huawei.misara.srv.neinvmgr.neinvsync.model.NeInvLinkRsp;
import com.huawei.misara.srv.neinvmgr.neinvsync.model.NeInvRoleRsp;
import com.huawei.misara.srv.neinvmgr.nerelationlearning.dao.NeRelationLearningDBMgr;
import com.huawei.misara.srv.neinvmgr.nerelationlearning.service.inf.IRingNeRelationLearningService;
import com.huawei.misara.srv.neinvmgr.ring.dao.RingDiscoveryDBMgr;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.binding.BindingException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class RingNeRelationLearningServiceImpl implements IRingNeRelationLearningService {

    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(RingNeRelationLearningServiceImpl.class);

    /**
     * 邻接表,<UUID,Set<UUID>>
     */
    private static Map<String, Set<String>> adjacencyTable = new HashMap<>();
    /**
     * 节点角色缓存,<UUID,role>
     */
    private static Map<String, String> neRoleMap = new HashMap<>();

    /**
     * Handed to PdeviceMgr on each run together with the links and roles; this class never clears
     * it.
     */
    private static Map<String, Set<String>> pdeviceLinkMap = new HashMap<>();

    //一条sql删除记录最大个数
    private static final int MAX_DELETE_NE_RELATION_ONCE = 50;

    @Autowired
    private RingDiscoveryDBMgr ringDiscoveryDBMgr;

    @Autowired
    private VideoKeyValueDBMgr videoKeyValueDBMgr;

    @Autowired
    private NeRelationLearningDBMgr neRelationLearningDBMgr;

    /**
     * 通过邻接表和NeRoleMap，从环上网元向下遍历，获取其下的接入网元，并与环上网元建立关联关系
     *
     * @param neInvRoleRspList 网元角色信息
     * @param linkList 链路信息
     */
    @Override
    public void learningNeRealtion(List<NeInvRoleRsp> neInvRoleRspList, Set<NeInvLinkRsp> linkList) {
        // Ring members come from stored ring records, not from the role list, so a ring UUID may
        // be missing from both caches.
        Set<String> ringNeSet = getRingNeUuidList();
        RUNLOGGER.warn("ring ne size : {}", ringNeSet.size());

        // Must run before any traversal, because getLowLevelConnectNe and the loop below read only
        // the static maps that this rebuilds.
        cache(neInvRoleRspList, linkList);
        List<String> accessNeRoleList = getAccessNeRole();
        Map<String, String> totalRoleMap = getNeRoleMap(neInvRoleRspList);
        PdeviceMgr.pdeviceLinkMap(linkList, totalRoleMap, pdeviceLinkMap);

        Map<String, Set<String>> result = new HashMap<>();
        Set<String> underAccessNeSet;
        Set<String> visitSet;
        Set<String> tmpNeSet;
        for (String ringNe : ringNeSet) {
            underAccessNeSet = new HashSet<>();
            //环上网元为pdevice，不向下查找
            if (NeRoleMgr.isPdevice(totalRoleMap.get(ringNe))) {
                // A ring element with pdevice role still gets an empty entry, so its key joins the
                // query for old relations and its stored relations can be dropped.
                result.put(ringNe, underAccessNeSet);
                continue;
            }

            // The first layer holds only strictly lower-role neighbours, while later layers also
            // accept equal-priority ones.
            Set<String> nextSet = getLowLevelConnectNe(ringNe, linkList);
            visitSet = new HashSet<>();
            // This is a breadth-first walk: each pass marks the current layer visited, and the
            // unvisited successors become the next layer. It stops once a pass adds nothing.
            // Example: R links to lower A, and A links to lower C; the layers are {A}, then {C},
            // then empty.
            while (!nextSet.isEmpty()) {
                visitSet.addAll(nextSet);
                tmpNeSet = new HashSet<>();
                for (String ne : nextSet) {
                    // Membership depends only on role, and expansion goes on past access elements,
                    // so access elements further down are also collected.
                    if (accessNeRoleList.contains(neRoleMap.get(ne))) {
                        underAccessNeSet.add(ne);
                    }
                    // Neighbour sets can hold UUIDs without a role entry; for those, neRoleMap.get
                    // gives null, which is passed on to the role comparisons.
                    for (String nextUuid : adjacencyTable.get(ne)) {
                        if (visitSet.contains(nextUuid)) {
                            continue;
                        }
                        if (NeRoleMgr.aRoleHigherThanBRole(neRoleMap.get(ne), neRoleMap.get(nextUuid))
                                || NeRoleMgr.sameRolePriority(neRoleMap.get(ne), neRoleMap.get(nextUuid))) {
                            tmpNeSet.add(nextUuid);
                        }
                    }
                    //判断pdevice下是否有下一层网元
                    Map<String, List<List<String>>> nextHopPdeviceMap = PdeviceMgr
                            .findNextHopUnderPdevice(ne, linkList, totalRoleMap, pdeviceLinkMap, 3);
                    // Elements reached through a pdevice are added without a role check. Here the
                    // depth argument is 3, while the first layer uses 2.
                    for (String uuid : nextHopPdeviceMap.keySet()) {
                        if (!visitSet.contains(uuid)) {
                            tmpNeSet.add(uuid);
                        }
                    }
                }
                // Visited elements are marked only when their layer is processed, so one element
                // can appear twice in a single next layer only as a set entry, never twice.
                nextSet = tmpNeSet;
            }
            result.put(ringNe, underAccessNeSet);
        }
        // Only stored relations whose Z end is one of this run's ring elements are compared, so
        // relations for other Z ends stay untouched.
        Set<NeRelation> oldRelationSet = neRelationLearningDBMgr.getNeRelationByZEndNeUuid(result.keySet());
        Set<NeRelation> newRelationSet = getNewRelationSet(result);
        RUNLOGGER.warn("ring ne relation size : {}", newRelationSet.size());
        refreshNeRelationDB(oldRelationSet, newRelationSet);
        RUNLOGGER.warn("finish");
    }

    /**
     * 通过roleList，获取网元uuid角色映射表
     */
    private Map<String, String> getNeRoleMap(List<NeInvRoleRsp> neInvRoleRspList) {
        Map<String, String> totalRoleMap = new HashMap<>(neInvRoleRspList.size());
        for (NeInvRoleRsp rsp : neInvRoleRspList) {
            totalRoleMap.put(rsp.getUuid(), rsp.getNeRole());
        }
        return totalRoleMap;
    }

    /**
     * 将新的学习结果与DB中进行同步，以学习结果为准。1、学习结果中有，db没有，则add。2、db中有，学习结果中没有，则delete。3、db和学习结果都有，则放过
     */
    private void refreshNeRelationDB(Set<NeRelation> oldRelationSet, Set<NeRelation> newRelationSet) {
        Set<NeRelation> need2add = getNeedToAddNeRelation(oldRelationSet, newRelationSet);
        Set<NeRelation> need2delete = NeRelationLearningDBMgr.getNeedToDeleteNeRelation(oldRelationSet, newRelationSet);
        RUNLOGGER.warn("need to delete relation size:{},add relation size:{}",
                need2delete.size(), need2add.size());
        //数据库操作出错时记录日志，继续执行
        try {
            // Inserts run before deletes. If the insert throws BindingException, the deletes for
            // this run are skipped and only the error is logged.
            neRelationLearningDBMgr.insertNeRelation(need2add);
            deleteNeRelation(need2delete);
        }
        catch (BindingException e) {
            RUNLOGGER.error("refreshNeRelationDB failed");
        }
    }

    /**
     * 分批删除，防止一次性删除太多
     */
    private void deleteNeRelation(Set<NeRelation> need2delete) {
        // Example with 120 relations: deletes go out in batches of 50, 50, then a final call with
        // the remaining 20.
        int count = 0;
        Set<NeRelation> tmpSet = new HashSet<>();
        for (NeRelation relation : need2delete) {
            tmpSet.add(relation);
            count++;
            if (count >= MAX_DELETE_NE_RELATION_ONCE) {
                neRelationLearningDBMgr.deleteNeRelation(tmpSet);
                tmpSet.clear();
                count = 0;
            }
        }
        neRelationLearningDBMgr.deleteNeRelation(tmpSet);
        tmpSet.clear();
    }

    /**
     * 获取需要新增的关联关系
     */
    private Set<NeRelation> getNeedToAddNeRelation(Set<NeRelation> oldRelationSet, Set<NeRelation> newRelationSet) {
        //原表数据为空，返回新的全量数据
        if (CollectionUtils.isEmpty(oldRelationSet)) {
            // The caller's set itself is returned, not a copy.
            return newRelationSet;
        }
        Set<NeRelation> need2add = new HashSet<>();
        for (NeRelation newNR : newRelationSet) {
            // Matching uses the set's contains, so it relies on NeRelation's equality, which
            // compares the A and Z ends.
            if (!oldRelationSet.contains(newNR)) {
                need2add.add(newNR);
            }
        }
        return need2add;
    }

    /**
     * Turns the map from ring element to access elements into relations: the A end is the access
     * element and the Z end is the ring element.
     */
    private Set<NeRelation> getNewRelationSet(Map<String, Set<String>> result) {
        Set<NeRelation> newRelationSet = new HashSet<>();
        for (Map.Entry<String, Set<String>> entry : result.entrySet()) {
            if (CollectionUtils.isEmpty(entry.getValue())) {
                continue;
            }
            for (String value : entry.getValue()) {
                NeRelation neRelation = new NeRelation();
                neRelation.setAEndNeUuid(value);
                neRelation.setZEndNeUuid(entry.getKey());
                newRelationSet.add(neRelation);
            }
        }
        return newRelationSet;
    }

    private Set<String> getLowLevelConnectNe(String ringNe, Set<NeInvLinkRsp> linkList) {
        Set<String> lowLevelNeSet = new HashSet<>();
        // With no adjacency entry, the pdevice lookup below is skipped as well, and the result is
        // empty.
        if (adjacencyTable.get(ringNe) == null) {
            return lowLevelNeSet;
        }
        // Unlike totalRoleMap in the caller, roles here come from neRoleMap. Both maps are built
        // from the same role list.
        for (String directNe : adjacencyTable.get(ringNe)) {
            //只取角色低于环上网元的直连网元
            if (NeRoleMgr.aRoleHigherThanBRole(neRoleMap.get(ringNe), neRoleMap.get(directNe))) {
                lowLevelNeSet.add(directNe);
            }
        }
        //获取pdevice下的下一层网元
        Map<String, List<List<String>>> nextHopPdeviceMap = PdeviceMgr
                .findNextHopUnderPdevice(ringNe, linkList, neRoleMap, pdeviceLinkMap, 2);
        // Keys of the pdevice lookup are the next-hop UUIDs. Its list values are not used here.
        lowLevelNeSet.addAll(nextHopPdeviceMap.keySet());
        return lowLevelNeSet;
    }

    private List<String> getAccessNeRole() {
        return videoKeyValueDBMgr.getAccessNeRole();
    }

    /**
     * Clears and refills the role and adjacency caches. Each link is inserted in both directions,
     * so the table is undirected.
     */
    private void cache(List<NeInvRoleRsp> neInvRoleRspList, Set<NeInvLinkRsp> linkList) {
        neRoleMap.clear();
        adjacencyTable.clear();
        for (NeInvRoleRsp rsp : neInvRoleRspList) {
            neRoleMap.put(rsp.getUuid(), rsp.getNeRole());
        }
        for (NeInvLinkRsp link : linkList) {
            insertAdjacencyTable(link.getAendme(), link.getZendme());
            insertAdjacencyTable(link.getZendme(), link.getAendme());
        }
    }

    private void insertAdjacencyTable(String aend, String zend) {
        //网元不在角色表中则跳过
        if (!neRoleMap.containsKey(aend)) {
            return;
        }
        // The end UUID is stored even when it has no role, because only the start end is checked
        // above.
        if (adjacencyTable.containsKey(aend)) {
            adjacencyTable.get(aend).add(zend);
        }
        else {
            Set<String> tmp = new HashSet<>();
            tmp.add(zend);
            adjacencyTable.put(aend, tmp);
        }
    }

    /**
     * Each stored ring record is a comma-separated UUID list; the set merges members shared by
     * several rings. Example: "a,b" and "b,c" give {a,b,c}.
     */
    private Set<String> getRingNeUuidList() {
        Set<String> ringNeList = new HashSet<>();
        List<String> allRingNeList = ringDiscoveryDBMgr.getAllNeUuidList();
        for (String ringNeListStr : allRingNeList) {
            Collections.addAll(ringNeList, ringNeListStr.split(","));
        }
        return ringNeList;
    }
}
