/*
 * Synchronizes network element and link inventory. sync first builds a virtual model and stores
 * its abnormal links. It then loads and stores elements for the supported roles and collects the
 * links between them in batches. Link endpoints are rewritten to CTP identifiers before relation
 * learning, ring discovery and topology storage run on a four-thread pool. Access-edge learning
 * runs on its own single-thread pool, guarded by a static flag, and the same node and link
 * collections are handed to all of these tasks.
 */
package com.huawei.misara.srv.neinvmgr.neinvsync.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.videoexpanalyseservice.model.VideoKeyValueEntry;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.ResTypeIdEnum;
import com.huawei.utraffic.cbb.alarm.util.CommUtil;
import com.huawei.misara.cbb.alarm.virtualnode.VirtualNodeGenerator;
import com.huawei.misara.cbb.alarm.virtualnode.model.AbnormalLink;
import com.huawei.misara.cbb.alarm.virtualnode.model.VirtualLink;
import com.huawei.misara.cbb.alarm.virtualnode.model.VirtualModel;
import com.huawei.misara.cbb.alarm.virtualnode.model.VirtualNode;
import com.huawei.misara.srv.common.dao.VideoKeyValueDBMgr;
import com.huawei.utraffic.srv.invutil.NeInvQueryUtil;
import com.huawei.misara.srv.invutil.TopoLinkQueryUtil;
import com.huawei.misara.srv.invutil.TpInvQueryUtil;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.neinvmgr.neinvsync.model.NeInvLinkRsp;
import com.huawei.misara.srv.neinvmgr.neinvsync.model.NeInvRoleRsp;
import com.huawei.misara.srv.neinvmgr.neinvsync.service.inf.INeInvSyncService;
import com.huawei.misara.srv.neinvmgr.nerelationlearning.service.inf.IAccessEdgeRelationLearningService;
import com.huawei.misara.srv.neinvmgr.nerelationlearning.service.inf.INeRelationLearningService;
import com.huawei.misara.srv.neinvmgr.ring.service.inf.IRingDiscoveryService;
import com.huawei.misara.srv.pathview.groupfault.dao.TopoLinkDBMgr;
import com.huawei.misara.srv.pathview.groupfault.model.VideoPathNode;
import com.huawei.misara.srv.pathview.groupfault.service.impl.TopoPathImpl;
import com.huawei.misara.srv.pathview.topoaudit.dao.PhyTopoAuditInfoDBMgr;
import com.huawei.misara.srv.pathview.topoaudit.model.AbnormalLinkModel;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.ibatis.binding.BindingException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 业务逻辑:底层设备以及链路信息同步
 */
@Component
public class NeInvSyncServiceImpl implements INeInvSyncService {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(NeInvSyncServiceImpl.class);

    /**
     * Pause between termination checks in the polling loop at the end of sync.
     */
    private static final int WAIT_TIME_MILLSECOND = 200;

    /**
     * Each link contributes an A-end and a Z-end port, so the port set is sized at twice the link
     * count.
     */
    private static final int LIST_SIZE_MULTIPLIER = 2;

    /**
     * Chunk size handed to CommUtil.splitList when querying links in getOnePacketPathInfo.
     */
    private static final int QUERY_PER_SIZE = 150;

    /**
     * Static, so it is shared by every instance. It is read and written only under LEARNLOCK and
     * stays true from the moment an access-edge learning task is accepted until that task's
     * finally block clears it.
     */
    private static Boolean isAccessEdgeRelationLearning = false;

    private static final Object LEARNLOCK = new Object();

    @Autowired
    private TopoLinkDBMgr topoLinkDBMgr;

    @Autowired
    private PhyTopoAuditInfoDBMgr phyTopoAuditInfoDBMgr;

    @Autowired
    private TopoPathImpl topoPath;

    @Autowired
    private VideoKeyValueDBMgr videoKeyValueDBMgr;

    @Autowired
    private INeRelationLearningService neRelationLearningService;

    @Autowired
    private IAccessEdgeRelationLearningService accessEdgeRelationLearningService;

    @Autowired
    private IRingDiscoveryService ringDiscoveryService;

    /**
     * Test-and-set under one lock: it returns false if learning is already marked, otherwise it
     * marks it and returns true. Because the check and the set are atomic, two overlapping sync
     * calls cannot both start access-edge learning.
     */
    private Boolean lockRelationLearnStatus() {
        synchronized (LEARNLOCK) {
            if (isAccessEdgeRelationLearning) {
                return false;
            }
            isAccessEdgeRelationLearning = true;
        }
        return true;
    }

    /**
     * Called from the learning task's finally block with false, releasing the flag taken by
     * lockRelationLearnStatus.
     */
    private void setRelationLearnStatus(Boolean learnStatus) {
        synchronized (LEARNLOCK) {
            isAccessEdgeRelationLearning = learnStatus;
        }
    }

    /**
     * 业务处理方法
     */
    @Override
    public void sync() {
        RUNLOGGER.warn("begin to sync puer!");
        VirtualNodeGenerator virtualNodeGenerator = new VirtualNodeGenerator();
        // The generated model supplies the abnormal links, virtual nodes and virtual links used by
        // the storage and learning steps below.
        VirtualModel virtualModel = virtualNodeGenerator.generateVirtualNode();
        int abnormalLinksSize = getAbnormalLinksAndSaveDB(virtualModel.getAbnormalLinks());
        RUNLOGGER.warn("finish to get abnormal links, linkList size = {}", abnormalLinksSize);

        // Falls back to a built-in role list when no configured value exists; see
        // getSupportNeRole.
        List<String> neRoleList = getSupportNeRole();
        List<String> accessNeRoleList = getAccessNeRole();
        RUNLOGGER.warn("finish to get ne role, neRoleList : {}, accessNeRoleList : {}",
                neRoleList.size(), accessNeRoleList.size());
        // 存储UUID和NE的对应关系
        List<VideoPathNode> neList = getNeDataAndSaveDB(neRoleList, virtualModel.getNodeList());
        RUNLOGGER.warn("finish to get ne name and ip, neList size = {}, virtualNe size = {}",
                neList.size(), virtualModel.getNodeList().size());
        // Builds the lighter role view (uuid, role, common uuid) used by learning and ring
        // discovery.
        List<NeInvRoleRsp> neInvRoleList = new ArrayList<>(neList.size());
        for (VideoPathNode node : neList) {
            NeInvRoleRsp invRole = new NeInvRoleRsp();
            invRole.setUuid(node.getUuid());
            invRole.setNeRole(node.getNeRole());
            invRole.setCommonuuid(node.getCommonuuid());
            neInvRoleList.add(invRole);
        }
        // 获取所有ne的端口信息
        Set<NeInvLinkRsp> linkList = getPathInfo(neList);
        RUNLOGGER.warn("finish to get ne links, linkList size = {}", linkList.size());
        // 根据port获取所有的ctp端口信息
        addSetLinkData(linkList);
        // Four threads for three submitted tasks, so all three can run concurrently.
        ExecutorService exec = Executors.newFixedThreadPool(4);
        exec.execute(learningNeRealtionThread(accessNeRoleList, neInvRoleList, linkList, virtualModel));
        exec.execute(ringDiscoveryThread(neInvRoleList, linkList));
        // 1.设备、链路信息存储
        exec.execute(syncNeLinkDataFromPuerThread(accessNeRoleList, neList, linkList, virtualModel));
        // 2.接入侧呢链路关系学习上送
        learningAccessEdgeRelation(accessNeRoleList, neInvRoleList, linkList);
        exec.shutdown();
        // Blocks until the three pool tasks finish. An interrupt is only logged and polling
        // continues. The separate access-edge pool is not awaited.
        while (true) {
            if (exec.isTerminated()) {
                RUNLOGGER.warn("end to sync puer!");
                break;
            }
            try {
                Thread.sleep(WAIT_TIME_MILLSECOND);
            } catch (InterruptedException e) {
                RUNLOGGER.error("[sync]The thread has been interrupted.");
            }
        }
    }

    /**
     * Gathers every endpoint port into one set and resolves them with a single CTP query. When a
     * port has a mapping, both that end's port and element fields are replaced with lookups in the
     * returned map; ends without a mapping are left untouched.
     */
    private void addSetLinkData(Set<NeInvLinkRsp> linkList) {
        Set<String> portList = new HashSet<>(linkList.size() * LIST_SIZE_MULTIPLIER);
        for (NeInvLinkRsp rsp : linkList) {
            portList.add(rsp.getAend());
            portList.add(rsp.getZend());
        }
        Map<String, String> uuidMap = TpInvQueryUtil.getPortUuidMapByPortUuidList(ResTypeIdEnum.CTP, portList);
        for (NeInvLinkRsp rsp : linkList) {
            if (uuidMap.get(rsp.getAend()) != null) {
                rsp.setAendme(uuidMap.get(rsp.getAendme()));
                rsp.setAend(uuidMap.get(rsp.getAend()));
            }
            if (uuidMap.get(rsp.getZend()) != null) {
                rsp.setZend(uuidMap.get(rsp.getZend()));
                rsp.setZendme(uuidMap.get(rsp.getZendme()));
            }
        }
    }

    /**
     * Does not wait for completion. shutdown still lets the queued task run, and that task's
     * finally block clears the flag.
     */
    private void learningAccessEdgeRelation(List<String> accessNeRoleList, List<NeInvRoleRsp> neInvRoleList,
                                            Set<NeInvLinkRsp> linkList) {
        if (!lockRelationLearnStatus()) {
            RUNLOGGER.error("[learningAccessEdgeRelation] another thread learning relation.");
            return;
        }
        ExecutorService selfLearningExec = Executors.newFixedThreadPool(1);
        selfLearningExec.execute(learningAccessEdgeRelationThread(accessNeRoleList, neInvRoleList, linkList));
        selfLearningExec.shutdown();
    }

    /**
     * Copies the inputs into new collections so the virtual nodes and links added here do not leak
     * into the lists shared with the other tasks. Virtual data is added only when both the virtual
     * node and link lists are non-empty. Only BindingException is caught.
     */
    private Runnable learningNeRealtionThread(final List<String> accessNeRoleList, final List<NeInvRoleRsp> neInvRoleRspList,
                                              final Set<NeInvLinkRsp> linkList, final VirtualModel virtualModel) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    List<NeInvRoleRsp> nodes = new ArrayList<>(neInvRoleRspList.size() + virtualModel.getNodeList().size());
                    nodes.addAll(neInvRoleRspList);
                    Set<NeInvLinkRsp> links = new HashSet<>();
                    links.addAll(linkList);
                    List<VirtualNode> virtualNodeList = virtualModel.getNodeList();
                    List<VirtualLink> virtualLinkList = virtualModel.getLinkList();
                    if (!CollectionUtils.isEmpty(virtualNodeList) && !CollectionUtils.isEmpty(virtualLinkList)) {
                        List<NeInvRoleRsp> formatNodes = new ArrayList<>(virtualNodeList.size());
                        List<NeInvLinkRsp> formatLinks = new ArrayList<>(virtualLinkList.size());
                        formatVirtualModel(virtualNodeList, virtualLinkList, formatNodes, formatLinks);
                        nodes.addAll(formatNodes);
                        links.addAll(formatLinks);
                    }
                    neRelationLearningService.learningNeRealtion(accessNeRoleList, nodes, links);
                } catch (BindingException e) {
                    RUNLOGGER.error("learningNeRealtion failed!");
                }
            }
        };
    }

    /**
     * Receives the shared original list and set directly; no virtual nodes or links are added.
     */
    private Runnable ringDiscoveryThread(final List<NeInvRoleRsp> neInvRoleRspList, final Set<NeInvLinkRsp> linkList) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    ringDiscoveryService.discoverMinRing(neInvRoleRspList, linkList);
                } catch (BindingException e) {
                    RUNLOGGER.error("discoverMinRing failed!");
                }
            }
        };
    }

    /**
     * The finally block clears the learning flag whether the call succeeds, throws
     * BindingException or throws anything else. Without it, later syncs would never start learning
     * again.
     */
    private Runnable learningAccessEdgeRelationThread(final List<String> accessNeRoleList, final List<NeInvRoleRsp> neInvRoleRspList,
                                                      final Set<NeInvLinkRsp> linkList) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    accessEdgeRelationLearningService.learningAccessEdgeRelation(accessNeRoleList, neInvRoleRspList, linkList);
                } catch (BindingException e) {
                    RUNLOGGER.error("learningAccessEdgeRelation failed!e:{}", e);
                } finally {
                    setRelationLearnStatus(false);
                }
            }
        };
    }

    /**
     * Mirrors learningNeRealtionThread but works on VideoPathNode. Virtual nodes are converted
     * through dataStructureConvert, and the merged copies are passed to topology storage.
     */
    private Runnable syncNeLinkDataFromPuerThread(final List<String> accessNeRoleList, final List<VideoPathNode> neList,
                                                  final Set<NeInvLinkRsp> linkList, final VirtualModel virtualModel) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    List<VideoPathNode> nodes = new ArrayList<>(neList.size() + virtualModel.getNodeList().size());
                    nodes.addAll(neList);
                    Set<NeInvLinkRsp> links = new HashSet<>();
                    links.addAll(linkList);
                    List<VirtualNode> virtualNodeList = virtualModel.getNodeList();
                    List<VirtualLink> virtualLinkList = virtualModel.getLinkList();
                    if (!CollectionUtils.isEmpty(virtualNodeList) && !CollectionUtils.isEmpty(virtualLinkList)) {
                        List<NeInvRoleRsp> formatNodes = new ArrayList<>(virtualNodeList.size());
                        List<NeInvLinkRsp> formatLinks = new ArrayList<>(virtualLinkList.size());
                        formatVirtualModel(virtualNodeList, virtualLinkList, formatNodes, formatLinks);
                        nodes.addAll(dataStructureConvert(formatNodes));
                        links.addAll(formatLinks);
                    }
                    RUNLOGGER.warn("Number of link in stock {}", links.size());
                    topoPath.syncNeLinkDataFromPuer(accessNeRoleList, nodes, links);
                } catch (BindingException e) {
                    RUNLOGGER.error("learningaccessEdgeRelation failed!");
                }
            }
        };
    }

    /**
     * Copies only role and uuid; other fields such as common uuid and names stay unset on the
     * resulting nodes.
     */
    private List<VideoPathNode> dataStructureConvert(List<NeInvRoleRsp> neInvRoleList) {
        List<VideoPathNode> nodeList = new ArrayList<>(neInvRoleList.size());
        for (NeInvRoleRsp neRole : neInvRoleList) {
            VideoPathNode node = new VideoPathNode();
            node.setNeRole(neRole.getNeRole());
            node.setUuid(neRole.getUuid());
            nodeList.add(node);
        }
        return nodeList;
    }

    /**
     * 获取所有ne设备
     */
    private List<String> getSupportNeRole() {
        // The configured value under "AllSupportNeRole" is split on commas without trimming, so
        // "OLT, ATN" yields "OLT" and " ATN". A missing or empty value selects the 14 default
        // roles below.
        List<String> neRoleList = new ArrayList<>();
        VideoKeyValueEntry keyValue = videoKeyValueDBMgr.getKeyValue("AllSupportNeRole");
        if (keyValue == null || StringUtils.isEmpty(keyValue.getAttrValue())) {
            // 默认支持外置表以外的所有网元
            neRoleList.add("OLT");
            neRoleList.add("AccessLSW");
            neRoleList.add("AggLSW");
            neRoleList.add("PopLSW");
            neRoleList.add("LSW");
            neRoleList.add("ATN");
            neRoleList.add("UPE");
            neRoleList.add("SPE");
            neRoleList.add("NPE");
            neRoleList.add("BRAS");
            neRoleList.add("SR");
            neRoleList.add("CR");
            neRoleList.add("P");
            neRoleList.add("UNKNOWNNODE");
            return neRoleList;
        }
        String[] arrayStr = keyValue.getAttrValue().split(",");
        Collections.addAll(neRoleList, arrayStr);
        return neRoleList;
    }

    /**
     * Unlike the supported roles, this list has no default here and is taken as returned.
     */
    private List<String> getAccessNeRole() {
        return videoKeyValueDBMgr.getAccessNeRole();
    }

    /**
     * 获取所有连接信息
     */
    private Set<NeInvLinkRsp> getPathInfo(List<VideoPathNode> nodeList) {
        // An empty or null input returns an empty set without querying. iCount counts nodes, not
        // distinct ids, so duplicate common uuids make a batch smaller than 50. For example, 120
        // distinct nodes are queried as 50, 50 and then 20 in the trailing call.
        if (CollectionUtils.isEmpty(nodeList)) {
            RUNLOGGER.info("nodeList is empty!");
            return new HashSet<>();
        }
        Set<NeInvLinkRsp> pathInfoSet = new HashSet<>();
        Set<String> tmpNodeList = new HashSet<>();
        int iCount = 0;
        for (VideoPathNode oneNode : nodeList) {
            tmpNodeList.add(oneNode.getCommonuuid());
            ++iCount;
            if (iCount == 50) {
                pathInfoSet.addAll(getOnePacketPathInfo(tmpNodeList));
                tmpNodeList.clear();
                iCount = 0;
            }
        }
        // Queries whatever remains after the last full batch; with an exact multiple of 50 nodes
        // this call receives an empty set.
        pathInfoSet.addAll(getOnePacketPathInfo(tmpNodeList));
        return pathInfoSet;
    }

    /**
     * 分包获取pathinfo
     */
    private Set<NeInvLinkRsp> getOnePacketPathInfo(Set<String> nodeList) {
        // Each id group is queried twice, once with true and once with false. Both results go into
        // one map, so an entry from the false pass replaces a true-pass entry under the same key.
        // The map values are then copied into a set.
        Map<String, NeInvLinkRsp> pathList = new HashMap<>();
        for (List<String> subIdList : CommUtil.splitList(nodeList, QUERY_PER_SIZE)) {
            pathList.putAll(TopoLinkQueryUtil.getOnePacketPathInfo(subIdList, true));
        }
        for (List<String> subIdList : CommUtil.splitList(nodeList, QUERY_PER_SIZE)) {
            pathList.putAll(TopoLinkQueryUtil.getOnePacketPathInfo(subIdList, false));
        }
        Set<NeInvLinkRsp> pathSet = new HashSet<>();
        pathSet.addAll(pathList.values());
        return pathSet;
    }

    /**
     * 获取所有网元信息
     */
    private List<VideoPathNode> getNeDataAndSaveDB(List<String> neRoleList, List<VirtualNode> virtualNodeList) {
        // Real elements refresh the stored node table, while virtual nodes are added with an
        // insert afterwards, so this order keeps the virtual rows in place. Virtual nodes are
        // converted by a JSON round trip, which carries over fields with matching names, and their
        // device name is set from their element name.
        List<VideoPathNode> nodeList = NeInvQueryUtil.getNeInvByRoles(neRoleList);
        insertNodeInfo2DB(nodeList, true);
        if (!CollectionUtils.isEmpty(virtualNodeList)) {
            List<VideoPathNode> virtualNodes = JsonUtil.jsonToList(JsonUtil.toJson(virtualNodeList), VideoPathNode.class);
            for (VideoPathNode virtualNode : virtualNodes) {
                virtualNode.setDeviceName(virtualNode.getNeName());
            }
            insertNodeInfo2DB(virtualNodes, false);
        }
        // insertNodeInfo2DB removed invalid entries from this same list in place, so the caller
        // receives only nodes that have a role, a name and a uuid.
        return nodeList;
    }

    private void insertNodeInfo2DB(List<VideoPathNode> nodeList, Boolean ifRefresh) {
        // 去除无效节点
        Iterator<VideoPathNode> iter = nodeList.iterator();
        while (iter.hasNext()) {
            VideoPathNode node = iter.next();
            if (node.getNeRole() != null && node.getNeName() != null && node.getUuid() != null) {
                continue;
            }
            iter.remove();
        }
        // true replaces stored nodes through refreshTopoNodes; false adds to them through
        // insertTopoNodes.
        if (ifRefresh) {
            topoLinkDBMgr.refreshTopoNodes(nodeList);
        } else {
            topoLinkDBMgr.insertTopoNodes(nodeList);
        }
    }

    private int getAbnormalLinksAndSaveDB(List<AbnormalLink> abnormalLinks) {
        // Even with no abnormal links, refreshAbnormalLinks is called with an empty list, and the
        // returned count is 0.
        if (CollectionUtils.isEmpty(abnormalLinks)) {
            phyTopoAuditInfoDBMgr.refreshAbnormalLinks(Collections.<AbnormalLinkModel>emptyList());
            return 0;
        }
        // JSON round trip copies matching field names from AbnormalLink into AbnormalLinkModel;
        // the returned size is the number of models stored.
        List<AbnormalLinkModel> abnormalLinkModels = JsonUtil.jsonToList(JsonUtil.toJson(abnormalLinks), AbnormalLinkModel.class);
        phyTopoAuditInfoDBMgr.refreshAbnormalLinks(abnormalLinkModels);
        return abnormalLinkModels.size();
    }

    /**
     * Appends into the caller-supplied output lists rather than returning new ones. Every virtual
     * node gets the solution "4K".
     */
    private void formatVirtualModel(List<VirtualNode> virtualNodeList, List<VirtualLink> virtualLinkList,
                                    List<NeInvRoleRsp> formatNodes, List<NeInvLinkRsp> formatLinks) {
        for (VirtualNode virtualNode : virtualNodeList) {
            NeInvRoleRsp node = new NeInvRoleRsp();
            node.setUuid(virtualNode.getUuid());
            node.setNeRole(virtualNode.getNeRole());
            node.setSolution("4K");
            formatNodes.add(node);
        }
        // Display names are keyed by link uuid; a link missing from this map gets a null show
        // name.
        Map<String, String> idsToLinkNames = VirtualNodeGenerator.generatelinkName(virtualNodeList, virtualLinkList);
        for (VirtualLink virtualLink : virtualLinkList) {
            NeInvLinkRsp link = new NeInvLinkRsp();
            link.setUuid(virtualLink.getUuid());
            // The from side maps to the A end and the to side to the Z end, both as port (aend,
            // zend) and element (aendme, zendme).
            link.setAend(virtualLink.getFromPort());
            link.setAendme(virtualLink.getFromNode());
            link.setZend(virtualLink.getToPort());
            link.setZendme(virtualLink.getToNode());
            link.setSource(virtualLink.getSource());
            link.setShowName(idsToLinkNames.get(virtualLink.getUuid()));
            formatLinks.add(link);
        }
    }
}
