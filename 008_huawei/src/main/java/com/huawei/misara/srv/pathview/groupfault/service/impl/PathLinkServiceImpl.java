/*
 * Builds group-fault path views from link rows read through pathLinkDBMgr and turns them into
 * PathLink objects that carry node, port and NE details. getAllLinksByOltIp collects the links
 * leaving a given IP and follows connected links one level at a time, and it can drop links that
 * touch a CR node. getDirectLinks and getLinkInfoByNeUuid convert their link rows as they are,
 * without following any links. All three go through transToPathLinkList, which resolves port IDs
 * as CTP ports through TpInvQueryUtil and treats the IDs left unresolved as FTP ports. It then
 * fetches the FTP member ports, attaches them to their FTP entries, and finally removes links
 * whose two ends are both member ports.
 */
package com.huawei.misara.srv.pathview.groupfault.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.videoexpanalyseservice.model.NeNodeInfo;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.ResTypeIdEnum;
import com.huawei.misara.cbb.pathview.groupfault.EnumLinkDireType;
import com.huawei.misara.cbb.pathview.groupfault.EnumLinkType;
import com.huawei.misara.cbb.pathview.groupfault.EnumServiceType;
import com.huawei.misara.cbb.pathview.groupfault.GroupFaultLinkModel;
import com.huawei.misara.cbb.pathview.groupfault.KeyValueModel;
import com.huawei.misara.cbb.pathview.groupfault.PathLink;
import com.huawei.misara.cbb.pathview.groupfault.PathNode;
import com.huawei.misara.cbb.pathview.groupfault.PathPort;
import com.huawei.misara.srv.invutil.TpInvQueryUtil;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.pathview.groupfault.dao.PathLinkDBMgr;
import com.huawei.utraffic.srv.pathview.groupfault.model.ConstantDefine;
import com.huawei.utraffic.srv.pathview.groupfault.model.PathLinkModel;
import com.huawei.utraffic.srv.pathview.groupfault.model.PortInfoModel;
import com.huawei.misara.srv.pathview.groupfault.service.inf.IPathLinkService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The injected DAO is the only instance state, so separate calls share no data through this
 * component.
 */
@Component
public class PathLinkServiceImpl implements IPathLinkService
{
    /**
     * Node role values that are compared with each link row's from role and to role; BRAS is also
     * passed to the DAO as the end role when CR is excluded.
     */
    public static final String NEROELE_BRAS = "BRAS";
    
    public static final String NEROELE_SR = "SR";
    
    public static final String NEROELE_CR = "CR";

    private static final Logger RUNLOGGER =
            MisaraLogFactory.getRunLogger(TopoPathImpl.class);
    
    /**
     * Supplies the link rows, the NE info used for port type names, and NE names looked up by IP.
     */
    @Autowired
    private PathLinkDBMgr pathLinkDBMgr;

    /**
     * Returns null for an empty IP, when the DAO returns no rows, or when no link survives
     * conversion; otherwise it returns a model with error code 0 that holds the converted links.
     */
    @Override
    public GroupFaultLinkModel getAllLinksByOltIp(String oltIp, boolean includeCR)
    {
        if (StringUtils.isEmpty(oltIp))
        {
            return null;
        }
        RUNLOGGER.warn("getAllLinksByOltName begin, oltIp:{}", oltIp);
        
        //来自数据库的结果
        String endRole = includeCR ? null : NEROELE_BRAS;
        // With includeCR the DAO receives null as the end role, otherwise BRAS; the same flag
        // decides whether the CR filter below runs.
        Collection<PathLinkModel> dbResult=pathLinkDBMgr.getAllLinks(endRole);
        
        //返回结果构造
        GroupFaultLinkModel groupFaultLinkModel = new GroupFaultLinkModel();
        //如果数据库没有返回结果，则响应码为4089
        if (CollectionUtils.isEmpty(dbResult))
        {
            groupFaultLinkModel.getErrorResponse().setErrorCode(ConstantDefine.ErrorCode.ERRORCODE_NOTLINKS);
            return null;
        }
        
        //不显示CR，需要移除CR上的链路
        if(!includeCR){
            // CR rows are removed before the walk starts, so the walk never passes through a CR
            // node.
            dbResult = filterCR(dbResult);
        }
        Collection<PathLinkModel> result = new HashSet<PathLinkModel>();
        // Fills result with every link reachable from oltIp, following each link from its from
        // node to its to node.
        findAllConnectLink(oltIp, dbResult, result);
        
        List<PathLink> rpsList=transToPathLinkList(result);
        if (CollectionUtils.isEmpty(rpsList))
        {
            RUNLOGGER.warn("getAllLinksByOltName end, oltName:{}, rpsList.size is 0.", oltIp);
            return null;
        }
        groupFaultLinkModel.setAllLinks(rpsList);
        groupFaultLinkModel.getErrorResponse().setErrorCode(0);
        return groupFaultLinkModel;
    }
    
    /**
     * <滤除子接口>
     */
    private List<PathLink> filterSubInf(List<PathLink> pathLinkList,
            Set<String> subPortSet) {
        // A link is dropped only when both of its ports exist and both are FTP member ports; for
        // example, a link from member port m1 to a CTP port p1 is kept.
        RUNLOGGER.info("filterSubInf begin, pathLinkList size is {}", pathLinkList.size());
        List<PathLink> rpsList = new ArrayList<PathLink>(pathLinkList.size());
        for (PathLink link : pathLinkList) {
            if (link.getFromPort() != null
                    && subPortSet.contains(link.getFromPort().getPortId())
                    && link.getToPort() != null
                    && subPortSet.contains(link.getToPort().getPortId())) {
                continue;
            }
            rpsList.add(link);
        }
        return rpsList;
    }
    
    /**
     * A row is removed when either end has role CR; because the constant sits on the left of
     * equals, a null role never matches and that row is kept.
     */
    private List<PathLinkModel> filterCR(Collection<PathLinkModel> pathLinkModelList) {
        RUNLOGGER.info("filterCR begin, pathLinkModelList size is {}", pathLinkModelList.size());
        List<PathLinkModel> filterCRList=new ArrayList<PathLinkModel>();
        for (PathLinkModel link : pathLinkModelList) {
            if (NEROELE_CR.equals(link.getFromNodeRole()) || NEROELE_CR.equals(link.getToNodeRole())) {
                continue;
            }
            filterCRList.add(link);
        }
        return filterCRList;
    }
    
    /**
     * Starts the walk from the links whose from IP is nodeIp and gives it a new visited set. With
     * no such links the error is logged and searchLinks returns at once, so result stays empty.
     */
    private void findAllConnectLink(String nodeIp, Collection<PathLinkModel> allModelList,
            Collection<PathLinkModel> result) {
        List<PathLinkModel> nowModelList = findNextModelListByIp(nodeIp, allModelList);
        if (CollectionUtils.isEmpty(nowModelList)) {
            RUNLOGGER.error("[findAllConnectLink]can not find the model by nodeName. nodeName = {}", nodeIp);
        }
        searchLinks(nowModelList, allModelList, result, new HashSet<String>());
    }

    /**
     * Matches the from IP exactly, so a link that only ends at the IP is not a starting link.
     */
    private List<PathLinkModel> findNextModelListByIp(String oltIp, Collection<PathLinkModel> modelList) {
        RUNLOGGER.info("findNextModelListByIp begin, modelList size is {}", modelList.size());
        List<PathLinkModel> beginList = new ArrayList<PathLinkModel>();
        for (PathLinkModel model : modelList) {
            if (model.getFromNodeIp().equals(oltIp)) {
                beginList.add(model);
            }
        }
        return beginList;
    }
    
    /**
     * Breadth-first walk with one recursive call per level: the current level goes into result,
     * its node IDs are recorded, and the next level is computed. The recursion stops at the first
     * empty level, so its depth equals the number of levels. The visited set holds both node IDs
     * and link IDs.
     */
    private void searchLinks(List<PathLinkModel> nowModelList,
            Collection<PathLinkModel> allModelList,
            Collection<PathLinkModel> result,
            Set<String> addLinkIDList) {
        RUNLOGGER.info("searchLinks begin, nowModelList size is {}", nowModelList.size());
        if (CollectionUtils.isEmpty(nowModelList)) {
            return;
        }
        result.addAll(nowModelList);
        for (PathLinkModel nowModel : nowModelList) {
            addLinkIDList.add(nowModel.getFromNodeId());
            addLinkIDList.add(nowModel.getToNodeId());
        }
        List<PathLinkModel> nextModelList = findNextModelList(nowModelList, allModelList,
                addLinkIDList);
        searchLinks(nextModelList, allModelList, result, addLinkIDList);
    }

    /**
     * Builds the next level from every link whose from node ID equals the to node ID of a current
     * link and whose link ID has not been seen yet. For example, with current link A→B, rows B→C
     * (role SR to SR) and B→D (role BRAS to SR), only B→D joins the next level.
     */
    private List<PathLinkModel> findNextModelList(List<PathLinkModel> nowModelList,
            Collection<PathLinkModel> allModelList, Set<String> addLinkIDList) {
        RUNLOGGER.info("findNextModelList begin, nowModelList size is {}", nowModelList.size());
        List<PathLinkModel> nextModelList = new ArrayList<PathLinkModel>();
        for (PathLinkModel nowModel : nowModelList) {
            for (PathLinkModel nextModel : allModelList) {
                if (nowModel.getToNodeId().equals(nextModel.getFromNodeId())) {
                    // 两端均为同一种BRAS/SR/CR角色的链路不再继续遍历
                    if (nextModel.getFromNodeRole().equals(nextModel.getToNodeRole())) {
                        // A skipped link is never added to a level, so it does not appear in the
                        // result and no further links are reached through it.
                        if (nextModel.getFromNodeRole().equals(NEROELE_BRAS)
                                || nextModel.getFromNodeRole().equals(NEROELE_SR)
                                || nextModel.getFromNodeRole().equals(NEROELE_CR)) {
                            continue;
                        }
                    }
                    // The link ID is recorded as soon as the link is added. This keeps a link
                    // reached from two current links out of the level twice and ends loops.
                    // First-level links are recorded only by their node IDs, so one of them
                    // reached again through a loop is taken once more.
                    if (!addLinkIDList
                            .contains(nextModel.getLinkId())) {
                        addLinkIDList.add(nextModel
                                .getLinkId());
                        nextModelList.add(nextModel);
                    }
                }
            }
        }
        return nextModelList;
    }
    
    
    
    /**
     * <数据转化-pathlink>
     */
    private List<PathLink> transToPathLinkList(Collection<PathLinkModel> modelList) {
        RUNLOGGER.info("transToPathLinkList begin, modelList size is {}", modelList.size());
        if (CollectionUtils.isEmpty(modelList)) {
            return Collections.emptyList();
        }
        // A set, so a port shared by several links is queried only once.
        Set<String> allPortIdList = new HashSet<String>(modelList.size() + 1);
        for (PathLinkModel model : modelList) {
            allPortIdList.add(model.getFromPortId());
            allPortIdList.add(model.getToPortId());
        }
        //查询物理端口信息列表,调拓扑视图查询接口
        List<PortInfoModel> allPortInfoList = TpInvQueryUtil.getPortInfoByUuIdList(ResTypeIdEnum.CTP,
                allPortIdList);
        
        //去除已经解析过的FTP
        Set<String> ftpPortList = compareTwoList(allPortIdList, allPortInfoList);
        //查询FTP的子接口信息
        Map<String, Set<String>> ftpLinksMap = new HashMap<String, Set<String>>(ftpPortList.size());
        Set<String> subPortSet = new HashSet<String>(ftpPortList.size() * 2);
        // FTP info is requested for every unresolved ID, including IDs without members, and
        // appended to the CTP list. This lets formatLinks find ports of both kinds in one list.
        allPortInfoList.addAll(getFTPPortInfoByIdList(ftpPortList, ftpLinksMap, subPortSet));
        // Member ports are resolved as CTP ports so their names can be listed under their FTP
        // port.
        List<PortInfoModel> subPortInfoList = TpInvQueryUtil.getPortInfoByUuIdList(ResTypeIdEnum.CTP,
                subPortSet);
        //子接口信息重新归集合至FTP列表中
        regroupPortInfoModel(allPortInfoList, subPortInfoList, ftpLinksMap);
        
        // Conversion runs only after the FTP entries carry their member lists, because
        // generatePortNode copies each member list onto its PathPort.
        List<PathLink> result = formatLinks(modelList, allPortInfoList);
        if (CollectionUtils.isEmpty(result)) {
            return result;
        }
        
        //滤除子接口
        return filterSubInf(result, subPortSet);
    }

    /**
     * A row is skipped when either end node lacks an ID, name or role, or when either port cannot
     * be built, so the output can be shorter than modelList. Every kept link has direction UP; its
     * from port is UP and its to port is DOWN.
     */
    private List<PathLink> formatLinks(Collection<PathLinkModel> modelList,
            List<PortInfoModel> allPortInfoList) {
        RUNLOGGER.info("formatLinks begin, modelList size is {}", modelList.size());
        List<PathLink> result = new ArrayList<PathLink>(modelList.size());
        for (PathLinkModel model : modelList) {
            PathLink link = new PathLink();
            link.setLinkID(model.getLinkId());

            // 更新源端节点
            PathNode node = generatePathNode(model.getFromNodeId(), model.getFromNodeName(),
                    model.getFromNodeRole(), model.getFromNodeIp(), model.getFromNodeIsCommonNE());
            if (node == null) {
                continue;
            }
            link.setFromNode(node);

            PathPort portNode = generatePortNode(allPortInfoList, node,
                    model.getFromPortId(), true);
            if (portNode == null) {
                continue;
            }
            link.setFromPort(portNode);

            // 更新目的端节点
            node = generatePathNode(model.getToNodeId(), model.getToNodeName(),
                    model.getToNodeRole(), model.getToNodeIp(), model.getToNodeIsCommonNE());
            if (node == null) {
                continue;
            }
            link.setToNode(node);

            portNode = generatePortNode(allPortInfoList, node,
                    model.getToPortId(), false);
            if (portNode == null) {
                continue;
            }
            link.setToPort(portNode);

            link.setDirection(EnumLinkDireType.UP);

            // The service type and link type stay unset when the row's value is null; the link
            // layer is copied as it is.
            if (model.getServiceType() != null) {
                link.setServiceType(EnumServiceType
                        .findingServiceType(model.getServiceType()));
            }
            if (model.getLinkType() != null) {
                link.setLinkType(EnumLinkType
                        .findingLinkType(model.getLinkType()));
            }
            link.setLinkLayer(model.getLinkLayer());
            result.add(link);
        }
        return result;
    }

    /**
     * <子接口信息重新归集>
     */
    private void regroupPortInfoModel(List<PortInfoModel> sourceModelList,
            List<PortInfoModel> subModelList, Map<String, Set<String>> ftpLinksMap) {
        RUNLOGGER.info("regroupPortInfoModel begin, sourceModelList size is {}", sourceModelList.size());
        // Counts every port without an entry in ftpLinksMap, which includes all CTP ports and any
        // FTP port without members, so the warning counts more than FTP ports alone.
        int size = 0;
        for (PortInfoModel sourceModel : sourceModelList) {
            if (!ftpLinksMap.containsKey(sourceModel.getUuid())) {
                size++;
                continue;
            }
            Set<String> value = ftpLinksMap.get(sourceModel.getUuid());
            
            // Members are listed in the order of subModelList, each with its uuid as key and its
            // name as value. A member that did not resolve as a CTP port is left out.
            List<KeyValueModel> result = new ArrayList<KeyValueModel>(value.size());
            for (PortInfoModel model : subModelList) {
                if (value.contains(model.getUuid())) {
                    KeyValueModel keyValueModel = new KeyValueModel();
                    keyValueModel.setKey(model.getUuid());
                    keyValueModel.setValue(model.getName());
                    result.add(keyValueModel);
                }
            }
            sourceModel.setSubPortList(result);
        }
        if (size > 0) {
            RUNLOGGER.warn("[regroupPortInfoModel]can't find subPorts of port: {}",size);
        }
    }

    /**
     * Returns the IDs that match no uuid, because count reaches the list size only when every
     * comparison differs. For example, IDs {p1, p2} against [p1] give p1 a count of 0 and p2 a
     * count of 1, so the result is {p2}. An empty hasParsedList returns every ID. The cost is IDs
     * times models comparisons.
     */
    private Set<String> compareTwoList(Set<String> allPortList, List<PortInfoModel> hasParsedList) {
        RUNLOGGER.info("compareTwoList begin, allPortList size is {}", allPortList.size());
        Set<String> result = new HashSet<String>(allPortList.size());
        for (String item : allPortList) {
            int count = 0;
            for (PortInfoModel model : hasParsedList) {
                if (!model.getUuid().equals(item)) {
                    count++;
                }
            }
            if (count == hasParsedList.size()) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * <封装链路本端节点信息列表>
     * 
     */
    private PathNode generatePathNode(String nodeId, String nodeName,
            String nodeRole, String neIp, int isCommonNE) {
        // Returns null when the ID, name or role is null or empty; the IP and the common-NE flag
        // are copied without any check.
        RUNLOGGER.info("generatePathNode begin, nodeId is {}", nodeId);
        if (StringUtils.isEmpty(nodeId) || StringUtils.isEmpty(nodeName)
                || StringUtils.isEmpty(nodeRole)) {
            return null;
        }
        PathNode node = new PathNode();
        node.setNodeID(nodeId);
        node.setNodeName(nodeName);
        node.setNodeRole(nodeRole);
        node.setNodeIP(neIp);
        node.setCommonNE(isCommonNE);
        return node;
    }

    /**
     * <生成Portnode>
     * 
     */
    private PathPort generatePortNode(List<PortInfoModel> allPortInfoList,
            PathNode sourceNode, String portId, boolean isUpPort) {
        // Returns null when the port list is empty, the node is null, the port ID is empty, or the
        // port info is found but the NE lookup returns nothing. A port with no info is still
        // returned and carries only its ID, node and direction.
        RUNLOGGER.info("generatePortNode begin");
        if (CollectionUtils.isEmpty(allPortInfoList)) {
            return null;
        }
        if (sourceNode == null) {
            return null;
        }
        if (StringUtils.isEmpty(portId)) {
            return null;
        }
        PathPort portNode = new PathPort();
        portNode.setPortId(portId);
        PortInfoModel temp = filterPortInfoModel(portId, allPortInfoList);
        if (temp != null) {
            String meId = temp.getMeId();
            // The type name comes from the first NE returned for the port's meId; each found port
            // end costs one DAO call.
            List<NeNodeInfo> nodeInfos = pathLinkDBMgr.getNeInfoByUuid(meId);
            if (CollectionUtils.isEmpty(nodeInfos)) {
                return null;
            }
            NeNodeInfo nodeInfo = nodeInfos.get(0);

            portNode.setPortName(temp.getName());
            portNode.setTypeId(temp.getTypeId());
            portNode.setDescripton(temp.getDescripton());
            portNode.setTypeName(temp.getTypeName(nodeInfo));
            portNode.setSubPortList(temp.getSubPortList());
        }
        portNode.setSourceNode(sourceNode);
        portNode.setDirection(isUpPort ? EnumLinkDireType.UP
                : EnumLinkDireType.DOWN);
        return portNode;
    }

    /**
     * <按端口ID查找端口信息>
     */
    private PortInfoModel filterPortInfoModel(String portId,
            List<PortInfoModel> allPortNameList) {
        // Linear scan that returns the first entry whose uuid equals portId.
        RUNLOGGER.info("filterPortInfoModel begin");
        for (PortInfoModel item : allPortNameList) {
            if (item.getUuid().equals(portId)) {
                return item;
            }
        }
        return null;
    }
    
    /**
     * <查询端口基本信息列表>
     * 
     */
    private List<PortInfoModel> getFTPPortInfoByIdList(
            Set<String> portIdList,Map<String, Set<String>> ftpLinksMap,Set<String> subPortSet) {
        // Writes ftpLinksMap and subPortSet as side effects, only for IDs that have a member list;
        // the returned FTP info covers every ID passed in.
        RUNLOGGER.info("getFTPPortInfoByIdList begin");
        
        for (String strTmpId : portIdList) {
            Set<String> subPorts = getIfMembers(strTmpId);
            if (subPorts == null) {
                continue;
            }
            ftpLinksMap.put(strTmpId, subPorts);
            subPortSet.addAll(subPorts);
        }
        
        return TpInvQueryUtil.getPortInfoByUuIdList(ResTypeIdEnum.FTP, portIdList);
    }
    
    /**
     * <根据FTP端口ID查找其成员端口>
     * 
     * @param uuid
     *            FTP端口ID
     * @return 成员端口ID集合，查询不到时为null
     */
    private Set<String> getIfMembers(String uuid) {
        RUNLOGGER.info("getIfMembers begin");
        List<String> ids = new ArrayList<String>();
        ids.add(uuid);
        // One query per FTP port; an entry that exists but is empty yields an empty set, and that
        // set is still recorded as the port's members.
        Map<String, List<String>> data = TpInvQueryUtil.getFtpLink(ids, true);
        if (!MapUtils.isEmpty(data)) {
            if (data.get(uuid) != null){
                // Returns a new set, so the caller can extend or keep it without touching the
                // query result.
                return new HashSet<String>(data.get(uuid));
            }
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.huawei.misara.srv.pathview.groupfault.service.inf.IPathLinkService
     * #getNeNameByIp(java.lang.String)
     */
    @Override
    public String getNeNameByIp(String neIp)
    {
        RUNLOGGER.info("getNeNameByIp begin, neIp:{}", neIp);
        // Delegates directly; no check is made on the IP.
        return pathLinkDBMgr.getNeNameByIp(neIp);
    }
    
    @Override
    public GroupFaultLinkModel getDirectLinks(String neIp){
        // Converts every link row the DAO returns for a null end role, with no CR filter and no
        // walk. neIp is used only in the logs. Unlike getAllLinksByOltIp, an empty conversion
        // still returns a model with error code 0 and an empty link list.
        RUNLOGGER.info("getDirectLinks begin, neIp:{}", neIp);
        //来自数据库的结果
        Collection<PathLinkModel> dbResult=pathLinkDBMgr.getAllLinks(null);
        
        //返回结果构造
        GroupFaultLinkModel groupFaultLinkModel = new GroupFaultLinkModel();
        //如果数据库没有返回结果，则响应码为4089
        if (CollectionUtils.isEmpty(dbResult))
        {
            groupFaultLinkModel.getErrorResponse().setErrorCode(ConstantDefine.ErrorCode.ERRORCODE_NOTLINKS);
            return null;
        }
        
        List<PathLink> rpsList=transToPathLinkList(dbResult);
        if (CollectionUtils.isEmpty(rpsList))
        {
            RUNLOGGER.warn("getDirectLinks end, neIp:{}, rpsList.size is {}.", neIp,rpsList.size());
        }
        groupFaultLinkModel.setAllLinks(rpsList);
        groupFaultLinkModel.getErrorResponse().setErrorCode(0);
        return groupFaultLinkModel;
    }

    @Override
    public List<PathLink>  getLinkInfoByNeUuid(String neUuid){
        // Returns the converted list directly, with no wrapping model and no error code.
        List<PathLinkModel> pathLinkModels = pathLinkDBMgr.getLinkInfoByNeUuid(neUuid);
        return transToPathLinkList(pathLinkModels);
    }
}
