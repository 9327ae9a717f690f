/*
 * Turns an inventory snapshot of network elements and links into directed topology links and saves
 * them through TopoLinkDBMgr. The public sync method builds a uuid-to-role map from the element
 * list. It then converts each link whose two ends are both known, orienting it by comparing the
 * end roles. Next it indexes links by their pdevice ends, asks PdeviceMgr for hop paths from each
 * element that UPE does not outrank, and turns consecutive pairs on those paths into more links.
 * The collected set is written in one refresh call, while an empty input deletes all stored links
 * instead.
 */
package com.huawei.misara.srv.pathview.groupfault.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.neinvmgr.common.NeRoleMgr;
import com.huawei.misara.srv.neinvmgr.common.PdeviceMgr;
import com.huawei.misara.srv.neinvmgr.neinvsync.model.NeInvLinkRsp;
import com.huawei.misara.srv.pathview.groupfault.dao.TopoLinkDBMgr;
import com.huawei.misara.srv.pathview.groupfault.model.TopoLinkBean;
import com.huawei.misara.srv.pathview.groupfault.model.VideoPathNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class TopoPathImpl {

    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(TopoPathImpl.class);

    /**
     * Static, so every instance and call shares it; this class only hands it to PdeviceMgr for
     * filling and reading, and never resets it itself.
     */
    private static final Map<String, Set<String>> PDEVICE_LINK_MAP = new HashMap<>();

    /**
     * Set by Spring field injection; the setter at the end of the class can replace it.
     */
    @Autowired
    private TopoLinkDBMgr topoLinkDBMgr;

    /**
     * 计算基站发散路径 并写入数据库
     *
     * @param accessNeRoleList NE节点（基站）的网元角色
     * @param neList 网元列表
     * @param linkList 链路列表
     */
    public void syncNeLinkDataFromPuer(List<String> accessNeRoleList, List<VideoPathNode> neList,
                                       Set<NeInvLinkRsp> linkList) {
        RUNLOGGER.warn("begin to syncNeLinkDataFromPuer");
        RUNLOGGER.warn("neList size : {}, linkList size = {}", neList.size(), linkList.size());
        // An empty element or link list wipes every stored link and ends the sync, so no stale
        // topology is left behind.
        if (CollectionUtils.isEmpty(neList) || CollectionUtils.isEmpty(linkList)) {
            topoLinkDBMgr.deleteAllLinks();
            RUNLOGGER.error("syncNeLinkDataFromPuer failed!");
            return;
        }

        // If two nodes share a uuid, the later node's role wins.
        Map<String, String> neRoleMap = new HashMap<>();
        for (VideoPathNode temp : neList) {
            neRoleMap.put(temp.getUuid(), temp.getNeRole());
        }

        Set<TopoLinkBean> topoLinkBeanSet = neInvLinkRspSetToTopoLinkBeanSet(linkList, neRoleMap);
        RUNLOGGER.warn("topoLinkBeanSet size : {}", topoLinkBeanSet.size());

        // Nothing reaches the database when the converted set is empty; see insertPathLinkInfo.
        insertPathLinkInfo(topoLinkBeanSet);
        RUNLOGGER.warn("finish save link data.");
    }

    private Set<TopoLinkBean> neInvLinkRspSetToTopoLinkBeanSet(Set<NeInvLinkRsp> linkList,
                                                               Map<String, String> neRoleMap) {
        Set<TopoLinkBean> topoLinkBeanSet = new HashSet<>();
        for (NeInvLinkRsp rsp : linkList) {
            // Direct conversion needs a role for both ends, but the full link set, unknown ends
            // included, still goes to PdeviceMgr and cachePdeviceLink below.
            if (neRoleMap.containsKey(rsp.getAendme()) && neRoleMap.containsKey(rsp.getZendme())) {
                neInvLinkRspToTopoLinkBean(rsp, topoLinkBeanSet, neRoleMap);
            } else {
                RUNLOGGER.info("this link exist unknown ne. link_uuid = {}", rsp.getUuid());
            }
        }
        PdeviceMgr.pdeviceLinkMap(linkList, neRoleMap, PDEVICE_LINK_MAP);
        Map<String, Set<NeInvLinkRsp>> pdeviceNeInvLinkRspMap = cachePdeviceLink(linkList, neRoleMap);

        for (Map.Entry<String, String> entry : neRoleMap.entrySet()) {
            String uuid = entry.getKey();
            String role = entry.getValue();
            // Elements that UPE outranks get no pdevice paths; only their direct links from the
            // loop above are kept.
            if (NeRoleMgr.aRoleHigherThanBRole("UPE", role)) {
                continue;
            }
            // The result is keyed by end element uuid, and each value holds paths as ordered uuid
            // lists; pdevicePath2TopoLinkBean walks them.
            Map<String, List<List<String>>> nextHopPdeviceMap = PdeviceMgr.findNextHopUnderPdevice(uuid, linkList,
                    neRoleMap, PDEVICE_LINK_MAP, 0);
            pdevicePath2TopoLinkBean(uuid, nextHopPdeviceMap, neRoleMap, pdeviceNeInvLinkRspMap, topoLinkBeanSet);
        }
        return topoLinkBeanSet;
    }

    /**
     * Pdevice路径转换为 TopoLinkBeanSet
     */
    private void pdevicePath2TopoLinkBean(String startMeId, Map<String, List<List<String>>> nextHopPdeviceMap,
                                          Map<String, String> neRoleMap,
                                          Map<String, Set<NeInvLinkRsp>> pdeviceNeInvLinkRspMap,
                                          Set<TopoLinkBean> topoLinkBeanSet) {
        String startRole = neRoleMap.get(startMeId);
        for (Map.Entry<String, List<List<String>>> entry : nextHopPdeviceMap.entrySet()) {
            String endMeId = entry.getKey();
            String endRole = neRoleMap.get(endMeId);
            List<List<String>> paths = entry.getValue();
            for (List<String> path : paths) {
                // A path [N1, P1, P2, N2] gives the pairs N1-P1, P1-P2 and P2-N2; a path with one
                // element or none gives no pairs.
                for (int i = 0; i < path.size() - 1; i++) {
                    String aUuid = path.get(i);
                    String zUuid = path.get(i + 1);
                    // When the end element outranks the start, each hop is stored one way only,
                    // from path order; otherwise a reversed "_r" copy is added as well.
                    if (NeRoleMgr.aRoleHigherThanBRole(endRole, startRole)) {
                        Set<TopoLinkBean> beanSet = getBeanSet(aUuid, zUuid, pdeviceNeInvLinkRspMap, neRoleMap, false);
                        topoLinkBeanSet.addAll(beanSet);
                    } else {
                        Set<TopoLinkBean> beanSet = getBeanSet(aUuid, zUuid, pdeviceNeInvLinkRspMap, neRoleMap, true);
                        topoLinkBeanSet.addAll(beanSet);
                    }
                }
            }
        }
    }

    private Set<TopoLinkBean> getBeanSet(String aUuid, String zUuid,
                                         Map<String, Set<NeInvLinkRsp>> pdeviceNeInvLinkRspMap,
                                         Map<String, String> neRoleMap, boolean isNeedReverse) {
        Set<TopoLinkBean> beanSet = new HashSet<>();
        final String uuid;
        // The cache is keyed by pdevice uuid, so the pdevice end of the pair picks the bucket. For
        // (N1, P1) the key is P1; if neither end is a pdevice, zUuid is used.
        if (NeRoleMgr.isPdevice(neRoleMap.get(aUuid))) {
            uuid = aUuid;
        } else {
            uuid = zUuid;
        }
        Set<NeInvLinkRsp> linkSet = pdeviceNeInvLinkRspMap.get(uuid);
        if (CollectionUtils.isEmpty(linkSet)) {
            return beanSet;
        }

        for (NeInvLinkRsp link : linkSet) {
            // Links match in either stored direction, and the bean always runs aUuid to zUuid. For
            // the pair (N1, P1), a link stored as P1 to N1 hits the second branch and becomes N1
            // to P1.
            if (link.getAendme().equals(aUuid) && link.getZendme().equals(zUuid)) {
                TopoLinkBean topoLinkBean =
                    new TopoLinkBean(link.getUuid(), link.getAendme(), link.getAend(), link.getZendme(), link.getZend(),
                        link.getShowName(), link.getSource());
                beanSet.add(topoLinkBean);
                if (isNeedReverse) {
                    // The reverse keeps the link uuid plus "_r", with its ends swapped. Beans
                    // built here carry only the constructor fields, because convertLinkExtAttrs is
                    // not called.
                    TopoLinkBean topoLinkBeanr =
                        new TopoLinkBean(link.getUuid() + "_r", link.getZendme(), link.getZend(), link.getAendme(),
                            link.getAend(), link.getShowName(), link.getSource());
                    beanSet.add(topoLinkBeanr);
                }
            } else if (link.getAendme().equals(zUuid) && link.getZendme().equals(aUuid)) {
                TopoLinkBean topoLinkBean =
                    new TopoLinkBean(link.getUuid(), link.getZendme(), link.getZend(), link.getAendme(), link.getAend(),
                        link.getShowName(), link.getSource());
                beanSet.add(topoLinkBean);
                if (isNeedReverse) {
                    TopoLinkBean topoLinkBeanR =
                        new TopoLinkBean(link.getUuid() + "_r", link.getAendme(), link.getAend(), link.getZendme(),
                            link.getZend(), link.getShowName(), link.getSource());
                    beanSet.add(topoLinkBeanR);
                }
            }
        }
        return beanSet;
    }

    private Map<String, Set<NeInvLinkRsp>> cachePdeviceLink(Set<NeInvLinkRsp> linkList,
                                                            Map<String, String> neRoleMap) {
        Map<String, Set<NeInvLinkRsp>> pdeviceNeInvLinkRspMap = new HashMap<>();
        // Each link is offered under both of its ends. A P1-P2 link between two pdevices lands
        // under both P1 and P2, while a P1-N1 link lands only under P1.
        for (NeInvLinkRsp link : linkList) {
            String aUuid = link.getAendme();
            String zUuid = link.getZendme();
            cacheSinglePdeviceLink(aUuid, zUuid, link, neRoleMap, pdeviceNeInvLinkRspMap);
            cacheSinglePdeviceLink(zUuid, aUuid, link, neRoleMap, pdeviceNeInvLinkRspMap);
        }
        return pdeviceNeInvLinkRspMap;
    }

    private void cacheSinglePdeviceLink(String aUuid, String zUuid, NeInvLinkRsp link,
                                        Map<String, String> neRoleMap,
                                        Map<String, Set<NeInvLinkRsp>> pdeviceNeInvLinkRspMap) {
        // Skips when the first end is not a pdevice. It also skips when the other end has no role
        // in neRoleMap and isPdevice rejects that null role.
        if (!NeRoleMgr.isPdevice(neRoleMap.get(aUuid)) || (neRoleMap.get(zUuid) == null
            && !NeRoleMgr.isPdevice(neRoleMap.get(zUuid)))) {
            return;
        }
        // Appends to the pdevice's existing set, or creates a set on the first link.
        if (pdeviceNeInvLinkRspMap.containsKey(aUuid)) {
            pdeviceNeInvLinkRspMap.get(aUuid).add(link);
            return;
        }
        Set<NeInvLinkRsp> linkSet = new HashSet<>();
        linkSet.add(link);
        pdeviceNeInvLinkRspMap.put(aUuid, linkSet);
    }

    /**
     * link转为TopoLinkBean
     */
    private void neInvLinkRspToTopoLinkBean(NeInvLinkRsp link, Set<TopoLinkBean> topoLinkBeanSet,
                                            Map<String, String> neRoleMap) {
        if (link == null || topoLinkBeanSet == null) {
            return;
        }
        // A display name containing "unknown-device", compared in lower case with the default
        // locale, keeps the link in stored direction without comparing roles.
        if (!StringUtils.isEmpty(link.getShowName())
            && link.getShowName().toLowerCase(Locale.getDefault()).contains("unknown-device")) {
            TopoLinkBean topoLinkBean =
                new TopoLinkBean(link.getUuid(), link.getAendme(), link.getAend(), link.getZendme(), link.getZend(),
                    link.getShowName(), link.getSource());

            convertLinkExtAttrs(link, topoLinkBean);

            topoLinkBeanSet.add(topoLinkBean);

        } else if (NeRoleMgr.sameRolePriority(neRoleMap.get(link.getAendme()), neRoleMap.get(link.getZendme()))) {
            // Ends with the same role priority get both directions: the stored link plus a copy
            // whose id ends in "_r".
            TopoLinkBean topoLinkBean =
                new TopoLinkBean(link.getUuid(), link.getAendme(), link.getAend(), link.getZendme(), link.getZend(),
                    link.getShowName(), link.getSource());
            convertLinkExtAttrs(link, topoLinkBean);
            topoLinkBeanSet.add(topoLinkBean);

            TopoLinkBean topoLinkBeanR =
                new TopoLinkBean(link.getUuid() + "_r", link.getZendme(), link.getZend(), link.getAendme(),
                    link.getAend(), link.getShowName(), link.getSource());
            convertLinkExtAttrs(link, topoLinkBeanR);
            topoLinkBeanSet.add(topoLinkBeanR);
        } else if (NeRoleMgr.aRoleHigherThanBRole(neRoleMap.get(link.getAendme()), neRoleMap.get(link.getZendme()))) {
            TopoLinkBean topoLinkBean =
                new TopoLinkBean(link.getUuid(), link.getZendme(), link.getZend(), link.getAendme(), link.getAend(),
                    link.getShowName(), link.getSource());

            convertLinkExtAttrs(link, topoLinkBean);

            topoLinkBeanSet.add(topoLinkBean);
        } else if (NeRoleMgr.aRoleHigherThanBRole(neRoleMap.get(link.getZendme()), neRoleMap.get(link.getAendme()))) {
            TopoLinkBean topoLinkBean =
                new TopoLinkBean(link.getUuid(), link.getAendme(), link.getAend(), link.getZendme(), link.getZend(),
                    link.getShowName(), link.getSource());
            convertLinkExtAttrs(link, topoLinkBean);

            topoLinkBeanSet.add(topoLinkBean);
        }
    }

    /**
     * Copies nine extended attributes that the TopoLinkBean constructor does not take.
     */
    private void convertLinkExtAttrs(NeInvLinkRsp link, TopoLinkBean topoLinkBean) {
        topoLinkBean.setLinkType(link.getLinkType());
        topoLinkBean.setEndType(link.getEndType());
        topoLinkBean.setSpeed(link.getSpeed());
        topoLinkBean.setDirection(link.getDirection());
        topoLinkBean.setOwner(link.getOwner());
        topoLinkBean.setStartNodeId(link.getStartNodeId());
        topoLinkBean.setInvType(link.getInvType());
        topoLinkBean.setBackupType(link.getBackupType());
        topoLinkBean.setCreateTime(link.getCreateTime());
    }

    private void insertPathLinkInfo(Set<TopoLinkBean> pathInfoSet) {
        // An empty set returns without a database call, so existing rows stay, unlike the
        // empty-input path in syncNeLinkDataFromPuer, which deletes all links.
        if (CollectionUtils.isEmpty(pathInfoSet)) {
            return;
        }

        // refreshTopoLinks takes a List, so the set is copied into one; the order follows HashSet
        // iteration.
        List<TopoLinkBean> pathList = new ArrayList<>(pathInfoSet);
        topoLinkDBMgr.refreshTopoLinks(pathList);
    }

    /**
     * Exposes the injected manager.
     */
    public TopoLinkDBMgr getTopoLinkDBMgr() {
        return topoLinkDBMgr;
    }

    /**
     * Replaces the manager, for example when wiring outside Spring injection.
     */
    public void setTopoLinkDBMgr(TopoLinkDBMgr topoLinkDBMgr) {
        this.topoLinkDBMgr = topoLinkDBMgr;
    }
}
