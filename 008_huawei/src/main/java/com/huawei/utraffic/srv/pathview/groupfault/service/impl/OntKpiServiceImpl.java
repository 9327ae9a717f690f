/*
 * Turns the raw links of a group-fault path into ordered node paths and a drawable CanvasModel for
 * the topology view. findModel serves the multi-path case: it orders the links around either the
 * request's OLT or a chosen node, rebuilds one link per adjacent node pair, and stores the
 * finished model in a static cache under a generated event id. getTopologyCacheMap later takes
 * that model out once. getCanvasModel serves the single-user case: it seeds paths with a synthetic
 * user node, may insert an ONT between the user and the OLT, fills region quality data through
 * IOtherNeService, sums quality figures onto CR nodes and drops links to CR nodes whose sums are
 * all zero. Both flows also change objects they are given, such as link lists, node types and port
 * source nodes.
 */
package com.huawei.utraffic.srv.pathview.groupfault.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.videoexpanalyseservice.model.CanvasReq;
import com.huawei.utraffic.cbb.alarm.provincencity.UserAccessDeviceRelation;
import com.huawei.misara.cbb.pathview.groupfault.EnumLinkDireType;
import com.huawei.misara.cbb.pathview.groupfault.GroupFaultLinkModel;
import com.huawei.misara.cbb.pathview.groupfault.PathLink;
import com.huawei.misara.cbb.pathview.groupfault.PathNode;
import com.huawei.misara.cbb.pathview.groupfault.PathPort;
import com.huawei.misara.cbb.pathview.groupfault.RegionInvQuality;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.neinvmgr.common.NeRoleMgr;
import com.huawei.utraffic.srv.pathview.groupfault.model.CanvasModel;
import com.huawei.misara.srv.pathview.groupfault.model.VideoPathNode;
import com.huawei.misara.srv.pathview.groupfault.service.inf.IOtherNeService;
import com.huawei.misara.srv.util.CommonUtil;
import com.huawei.misara.srv.util.PathUtils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring creates this as a component. The topology cache is static, so every instance and thread
 * shares it and reaches it only inside synchronized blocks on GUARDTOPOLOGYCACHEMAP.
 */
@Component
public class OntKpiServiceImpl {
    private static final Logger RUNLOGGER = MisaraLogFactory .getRunLogger(OntKpiServiceImpl.class);
	/**
	 * Separator placed between the two end node IDs or names in generated link IDs and names;
	 * nodes "A" and "B" give link ID "A_to_B".
	 */
	private static final String TO = "_to_";
	
	/**
	 * Node count of the shortest first path that buildLinkedListForSingle trims. LINK_INDEX_SIZE
	 * (2) is the index of that path's last node.
	 */
	private static final int LINK_NODE_SIZE = 3;
	private static final int LINK_INDEX_SIZE = LINK_NODE_SIZE - 1;
	
	/**
	 * Lock object for every read or write of TOPOLOGY_CACHE_MAP. The map is a plain HashMap, so it
	 * needs this outside locking when several request threads reach it.
	 */
	private static final Object GUARDTOPOLOGYCACHEMAP = new Object();
	/**
	 * Holds models stored by setTopologyCacheMap until getTopologyCacheMap takes them out; nothing
	 * else in this class removes an entry.
	 */
	private static final Map<String, CanvasModel> TOPOLOGY_CACHE_MAP = new HashMap<String, CanvasModel>();

	
	/**
	 * Used only by fillSingleCanvasModel, through addOtherNeLink, before quality data is read from
	 * the list passed to that call.
	 */
	@Autowired
	private IOtherNeService otherNeService;	
	
	   /**
     * Description: according to the link to find the model
     * <p/>
     * Title: findModel Desc: according to the link to find the model
     * @param req
     * @param canvasModel
     * @param nodeInfo
     * @param groupFaultLinkModel
     * @see
     */
	public boolean findModel(CanvasReq req, CanvasModel canvasModel, VideoPathNode nodeInfo, GroupFaultLinkModel groupFaultLinkModel) {
		// Returns true when no model could be built (no links, no paths, or no rebuilt links) and
		// false after the model is filled and cached.
		List<PathLink> originalLink = groupFaultLinkModel.getAllLinks();
		if (CollectionUtils.isEmpty(originalLink)) {
			return true;
		}
		
		// The request's OLT IP is recorded as the real access NE even when the paths are built
		// around another node below.
		Set<String> realAccessNeId = new HashSet<String>(1);
		realAccessNeId.add(req.getOltIp());
		
		List<LinkedList<PathNode>> linkedLists = null;
		// Request user data selects the paths built around nodeInfo. Without it, paths start at
		// the request's OLT IP, with no user name and with isNeedCR false for filtering.
		if (req.getUserData() != null) {
			linkedLists = buildLinkedListForWB(originalLink, nodeInfo);
		} else {
			linkedLists = buildLinkedListByPathLink(originalLink, req.getOltIp(), null, false);
		}
		
		if (CollectionUtils.isEmpty(linkedLists)) {
            RUNLOGGER.error("Build the linked list failed using the original links");
            return true;
		}
		
        // The rebuilt links only decide success here; the canvas below stores originalLink, not
        // this list.
        List<PathLink> links = reBuildLinks(linkedLists, originalLink);
        if (CollectionUtils.isEmpty(links)) {
            RUNLOGGER.error("reBuild the link by linked list failed.");
            return true;
        }

		Set<PathNode> nodeSet = new HashSet<PathNode>();
		for (PathLink link : originalLink) {
            nodeSet.add(link.getFromNode());
            nodeSet.add(link.getToNode());
		}
		// The set gathers the end nodes of originalLink. After buildLinkedListForWB that list
		// holds only the kept links, and reversed links share node objects with their sources, so
		// the type reset reaches those same nodes.
		for (PathNode tempNode : nodeSet) {
			tempNode.setType(0);
		}
		
		canvasModel.setLinkList(originalLink);
		canvasModel.setLinkedList(linkedLists);
		// Quality data stays empty in this flow; only getCanvasModel fills it.
		List<RegionInvQuality> regionQualityList = new ArrayList<RegionInvQuality>();
		canvasModel.setRegionInvQualityList(regionQualityList);
		canvasModel.setRealAccessNeId(realAccessNeId);
		addSetEdgeRole(canvasModel);
		// Caching comes last so the stored entry is the fully filled model. The map holds the same
		// object, so setting the event id below also shows on the cached entry.
		String eventId = setTopologyCacheMap(req, canvasModel);
		RUNLOGGER.info("TopologyCache eventId: {}", eventId);
		if (!StringUtils.isEmpty(eventId)) {
			canvasModel.setEventId(eventId);
		}
		
		return false;
	}

	
	/**
	 * setting the edge note role
	 * @param canvasModel
	 * @see
	 */
    private void addSetEdgeRole(CanvasModel canvasModel) {
        // Starts from PathUtils' edge roles and adds five more role names; duplicates collapse in
        // the set, and 5 is only the set's starting capacity.
        Set<String> edgeRoleList = new HashSet<String>(5);
        edgeRoleList.addAll(PathUtils.getEdgeRoleList());
        edgeRoleList.add("UPE");
        edgeRoleList.add("NPE");
        edgeRoleList.add("SPE");
        edgeRoleList.add("BRAS");
        edgeRoleList.add("SR");
        canvasModel.setEdgeRoleList(edgeRoleList);
    }

    /**
     * building the linkedlist
     * @param originalLink originalLink
     * @param nodeInfo nodeInfo
     * @return List<LinkedList<PathNode>>
     * @see
     */
	private List<LinkedList<PathNode>> buildLinkedListForWB(List<PathLink> originalLink, VideoPathNode nodeInfo) {
		// Without a chosen node no path can be built, so findModel treats this empty result as
		// failure.
		if (nodeInfo == null) {
			return Collections.emptyList();
		}
		RUNLOGGER.info("buildLinkedListForWB begin, links size is {}", originalLink.size());
		// An OLT role (case ignored) is handled like the default flow, with paths starting at that
		// node's IP.
		if ("OLT".equalsIgnoreCase(nodeInfo.getNeRole())) {
			return buildLinkedListByPathLink(originalLink, nodeInfo.getNeIp(), null, false);
		}
		
		// Links touching the node are split by orientation. A link whose from role ranks above its
		// to role by NeRoleMgr.aRoleHigherThanBRole is reversed so it points toward the higher
		// role. It then goes to toMeList if it ends at the node and to fromMeList if it starts
		// there.
		List<PathLink> fromMeList = new ArrayList<PathLink>(originalLink.size());
		List<PathLink> toMeList = new ArrayList<PathLink>(originalLink.size());
		// visitNode holds neighbour IPs already taken, so only the first link to each neighbour
		// counts. Links that do not touch the node are dropped.
		List<String> visitNode = new ArrayList<String>(originalLink.size());
		for (PathLink link : originalLink) {
			if (nodeInfo.getNeIp().equals(link.getToNode().getNodeIP())) {
				if (visitNode.contains(link.getFromNode().getNodeIP())) {
					continue;
				}
				visitNode.add(link.getFromNode().getNodeIP());
				if (NeRoleMgr.aRoleHigherThanBRole(link.getFromNode().getNodeRole(), link.getToNode().getNodeRole())) {
					fromMeList.add(reversePath(link));
				} else {
					toMeList.add(link);
				}
			} else if (nodeInfo.getNeIp().equals(link.getFromNode().getNodeIP())
					&& !visitNode.contains(link.getToNode().getNodeIP())) {
				visitNode.add(link.getToNode().getNodeIP());
				if (NeRoleMgr.aRoleHigherThanBRole(link.getFromNode().getNodeRole(), link.getToNode().getNodeRole())) {
					toMeList.add(reversePath(link));
				} else {
					fromMeList.add(link);
				}
			}
		}
		// originalLink is rewritten in place to hold only the kept links, incoming ones first, so
		// findModel later stores and scans this trimmed list.
		originalLink.clear();
		originalLink.addAll(toMeList);
		originalLink.addAll(fromMeList);
		// connect fromMeList and toMeList
		return connectFromToNodes(fromMeList, toMeList);
	}

	
	/**
	 * @param fromMeList
	 * @param toMeList
	 * @return List<LinkedList<PathNode>>
	 * @see
	 */
	private List<LinkedList<PathNode>> connectFromToNodes(List<PathLink> fromMeList, List<PathLink> toMeList) {
	    RUNLOGGER.info("connectFromToNodes begin , fromMeList size is {} , toMeList size is {}", fromMeList.size(), toMeList.size());
	    
		// Joins the node's two sides into paths. With only one side present, each link becomes a
		// two-node path. With both, every incoming link pairs with every outgoing one, so 2
		// incoming and 3 outgoing links give 6 three-node paths. Both lists empty gives an empty
		// result.
		List<LinkedList<PathNode>> linkedList = new ArrayList<LinkedList<PathNode>>(toMeList.size());
		if (CollectionUtils.isEmpty(toMeList)) {
			for (PathLink fromMe : fromMeList) {
				LinkedList<PathNode> linkTmpList = new LinkedList<PathNode>();
				linkTmpList.add(fromMe.getFromNode());
				linkTmpList.add(fromMe.getToNode());
				linkedList.add(linkTmpList);
			}
			return linkedList;
		}
		
		if (CollectionUtils.isEmpty(fromMeList)) {
			for (PathLink toMe : toMeList) {
				LinkedList<PathNode> linkTmpList = new LinkedList<PathNode>();
				linkTmpList.add(toMe.getFromNode());
				linkTmpList.add(toMe.getToNode());
				linkedList.add(linkTmpList);
			}
			return linkedList;
		}
		
		for (PathLink toMe : toMeList) {
			for (PathLink fromMe : fromMeList) {
				LinkedList<PathNode> linkTmpList = new LinkedList<PathNode>();
				// The middle node comes from the incoming link. The outgoing link adds only its
				// far end, because its from end is that same node.
				linkTmpList.add(toMe.getFromNode());
				linkTmpList.add(toMe.getToNode());
				linkTmpList.add(fromMe.getToNode());
				linkedList.add(linkTmpList);
			}
		}
		return linkedList;
	}

	/**
	 * @param srcPath
	 * @return PathLink
	 * @see
	 */
	private PathLink reversePath(PathLink srcPath) {
	    RUNLOGGER.info("reversePath begin");
	    
		// Swaps the ends and the ports but copies every other field, direction included,
		// unchanged. The new link shares the node and port objects of the source.
		PathLink dstPath = new PathLink();
		dstPath.setFromNode(srcPath.getToNode());
		dstPath.setFromPort(srcPath.getToPort());
		dstPath.setToNode(srcPath.getFromNode());
		dstPath.setToPort(srcPath.getFromPort());
		dstPath.setLinkID(srcPath.getLinkID());
		dstPath.setLinkName(srcPath.getLinkName());
		dstPath.setLinkLayer(srcPath.getLinkLayer());
		dstPath.setLinkType(srcPath.getLinkType());
		dstPath.setDirection(srcPath.getDirection());
		dstPath.setDoubleHighLink(srcPath.isDoubleHighLink());
		dstPath.setServiceType(srcPath.getServiceType());
		return dstPath;
	}

	
	/**
     * build the linkedlist by the pathlink
     * @param links
     * @param neIp
     * @param userName
     * @param isNeedCR
     * @return List<LinkedList<PathNode>>
     * @see
     */
	private List<LinkedList<PathNode>> buildLinkedListByPathLink(List<PathLink> links, String neIp, String userName,
			boolean isNeedCR) {
		// A failure at either step yields an immutable empty list, which findModel treats as
		// failure.
		List<LinkedList<PathNode>> linkedLists = buildLinkedList(links, neIp, userName);
		if (CollectionUtils.isEmpty(linkedLists)) {
		    RUNLOGGER.warn("[buildLinkedListByPathLink]Build the linked list failed using the original links.");
            return Collections.emptyList();
        }
		List<LinkedList<PathNode>> filterLinkedList = PathUtils.filterLinkedList(linkedLists, isNeedCR);
		if (CollectionUtils.isEmpty(filterLinkedList)) {
		    RUNLOGGER.warn("[buildLinkedListByPathLink]Filter the linked List failed.");
            return Collections.emptyList();
		}
		return filterLinkedList;
	}

	
	/**
	 * only one path
	 * @param links
	 * @param region
	 * @param userName
	 * @param hasOltUpLink
	 * @return List<LinkedList<PathNode>>
	 * @see
	 */
    private List<LinkedList<PathNode>> buildLinkedListForSingle(List<PathLink> links, String region, String userName, boolean hasOltUpLink) {
        // Here region is matched as the start node's IP; getCanvasModel passes the request's OLT
        // IP.
        List<LinkedList<PathNode>> linkedLists = buildLinkedList(links, region, userName);
        if (CollectionUtils.isEmpty(linkedLists)) {
            RUNLOGGER.warn("[buildLinkedListForSingle]Build the linked list failed using the original links.");
            return linkedLists;
        }
        
        // only 3 nodes, if there is olt up link, it will not be removed, or it will be removed
        if (!hasOltUpLink && linkedLists.get(0).size() == LINK_NODE_SIZE) {
            linkedLists.get(0).remove(LINK_INDEX_SIZE);
            return linkedLists;
        }
        
        // Otherwise filtering runs with isNeedCR true, whereas findModel's default flow passes
        // false.
        List<LinkedList<PathNode>> filterLinkedList = PathUtils.filterLinkedList(linkedLists, true);
        if (CollectionUtils.isEmpty(filterLinkedList)) {
            RUNLOGGER.warn("[buildLinkedListForSingle]Filter the linked List failed.");
            return Collections.emptyList();
        }
        return filterLinkedList;
    }

    /**
     * Each link whose from IP equals neIp seeds one search through buildOneOltLink, and all
     * searches add to one shared result list. The full link list goes along each time so the
     * search can use any link. No match leaves the list empty.
     */
    private List<LinkedList<PathNode>> buildLinkedList(List<PathLink> links, String neIp, String userName) {
        RUNLOGGER.info("buildLinkedList begin, links is {} , allLinks size is {}", links.size());
        List<LinkedList<PathNode>> linkedLists = new ArrayList<LinkedList<PathNode>>();
        for (PathLink link : links) {
            if (link.getFromNode().getNodeIP().equals(neIp)) {
                buildOneOltLink(links, linkedLists, link, userName);
            }
        }
        return linkedLists;
    }

    /**
     * @param allPathLinks
     * @param linkedLists
     * @param link
     * @param userName
     * @see
     */
    private void buildOneOltLink(List<PathLink> allPathLinks, List<LinkedList<PathNode>> linkedLists,
            PathLink link, String userName) {
        RUNLOGGER.info("buildOneOltLink begin , links size is {} , linkedLists size is {}", allPathLinks.size(), linkedLists.size());
        
        // The seed path is the user node, the link's from node, then its to node. Their IDs seed
        // the visited set that is handed, with the shared result list, to
        // PathUtils.searchAllLinked.
        LinkedList<PathNode> nowLinks = new LinkedList<PathNode>();

        PathNode userNode = generateUserNode(link.getFromNode(), userName);
        nowLinks.addFirst(userNode);
        nowLinks.add(link.getFromNode());
        nowLinks.add(link.getToNode());

        Set<String> visitNodeIDList = new HashSet<String>();
        visitNodeIDList.add(userNode.getNodeID());
        visitNodeIDList.add(link.getFromNode().getNodeID());
        visitNodeIDList.add(link.getToNode().getNodeID());
        PathUtils.searchAllLinked(allPathLinks, linkedLists, link, nowLinks, visitNodeIDList);
    }
    
    /**
     * Makes a synthetic subscriber-side node with role "user". Its ID is the OLT's ID plus "_user"
     * (OLT "N1" gives "N1_user"). Its name is userName, or the OLT's name plus "_user" when
     * userName is null.
     */
    public PathNode generateUserNode(PathNode oltNode,String userName) {
        RUNLOGGER.info("generateUserNode begin , userName is {}", userName);
        
        PathNode node = new PathNode();
        node.setNodeID(oltNode.getNodeID() + "_user");
        if (userName != null) {
            node.setNodeName(userName);
        } else {
            node.setNodeName(oltNode.getNodeName() + "_user");
        }
        node.setNodeRole("user");
        return node;
    }

    
    /**
     * rebuild the link
     * @param linkedLists
     * @param orgienLinks
     * @return List<PathLink>
     * @see
     */
    private List<PathLink> reBuildLinks(List<LinkedList<PathNode>> linkedLists, List<PathLink> orgienLinks) {
        // Turns each path into links by pairing neighbours, so path [A, B, C] asks createLink for
        // A-B and B-C. PathUtils.checkLinkExist gives the index of an equal link already kept, or
        // -1. New links are appended, and a repeat replaces the kept one only when it is an
        // L2Link, so links shared by several paths appear once.
        RUNLOGGER.info("reBuildLinks begin , linkedLists size is {}, linkedLists size is {}", linkedLists.size(),orgienLinks.size());
        List<PathLink> result = new ArrayList<PathLink>();
        List<PathLink> linksFromLinkedList = new ArrayList<PathLink>();
        
        for (LinkedList<PathNode> list : linkedLists) {
            for (int innerIndex = 0; innerIndex < list.size()-1; innerIndex++) {
                List<PathLink> links = createLink(list.get(innerIndex), list.get(innerIndex + 1), orgienLinks);
                for (PathLink link : links) {
                    int index = PathUtils.checkLinkExist(link, linksFromLinkedList);
                    RUNLOGGER.debug("link:{} layer:{} ", link.getLinkName(), link.getLinkLayer());
                    if (-1 == index) {
                        linksFromLinkedList.add(link);
                    } else if ("L2Link".equals(link.getLinkLayer())) {
                        // an existing link is replaced by its L2Link
                        linksFromLinkedList.set(index, link);
                    }
                }
            }
        }
        result.addAll(linksFromLinkedList);
        return result;
    }

    /**
     * getting cache
     * @param eventId
     * @return the cached model
     * @see
     */
    public CanvasModel getTopologyCacheMap(String eventId) {
        // Take-once read: the entry is removed as it is returned, so a second call with the same
        // id, or an unknown id, yields null.
        RUNLOGGER.info("getTopologyCacheMap begin, eventId is {}", eventId);
        
        synchronized (GUARDTOPOLOGYCACHEMAP) {
            return TOPOLOGY_CACHE_MAP.remove(eventId);
        }
    }

	/**
	 * @param fromNode
	 * @param toNode
	 * @param orgienLinks
	 * @return List<PathLink>
	 * @see
	 */
    private List<PathLink> createLink(PathNode fromNode, PathNode toNode, List<PathLink> orgienLinks) {
        RUNLOGGER.info("createLink begin ");
        
        // Builds one link for each original link running exactly from fromNode to toNode by node
        // ID, so parallel links give several results with the same generated ID. An original
        // running the reverse way does not match.
        boolean matched = false;
        List<PathLink> list = new ArrayList<PathLink>();
        if (orgienLinks != null) {
            PathPort tempPortInfo = null;
            for (PathLink originalLink : orgienLinks) {
                if (originalLink.getFromNode().getNodeID().equals(fromNode.getNodeID())
                        && originalLink.getToNode().getNodeID().equals(toNode.getNodeID())) {
                    matched = true;

                    PathLink link = new PathLink();
                    // IDs join the two node IDs with TO, so "N1_user" and "N1" give
                    // "N1_user_to_N1". The direction is always UP.
                    link.setLinkID(fromNode.getNodeID() + TO + toNode.getNodeID());
                    link.setLinkName(fromNode.getNodeName() + TO + toNode.getNodeName());
                    link.setFromNode(fromNode);
                    link.setToNode(toNode);
                    link.setDirection(EnumLinkDireType.UP);
                    // The original port objects are reused and their source node is set to the
                    // path's node, so the original links see that change too.
                    tempPortInfo = originalLink.getFromPort();
                    if (tempPortInfo != null) {
                        tempPortInfo.setSourceNode(fromNode);
                        link.setFromPort(tempPortInfo);
                    }
                    tempPortInfo = originalLink.getToPort();
                    if (tempPortInfo != null) {
                        tempPortInfo.setSourceNode(toNode);
                        link.setToPort(tempPortInfo);
                    }
                    link.setToPort(tempPortInfo);
                    link.setServiceType(originalLink.getServiceType());
                    link.setLinkType(originalLink.getLinkType());
                    link.setLinkLayer(originalLink.getLinkLayer());
                    
                    list.add(link);
                }
            }
        }

        // With no matching original, as for the synthetic user node, a bare link with only ends,
        // ID, name and UP direction is made. This way each pair always yields at least one link.
        if (!matched) {
            PathLink link = new PathLink();
            link.setLinkID(fromNode.getNodeID() + TO + toNode.getNodeID());
            link.setLinkName(fromNode.getNodeName() + TO + toNode.getNodeName());
            link.setFromNode(fromNode);
            link.setToNode(toNode);
            link.setDirection(EnumLinkDireType.UP);
            list.add(link);
        }
        return list;
        
    }
    
    /**
     * setting cache
     * @param req
     * @param canvasModel
     * @return the event id of the cached model
     * @see
     */
    private String setTopologyCacheMap(CanvasReq req, CanvasModel canvasModel) {
        RUNLOGGER.info("setTopologyCacheMap begin");
     
        // The key is the request's hash code, a comma and the current time in milliseconds; hash
        // 42 at 1000 ms gives "42,1000". Two requests with equal hashes in the same millisecond
        // share a key, and the later model replaces the earlier one.
        String eventId = String.valueOf(req.hashCode());
        synchronized (GUARDTOPOLOGYCACHEMAP) {
            eventId = eventId + "" + "," + System.currentTimeMillis();
            TOPOLOGY_CACHE_MAP.put(eventId, canvasModel);
            return eventId;
        }
    }
    
    /**
     * userDeviceRelation must not be null because its ONT id is read at once. Every failure
     * returns the partly filled model rather than null. Paths start at the request's OLT IP, with
     * userReq as the user node's name, and at the end the request's region is overwritten with
     * userReq.
     */
    public CanvasModel getCanvasModel(UserAccessDeviceRelation userDeviceRelation, CanvasReq canvasReq, String userReq, boolean hasOltUpLink, GroupFaultLinkModel groupFaultlinks) throws ServiceException {
        // handle the user-2-device model info
        CanvasModel canvasModel = new CanvasModel();
        // The relation is attached only when it carries an ONT id.
        if (StringUtils.isNotEmpty(userDeviceRelation.getOntID())) {
            canvasModel.setUserDeviceRelation(userDeviceRelation);
        }
        
        List<PathLink> originalLink = groupFaultlinks.getAllLinks();
        // the links size is empty
        if (CollectionUtils.isEmpty(originalLink)) {
            return canvasModel;
        }
        
        List<LinkedList<PathNode>> linkedLists = buildLinkedListForSingle(originalLink, canvasReq.getOltIp(), userReq, hasOltUpLink);
        if (CollectionUtils.isEmpty(linkedLists)) {
            RUNLOGGER.error("Build the linked list failed using the original links");
            return canvasModel;
          }
        
          List<PathLink> links = reBuildLinks(linkedLists, originalLink);
          if (CollectionUtils.isEmpty(links)) {
              RUNLOGGER.error("reBuild the link by linked list failed.");
              return canvasModel;
          }
          // links.get(0) is built from the first two nodes of the first path, because the first
          // pair is added to an empty list. An exact "OLT" role at its to end triggers ONT
          // insertion.
          if ("OLT".equals(links.get(0).getToNode().getNodeRole())) {
              addONTToNode(userDeviceRelation, linkedLists, links);
          }
         
          canvasModel.setLinkList(links);
          canvasModel.setLinkedList(linkedLists);
          // Only PathUtils' edge roles are set here, without the five extra roles that findModel
          // adds.
          canvasModel.setEdgeRoleList(PathUtils.getEdgeRoleList());
          RUNLOGGER.warn("[modelHandel]: The link data: originalLink.size is {},links.size is {}", originalLink.size(), links.size());
          // Must follow setLinkList, because fillSingleCanvasModel reads the links back from the
          // model.
          fillSingleCanvasModel(canvasReq, canvasModel);
          canvasReq.setRegion(userReq);
          return canvasModel;
    }
    
    /**
     * Paths are removed from the end down to index 1 so the remaining indices stay valid; 3 paths
     * lose index 2, then index 1. The link list is left as is and keeps links from the removed
     * paths.
     */
    private void addONTToNode(UserAccessDeviceRelation userDeviceRelation, List<LinkedList<PathNode>> linkedLists, List<PathLink> links) {
        RUNLOGGER.info("addONTToNode begin, linkedLists size is {} , links size is {}", linkedLists.size(), links.size()); 
        // only the first path is kept when the ONT is shown
        for (int indexPath = linkedLists.size() - 1; indexPath > 0; indexPath--) {
            linkedLists.remove(indexPath);
        }
        addONTNode(userDeviceRelation, linkedLists, links);
    }
    
    
    private void fillSingleCanvasModel(CanvasReq canvasReq, CanvasModel canvasModel) throws ServiceException {
        if (canvasModel == null) {
            return;
        }

        RUNLOGGER.info("fillSingleCanvasModel begin");
        List<PathLink> links = canvasModel.getLinkList();
        // End nodes are gathered before addOtherNeLink runs, so only these nodes get their type
        // reset to 0 afterwards.
        Set<PathNode> nodeSet = new HashSet<PathNode>();
        for (PathLink link : links) {
            nodeSet.add(link.getFromNode());
            nodeSet.add(link.getToNode());
        }
        List<RegionInvQuality> regionQualityList = new ArrayList<RegionInvQuality>();
        // get the area links
        otherNeService.addOtherNeLink(canvasReq.getTimeID(), links, new ArrayList<PathNode>(nodeSet), regionQualityList, false);
        for (PathNode tempNode : nodeSet) {
            tempNode.setType(0);
        }
        // if only one path,need to set the invqualitylist into crmodel
        Set<String> crList = caculateCRQuality(regionQualityList, links);
        regionQualityList = resetRegeionQualityList(regionQualityList, links);
        canvasModel.setRegionInvQualityList(regionQualityList);
        // remove the links to CR nodes that have no quality data
        removeUnusedCR(links, crList);
    }
    
    /**
     * recalcute the quality list
     * 
     * @param source
     * @param links
     * @return List<RegionInvQuality>
     * @see
     */
    public List<RegionInvQuality> resetRegeionQualityList(List<RegionInvQuality> source, List<PathLink> links) {
        // Each item gets copies of the quality entries for the from nodes of links whose to node
        // has the item's name. For example, with links A→C and B→C, item C gets copies of A's and
        // B's entries. The items themselves are changed and go, in the same order, into a new
        // list.
        RUNLOGGER.info("resetRegeionQualityList begin, source size is {} , links size is {}", source.size(), links.size()); 
        
        List<RegionInvQuality> target = new ArrayList<RegionInvQuality>(source.size());
        for (RegionInvQuality item : source) {
            List<PathNode> fromNodes = getAllFromNodeByToNodeName(item.getName(), links);
            item.setFrmNodeRegionInvQuality(getRegionQualitListByFromNodes(fromNodes, source));
            target.add(item);
        }
        return target;
    }
    
    /**
     * @param sourceNodes
     * @param sourceQuality
     * @return List<RegionInvQuality>
     * @see
     */
    private List<RegionInvQuality> getRegionQualitListByFromNodes(List<PathNode> sourceNodes,
            List<RegionInvQuality> sourceQuality) {
        // Output order follows sourceNodes, then sourceQuality. Entries match by node ID and are
        // copied field by field, so a repeated ID in sourceQuality gives repeated copies, and a
        // node with no entry adds nothing.
        RUNLOGGER.info("getRegionQualitListByFromNodes begin, sourceNodes size is {} , sourceQuality size is {}", sourceNodes.size(), sourceQuality.size()); 
        
        List<RegionInvQuality> result = new ArrayList<RegionInvQuality>();
        for (PathNode node : sourceNodes) {
            for (RegionInvQuality item : sourceQuality) {
                if (node.getNodeID().equals(item.getId())) {
                    RegionInvQuality quality = new RegionInvQuality();
                    quality.setId(item.getId());
                    quality.setName(item.getName());
                    quality.setRole(item.getRole());
                    quality.setGoodNumber(item.getGoodNumber());
                    quality.setMiddleNumber(item.getMiddleNumber());
                    quality.setBadNumber(item.getBadNumber());
                    quality.setRingPer(item.getRingPer());
                    result.add(quality);
                }
            }
        }
        return result;
    }
    
	/**
	 * @param nodeName
	 * @param allLinks
	 * @return List<PathNode>
	 * @see
	 */
    private List<PathNode> getAllFromNodeByToNodeName(String nodeName, List<PathLink> allLinks) {
        // Links are matched by the to node's name, not its ID, and their from nodes are collected.
        RUNLOGGER.info("getAllFromNodeByToNodeName begin, nodeName is {} , allLinks size is {}", nodeName, allLinks.size());
        
        List<PathNode> nodeList = new ArrayList<PathNode>();
        boolean flag = false;
        for (PathLink link : allLinks) {
            if (link.getToNode().getNodeName().equals(nodeName)) {
                flag = false;
                for (PathNode node : nodeList) {
                    if (node.getNodeID().equals(link.getFromNode().getNodeName())) {
                        flag = true;
                    }
                }
                if (!flag) {
                    nodeList.add(link.getFromNode());
                }
            }
        }
        return nodeList;
    }
    
	/**
	 * @param qualityList
	 * @param links
	 * @return Set<String>
	 * @see
	 */
    private Set<String> caculateCRQuality(List<RegionInvQuality> qualityList,
            List<PathLink> links) {
        // ids of the CR devices without any quality data
        Set<String> crList = new HashSet<String>(0);
        RUNLOGGER.info("caculateCRQuality begin, qualityList size is {} , links size is {}", qualityList.size(), links.size()); 
        
        // Groups the links that end at a node with the exact role "CR". The key is a new PathNode
        // built from the CR's ID, IP, name and role, and the value holds the IDs of nodes linking
        // into it; links A→X and B→X with X a CR give X → {A, B}.
        Map<PathNode, Set<String>> mapCRPath = new HashMap<PathNode, Set<String>>(links.size());
        for (PathLink link : links) {
            PathNode crNode = link.getToNode();
            if (link.getToNode() != null && link.getFromNode() != null && "CR".equals(crNode.getNodeRole())) {
                // create a new path node to search
                PathNode pathNode = new PathNode(crNode.getNodeID(), crNode.getNodeIP(), crNode.getNodeName(), "CR");
                Set<String> pathSet = mapCRPath.get(pathNode);
                if (pathSet == null) {
                    pathSet = new HashSet<String>(links.size());
                    mapCRPath.put(pathNode, pathSet);
                } 
                // then add the nodeid
                pathSet.add(link.getFromNode().getNodeID());
                
            }
        }
        
        // No CR was reached, so there is nothing to add and nothing to remove.
        if (MapUtils.isEmpty(mapCRPath)) {
            return crList;
        }
        List<RegionInvQuality> crQualityList = new ArrayList<RegionInvQuality>(mapCRPath.size());
        // calculate the quality of each CR from the devices linked to it
        for (Map.Entry<PathNode, Set<String>> entry : mapCRPath.entrySet()) {
            RegionInvQuality invQuality = caculateOneCRQuality(entry.getKey(), entry.getValue(), qualityList);
            // A CR whose summed bad, middle and good counts are zero has no quality data, and its
            // ID goes to the returned set for removeUnusedCR. Otherwise its sums join the list; A
            // (good 3, bad 1) and B (good 2) give X good 5, bad 1, which is kept.
            if (invQuality.getBadNumber() +  invQuality.getMiddleNumber() + invQuality.getGoodNumber() > 0) {
                crQualityList.add(invQuality);
            } else {
                crList.add(invQuality.getId());
            }
        }
        // CR sums are appended only after the loop, so a CR linked from another CR never includes
        // that CR's sums.
        qualityList.addAll(crQualityList);
        return crList;
    }

	/**
	 * @param crNode
	 * @param neUuIds
	 * @param qualityList
	 * @return RegionInvQuality
	 * @see
	 */
    private RegionInvQuality caculateOneCRQuality(PathNode crNode, Set<String> neUuIds,
            List<RegionInvQuality> qualityList) {
        RUNLOGGER.info("caculateOneCRQuality begin, neUuIds size is {} , qualityList size is {}", neUuIds.size(), qualityList.size()); 
        
        // Starts from a fresh entry named after the CR. Over every quality entry whose ID is in
        // neUuIds, it adds up the bad, good and middle counts, and also the proportion and ring
        // values, which are summed rather than averaged.
        RegionInvQuality invQuality = new RegionInvQuality();
        invQuality.setId(crNode.getNodeID());
        invQuality.setRole(crNode.getNodeRole());
        invQuality.setName(crNode.getNodeName());
        for (String uuID : neUuIds) {
            for (RegionInvQuality tmpQuality : qualityList) {
                if (uuID.equals(tmpQuality.getId())) {
                    invQuality.setBadNumber(tmpQuality.getBadNumber() + invQuality.getBadNumber());
                    invQuality.setGoodNumber(tmpQuality.getGoodNumber() + invQuality.getGoodNumber());
                    invQuality.setMiddleNumber(tmpQuality.getMiddleNumber() + invQuality.getMiddleNumber());
                    invQuality.setProportion(tmpQuality.getProportion() + invQuality.getProportion());
                    invQuality.setRingPer(tmpQuality.getRingPer() + invQuality.getRingPer());
                }
            }
        }
        
        return invQuality;
    }
    
    // add the ONT node into models.
    private void addONTNode(UserAccessDeviceRelation userDeviceRelation, List<LinkedList<PathNode>> linkedLists, List<PathLink> links) {
        // linkedLists and links must be non-empty, as both are read at index 0.
        PathNode ontPathNode = null;
        if (userDeviceRelation != null && StringUtils.isNotEmpty(userDeviceRelation.getOntID())) {
            // The display name is the ONT name, or one built by CommonUtil.getONUShowName from the
            // access port, NE name and ONT ID, and it serves as both node ID and name. A missing
            // relation or ONT ID gives a placeholder ONT node.
            String tmpstr = StringUtils.isNotEmpty(userDeviceRelation.getOntName()) ? userDeviceRelation.getOntName()
                    : CommonUtil.getONUShowName(userDeviceRelation.getAccessPort(), userDeviceRelation.getNeName(),
                            userDeviceRelation.getOntID());
            ontPathNode = new PathNode(tmpstr, userDeviceRelation.getNeIp(), tmpstr, "ONT");
        } else {
            RUNLOGGER.warn("[CommonInfo]:userDeviceRelation0 is null");
            ontPathNode = new PathNode("ont_virtual", "neip_virtual", "NOT_FIND_ONT", "ONT");
        }
        // The ONT goes right after the first node of the first path, between the user node and the
        // OLT.
        linkedLists.get(0).add(1, ontPathNode);

        PathLink tmplink = new PathLink();
        PathNode olt;
        // With one link, the OLT is that link's to end; with more, it is the from end of the
        // second link.
        if (links.size() == 1) {
            olt = links.get(0).getToNode();
            tmplink.setDirection(links.get(0).getDirection());
        } else {
            olt = links.get(1).getFromNode();
            tmplink.setDirection(links.get(1).getDirection());
        }
        tmplink.setLinkID("ont_to_" + olt.getNodeID());
        tmplink.setLinkName("ONT-to-" + olt.getNodeName());

        tmplink.setFromNode(ontPathNode);
        tmplink.setToNode(olt);
        PathPort tmp = new PathPort();
        tmp.setDirection(EnumLinkDireType.DOWN);
        tmp.setSourceNode(olt);
        // Port data comes from the relation whenever the relation is present, even when its ONT ID
        // was empty and the node is a placeholder.
        if (userDeviceRelation != null) {
            tmp.setPortId(userDeviceRelation.getPonUuid());
            tmp.setPortName(userDeviceRelation.getAccessPort());
            tmp.setTypeName(getTypeName(userDeviceRelation.getAccessPort()));
            tmp.setSubPortList(null);
        } else {
            tmp.setPortId("Port_Simulate");
            tmp.setPortName("GPON_simulate");
            tmp.setTypeName("GPONPort");
            tmp.setSubPortList(null);
        }
        tmplink.setToPort(tmp);

        // Inserting at index 1 and pointing the first link at the ONT turns [user→OLT, OLT→X] into
        // [user→ONT, ONT→OLT, OLT→X].
        links.add(1, tmplink);

        links.get(0).setLinkID("user" + TO + ontPathNode.getNodeID());
        links.get(0).setLinkName("user" + TO + ontPathNode.getNodeName());
        links.get(0).setToNode(ontPathNode);

    }
    
    /**
     * NFKC normalisation folds compatibility forms, such as full-width letters, to plain forms
     * before the search. The search is case-sensitive and tries GPON first: "GPON 0/1/2" gives
     * GPONPort, a name containing only "EPON" gives EPONPort, and anything else gives
     * EthTrunkPort.
     */
    private String getTypeName(String str) {
        RUNLOGGER.info("getTypeName begin, str is {}", str); 
        
        String regEx = "GPON";
        String regEx2 = "EPON";
        Pattern pattern = Pattern.compile(regEx); // 编译类型
        Pattern pattern2 = Pattern.compile(regEx2); // 编译类型
        String string = str;
        string = Normalizer.normalize(string, Normalizer.Form.NFKC);
        Matcher matcher = pattern.matcher(string); // 创建匹配器
        Matcher matcher2 = pattern2.matcher(string); // 创建匹配器
        
        if (matcher.find()) {
            return "GPONPort";
        } else if (matcher2.find()) {
            return "EPONPort";
        } else {
            return "EthTrunkPort";
        }
    }
	
	/**
	 * Removes in place each link whose to node has role "CR" and an ID in crList. Removing through
	 * the iterator avoids a ConcurrentModificationException during the loop. An empty set or link
	 * list returns at once.
	 */
	private void removeUnusedCR(List<PathLink> links,Set<String> crList) {
        if (CollectionUtils.isEmpty(crList) || CollectionUtils.isEmpty(links)) {
            return;
        }
        RUNLOGGER.info("fillSingleCanvasModel begin, links size is {} , crList size is {}", links.size(), crList.size()); 
        
        Iterator<PathLink> itPath = links.iterator();
        while (itPath.hasNext()) {
            PathLink pathLink = itPath.next();
            if (pathLink.getToNode() != null && "CR".equals(pathLink.getToNode().getNodeRole())) {
                for (String uuid : crList) {
                    if (uuid.equals(pathLink.getToNode().getNodeID())) {
                        // remove the link
                        itPath.remove();
                        break;
                    }
                }
            }
        }
    }
}
