/*
 * Learns which service gateway endpoints each access network element connects to by walking the
 * inventory link graph, then stores the result as a diff against the relations already in the
 * database. learningAccessEdgeRelation drives the work in order: it resolves the gateway role set,
 * indexes element roles and access elements, turns links into endpoint pairs and gathers access
 * endpoints, then runs one depth-first search per access endpoint. Each search shares a used-link
 * set, a current path set and a result set across its recursion, and judgeNextHop decides which
 * neighbours may be visited by comparing roles through NeRoleMgr. Found gateway endpoints become
 * relations that refreshNeRelationDB inserts and deletes in batches.
 */
package com.huawei.misara.srv.neinvmgr.nerelationlearning.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.videoexpanalyseservice.model.AccessAndEdgeRelation;
import com.huawei.cloudsop.videoexpanalyseservice.model.VideoKeyValueEntry;
import com.huawei.misara.srv.common.dao.VideoKeyValueDBMgr;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.neinvmgr.common.NeRoleMgr;
import com.huawei.misara.srv.neinvmgr.neinvsync.model.NeInvLinkRsp;
import com.huawei.misara.srv.neinvmgr.neinvsync.model.NeInvRoleRsp;
import com.huawei.misara.srv.neinvmgr.nerelationlearning.dao.NeRelationLearningDBMgr;
import com.huawei.misara.srv.neinvmgr.nerelationlearning.model.NEAndPort;
import com.huawei.misara.srv.neinvmgr.nerelationlearning.model.NeAndPortUUid;
import com.huawei.misara.srv.neinvmgr.nerelationlearning.model.NeRelationModel;
import com.huawei.misara.srv.neinvmgr.nerelationlearning.service.inf.IAccessEdgeRelationLearningService;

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
import org.springframework.util.StringUtils;

/**
 * 关系学习服务
 *
 */
@Component
public class AccessEdgeRelationLearningService implements IAccessEdgeRelationLearningService
{
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(NeRelationLearningServiceImpl.class);

    /**
     * Batch size for deletions; inserts use a separate batch size of 500.
     */
    private static final int MAX_DELETE_NE_RELATION_ONCE = 50;

    @Autowired
    private NeRelationLearningDBMgr neRelationLearningDBMgr;

    @Autowired
    private VideoKeyValueDBMgr videoKeyValueDBMgr;

    @Override
    public void learningAccessEdgeRelation(List<String> accessNeRoleList, List<NeInvRoleRsp> neInvRoleRspList,
            Set<NeInvLinkRsp> linkList)
    {
        RUNLOGGER.warn("[learningAccessEdgeRelation]start learningAccessEdgeRelation!");
        // Any empty input ends the run before the database is touched, so previously stored
        // relations stay as they are.
        if (CollectionUtils.isEmpty(neInvRoleRspList) || CollectionUtils.isEmpty(linkList) || CollectionUtils
                .isEmpty(accessNeRoleList))
        {
            RUNLOGGER.error("accessNeRoleList or neInvRoleRspList or linkList is empty. learning failed!");
            return;
        }

        Set<String> accessNeRoleSet = new HashSet<>(accessNeRoleList);
        // Roles counted as the gateway end of a relation; a search may end only at an element with
        // one of these roles.
        Set<String> serviceGateWayRoleSet = getAllGateWagRole();

        Map<String, String> neRoleMap = new HashMap<>();
        Map<String, String> accessNeUuidMap = new HashMap<>();
        // Fills both maps in one pass; the access map holds each access element's uuid as both key
        // and value and serves as a membership lookup.
        neUuid2Role(neInvRoleRspList, accessNeRoleSet, neRoleMap, accessNeUuidMap);

        Set<NeAndPortUUid> neAndPortSet = new HashSet<>();
        Set<NEAndPort> accessNeAndPortSet = new HashSet<>();
        // Converts every link into an endpoint pair and collects the endpoints that sit on access
        // elements; these are the search starts.
        u2UFromlinkList(linkList, neAndPortSet, accessNeUuidMap, accessNeAndPortSet);

        RUNLOGGER.warn(
                "serviceEdgeRoleSet size:{},accessNeUuidMap size:{},NeAndPortSet size:{},accessNeAndPortSet size:{}",
                serviceGateWayRoleSet.size(), accessNeUuidMap.size(), neAndPortSet.size(), accessNeAndPortSet.size());
        learningNeRealtionAndSaveDB(accessNeAndPortSet, serviceGateWayRoleSet, neAndPortSet, neRoleMap);

        RUNLOGGER.warn("[learningAccessEdgeRelation]finish learningAccessEdgeRelation!");
    }

    /**
     * Reads the comma-separated role list stored under the GateWayNeRole key, falling back to UPE,
     * NPE, SPE, BRAS and SR when the entry is missing or blank.
     */
    private Set<String> getAllGateWagRole()
    {
        RUNLOGGER.warn("[learningAccessEdgeRelation]start getAllGateWagRole!");
        Set<String> serviceEdgeRoleSet = new HashSet<>();
        VideoKeyValueEntry keyValue = videoKeyValueDBMgr.getKeyValue("GateWayNeRole");
        if ((keyValue == null) || StringUtils.isEmpty(keyValue.getAttrValue()))
        {
            serviceEdgeRoleSet.add("UPE");
            serviceEdgeRoleSet.add("NPE");
            serviceEdgeRoleSet.add("SPE");
            serviceEdgeRoleSet.add("BRAS");
            serviceEdgeRoleSet.add("SR");
        }
        else
        {
            // Entries are used exactly as split, without trimming, so a stored value such as "UPE,
            // NPE" yields " NPE", which matches no role.
            String[] arrayStr = keyValue.getAttrValue().split(",");
            Collections.addAll(serviceEdgeRoleSet, arrayStr);
        }
        return serviceEdgeRoleSet;
    }

    private void neUuid2Role(List<NeInvRoleRsp> neInvRoleRspList, Set<String> accessNeRoleList,
            Map<String, String> neRoleMap, Map<String, String> accessNeUuidMap)
    {
        RUNLOGGER.warn("[learningAccessEdgeRelation]start neUuid2Role!");
        for (NeInvRoleRsp rsp : neInvRoleRspList)
        {
            // A uuid that appears twice keeps the role of its last occurrence.
            neRoleMap.put(rsp.getUuid(), rsp.getNeRole());
            if (accessNeRoleList.contains(rsp.getNeRole()))
            {
                accessNeUuidMap.put(rsp.getUuid(), rsp.getUuid());
            }
        }
    }

    /**
     * Runs one search per access endpoint, keeps only found endpoints whose element role is a
     * gateway role, and hands the whole relation set to insertNeRelationToDB even when it is
     * empty.
     */
    private void learningNeRealtionAndSaveDB(Set<NEAndPort> accessNeAndPortSet, Set<String> serviceGateWayRoleSet,
            Set<NeAndPortUUid> u2uSet, Map<String, String> neRoleMap)
    {
        Map<NEAndPort, Set<NEAndPort>> tmpMap = new HashMap<>();
        Set<AccessAndEdgeRelation> neRelationSet = new HashSet<>();

        // Starting role for every search: judgeNextHop compares neighbours against it while the
        // walk is still passing through isPdevice elements.
        final String lowestRole = "OLT";

        for (NEAndPort accessNeAndPort : accessNeAndPortSet)
        {
            if (RUNLOGGER.isInfoEnabled())
            {
                RUNLOGGER.info("[learningAccessEdgeRelation]startSearch:ne:{},port:{}", accessNeAndPort.getNeUuid(),
                        accessNeAndPort.getPortUuid());
            }
            Set<NEAndPort> resultSet = new HashSet<>();
            // Created fresh for each start endpoint and shared by the whole recursion below, so a
            // link is used at most once per search and cycles cannot recurse forever, while
            // searches from other starts may reuse every link.
            Set<String> linkIDList = new HashSet<>();
            Set<NEAndPort> passSet = new HashSet<>();
            NeRelationModel neRelationModel = new NeRelationModel();
            neRelationModel.setLastRole(lowestRole);
            neRelationModel.setLinkIDList(linkIDList);
            neRelationModel.setNeRoleMap(neRoleMap);
            neRelationModel.setNowNeAndPort(accessNeAndPort);
            searchNeRelation(neRelationModel, u2uSet, serviceGateWayRoleSet, resultSet, passSet);
            if (!CollectionUtils.isEmpty(resultSet))
            {
                // The start endpoint itself enters the result through the path set, so it is
                // removed before relations are built.
                resultSet.remove(accessNeAndPort);
                tmpMap.put(accessNeAndPort, resultSet);
            }
            // tmpMap is cleared at the end of every iteration, so it holds at most the current
            // start's entry.
            if (CollectionUtils.isEmpty(tmpMap))
            {
                continue;
            }

            for (Map.Entry<NEAndPort, Set<NEAndPort>> entry : tmpMap.entrySet())
            {
                NEAndPort aNe = entry.getKey();
                Set<NEAndPort> zNeSet = entry.getValue();
                if (CollectionUtils.isEmpty(zNeSet))
                {
                    continue;
                }
                for (NEAndPort zNe : zNeSet)
                {
                    // Intermediate endpoints gathered along successful paths are dropped here; for
                    // example a result of {non-gateway element X port 3, gateway G port 1}
                    // produces only the relation from the access endpoint to G port 1.
                    if (serviceGateWayRoleSet.contains(neRoleMap.get(zNe.getNeUuid())))
                    {
                        AccessAndEdgeRelation neRelation = new AccessAndEdgeRelation();
                        neRelation.setAEndNeUuid(aNe.getNeUuid());
                        neRelation.setAEndPortUuid(aNe.getPortUuid());
                        neRelation.setZEndNeUuid(zNe.getNeUuid());
                        neRelation.setZEndPortUuid(zNe.getPortUuid());
                        neRelationSet.add(neRelation);
                    }
                }
            }
            tmpMap.clear();
        }
        // An empty set here clears every stored relation instead of diffing.
        insertNeRelationToDB(neRelationSet);
        neRelationSet.clear();
    }

    /**
     * Both endpoints of a link are tested separately, so a link between two access elements adds
     * two start endpoints; each pair keeps the link uuid, which the search uses to mark links as
     * visited.
     */
    private void u2UFromlinkList(Set<NeInvLinkRsp> linkList, Set<NeAndPortUUid> u2uSet,
            Map<String, String> accessNeUuidMap, Set<NEAndPort> accessNeAndPort)
    {
        RUNLOGGER.warn("[learningAccessEdgeRelation]start u2UFromlinkList!");
        for (NeInvLinkRsp link : linkList)
        {
            NeAndPortUUid u2u = new NeAndPortUUid();
            NEAndPort aNE = new NEAndPort();
            aNE.setNeUuid(link.getAendme());
            aNE.setPortUuid(link.getAend());
            // Membership test against the access map: the lookup returns the uuid only for access
            // elements and null otherwise.
            if (link.getAendme().equals(accessNeUuidMap.get(link.getAendme())))
            {
                accessNeAndPort.add(aNE);
            }

            NEAndPort zNe = new NEAndPort();
            zNe.setNeUuid(link.getZendme());
            zNe.setPortUuid(link.getZend());
            if (link.getZendme().equals(accessNeUuidMap.get(link.getZendme())))
            {
                accessNeAndPort.add(zNe);
            }
            u2u.setaNeAndPort(aNE);
            u2u.setzNeAndPort(zNe);
            u2u.setUuid(link.getUuid());
            u2uSet.add(u2u);
        }
    }

    /**
     * Routes an empty result to a full delete and anything else to the incremental refresh.
     */
    private void insertNeRelationToDB(Set<AccessAndEdgeRelation> neRelationSet)
    {
        RUNLOGGER.warn("[learningAccessEdgeRelation]insertNeRelationToDB neRelation size:{}", neRelationSet.size());
        if (CollectionUtils.isEmpty(neRelationSet))
        {
            neRelationLearningDBMgr.deleteAllAccessEdgeRelation();
            return;
        }
        refreshNeRelationDB(neRelationSet);
    }

    /**
     * Depth-first walk from the current endpoint; passSet is the path from the start to here, and
     * endpoints join resultSet together with that whole path once the walk reaches a gateway.
     */
    private void searchNeRelation(NeRelationModel neRelation, Set<NeAndPortUUid> u2uSet,
            Set<String> serviceGateWayRoleSet, Set<NEAndPort> resultSet, Set<NEAndPort> passSet)
    {
        String lastRole = neRelation.getLastRole();
        Set<String> linkIDList = neRelation.getLinkIDList();
        Map<String, String> neRoleMap = neRelation.getNeRoleMap();
        NEAndPort nowNeAndPort = neRelation.getNowNeAndPort();

        Set<NEAndPort> nextSet = new HashSet<>();

        // Each link is tried in both directions, because the current element may be at either end.
        for (NeAndPortUUid u2u : u2uSet)
        {
            judgeNextHop(u2u.getaNeAndPort(), u2u.getzNeAndPort(), nextSet, u2u.getUuid(), neRelation);
            judgeNextHop(u2u.getzNeAndPort(), u2u.getaNeAndPort(), nextSet, u2u.getUuid(), neRelation);
        }
        // Dead end: the path counts only if the current element itself has a gateway role.
        if (nextSet.isEmpty())
        {
            if (serviceGateWayRoleSet.contains(neRoleMap.get(nowNeAndPort.getNeUuid())))
            {
                resultSet.addAll(passSet);
                resultSet.add(nowNeAndPort);
            }
        }
        else
        {
            for (NEAndPort nextNeAndPort : nextSet)
            {
                // Stops at a gateway when the next hop would leave gateway roles for a
                // non-isPdevice element, recording the path up to and including the gateway
                // instead of going further.
                if (serviceGateWayRoleSet.contains(neRoleMap.get(nowNeAndPort.getNeUuid())) && !serviceGateWayRoleSet
                        .contains(neRoleMap.get(nextNeAndPort.getNeUuid())) && !NeRoleMgr
                        .isPdevice(neRoleMap.get(nextNeAndPort.getNeUuid())))
                {
                    resultSet.addAll(passSet);
                    resultSet.add(nowNeAndPort);
                }
                else if (resultSet.contains(nextNeAndPort))
                {
                    resultSet.addAll(passSet);
                    resultSet.add(nowNeAndPort);
                }
                else
                {
                    // Pushes the current endpoint onto the path before recursing and pops it
                    // afterwards, so sibling branches see only their own path.
                    passSet.add(nowNeAndPort);
                    String nextRole = neRoleMap.get(nextNeAndPort.getNeUuid());
                    // isPdevice elements are passed through without becoming the role to compare
                    // against; any other element's role becomes lastRole for the next level.
                    if (NeRoleMgr.isPdevice(nextRole))
                    {
                        NeRelationModel neRelationModel = new NeRelationModel();
                        neRelationModel.setLastRole(lastRole);
                        neRelationModel.setLinkIDList(linkIDList);
                        neRelationModel.setNeRoleMap(neRoleMap);
                        neRelationModel.setNowNeAndPort(nextNeAndPort);
                        searchNeRelation(neRelationModel, u2uSet, serviceGateWayRoleSet, resultSet, passSet);
                    }
                    else
                    {
                        NeRelationModel neRelationModel = new NeRelationModel();
                        neRelationModel.setLastRole(nextRole);
                        neRelationModel.setLinkIDList(linkIDList);
                        neRelationModel.setNeRoleMap(neRoleMap);
                        neRelationModel.setNowNeAndPort(nextNeAndPort);
                        searchNeRelation(neRelationModel, u2uSet, serviceGateWayRoleSet, resultSet, passSet);
                    }
                    passSet.remove(nowNeAndPort);
                }
            }
        }
    }

    /**
     * Adds zUuid to nextSet when the link leaves the current element, has not been used in this
     * search, and the role rules allow the move; accepting a link marks it used at once.
     */
    private void judgeNextHop(NEAndPort aUuid, NEAndPort zUuid, Set<NEAndPort> nextSet, String uuid,
            NeRelationModel neRelation)
    {
        String lastRole = neRelation.getLastRole();
        Set<String> linkIDList = neRelation.getLinkIDList();
        Map<String, String> neRoleMap = neRelation.getNeRoleMap();
        NEAndPort nowNeAndPort = neRelation.getNowNeAndPort();

        // Matching is by element uuid only, so every link on any port of the current element is a
        // candidate, not just links on the current port.
        if (nowNeAndPort.getNeUuid().equals(aUuid.getNeUuid()) && !linkIDList.contains(uuid))
        {
            String nowRole = neRoleMap.get(aUuid.getNeUuid());
            String nextRole = neRoleMap.get(zUuid.getNeUuid());
            // Links touching an element missing from the role list are never followed.
            if (nowRole == null || nextRole == null)
            {
                return;
            }

            // An isPdevice neighbour is always accepted; from an isPdevice element the neighbour
            // must rank at or above lastRole; otherwise it must rank at or above the current role.
            // For example, walking from the start with lastRole OLT through an isPdevice element,
            // the next non-isPdevice neighbour is compared with OLT.
            if (NeRoleMgr.isPdevice(nextRole))
            {
                nextSet.add(zUuid);
                linkIDList.add(uuid);
            }
            else if (NeRoleMgr.isPdevice(nowRole))
            {
                if (NeRoleMgr.aRoleHigherThanBRole(nextRole, lastRole) || NeRoleMgr
                        .sameRolePriority(nextRole, lastRole))
                {
                    nextSet.add(zUuid);
                    linkIDList.add(uuid);
                }
            }
            else
            {
                if (NeRoleMgr.aRoleHigherThanBRole(nextRole, nowRole) || NeRoleMgr.sameRolePriority(nextRole, nowRole))
                {
                    nextSet.add(zUuid);
                    linkIDList.add(uuid);
                }
            }
        }
    }

    /**
     * 按新旧差异刷新网元间关系
     */
    public void refreshNeRelationDB(Set<AccessAndEdgeRelation> newRelationSet)
    {
        // The diff relies on AccessAndEdgeRelation equality: only new relations equal to no old
        // one are added, and only old ones equal to no new one are deleted.
        Set<AccessAndEdgeRelation> oldRelationSet = neRelationLearningDBMgr.getAllAccessAndEdgeRelation();
        Set<AccessAndEdgeRelation> need2add = getNeedToAddNeRelation(oldRelationSet, newRelationSet);
        Set<AccessAndEdgeRelation> need2delete = getNeedToDeleteNeRelation(oldRelationSet, newRelationSet);

        RUNLOGGER.warn("[learningAccessEdgeRelation]need to delete relation size : {},add relation size:{}",
                need2delete.size(), need2add.size());
        // Inserts run before deletes; only BindingException is caught and logged, and other
        // exceptions reach the caller.
        try
        {
            if (!CollectionUtils.isEmpty(need2add))
            {
                insertNeRelationSubpackage(need2add);

            }
            if (!CollectionUtils.isEmpty(need2delete))
            {
                deleteNeRelationSubpackage(need2delete);
            }
        }
        catch (BindingException e)
        {
            RUNLOGGER.error("[learningAccessEdgeRelation]refreshNeRelationDB failed");
        }
    }

    /**
     * 批量插入
     */
    private void insertNeRelationSubpackage(Set<AccessAndEdgeRelation> need2delete)
    {
        RUNLOGGER.warn("[learningAccessEdgeRelation]start insertNeRelationSubpackage!");
        // Writes in batches of 500; for example 1203 relations give insert calls of 500, 500 and
        // 203.
        int count = 0;
        Set<AccessAndEdgeRelation> tmpSet = new HashSet<>();
        for (AccessAndEdgeRelation relation : need2delete)
        {
            tmpSet.add(relation);
            count++;
            if (count >= 500)
            {
                neRelationLearningDBMgr.insertAccessEdgeRelation(tmpSet);
                tmpSet.clear();
                count = 0;
            }
        }
        // Flushes the last partial batch.
        if (!CollectionUtils.isEmpty(tmpSet))
        {
            neRelationLearningDBMgr.insertAccessEdgeRelation(tmpSet);
        }
        tmpSet.clear();
    }

    /**
     * 批量删除
     */
    private void deleteNeRelationSubpackage(Set<AccessAndEdgeRelation> need2delete)
    {
        RUNLOGGER.warn("[learningAccessEdgeRelation]start deleteNeRelationSubpackage!");
        int count = 0;
        Set<AccessAndEdgeRelation> tmpSet = new HashSet<>();
        for (AccessAndEdgeRelation relation : need2delete)
        {
            tmpSet.add(relation);
            count++;
            // For example 120 relations give delete calls of 50, 50 and 20.
            if (count >= MAX_DELETE_NE_RELATION_ONCE)
            {
                neRelationLearningDBMgr.deleteAccessEdgeRelation(tmpSet);
                tmpSet.clear();
                count = 0;
            }
        }
        if (!CollectionUtils.isEmpty(tmpSet))
        {
            neRelationLearningDBMgr.deleteAccessEdgeRelation(tmpSet);
        }
        tmpSet.clear();
    }

    private Set<AccessAndEdgeRelation> getNeedToDeleteNeRelation(Set<AccessAndEdgeRelation> oldRelationSet,
            Set<AccessAndEdgeRelation> newRelationSet)
    {
        RUNLOGGER.warn("[learningAccessEdgeRelation]start getNeedToDeleteNeRelation!");
        // With no new relations everything old is deleted; the old set itself is returned.
        if (CollectionUtils.isEmpty(newRelationSet))
        {
            return oldRelationSet;
        }
        Set<AccessAndEdgeRelation> need2delete = new HashSet<>();
        for (AccessAndEdgeRelation oldNR : oldRelationSet)
        {
            if (!newRelationSet.contains(oldNR))
            {
                need2delete.add(oldNR);
            }
        }
        return need2delete;
    }

    private Set<AccessAndEdgeRelation> getNeedToAddNeRelation(Set<AccessAndEdgeRelation> oldRelationSet,
            Set<AccessAndEdgeRelation> newRelationSet)
    {
        RUNLOGGER.warn("[learningAccessEdgeRelation]start getNeedToAddNeRelation!");
        // With no old relations everything new is added; the new set itself is returned.
        if (CollectionUtils.isEmpty(oldRelationSet))
        {
            return newRelationSet;
        }
        Set<AccessAndEdgeRelation> need2add = new HashSet<>();
        for (AccessAndEdgeRelation newNR : newRelationSet)
        {
            if (!oldRelationSet.contains(newNR))
            {
                need2add.add(newNR);
            }
        }
        return need2add;
    }

}
