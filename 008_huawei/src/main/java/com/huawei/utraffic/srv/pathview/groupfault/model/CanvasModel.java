/*
 * Carries the data for one path canvas: path links, chains of path nodes, a set of roles, a
 * user-to-device relation, region quality entries, a set of access element ids and an event id,
 * all filled through setters and read through getters. linkList, edgeRoleList, linkedList,
 * groupFaultLinkModel and realAccessNeId start as empty instances, so reading them before any
 * setter gives an empty value rather than null. showName, userDeviceRelation, regionInvQualityList
 * and eventId start as null. Getters hand out the stored collections themselves, so a caller that
 * adds to one changes this model in place.
 */
package com.huawei.utraffic.srv.pathview.groupfault.model;

import com.huawei.utraffic.cbb.alarm.provincencity.UserAccessDeviceRelation;
import com.huawei.misara.cbb.pathview.groupfault.GroupFaultLinkModel;
import com.huawei.misara.cbb.pathview.groupfault.PathLink;
import com.huawei.misara.cbb.pathview.groupfault.PathNode;
import com.huawei.misara.cbb.pathview.groupfault.RegionInvQuality;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class CanvasModel {
    private String showName;

    private List<PathLink> linkList = new ArrayList<>(0);

    /**
     * Held as a Set, so adding the same role twice keeps a single entry.
     */
    private Set<String> edgeRoleList = new HashSet<>(0);

    private UserAccessDeviceRelation userDeviceRelation;

    /**
     * Each inner LinkedList is one ordered chain of nodes, and the outer list holds any number of
     * such chains.
     */
    private List<LinkedList<PathNode>> linkedList = new ArrayList<>(0);

    /**
     * Starts as a fresh instance so callers can read it without a null check until a setter
     * replaces it.
     */
    private GroupFaultLinkModel groupFaultLinkModel = new GroupFaultLinkModel();

    /**
     * Not initialised, so its getter returns null until setRegionInvQualityList is called.
     */
    private List<RegionInvQuality> regionInvQualityList;

    private Set<String> realAccessNeId = new HashSet<>();

    private String eventId;

    public CanvasModel() {

    }

    public String getShowName() {
        return this.showName;
    }

    public List<PathLink> getLinkList() {
        return this.linkList;
    }

    public Set<String> getEdgeRoleList() {
        return this.edgeRoleList;
    }

    public UserAccessDeviceRelation getUserDeviceRelation() {
        return this.userDeviceRelation;
    }

    public List<LinkedList<PathNode>> getLinkedList() {
        return this.linkedList;
    }

    public GroupFaultLinkModel getGroupFaultLinkModel() {
        return this.groupFaultLinkModel;
    }

    public List<RegionInvQuality> getRegionInvQualityList() {
        return this.regionInvQualityList;
    }

    public Set<String> getRealAccessNeId() {
        return this.realAccessNeId;
    }

    public String getEventId() {
        return this.eventId;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    /**
     * Stores the given reference as is, including null, which would replace the default empty
     * list.
     */
    public void setLinkList(List<PathLink> linkList) {
        this.linkList = linkList;
    }

    public void setEdgeRoleList(Set<String> edgeRoleList) {
        this.edgeRoleList = edgeRoleList;
    }

    public void setUserDeviceRelation(UserAccessDeviceRelation userDeviceRelation) {
        this.userDeviceRelation = userDeviceRelation;
    }

    public void setLinkedList(List<LinkedList<PathNode>> linkedList) {
        this.linkedList = linkedList;
    }

    public void setGroupFaultLinkModel(GroupFaultLinkModel groupFaultLinkModel) {
        this.groupFaultLinkModel = groupFaultLinkModel;
    }

    public void setRegionInvQualityList(List<RegionInvQuality> regionInvQualityList) {
        this.regionInvQualityList = regionInvQualityList;
    }

    public void setRealAccessNeId(Set<String> realAccessNeId) {
        this.realAccessNeId = realAccessNeId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
