/*
 * Builds a model of placeholder devices for abnormal topology links. The links are queried, their
 * ids are remapped through a port query, and those with error code 1 are grouped so that real
 * endpoints sharing a node-and-port string join one virtual device. Each group becomes a
 * VirtualNode. Each real endpoint in a group becomes a VirtualPort on that node, plus one or two
 * VirtualLink records whose direction follows the role priority of the link's two real nodes.
 * Node, port and link ids come from generatorUUID, which reuses ids the id service already holds
 * for a derived key string and registers new ones otherwise. The steps in generateVirtualNode must
 * run in their order, because port keys embed node ids and link keys embed port ids. The public
 * static generatelinkName separately derives display names for links between virtual and real
 * devices.
 */
package com.huawei.misara.cbb.alarm.virtualnode;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.invidgenerator.sdk.IDGenerator;
import com.huawei.nce.anly.inv.cbb.IDGenProxy;
import com.huawei.misara.cbb.alarm.invmanage.DiscoveryQuery;
import com.huawei.misara.cbb.alarm.invmanage.NeInvQueryUtil;
import com.huawei.misara.cbb.alarm.invmanage.TpInvQueryUtil;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.ResTypeIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.model.LinkTypeEnum;
import com.huawei.misara.cbb.alarm.invmanage.model.Order;
import com.huawei.misara.cbb.alarm.invmanage.model.TopoLinkFiledEnum;
import com.huawei.misara.cbb.alarm.invmanage.model.TopoLinkReq;
import com.huawei.utraffic.cbb.alarm.util.CommUtil;
import com.huawei.misara.cbb.alarm.util.NeRoleUtil;
import com.huawei.misara.cbb.alarm.virtualnode.model.AbnormalLink;
import com.huawei.misara.cbb.alarm.virtualnode.model.VirtualLink;
import com.huawei.misara.cbb.alarm.virtualnode.model.VirtualModel;
import com.huawei.misara.cbb.alarm.virtualnode.model.VirtualNode;
import com.huawei.misara.cbb.alarm.virtualnode.model.VirtualPort;
import com.misara.cbb.common.data.util.DataUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Holds no instance state: every field is a static constant, and each method works only on its
 * arguments and on the query and id services it calls.
 */
public class VirtualNodeGenerator {
    private static final Logger LOGGER = OssLogFactory.getLogger(VirtualNodeGenerator.class);

    /**
     * Length 2
     */
    private static final int NODE_LENGTH = 2;

    /**
     * listsize multiplier
     */
    private static final int LIST_SIZE_MULTIPLIER = 2;

    /**
     * port index zero
     */
    private static final int PORT_INDEX_ZERO = 0;

    /**
     * port index one
     */
    private static final int PORT_INDEX_ONE = 1;

    /**
     * port index two
     */
    private static final int PORT_INDEX_TWO = 2;

    public VirtualNodeGenerator() {
    }

    /**
     * virtual node generate for normal expression abnormal link
     *
     * @return VirtualModel virtual model data
     */
    public VirtualModel generateVirtualNode() {
        // get abnormal link data
        List<Map<String, String>> allLinks = getAbnormalLink();

        // 装配成可用的数据
        addSetLinkData(allLinks);

        // filter out Normal expression abnormal link
        List<Map<String, String>> oneToNLinks = getOneToNLinks(allLinks);

        // parse abnormal link
        List<AbnormalLink> toProcessedLinks = parseAbnormalLinks(oneToNLinks);

        // get ne's infomation
        Map<String, String> uuid2RoleMap = NeInvQueryUtil.getNeInvByRoles(NeRoleUtil.getNeRolePriorityMap().keySet());

        // define output formats
        List<VirtualNode> nodeList = new ArrayList<>();
        // Both lists stay empty until createVirtualPortAndLinks adds one port per grouped real
        // endpoint and one or two links per port.
        List<VirtualLink> linkList = new ArrayList<>();
        List<VirtualPort> portList = new ArrayList<>();

        // Returns the groups rekeyed by generated virtual node id and appends their VirtualNode
        // objects to nodeList; a group whose id could be neither found nor registered is dropped
        // here and gets no ports or links.
        Map<String, Set<String>> virtualNodes = createVirtualNodes(nodeList, toProcessedLinks, uuid2RoleMap);

        // Must run after node creation, because each port key ends with the virtual node id and
        // each link key contains the port id.
        createVirtualPortAndLinks(linkList, portList, virtualNodes);

        // only save link data with normal expression (1,N) and N side
        List<Map<String, String>> processedLinks = processLinksToDoubleHigh(linkList, oneToNLinks);

        // set show_name
        formatInventory(processedLinks, nodeList);

        // combine
        VirtualModel virtualNodeModel = new VirtualModel();
        virtualNodeModel.setNodeList(nodeList);
        virtualNodeModel.setLinkList(linkList);
        virtualNodeModel.setPortList(portList);
        // Parses the full abnormal link list, not only the error-code-1 subset, so every queried
        // link needs a numeric error code; the ids here are the remapped ones, since
        // addSetLinkData changed these maps in place.
        virtualNodeModel.setAbnormalLinks(parseAbnormalLinks(allLinks));
        // Holds one copied source link per virtual link whose from end equals an end of a one-to-N
        // source link, with its show name already set by formatInventory.
        virtualNodeModel.setLinks(processedLinks);
        return virtualNodeModel;
    }

    /**
     * create virtual nodes
     *
     * @param nodeList       nodeList
     * @param oneToNLinks    oneToNLinks
     * @param uuid2RoleMap   uuid2RoleMap
     * @return virtualNodes
     */
    private Map<String, Set<String>> createVirtualNodes(List<VirtualNode> nodeList,
                                                        List<AbnormalLink> oneToNLinks,
                                                        Map<String, String> uuid2RoleMap) {
        // <[virtual node key], [nodeId&portId&direction, ...]>
        Map<String, Set<String>> virtualNodes = new HashMap<>(oneToNLinks.size() * LIST_SIZE_MULTIPLIER);
        // Collects the VirtualNode objects built in createRealVirtulNodes before they are appended
        // to nodeList.
        List<VirtualNode> virtualPathNodes = new ArrayList<>(virtualNodes.size());
        // Counter for the temporary group keys virtualKey0, virtualKey1 and so on; these keys are
        // replaced by generated node ids before the map is returned.
        int index = 0;

        // Example: a link n1/p1 to n2/p2 where n1's role ranks higher starts a group with n1&p1&-N
        // and n2&p2&-P; a later link n1/p1 to n3/p3 finds n1&p1 inside a member of that group and
        // joins it, so one virtual device sits between n1, n2 and n3.
        for (AbnormalLink abnormalLinkModel : oneToNLinks) {
            // check the link for (A)to(Z) or (Z)to(A)
            String fromNodeID = abnormalLinkModel.getFromNodeId();
            String fromPortID = abnormalLinkModel.getFromPortId();
            String toNodeID = abnormalLinkModel.getToNodeId();
            String toPortID = abnormalLinkModel.getToPortId();

            // 链路两端网元角色查询不到，则不处理
            if (!uuid2RoleMap.containsKey(fromNodeID) || !uuid2RoleMap.containsKey(toNodeID)) {
                // The role map holds only nodes whose roles appear in NeRoleUtil's priority map,
                // so links touching other nodes produce no virtual device.
                continue;
            }

            // 根据两侧网元的角色，得到端口方向，默认A端口上连，z端口下联
            String fromDirection = "-P";
            // -P marks an end whose real port links into the virtual device, -N an end the virtual
            // device links out to, and -D an end linked both ways; createVirtualPortAndLinks acts
            // on these suffixes.
            String toDirection = "-N";
            // When the from node's role ranks higher, the defaults swap; equal priority gives -D
            // on both ends; in every other case the from end stays -P and the to end -N.
            if (NeRoleUtil.aRoleHigherThanBRole(uuid2RoleMap.get(fromNodeID), uuid2RoleMap.get(toNodeID))) {
                fromDirection = "-N";
                toDirection = "-P";
            } else {
                if (NeRoleUtil.sameRolePriority(uuid2RoleMap.get(fromNodeID), uuid2RoleMap.get(toNodeID))) {
                    fromDirection = "-D";
                    toDirection = "-D";
                }
            }

            // create a new node
            String keyFrom = fromNodeID + "&" + fromPortID;
            // Member keys take the form nodeId&portId&direction, and later steps split them on &
            // by position.
            String keyTo = toNodeID + "&" + toPortID;
            Set<String> keySet = new HashSet<>(2);
            keySet.add(keyFrom + "&" + fromDirection);
            keySet.add(keyTo + "&" + toDirection);

            // whether the part is exists or not
            boolean isExist = false;
            // A link joins an existing group when any member already contains its from or to
            // node&port text; both of its member keys are then added to that group.
            for (Map.Entry<String, Set<String>> virtualNode : virtualNodes.entrySet()) {
                Set<String> valueSet = virtualNode.getValue();

                for (String key : valueSet) {
                    if (key.contains(keyFrom) || key.contains(keyTo)) {
                        isExist = true;
                        // The break right after addAll is required, because valueSet is being
                        // iterated and the HashSet iterator would throw
                        // ConcurrentModificationException if iteration continued after the change.
                        valueSet.addAll(keySet);
                        break;
                    }
                }
            }

            // if not exist, add a new virtual node
            if (!isExist) {
                // No group held either endpoint, so the link starts a new group with its two
                // members.
                virtualNodes.put("virtualKey" + (index++), keySet);
            }
        }

        return createRealVirtulNodes(virtualNodes, virtualPathNodes, nodeList);
    }

    /**
     * get real vitual node for virtualNodess
     *
     * @param virtualNodes   virtual nodes
     * @param virtualPathNodes virtual path node
     * @param nodeList       node list
     * @return resultNodes
     */
    private Map<String, Set<String>> createRealVirtulNodes(Map<String, Set<String>> virtualNodes,
                                                           List<VirtualNode> virtualPathNodes,
                                                           List<VirtualNode> nodeList) {
        // One key per group: the hashCode64 value, as a decimal string, of the group's members
        // concatenated in set iteration order.
        List<String> keyList = getVirtualNodeUnionKeys(virtualNodes);

        // Maps each group key to a node id; keys whose id could be neither found nor registered
        // are absent.
        Map<String, String> uuids = generatorUUID(keyList);

        Map<String, Set<String>> realVirtualNodes = new HashMap<>(uuids.size());
        int index = 0;

        for (Map.Entry<String, Set<String>> virtualNode : virtualNodes.entrySet()) {
            StringBuilder keyBuilder = new StringBuilder();
            // Repeats the concatenation done in getVirtualNodeUnionKeys; the sets are not modified
            // between the two calls, so iteration order, and therefore the hash, match.
            virtualNode.getValue().stream().forEach(key -> keyBuilder.append(key));
            String uuid = uuids.get(String.valueOf(DataUtil.hashCode64(keyBuilder.toString())));

            // A group without an id gets no VirtualNode and is left out of the returned map.
            if (uuid != null) {
                VirtualNode node = new VirtualNode();
                node.setUuid(uuid);
                // index counts only the nodes actually created, so the placeholder IP and device
                // name suffixes run 0, 1, 2 without gaps.
                node.setNeIp("virtualIP" + index);
                node.setNeRole("UNKNOWNNODE");
                node.setNeName("unknown-device" + index);
                node.setSource("VirtualNodeGenerator");
                virtualPathNodes.add(node);
                // From here on, groups are keyed by node id, which createVirtualPortAndLinks uses
                // as each port's meId and inside port and link keys.
                realVirtualNodes.put(uuid, virtualNode.getValue());
                index++;
            }
        }

        LOGGER.info("virtualNodes num is: {}", realVirtualNodes.size());
        nodeList.addAll(virtualPathNodes);

        return realVirtualNodes;
    }

    /**
     * create virtual port and link data for virtualNodes
     *
     * @param links link list
     * @param ports port list
     * @param virtualNodes   virtual nodes
     */
    private void createVirtualPortAndLinks(List<VirtualLink> links,
                                           List<VirtualPort> ports,
                                           Map<String, Set<String>> virtualNodes) {
        // One key nodeId&portId&virtualNodeId per group member, produced in the same group and set
        // iteration order as the loop below.
        List<String> portKeyList = getVirtualPortUnionKeys(virtualNodes);

        Map<String, String> portUuids = generatorUUID(portKeyList);
        // Link keys take the form virtualNodeId&portId and are built by position from the port key
        // list, so both lists must come from this same unchanged map.
        List<String> linkKeyList = getVirtualLinkUnionKeys(virtualNodes, portKeyList, portUuids);

        Map<String, String> linkUuids = generatorUUID(linkKeyList);

        // For each member of each group, creates a virtual port on the group's node and, according
        // to the member's direction, the links between that port and the member's real port.
        virtualNodes.entrySet().stream().forEach(virtualNode ->
                virtualNode.getValue().stream().forEach(key -> {
                    StringBuilder keyBuilder = new StringBuilder();
                    String[] fromNodeArray = key.split("&");

                    // Members that split into three or fewer parts carry no direction and are
                    // skipped.
                    if (fromNodeArray.length > NODE_LENGTH) {
                        String fromNodeId = fromNodeArray[PORT_INDEX_ZERO];
                        String fromPortId = fromNodeArray[PORT_INDEX_ONE];
                        String direction = fromNodeArray[PORT_INDEX_TWO];
                        String unionKey = keyBuilder.append(fromNodeId).append("&")
                                .append(fromPortId).append("&")
                                .append(virtualNode.getKey()).toString();
                        // For member n2&p2&-P in group v1, the port key is n2&p2&v1, and the link
                        // key is v1& followed by that port's id.
                        String virtualPortUUID = portUuids.get(unionKey);
                        // Clears the builder so the link key does not start with the port key
                        // text.
                        keyBuilder.delete(PORT_INDEX_ZERO, keyBuilder.length());
                        unionKey = keyBuilder.append(virtualNode.getKey()).append("&")
                                .append(virtualPortUUID).toString();
                        String virtualLinkUUID = linkUuids.get(unionKey);

                        // If either id is missing, the member gets neither a port nor a link.
                        if (virtualPortUUID != null && virtualLinkUUID != null) {
                            VirtualPort virtualPort = createVirtualPort(virtualPortUUID, virtualNode.getKey());
                            ports.add(virtualPort);

                            // -P and -D: the link runs from the real node and port to the virtual
                            // port.
                            if ("-P".equals(direction) || "-D".equals(direction)) {
                                VirtualLink topoLink = new VirtualLink();
                                topoLink.setUuid(virtualLinkUUID);
                                topoLink.setFromNode(fromNodeId);
                                topoLink.setFromPort(fromPortId);
                                topoLink.setToNode(virtualPort.getMeId());
                                topoLink.setToPort(virtualPort.getUuid());
                                topoLink.setSource("VirtualNodeGenerator");
                                links.add(topoLink);
                            }

                            // -N and -D: addSetTopoLink builds the opposite link, from the virtual
                            // port to the real port; for -D this is a second link, and the _r
                            // suffix keeps its uuid distinct from the first.
                            if ("-N".equals(direction) || "-D".equals(direction)) {
                                VirtualLink topoLink = new VirtualLink();
                                String uuid = "-D".equals(direction)
                                        ? virtualLinkUUID + "_r" : virtualLinkUUID;
                                addSetTopoLink(fromNodeId, fromPortId, virtualPort, topoLink, uuid);
                                links.add(topoLink);
                            }
                        }
                    }
                }));
    }

    /**
     * 组装拓扑链路数据
     *
     * @param fromNodeId real node id, used as link to-node
     * @param fromPortId real port id, used as link to-port
     * @param virtualPort virtual port, used as link from-side
     * @param topoLink link to fill
     * @param uuid link uuid
     */
    private void addSetTopoLink(
            String fromNodeId, String fromPortId, VirtualPort virtualPort, VirtualLink topoLink, String uuid) {
        // Fills the link so the virtual port is its from end and the real node and port are its to
        // end, the reverse of the link built for -P.
        topoLink.setUuid(uuid);
        topoLink.setToNode(fromNodeId);
        topoLink.setToPort(fromPortId);
        topoLink.setFromNode(virtualPort.getMeId());
        topoLink.setFromPort(virtualPort.getUuid());
        topoLink.setSource("VirtualNodeGenerator");
    }

    /**
     * only save link data with normal expression (1,N) and N side
     *
     * @param linkList    linkList
     * @param oneToNLinks oneToNLinks
     * @return storedLinks
     */
    private List<Map<String, String>> processLinksToDoubleHigh(List<VirtualLink> linkList,
                                                               List<Map<String, String>> oneToNLinks) {
        List<Map<String, String>> processedLinks = new ArrayList<>(linkList.size());

        // For each virtual link, the first one-to-N source link with an end equal to the virtual
        // link's from node and port is copied; the copy keeps the source's other fields and takes
        // the virtual link's to end as Z and the virtual link's uuid. Virtual links matching no
        // source end are not stored.
        linkList.stream().forEach(topoLink -> {
            for (Map<String, String> oneToNlink : oneToNLinks) {
                // Example: for source A=n2/p2, Z=n1/p1 and virtual link n2/p2 to v1/vp1, the
                // stored copy has A=n2/p2, Z=v1/vp1 and the virtual link's uuid.
                if (topoLink.getFromNode().equals(oneToNlink.get(TopoLinkFiledEnum.AENDME.getName()))
                        && topoLink.getFromPort().equals(oneToNlink.get(TopoLinkFiledEnum.AEND.getName()))) {
                    // Copies so the source maps stay unchanged for the other virtual links that
                    // are checked against them.
                    Map<String, String> toStoredlink = new HashMap<>(oneToNlink);
                    toStoredlink.put(TopoLinkFiledEnum.ZEND.getName(), topoLink.getToPort());
                    toStoredlink.put(TopoLinkFiledEnum.ZENDME.getName(), topoLink.getToNode());
                    toStoredlink.put(TopoLinkFiledEnum.UUID.getName(), topoLink.getUuid());
                    processedLinks.add(toStoredlink);
                    break;
                } else if (topoLink.getFromNode().equals(oneToNlink.get(TopoLinkFiledEnum.ZENDME.getName()))
                        && topoLink.getFromPort().equals(oneToNlink.get(TopoLinkFiledEnum.ZEND.getName()))) {
                    // Z端口为N端时
                    Map<String, String> toStoredlink = new HashMap<>(oneToNlink);
                    // When the match is on the Z end, the real end moves to A, so every stored
                    // link reads from the matched real end to the virtual link's to end.
                    toStoredlink.put(TopoLinkFiledEnum.AEND.getName(), topoLink.getFromPort());
                    toStoredlink.put(TopoLinkFiledEnum.AENDME.getName(), topoLink.getFromNode());
                    toStoredlink.put(TopoLinkFiledEnum.ZEND.getName(), topoLink.getToPort());
                    toStoredlink.put(TopoLinkFiledEnum.ZENDME.getName(), topoLink.getToNode());
                    toStoredlink.put(TopoLinkFiledEnum.UUID.getName(), topoLink.getUuid());
                    processedLinks.add(toStoredlink);
                    break;
                }
            }
        });

        return processedLinks;
    }

    /**
     * create virtual port
     *
     * @param uuid   uuid
     * @param nodeId nodeId
     * @return virtualPort
     */
    private VirtualPort createVirtualPort(String uuid, String nodeId) {
        // Every virtual port gets the same placeholder name unknown-port and end type CTP; only
        // its uuid and owning node differ.
        VirtualPort virtualPort = new VirtualPort();
        virtualPort.setUuid(uuid);
        virtualPort.setMeId(nodeId);
        virtualPort.setShowName("unknown-port");
        virtualPort.setDescription("Virtual Port");
        virtualPort.setEndType("CTP");
        virtualPort.setSource("VirtualNodeGenerator");
        return virtualPort;
    }

    /**
     * get 1toN virtual node
     *
     * @param links links
     * @return OneToNLinks
     */
    private List<Map<String, String>> getOneToNLinks(List<Map<String, String>> links) {
        List<Map<String, String>> oneToNLinks = new ArrayList<>(links.size());
        links.stream().forEach(link -> {
            // Keeps a link only when its error code is non-empty and parses to 1; a non-numeric
            // code makes parseInt throw NumberFormatException, which propagates out of
            // generateVirtualNode.
            String errorCode = link.get(TopoLinkFiledEnum.ERROR_CODE.getName());

            if (StringUtils.isNoneEmpty(errorCode) && Integer.parseInt(errorCode) == 1) {
                oneToNLinks.add(link);
            }
        });
        return oneToNLinks;
    }

    /**
     * query abnormal link
     *
     * @return abnormalLinks
     */
    private static List<Map<String, String>> getAbnormalLink() {
        TopoLinkReq req = new TopoLinkReq();
        // Requests abnormal links with only the fields used later, including the error code that
        // getOneToNLinks filters on.
        req.setLinkType(LinkTypeEnum.abnormalLink);
        req.setFields(Arrays.asList(
                TopoLinkFiledEnum.AEND.getName(),
                TopoLinkFiledEnum.AENDME.getName(),
                TopoLinkFiledEnum.ZEND.getName(),
                TopoLinkFiledEnum.ZENDME.getName(),
                TopoLinkFiledEnum.SHOW_NAME.getName(),
                TopoLinkFiledEnum.END_TYPE.getName(),
                TopoLinkFiledEnum.LINK_TYPE.getName(),
                TopoLinkFiledEnum.SPEED.getName(),
                TopoLinkFiledEnum.DIRECTION.getName(),
                TopoLinkFiledEnum.OWNER.getName(),
                TopoLinkFiledEnum.SOURCE.getName(),
                TopoLinkFiledEnum.UUID.getName(),
                TopoLinkFiledEnum.ERROR_CODE.getName()));
        // Asks for results sorted by uuid, and that order decides which group each link meets
        // first in createVirtualNodes.
        req.setSort(Arrays.asList(new Order(TopoLinkFiledEnum.UUID.getName())));
        return DiscoveryQuery.queryTopoLinkDisc(req);
    }

    /**
     * replace port and node ids of the links with the values mapped by the port query
     *
     * @param linkList linkList
     */
    private void addSetLinkData(List<Map<String, String>> linkList) {
        // Collects both end port ids of every link, deduplicated, for one batched CTP port query.
        Set<String> portList = new HashSet<>(linkList.size() * LIST_SIZE_MULTIPLIER);

        for (Map<String, String> link : linkList) {
            portList.add(link.get(TopoLinkFiledEnum.AEND.getName()));
            portList.add(link.get(TopoLinkFiledEnum.ZEND.getName()));
        }

        // The lookup map is used below for both port ids and node ids.
        Map<String, String> portMap = TpInvQueryUtil.getPortUuidMapByPortUuidList(ResTypeIdEnum.CTP, new ArrayList<>(portList));

        for (Map<String, String> link : linkList) {
            // An end is rewritten only when the map gives a non-empty value for its port; its node
            // id is then replaced by the value this same map holds for the old node id.
            String aend = portMap.get(link.get(TopoLinkFiledEnum.AEND.getName()));
            String zend = portMap.get(link.get(TopoLinkFiledEnum.ZEND.getName()));

            // The link maps are changed in place, so the caller's list, later used for the model's
            // abnormal links, carries the new ids too.
            if (StringUtils.isNotEmpty(aend)) {
                link.put(TopoLinkFiledEnum.AEND.getName(), aend);
                link.put(TopoLinkFiledEnum.AENDME.getName(),
                        portMap.get(link.get(TopoLinkFiledEnum.AENDME.getName())));
            }

            if (StringUtils.isNotEmpty(zend)) {
                link.put(TopoLinkFiledEnum.ZEND.getName(), zend);
                link.put(TopoLinkFiledEnum.ZENDME.getName(),
                        portMap.get(link.get(TopoLinkFiledEnum.ZENDME.getName())));
            }
        }
    }

    /**
     * store abnormal links to model
     *
     * @param abnormalLinks abnormalLinks
     * @return resultLinks
     */
    private static List<AbnormalLink> parseAbnormalLinks(List<Map<String, String>> abnormalLinks) {
        List<AbnormalLink> resultLinks = new ArrayList<>(abnormalLinks.size());

        abnormalLinks.stream().forEach(link -> {
            AbnormalLink abnormalLink = new AbnormalLink();
            // set default
            abnormalLink.setUuid(link.get(TopoLinkFiledEnum.UUID.getName()));
            abnormalLink.setShowName(link.get(TopoLinkFiledEnum.SHOW_NAME.getName()));
            abnormalLink.setSource(link.get(TopoLinkFiledEnum.SOURCE.getName()));

            // set specific ID
            abnormalLink.setErrorCode(Integer.parseInt(link.get(TopoLinkFiledEnum.ERROR_CODE.getName())));
            abnormalLink.setFromNodeId(link.get(TopoLinkFiledEnum.AENDME.getName()));
            abnormalLink.setFromPortId(link.get(TopoLinkFiledEnum.AEND.getName()));
            abnormalLink.setToNodeId(link.get(TopoLinkFiledEnum.ZENDME.getName()));
            abnormalLink.setToPortId(link.get(TopoLinkFiledEnum.ZEND.getName()));
            resultLinks.add(abnormalLink);
        });

        return resultLinks;
    }

    /**
     * get UUID
     *
     * @param keyList keyList
     * @return UUIDs
     */
    private Map<String, String> generatorUUID(List<String> keyList) {
        // Null or empty input returns an immutable empty map without calling the id service.
        if (CollectionUtils.isEmpty(keyList)) {
            return Collections.emptyMap();
        }

        Map<String, String> uuidMap = new HashMap<>(keyList.size());

        // First pass looks up ids already registered for the keys, for each sublist
        // CommUtil.splitList returns with size 2000; a failed lookup is only logged, so its keys
        // count as unregistered and receive new ids in the second pass.
        CommUtil.splitList(keyList, 2000).stream().forEach(subIdList -> {
            try {
                IDGenProxy.getIDMapByExids(subIdList).stream().forEach(ids -> {
                    String s = uuidMap.put(ids.get("exid"), ids.get("uuid"));
                });
            } catch (ServiceException e) {
                LOGGER.error("query longid failed. error: {}", e.getMessage());
            }
        });

        // create id
        List<Map<String, String>> exidList = new ArrayList<>(keyList.size());

        // Every key still without an id is paired with a freshly created id as an exid/uuid
        // request entry.
        keyList.stream().forEach(exid -> {
            if (uuidMap.get(exid) == null) {
                Map<String, String> exidMap = new HashMap<>(2);
                exidMap.put("uuid", IDGenerator.getInstance().createID());
                exidMap.put("exid", exid);
                exidList.add(exidMap);
            }
        });

        // Second pass registers the new pairs and stores the uuid value from the service's reply;
        // a failed sublist is logged and its keys stay absent, so callers see null for them.
        CommUtil.splitList(exidList, 2000).stream().forEach(subIdList -> {
            try {
                IDGenProxy.createLongidsByExids(subIdList).stream().forEach(ids -> {
                    String s = uuidMap.put(ids.get("exid"), ids.get("uuid"));
                });
            } catch (ServiceException | IOException e) {
                LOGGER.error("create longid failed. error");
            }
        });

        return uuidMap;
    }

    /**
     * get vitual node key
     *
     * @param virtualNodes virtual nodes
     * @return virtualNodeUnionKeys
     */
    private List<String> getVirtualNodeUnionKeys(Map<String, Set<String>> virtualNodes) {
        List<String> virtualNodeUnionKeys = new ArrayList<>(virtualNodes.size());

        virtualNodes.entrySet().stream().forEach(virtualNode -> {
            StringBuilder keyBuilder = new StringBuilder(virtualNode.getValue().size());
            virtualNode.getValue().stream().forEach(key -> keyBuilder.append(key));
            // Two groups with identical member concatenations get the same key, and therefore the
            // same node id.
            String unionKey = String.valueOf(DataUtil.hashCode64(keyBuilder.toString()));
            virtualNodeUnionKeys.add(unionKey);
        });

        return virtualNodeUnionKeys;
    }

    /**
     * get port key
     *
     * @param virtualNodes virtualNodes
     * @return virtualPortUnionKeys
     */
    private List<String> getVirtualPortUnionKeys(Map<String, Set<String>> virtualNodes) {
        // getVirtualLinkUnionKeys reads this list by position, one entry per member, so it relies
        // on every member yielding a key here.
        List<String> virtualPortUnionKeys = new ArrayList<>();

        virtualNodes.entrySet().stream().forEach(virtualNode -> virtualNode.getValue().forEach(key -> {
            StringBuilder keyBuilder = new StringBuilder();
            String[] fromNodeArray = key.split("&");

            // The port key leaves out the direction, so within one group a real port keeps the
            // same port id whatever direction it carries.
            if (fromNodeArray.length > PORT_INDEX_ONE) {
                String fromNodeId = fromNodeArray[PORT_INDEX_ZERO];
                String fromPortId = fromNodeArray[PORT_INDEX_ONE];

                String unionKey = keyBuilder.append(fromNodeId).append("&")
                        .append(fromPortId).append("&")
                        .append(virtualNode.getKey()).toString();
                virtualPortUnionKeys.add(unionKey);
            }
        }));

        return virtualPortUnionKeys;
    }

    /**
     * get link key
     *
     * @param virtualNodes         virtual node
     * @param virtualPortUnionKeys virtual port key list
     * @param portUuids            port uuid list
     * @return virtualLinkUnionKeys
     */
    private List<String> getVirtualLinkUnionKeys(Map<String, Set<String>> virtualNodes,
                                                 List<String> virtualPortUnionKeys,
                                                 Map<String, String> portUuids) {
        List<String> virtualLinkUnionKeys = new ArrayList<>(virtualNodes.size());
        // index walks the port key list in step with the members, since both methods visit groups
        // and members in the same order.
        int index = 0;

        for (Map.Entry<String, Set<String>> virtualNode : virtualNodes.entrySet()) {
            for (int i = 0; i < virtualNode.getValue().size(); i++) {
                StringBuilder keyBuilder = new StringBuilder();
                // When a port id is missing, the key contains the text null, and
                // createVirtualPortAndLinks skips that member because its port id is null.
                String unionKey = keyBuilder.append(virtualNode.getKey()).append("&")
                        .append(portUuids.get(virtualPortUnionKeys.get(index))).toString();
                virtualLinkUnionKeys.add(unionKey);
                index++;
            }
        }

        return virtualLinkUnionKeys;
    }

    /**
     * 对生成的虚拟链路进行格式化
     *
     * @param inv inv
     * @param nodeList nodelist
     */
    private void formatInventory(List<Map<String, String>> inv, List<VirtualNode> nodeList) {
        // Index of the generated virtual nodes by id, used to name the Z end.
        Map<String, VirtualNode> idsToNodes = new HashMap<>(nodeList.size());
        nodeList.forEach(node -> {
            VirtualNode node1 = idsToNodes.put(node.getUuid(), node);
        });
        Set<String> fromNodeIds = new HashSet<>(inv.size());
        Set<String> fromPortIds = new HashSet<>(inv.size());

        inv.stream().forEach(tempInv -> {
            // Drops fields that are not kept in the output links.
            tempInv.remove(TopoLinkFiledEnum.OWNER.getName());
            tempInv.remove(TopoLinkFiledEnum.CREATE_TIME.getName());
            tempInv.remove(TopoLinkFiledEnum.UPDATE_TIME.getName());
            tempInv.remove(TopoLinkFiledEnum.SPEED.getName());
            tempInv.remove(TopoLinkFiledEnum.ERROR_CODE.getName());
            fromNodeIds.add(tempInv.get(TopoLinkFiledEnum.AENDME.getName()));
            fromPortIds.add(tempInv.get(TopoLinkFiledEnum.AEND.getName()));
        });

        // Names of the real A-end nodes and ports, fetched in one batch.
        Map<String, String> idsToNames = getResNameFromIds(fromNodeIds, fromPortIds);

        inv.stream().forEach(tempInv -> {
            String fromNodeId = tempInv.get(TopoLinkFiledEnum.AENDME.getName());
            String fromPortId = tempInv.get(TopoLinkFiledEnum.AEND.getName());
            String fromNodeName = idsToNames.get(fromNodeId);
            String fromPortName = idsToNames.get(fromPortId);
            String toNodeId = tempInv.get(TopoLinkFiledEnum.ZENDME.getName());
            // The Z end comes from the matched virtual link's to end, which for links built from
            // -P and -D members is a virtual node whose name is found in nodeList.
            String toNodeName = idsToNodes.get(toNodeId).getNeName();
            // Example: A-end node named R2 with port named GE1 gives
            // R2(GE1)-unknown-device0(unknown-port).
            tempInv.put(TopoLinkFiledEnum.SHOW_NAME.getName(),
                    getNewLinkName(fromNodeName, fromPortName, toNodeName, "unknown-port"));
        });
    }

    /**
     * 生成链路名字
     *
     * @param fromNodeName fromNodeName
     * @param fromPortName fromPortName
     * @param toNodeName toNodeName
     * @param toPortName toPortName
     * @return new link name
     */
    private static String getNewLinkName(
            String fromNodeName, String fromPortName, String toNodeName, String toPortName) {
        // Builds fromNode(fromPort)-toNode(toPort); StringBuilder appends a null name as the text
        // null.
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.append(fromNodeName).append('(')
                .append(fromPortName).append(")-")
                .append(toNodeName).append('(').append(toPortName)
                .append(')');
        return nameBuilder.toString();
    }

    /**
     * 生成虚拟设备与真实设备间拓扑链路的链路名称：
     * 设备名称(端口名称)-设备名称(端口名称)
     *
     * @param nodeList 虚拟节点列表
     * @param linkList 虚拟链路列表
     * @return uuid-链路名称
     */
    public static Map<String, String> generatelinkName(List<VirtualNode> nodeList, List<VirtualLink> linkList) {
        // Returns an immutable empty map if either list is null or empty.
        if (CollectionUtils.isEmpty(nodeList) || CollectionUtils.isEmpty(linkList)) {
            return Collections.emptyMap();
        }

        // 收集虚拟节点id和虚拟节点名字，后面根据节点id是否缓存生成方向和虚拟设备名字
        Map<String, String> idsToVirtualNames = new HashMap<>(nodeList.size());
        for (VirtualNode node : nodeList) {
            idsToVirtualNames.put(node.getUuid(), node.getNeName());
        }

        // 收集虚拟设备与真实设备连接的拓扑链路对端 设备、端口 id，方便批量查询真实设备名字、端口名字
        Set<String> nodeSet = new HashSet<>(linkList.size());
        Set<String> portSet = new HashSet<>(linkList.size());

        Map<String, Boolean> direcMap = new HashMap<>(linkList.size());
        // A link whose from node is a virtual node id is treated as virtual-to-real: its to end is
        // queried and its flag is false. Every other link is treated as real-to-virtual: its from
        // end is queried and its flag is true.
        for (VirtualLink link : linkList) {
            if (idsToVirtualNames.keySet().contains(link.getFromNode())) {
                nodeSet.add(link.getToNode());
                portSet.add(link.getToPort());
                direcMap.put(link.getUuid(), false);
            } else {
                nodeSet.add(link.getFromNode());
                portSet.add(link.getFromPort());
                direcMap.put(link.getUuid(), true);
            }
        }

        // 根据设备id端口id批量查询设备名字和端口名字
        Map<String, String> idsToNames = getResNameFromIds(nodeSet, portSet);

        Map<String, String> idsToLinkNames = new HashMap<>(linkList.size());
        for (VirtualLink link : linkList) {
            String linkName = StringUtils.EMPTY;
            // Flag true keeps the real from end's queried names and gives the virtual to end its
            // device name with unknown-port, for example R1(GE1)-unknown-device0(unknown-port);
            // flag false mirrors this as unknown-device0(unknown-port)-R1(GE1).
            if (direcMap.get(link.getUuid())) {
                String fromNodeName = idsToNames.get(link.getFromNode());
                String fromPortName = idsToNames.get(link.getFromPort());
                String toNodeName = idsToVirtualNames.get(link.getToNode());
                String toPortName = "unknown-port";
                linkName = getNewLinkName(fromNodeName, fromPortName, toNodeName, "unknown-port");
            } else {
                String toNodeName = idsToNames.get(link.getToNode());
                String toPortName = idsToNames.get(link.getToPort());
                String fromNodeName = idsToVirtualNames.get(link.getFromNode());
                String fromPortName = "unknown-port";
                linkName = getNewLinkName(fromNodeName, "unknown-port", toNodeName, toPortName);
            }

            // Keyed by link uuid; links sharing a uuid keep only the name built last.
            idsToLinkNames.put(link.getUuid(), linkName);
        }

        return idsToLinkNames;
    }

    /**
     * 根据设备id、端口id查询设备名称和端口名称
     *
     * @param fromNodeIds 设备id
     * @param fromPortIds 端口id
     * @return id-名称
     */
    private static Map<String, String> getResNameFromIds(Set<String> fromNodeIds, Set<String> fromPortIds) {
        // Merges node names with CTP and then FTP port names into one id-to-name map; for an id
        // found in more than one result, the later putAll wins, so FTP overrides CTP, which
        // overrides node names.
        Map<String, String> idsToNames = new HashMap<>(fromNodeIds.size() + fromPortIds.size());
        idsToNames.putAll(NeInvQueryUtil.getNeInvByIds(fromNodeIds));
        idsToNames.putAll(TpInvQueryUtil.getTpInvByIds(ResTypeIdEnum.CTP, fromPortIds));
        idsToNames.putAll(TpInvQueryUtil.getTpInvByIds(ResTypeIdEnum.FTP, fromPortIds));
        return idsToNames;
    }
}
