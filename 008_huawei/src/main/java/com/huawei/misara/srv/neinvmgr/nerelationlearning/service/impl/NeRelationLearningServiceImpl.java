/*
 * Learns which network elements are linked to each access-role element by walking the link
 * topology outward from it until service-edge-role elements are reached, then stores the resulting
 * pairs. learningNeRealtion builds a uuid-to-role map and the access uuid set, turns every link
 * into a Uuid2Uuid pair, and fills the static PDEVICELINKMAP through PdeviceMgr before searching.
 * searchNeRelation runs a recursive depth-first walk per access element, using judgeNextHop and
 * PdeviceMgr to find neighbours and sharing visitSet, passSet and resultSet across that one walk.
 * combineResult sets the access uuid as the A end, and insertNeRelationToDB writes one row per
 * pair and relation type.
 */
package com.huawei.misara.srv.neinvmgr.nerelationlearning.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.videoexpanalyseservice.model.NeRelation;
import com.huawei.cloudsop.videoexpanalyseservice.model.VideoKeyValueEntry;
import com.huawei.misara.cbb.pathview.groupfault.EnumServiceType;
import com.huawei.misara.srv.common.dao.VideoKeyValueDBMgr;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.neinvmgr.common.NeRoleMgr;
import com.huawei.misara.srv.neinvmgr.common.PdeviceMgr;
import com.huawei.misara.srv.neinvmgr.neinvsync.model.NeInvLinkRsp;
import com.huawei.misara.srv.neinvmgr.neinvsync.model.NeInvRoleRsp;
import com.huawei.misara.srv.neinvmgr.nerelationlearning.dao.NeRelationLearningDBMgr;
import com.huawei.misara.srv.neinvmgr.nerelationlearning.model.NeRelationModel;
import com.huawei.misara.srv.neinvmgr.nerelationlearning.model.Uuid2Uuid;
import com.huawei.misara.srv.neinvmgr.nerelationlearning.service.inf.INeRelationLearningService;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Component
public class NeRelationLearningServiceImpl implements INeRelationLearningService {

    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(NeRelationLearningServiceImpl.class);

    private static final Map<String, Set<String>> PDEVICELINKMAP = new HashMap<>();

    @Autowired
    private NeRelationLearningDBMgr neRelationLearningDBMgr;

    @Autowired
    private VideoKeyValueDBMgr videoKeyValueDBMgr;

    /**
     * 从每个接入网元出发，沿链路向下一跳网元搜索，直到服务汇聚层网元，
     * 将路径上的网元与接入网元建立关联关系并写入数据库
     *
     * @param accessNeRoleList 接入网元表集合
     * @param neInvRoleRspList 网元角色集合
     * @param linkList 链路集合
     */
    @Override
    public void learningNeRealtion(List<String> accessNeRoleList, List<NeInvRoleRsp> neInvRoleRspList,
            Set<NeInvLinkRsp> linkList) {
        // Returning here skips insertNeRelationToDB, so stored relations stay as they were; an
        // empty access role list does not return, it just yields no access uuids and an empty
        // result.
        if (CollectionUtils.isEmpty(neInvRoleRspList) || CollectionUtils.isEmpty(linkList)) {
            RUNLOGGER.error("neInvRoleRspList or linkList is empty. learning ne realtion failed!");
            return;
        }
        Set<String> accessNeRoleSet = new HashSet<>(accessNeRoleList);

        // Comes from the AllServiceEdgeNeRole key-value entry, falling back to UPE, NPE, BRAS and
        // SR when it is missing or empty.
        Set<String> serviceEdgeRoleSet = getServiceEdgeRole();
        RUNLOGGER.warn("serviceEdgeRoleSet size : {}", serviceEdgeRoleSet.size());
        //存储网元及其角色,<UUID,Role>
        Map<String, String> neRoleMap = new HashMap<>();
        //接入网元uuid集合
        Set<String> accessNeUuidList = new HashSet<>();
        neUuid2Role(neInvRoleRspList, accessNeRoleSet, neRoleMap, accessNeUuidList);
        RUNLOGGER.warn("accessNeUuidList size : {}", accessNeUuidList.size());
        Set<Uuid2Uuid> u2uSet = getU2UFromlinkList(linkList);
        RUNLOGGER.warn("u2uSet size : {}", u2uSet.size());

        // Must run before the search, because searchNeRelation looks up pdevice next hops in
        // PDEVICELINKMAP.
        PdeviceMgr.pdeviceLinkMap(linkList, neRoleMap, PDEVICELINKMAP);

        //存储所有关联结果  {服务网元:uuid ---> 【承载业务网元：uuid】}
        Set<Uuid2Uuid> tmpMap = learningNeRealtionAndSaveDB(accessNeUuidList, serviceEdgeRoleSet, u2uSet, neRoleMap,
                linkList);
        // Reached even when nothing was learned, in which case insertNeRelationToDB deletes every
        // stored relation.
        insertNeRelationToDB(tmpMap);
        RUNLOGGER.warn("finish learningNeRealtion!");
    }

    /**
     * 获取服务汇聚层角色
     */
    private Set<String> getServiceEdgeRole() {
        Set<String> serviceEdgeRoleSet = new HashSet<>();
        VideoKeyValueEntry keyValue = videoKeyValueDBMgr.getKeyValue("AllServiceEdgeNeRole");
        if (keyValue == null || StringUtils.isEmpty(keyValue.getAttrValue())) {
            serviceEdgeRoleSet.add("UPE");
            serviceEdgeRoleSet.add("NPE");
            serviceEdgeRoleSet.add("BRAS");
            serviceEdgeRoleSet.add("SR");
        }
        else {
            // Split on bare commas with no trimming, so a value like "UPE, NPE" stores " NPE" with
            // its leading space, which then matches no role.
            String[] arrayStr = keyValue.getAttrValue().split(",");
            Collections.addAll(serviceEdgeRoleSet, arrayStr);
        }
        return serviceEdgeRoleSet;
    }

    /**
     * 初始化接入网元集合和角色缓存
     */
    private void neUuid2Role(List<NeInvRoleRsp> neInvRoleRspList, Set<String> accessNeRoleList,
            Map<String, String> neRoleMap, Set<String> accessNeUuidList) {
        // A uuid listed twice keeps its last role in neRoleMap, yet may already sit in
        // accessNeUuidList from an earlier entry with an access role.
        for (NeInvRoleRsp rsp : neInvRoleRspList) {
            neRoleMap.put(rsp.getUuid(), rsp.getNeRole());
            if (accessNeRoleList.contains(rsp.getNeRole())) {
                accessNeUuidList.add(rsp.getUuid());
            }
        }
    }

    /**
     * 获取链路关联关系
     */
    private Set<Uuid2Uuid> getU2UFromlinkList(Set<NeInvLinkRsp> linkList) {
        Set<Uuid2Uuid> u2uSet = new HashSet<>();
        for (NeInvLinkRsp link : linkList) {
            // Each link becomes one pair tagged DEFAULT; the pair's orientation does not matter
            // because searchNeRelation checks both ends.
            Uuid2Uuid u2u = new Uuid2Uuid(null, null);
            u2u.setAendUuid(link.getAendme());
            u2u.setZendUuid(link.getZendme());
            u2u.getRelationType().add(EnumServiceType.DEFAULT);
            u2uSet.add(u2u);
        }
        return u2uSet;
    }

    private Set<Uuid2Uuid> learningNeRealtionAndSaveDB(Set<String> accessNeUuidList, Set<String> serviceEdgeRoleSet,
            Set<Uuid2Uuid> u2uSet, Map<String, String> neRoleMap, Set<NeInvLinkRsp> linkList) {
        //存储所有关联结果  {服务网元:uuid ---> 【承载业务网元：uuid】}
        Set<Uuid2Uuid> tmpMap = new HashSet<>();
        // Each access element gets fresh visitSet, passSet and resultSet, so nodes expanded for
        // one access element can still be expanded for the next.
        for (String accessNeUuid : accessNeUuidList) {

            //追踪路径中已访问的网元
            Set<String> visitSet = new HashSet<>();
            //存储查找出的业务网元
            Map<String, Uuid2Uuid> resultSet = new HashMap<>();
            //存储路径求解过程中的业务网元,<UUID,关联节点>
            Map<String, Uuid2Uuid> passSet = new HashMap<>();

            //构建节点，只设置Zend
            Uuid2Uuid accessNe = new Uuid2Uuid(null, null);
            // Only the Z end is set, because the search always treats getZendUuid as the current
            // node; combineResult fills the A end later.
            accessNe.setZendUuid(accessNeUuid);
            accessNe.getRelationType().add(EnumServiceType.DEFAULT);

            NeRelationModel neRelationModel = new NeRelationModel();
            neRelationModel.setNowUuid(accessNe);
            neRelationModel.setNeRoleMap(neRoleMap);
            neRelationModel.setLinkIDList(visitSet);
            neRelationModel.setServiceEdgeRoleSet(serviceEdgeRoleSet);
            searchNeRelation(neRelationModel, u2uSet, passSet, resultSet, linkList);

            //【服务网元集合:uuid ---> 【承载业务网元：uuid】】
            if (!CollectionUtils.isEmpty(resultSet)) {
                // The access element enters passSet as the first node of every path that recurses,
                // so it would otherwise be related to itself.
                resultSet.remove(accessNeUuid);
                tmpMap.addAll(combineResult(resultSet, accessNeUuid));
            }

        }
        return tmpMap;
    }

    /**
     * 组装结果
     */
    private Set<Uuid2Uuid> combineResult(Map<String, Uuid2Uuid> resultSet, String accessNeUuid) {
        Set<Uuid2Uuid> neRalation = new HashSet<>();
        for (Map.Entry<String, Uuid2Uuid> resultEntry : resultSet.entrySet()) {
            //A端为接入网元，Z端为关联网元
            Uuid2Uuid zNe = resultEntry.getValue();
            // Mutates the stored objects in place; they were all created during this access
            // element's search, so no other access element's result is touched.
            zNe.setAendUuid(accessNeUuid);
            neRalation.add(zNe);
        }
        return neRalation;
    }

    /**
     * 向数据库更新网元关联关系，并保留最新一次学习结果
     *
     * @param neRelationCollection 新的缓存学习结果
     */
    private void insertNeRelationToDB(Set<Uuid2Uuid> neRelationCollection) {
        // An empty result clears the table instead of refreshing it, so a run that finds nothing
        // leaves no old relations behind.
        if (CollectionUtils.isEmpty(neRelationCollection)) {
            neRelationLearningDBMgr.deleteAllNeRelation();
            return;
        }
        Set<NeRelation> neRelationSet = new HashSet<>();
        for (Uuid2Uuid relation : neRelationCollection) {
            // Fans each pair out into one NeRelation per relation type it carries, e.g. a pair
            // holding only DEFAULT yields exactly one row.
            for (EnumServiceType relationType : relation.getRelationType()) {
                NeRelation neRelation = new NeRelation();
                neRelation.setAEndNeUuid(relation.getAendUuid());
                neRelation.setZEndNeUuid(relation.getZendUuid());
                neRelation.setRelationType(relationType.intValue());
                neRelationSet.add(neRelation);
            }
        }
        neRelationLearningDBMgr.refreshNeRelationDB(neRelationSet);
        RUNLOGGER.warn("insertNeRelation size : {}", neRelationSet.size());
    }

    /**
     * 搜索两级网元之间的关联关系
     *
     * @param neRelationModel 网元关联节点
     * @param u2uSet 网元两两关联
     * @param passSet 承载业务网元
     * @param resultSet 服务网元
     */
    private void searchNeRelation(NeRelationModel neRelationModel, Set<Uuid2Uuid> u2uSet,
            Map<String, Uuid2Uuid> passSet, Map<String, Uuid2Uuid> resultSet, Set<NeInvLinkRsp> linkList) {
        Uuid2Uuid nowUuid = neRelationModel.getNowUuid();
        Map<String, String> neRoleMap = neRelationModel.getNeRoleMap();
        Set<String> visitSet = neRelationModel.getLinkIDList();
        Set<String> serviceEdgeRoleSet = neRelationModel.getServiceEdgeRoleSet();
        //下一遍历网元<NeUUID,关联结果>
        Map<String, Uuid2Uuid> nextSet = new HashMap<>();

        //查找当前网元的下一跳网元
        for (Uuid2Uuid u2u : u2uSet) {
            // Called twice with the ends swapped so links are undirected; judgeNextHop only
            // accepts the orientation whose first uuid is the current node.
            judgeNextHop(u2u.getAendUuid(), u2u.getZendUuid(), neRelationModel, nextSet, u2u);
            judgeNextHop(u2u.getZendUuid(), u2u.getAendUuid(), neRelationModel, nextSet, u2u);
        }

        //判断pdevice下是否有下一层网元
        Map<String, List<List<String>>> nextHopPdeviceMap = PdeviceMgr
                .findNextHopUnderPdevice(nowUuid.getZendUuid(), linkList, neRoleMap, PDEVICELINKMAP, 0);
        for (String nextUuid : nextHopPdeviceMap.keySet()) {
            // Pdevice next hops already on the current path are skipped, but, unlike judgeNextHop,
            // visitSet is not consulted here.
            if (!passSet.keySet().contains(nextUuid)) {
                Uuid2Uuid nextNeRelation = new Uuid2Uuid(null, null);
                nextNeRelation.setZendUuid(nextUuid);
                nextNeRelation.getRelationType().add(EnumServiceType.DEFAULT);
                nextSet.put(nextUuid, nextNeRelation);
            }
        }

        // Dead end: the path is kept only if it ends on a service-edge element, in which case
        // every node on it plus the current one goes into the result; otherwise the branch adds
        // nothing.
        if (nextSet.isEmpty()) {
            if (serviceEdgeRoleSet.contains(neRoleMap.get(nowUuid.getZendUuid()))) {
                resultSet.putAll(passSet);
                resultSet.put(nowUuid.getZendUuid(), nowUuid);
            }
        }
        else {
            for (Map.Entry<String, Uuid2Uuid> nextNeEntry : nextSet.entrySet()) {
                String nextUuid = nextNeEntry.getKey();
                // The current element is service-edge and the neighbour is not, so the walk stops
                // here and records the path instead of crossing into the next layer.
                if (serviceEdgeRoleSet.contains(neRoleMap.get(nowUuid.getZendUuid())) && !serviceEdgeRoleSet
                        .contains(neRoleMap.get(nextUuid))) {
                    //服务网元 - #承载网元#
                    resultSet.putAll(passSet);
                    resultSet.put(nowUuid.getZendUuid(), nowUuid);
                }
                else if (resultSet.keySet().contains(nextUuid)) {
                    //下一跳网元已在结果中
                    resultSet.putAll(passSet);
                    resultSet.put(nowUuid.getZendUuid(), nowUuid);
                }
                else {
                    //标记当前网元已访问
                    visitSet.add(nowUuid.getZendUuid());
                    passSet.put(nowUuid.getZendUuid(), nowUuid);
                    NeRelationModel neRelation = new NeRelationModel();
                    neRelation.setNowUuid(nextNeEntry.getValue());
                    neRelation.setNeRoleMap(neRoleMap);
                    neRelation.setLinkIDList(visitSet);
                    neRelation.setServiceEdgeRoleSet(serviceEdgeRoleSet);
                    // Shares visitSet, passSet and resultSet by reference, so whatever the
                    // recursion records stays visible to the remaining loop iterations.
                    searchNeRelation(neRelation, u2uSet, passSet, resultSet, linkList);
                    //回溯
                    passSet.remove(nowUuid.getZendUuid());
                }
            }
        }
        //将pdevice路径上的网元加入结果
        appendPDevice(resultSet, nextHopPdeviceMap);
    }

    /**
     * 下一跳网元在结果中时，将其所经pdevice路径上的网元也加入结果
     *
     * @param resultSet 服务网元
     * @param nextHopPdeviceMap pdevice下的下一跳网元及其路径
     */
    private void appendPDevice(Map<String, Uuid2Uuid> resultSet, Map<String, List<List<String>>> nextHopPdeviceMap) {
        // Runs at the end of every search call, after the branches have had a chance to add their
        // next hops to the result.
        Iterator<Map.Entry<String, List<List<String>>>> it = nextHopPdeviceMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<List<String>>> entry = it.next();
            // Only pdevice next hops that ended up in the result contribute their path elements;
            // others are ignored.
            if (!resultSet.containsKey(entry.getKey())) {
                continue;
            }
            for (List<String> path : entry.getValue()) {
                for (String pNeID : path) {
                    Uuid2Uuid pNe = new Uuid2Uuid(null, null);
                    pNe.setZendUuid(pNeID);
                    pNe.getRelationType().add(EnumServiceType.DEFAULT);
                    resultSet.put(pNeID, pNe);
                }
            }
        }
    }

    /**
     * 判断zUuid网元是否为当前网元aUuid的下一跳，两端同为BRAS时跳过
     *
     * @param aUuid 链路一端网元UUID
     * @param zUuid 链路另一端网元UUID
     * @param neRelationModel 转发节点缓存
     * @param nextSet 确认后的下一跳
     * @param topo 维护的原始物理拓扑关联关系
     */
    private void judgeNextHop(String aUuid, String zUuid, NeRelationModel neRelationModel,
            Map<String, Uuid2Uuid> nextSet, Uuid2Uuid topo) {
        Map<String, String> neRoleMap = neRelationModel.getNeRoleMap();
        String nowRole = neRoleMap.get(aUuid);
        String nextRole = neRoleMap.get(zUuid);
        // Elements without a role record are never reached over normal links.
        if (nowRole == null || nextRole == null) {
            return;
        }

        // A link whose two ends are both BRAS is never followed.
        if (nowRole.equals(nextRole) && nowRole.equals("BRAS")) {
            return;
        }

        Uuid2Uuid nowUuid = neRelationModel.getNowUuid();
        Set<String> visitSet = neRelationModel.getLinkIDList();
        //当前网元为链路一端，且另一端未被访问
        if (nowUuid.getZendUuid().equals(aUuid) && !visitSet.contains(zUuid)) {
            //校验两端角色是否满足物理拓扑规则
            if (NeRoleMgr.physicTopoRuleTemp(nextRole, nowRole)) {
                // Roles are passed as next role then current role; only links accepted by that
                // rule become next hops.
                Uuid2Uuid nextNe = new Uuid2Uuid(null, null);
                nextNe.setZendUuid(zUuid);
                nextNe.setRelationType(topo.getRelationType());
                // Keyed by neighbour uuid, so when several links reach the same neighbour the last
                // one processed decides its relation types.
                nextSet.put(zUuid, nextNe);
            }
        }
    }
}
