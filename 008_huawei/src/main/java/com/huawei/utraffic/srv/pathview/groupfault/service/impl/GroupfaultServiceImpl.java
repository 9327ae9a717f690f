/*
 * Builds canvas models of path links around an access device for a group-fault view, with link
 * lookup handed to pathLinkService and canvas assembly handed to ontKpiService. buildCanvasModel
 * accepts only the OLT role. It finds a node either from key=value user data or from the request's
 * OLT IP, queries the original links, and falls back to a single user-to-OLT link when none exist.
 * buildCanvasModelDetail reuses a cached model keyed by event ID and adds links to other network
 * elements. The single-canvas methods resolve a user access relation and call modelHandel, which
 * queries links with end role "CR" and puts a self-link on the OLT in place when none come back.
 * The passed CanvasReq is changed along the way (OLT IP, region), so callers see the new values.
 */
package com.huawei.utraffic.srv.pathview.groupfault.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.videoexpanalyseservice.model.CanvasReq;
import com.huawei.cloudsop.videoexpanalyseservice.model.NeNodeInfo;
import com.huawei.utraffic.cbb.alarm.provincencity.UserAccessDeviceRelation;
import com.huawei.utraffic.cbb.alarm.util.CommonUtils;
import com.huawei.misara.cbb.pathview.groupfault.GroupFaultLinkModel;
import com.huawei.misara.cbb.pathview.groupfault.PathLink;
import com.huawei.misara.cbb.pathview.groupfault.PathNode;
import com.huawei.misara.cbb.pathview.groupfault.RegionInvQuality;
import com.huawei.utraffic.srv.invutil.NeInvQueryUtil;
import com.huawei.utraffic.srv.invutil.OnuInvQueryUtil;
import com.huawei.misara.srv.invutil.TpInvQueryUtil;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.pathview.groupfault.dao.PathLinkDBMgr;
import com.huawei.utraffic.srv.pathview.groupfault.model.CanvasModel;
import com.huawei.misara.srv.pathview.groupfault.model.VideoPathNode;
import com.huawei.misara.srv.pathview.groupfault.service.inf.IGroupfaultService;
import com.huawei.misara.srv.pathview.groupfault.service.inf.IOtherNeService;
import com.huawei.misara.srv.pathview.groupfault.service.inf.IPathLinkService;
import com.misara.cbb.common.util.JsonUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.stereotype.Component;

@Component
@EnableScheduling
public class GroupfaultServiceImpl implements IGroupfaultService {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(GroupfaultServiceImpl.class);
    /**
     * Log format with one placeholder, shared by every place that rejects an event ID.
     */
    private static final String INVALID_EVENTID = "Invalid eventId: {}";
    /**
     * Minimum number of comma-separated parts an event ID needs; only the first two parts are
     * parsed as numbers.
     */
    private static final int EVENT_ID_SPLIT_SIZE = 2;
    private static final String UUID = "uuid";
    private static final String SHOW_NAME = "showName";
    private static final String DEV_IP = "devIP";
    private static final int FILTER_MAP_SIZE = 2;
    private static final String TABLE_NAME_8004 = "PONUNI";

    @Autowired
    private IOtherNeService otherNeService;

    @Autowired
    private IPathLinkService pathLinkService;

    @Autowired
    private OntKpiServiceImpl ontKpiService;

    @Autowired
    private PathLinkDBMgr pathLinkDBMgr;

    @Override
    public CanvasModel buildCanvasModel(HttpContext context, CanvasReq request) throws ServiceException {
        // The role check ignores case, and a null role fails it, so any request that is not OLT
        // gets a ServiceException before any query runs.
        if (!"OLT".equalsIgnoreCase(request.getRole())) {
            RUNLOGGER.error("buildCanvasModel:parseRole {} is not olt", request.getRole());
            throw new ServiceException("parseRole failed.");
        }

        CanvasModel model = new CanvasModel();
        VideoPathNode nodeInfo = null;
        GroupFaultLinkModel groupFaultLinkModel = null;

        // With user data, the node is parsed first and links are found from it. Without it, the
        // show name comes from the OLT IP and links are queried with a null end role. Node info is
        // then fetched only when no links came back, because only the fallback link needs it.
        if (request.getUserData() != null) {
            nodeInfo = parseUserData(request.getUserData());
            // Returns null when parseUserData gave no node, and the request then ends as an empty
            // model.
            groupFaultLinkModel = queryOriginalLinksForWB(request, nodeInfo);
        } else {
            model.setShowName(pathLinkService.getNeNameByIp(request.getOltIp()));
            groupFaultLinkModel = queryOriginalLinkInfoByOlt(request, null);
            if (groupFaultLinkModel == null) {
                nodeInfo = getNodeInfoByIp(request.getOltIp());
            }
        }

        // no path info under the region
        if (groupFaultLinkModel == null) {
            RUNLOGGER.info("There is not any path info under the region");
            // When the node is also unknown, the model is returned with no link list set, carrying
            // at most the show name.
            if (nodeInfo != null) {
                PathLink link = new PathLink();
                PathNode oltNode = new PathNode(nodeInfo.getUuid(), nodeInfo.getNeIp(), nodeInfo.getDeviceName(),
                    nodeInfo.getNeRole());
                // The user node is generated from the OLT node with a null second argument. The
                // link ID joins the two node IDs: user "u1" and OLT "o1" give "u1o1".
                PathNode userNode = ontKpiService.generateUserNode(oltNode, null);
                link.setLinkID(userNode.getNodeID() + oltNode.getNodeID());
                link.setLinkName("olt_to_null");
                link.setFromNode(userNode);
                link.setToNode(oltNode);

                List<PathLink> links = new ArrayList<>(1);
                links.add(link);
                model.setLinkList(links);
            }

            return model;
        }

        // findModel fills the model in place from the request, the node info and the queried
        // links.
        if (ontKpiService.findModel(request, model, nodeInfo, groupFaultLinkModel)) {
            return model;
        }

        return model;
    }

    @Override
    public CanvasModel buildCanvasModelDetail(HttpContext context, CanvasReq request, String eventId)
        throws ServiceException {
        // The event ID is checked before the cache lookup. Both an invalid ID and a cache miss
        // produce a null result for the caller.
        if (!checkEventId(eventId)) {
            RUNLOGGER.error(INVALID_EVENTID, eventId);
            return null;
        }
        CanvasModel model = ontKpiService.getTopologyCacheMap(eventId);
        if (model == null) {
            RUNLOGGER.error("There is not any topology info in topologyCacheMap, eventId: {}", eventId);
            return model;
        }
        List<PathLink> links = model.getLinkList();
        Set<PathNode> nodeSet = new HashSet<>();
        // Gathers each link's endpoints into a set, so a node shared by several links is kept once
        // under PathNode's equality.
        for (PathLink link : links) {
            nodeSet.add(link.getFromNode());
            nodeSet.add(link.getToNode());
        }
        List<RegionInvQuality> allQualityList = model.getRegionInvQualityList();
        // The same links list is passed here and later set back on the model, so any links this
        // call adds to it reach the returned model.
        otherNeService.addOtherNeLink(request.getTimeID(), links, new ArrayList<>(nodeSet), allQualityList, true);
        List<RegionInvQuality> regionQualityList = allQualityList;
        // The quality list is recomputed against the links as they stand after the other-element
        // links were added.
        regionQualityList = ontKpiService.resetRegeionQualityList(regionQualityList, links);
        model.setLinkList(links);
        model.setRegionInvQualityList(regionQualityList);

        return model;
    }

    private boolean checkEventId(String eventId) {
        if (StringUtils.isEmpty(eventId)) {
            RUNLOGGER.error(INVALID_EVENTID, eventId);
            return false;
        }
        // Example: "123,456" passes. "123" fails the length check. "12a,4" fails parsing. "1,2,x"
        // passes, because the parts after the second are never read.
        String[] eventIdStr = eventId.split(",");
        if (eventIdStr.length < EVENT_ID_SPLIT_SIZE) {
            RUNLOGGER.error(INVALID_EVENTID, eventId);
            return false;
        }
        try {
            Long.parseLong(eventIdStr[0]);
            Long.parseLong(eventIdStr[1]);
        } catch (NumberFormatException e) {
            RUNLOGGER.error(INVALID_EVENTID, eventId);
            return false;
        }
        return true;
    }

    private GroupFaultLinkModel queryOriginalLinkInfo(CanvasReq request) {
        RUNLOGGER.info("queryOriginalLinkInfo begin");
        // Only the OLT role yields links, queried with end role "CR". Any other role returns null,
        // which modelHandel treats as no uplink.
        if ("OLT".equalsIgnoreCase(request.getRole())) {
            return queryOriginalLinkInfoByOlt(request, "CR");
        }
        return null;
    }

    private GroupFaultLinkModel queryOriginalLinkInfoByOlt(CanvasReq request, String endNodeRole) {
        RUNLOGGER.info("queryOriginalLinkInfoByOlt begin, endNodeRole is {}", endNodeRole);
        // The end role "CR" selects the true flag for getAllLinksByOltIp. A null or any other role
        // selects false.
        if (!StringUtils.isEmpty(endNodeRole) && "CR".equals(endNodeRole)) {
            return pathLinkService.getAllLinksByOltIp(request.getOltIp(), true);
        } else {
            return pathLinkService.getAllLinksByOltIp(request.getOltIp(), false);
        }
    }

    private GroupFaultLinkModel queryOriginalLinksForWB(CanvasReq request, VideoPathNode nodeInfo) {
        if (nodeInfo == null) {
            RUNLOGGER.error("queryOriginalLinksForWB: parseUserData failed");
            return null;
        }
        // For an OLT node, the request's OLT IP is replaced with the node's IP. For any other
        // node, the OLT IP is cleared and the region is set to the node IP before its direct links
        // are queried.
        if ("OLT".equalsIgnoreCase(nodeInfo.getNeRole())) {
            request.setOltIp(nodeInfo.getNeIp());
            return queryOriginalLinkInfoByOlt(request, null);
        }
        request.setOltIp(null);
        request.setRegion(nodeInfo.getNeIp());
        return pathLinkService.getDirectLinks(nodeInfo.getNeIp());
    }

    private VideoPathNode parseUserData(String userData) {
        RUNLOGGER.info("enter parseUserData...");
        if (userData == null) {
            return null;
        }
        Map<String, Object> paraMap = getUserDataProperties(userData);
        // An "ip" key takes priority. Otherwise both "typeid" and a resource ID are required, with
        // "res_ins_id" preferred over "uuid". Example: "typeid=5,uuid=77" queries resource type 5
        // with ID 77. Non-numeric values return null.
        if (paraMap.get("ip") != null) {
            return getNodeInfoByIp(paraMap.get("ip").toString());
        } else {
            try {
                Object typeIdObj = paraMap.get("typeid");
                if (typeIdObj == null) {
                    RUNLOGGER.warn("parseUserData fail,typeIdObj is null");
                    return null;
                }
                Object resIdObj = paraMap.get("res_ins_id");
                if (resIdObj == null) {
                    resIdObj = paraMap.get(UUID);
                }
                if (resIdObj == null) {
                    RUNLOGGER.warn("parseUserData fail,resIdObj is null");
                    return null;
                }
                int resTypeId = Integer.parseInt(typeIdObj.toString());
                long resId = Long.parseLong(resIdObj.toString());
                return TpInvQueryUtil.queryDeviceInfoByResId(resTypeId, resId);
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    private VideoPathNode getNodeInfoByIp(String ip) {
        RUNLOGGER.info("getNodeInfoByIp begin, ip is {}", ip);
        // A null or empty IP returns null without querying the inventory.
        if (StringUtils.isNotEmpty(ip)) {
            return NeInvQueryUtil.getDeviceInfoByIp(ip);
        } else {
            return null;
        }
    }

    private Map<String, Object> getUserDataProperties(String userData) {
        Map<String, Object> paraMap = new HashMap<String, Object>();
        String userDatabak = userData;
        // Quotes are removed and commas become newlines, so each pair loads as one Properties
        // line. Example: "\"a\"=1,b=" gives a→1, and b is dropped for its empty value. Keys and
        // values are trimmed. A value that itself contains a comma is split apart, and Properties
        // rules such as ':' separators and '#' comment lines still apply.
        userDatabak = userDatabak.replace("\"", "");

        String[] parms = userDatabak.split(",");
        Properties properties = new Properties();
        try {
            properties.load(new StringReader(StringUtils.join(parms, "\n")));
            for (String key : properties.stringPropertyNames()) {
                String dataValue = properties.getProperty(key);
                if (dataValue == null || dataValue.length() == 0) {
                    continue;
                } else {
                    paraMap.put(key.trim(), dataValue.trim());
                }
            }
        } catch (IOException e) {
            RUNLOGGER.error("pase userdata fail.");
        }
        return paraMap;
    }

    @Override
    public CanvasModel buildSingleCanvasModel(CanvasReq request, String userReq) throws ServiceException {
        RUNLOGGER.warn("[Begin]:buildSingleCanvasModel begin");
        // get ont info and get olt ip rmdata
        List<UserAccessDeviceRelation> userAccessDeviceRelations = CommonUtils.getUserDeviceInfoAndOnt(userReq, "");
        // Only the first relation is used; an empty list or a null first entry ends the request
        // with null.
        if (CollectionUtils.isEmpty(userAccessDeviceRelations) || userAccessDeviceRelations.get(0) == null) {
            RUNLOGGER.warn("[ERROR]:Can not get the olt from rmdata");
            return null;
        }
        UserAccessDeviceRelation userDeviceRelation = userAccessDeviceRelations.get(0);

        // Must run before modelHandel, so that the relation carries a PON port UUID when the
        // canvas is built.
        setPonPortUuid(userDeviceRelation);

        CanvasModel modelHandel = modelHandel(userDeviceRelation, request, userReq);
        RUNLOGGER.warn("[Begin]:buildSingleCanvasModel end.");
        return modelHandel;
    }

    @Override
    public CanvasModel buildSingleCanvasModelNoLearn(CanvasReq request, String ontUuid) throws ServiceException {
        RUNLOGGER.warn("[Begin]:buildSingleCanvasModelNoLearn begin.ontUuid:{}", ontUuid);
        // get ont info from inventory query
        UserAccessDeviceRelation userDeviceRelation = OnuInvQueryUtil.getOntBasicById(ontUuid);
        RUNLOGGER.warn("buildSingleCanvasModelNoLea get basic.");
        if (null == userDeviceRelation) {
            RUNLOGGER.warn("[ERROR]:buildSingleCanvasModelNoLearn empty from inventory query.");
            return null;
        }
        userDeviceRelation.setNeIp(request.getOltIp());
        CanvasModel modelHandel = modelHandel(userDeviceRelation, request, ontUuid);
        RUNLOGGER.warn("[Begin]:buildSingleCanvasModelNoLearn end.");
        return modelHandel;
    }

    private CanvasModel modelHandel(UserAccessDeviceRelation userDeviceRelation, CanvasReq request, String userReq)
        throws ServiceException {
        // get olt info
        if (StringUtils.isEmpty(userDeviceRelation.getNeName()) || StringUtils.isEmpty(userDeviceRelation.getNeIp())) {
            RUNLOGGER.warn("[ERROR]: userDeviceRelation's NeName or NeIp is null.");
            return null;
        }
        String oltIp = userDeviceRelation.getNeIp();
        List<NeNodeInfo> neInfos = pathLinkDBMgr.getNeInfoByIp(oltIp);
        if (CollectionUtils.isEmpty(neInfos)) {
            RUNLOGGER.warn("[ERROR]:query olt is null");
            return null;
        }
        RUNLOGGER.info("get data.userName:{}", userReq);
        // The request is changed so that link lookup uses this OLT. queryOriginalLinkInfo still
        // reads the request's role, so that role must be OLT for any links to be found.
        request.setRegion(userDeviceRelation.getNeName());
        request.setOltIp(userDeviceRelation.getNeIp());
        boolean hasOltUpLink = true;

        GroupFaultLinkModel groupFaultLinkModel = queryOriginalLinkInfo(request);
        // The first NE record returned for the IP is taken as the OLT.
        NeNodeInfo olt = neInfos.get(0);
        if (null == groupFaultLinkModel) {
            // no uplink found: use a self-link on the olt as placeholder
            RUNLOGGER.warn("[ERROR]:get groupFaultLinkModel null");
            hasOltUpLink = false;
            groupFaultLinkModel = new GroupFaultLinkModel();
            PathLink link = new PathLink();
            // The placeholder has the fixed ID "olt_to_null" and both ends on the OLT node.
            // hasOltUpLink=false tells getCanvasModel that the link is a placeholder.
            link.setLinkID("olt_to_null");
            link.setLinkName("olt_to_null");
            PathNode oltNode = new PathNode(olt.getUuid(), olt.getIp(), olt.getDeviceName(), olt.getRole());
            link.setFromNode(oltNode);
            link.setToNode(oltNode);
            List<PathLink> links = new ArrayList<>(1);
            links.add(link);
            groupFaultLinkModel.setAllLinks(links);
        }
        // according ont info and original link generate map, canvas
        return ontKpiService.getCanvasModel(userDeviceRelation, request, userReq, hasOltUpLink, groupFaultLinkModel);
    }

    @Override
    public String getLinkInfoByNeUuid(String neUuid) {
        // Returns the links as JSON, or null when the service returns a null or empty list.
        List<PathLink> pathLinks = pathLinkService.getLinkInfoByNeUuid(neUuid);
        if (CollectionUtils.isNotEmpty(pathLinks)) {
            return JsonUtil.toJson(pathLinks);
        }
        return null;
    }

    private void setPonPortUuid(UserAccessDeviceRelation userDeviceRelation) {
        // query pon port uuid
        if (StringUtils.isNotEmpty(userDeviceRelation.getPonUuid())) {
            RUNLOGGER.info("[getPonPortUuid]userDeviceRelation.getPonUuid() isNotEmpty");
            return;
        }
        // get ponport uuid
        String uuid = TpInvQueryUtil
            .getUuidByDevIpAndPortName(userDeviceRelation.getNeIp(), userDeviceRelation.getAccessPort());
        RUNLOGGER.warn("[getPonPortUuid]devIp is {}, port is {},uuid is {}", userDeviceRelation.getNeIp(),
            userDeviceRelation.getAccessPort(), uuid);
        if (StringUtils.isEmpty(uuid)) {
            return;
        }
        userDeviceRelation.setPonUuid(uuid);
    }

}
