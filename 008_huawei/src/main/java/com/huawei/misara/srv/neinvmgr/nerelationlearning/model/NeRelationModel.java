/*
 * Mutable working state: the current element and port, a string-to-string role map, a set of link
 * ids, the last role, the current Uuid2Uuid and a set of service edge roles. Lombok adds only
 * getters, and with no equals override, instances compare by identity.
 */
package com.huawei.misara.srv.neinvmgr.nerelationlearning.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lombok.Getter;

@Getter
public class NeRelationModel {
    private NEAndPort nowNeAndPort;
    private Map<String, String> neRoleMap;
    private Set<String> linkIDList;
    private String lastRole;
    private Uuid2Uuid nowUuid;
    private Set<String> serviceEdgeRoleSet;

    /**
     * Starts the three collections empty so callers can add to them without null checks. The other
     * fields stay null until set, and the setters replace collections by reference.
     */
    public NeRelationModel(){
        neRoleMap = new HashMap<>();
        linkIDList = new HashSet<>();
        serviceEdgeRoleSet = new HashSet<>();
    }

    public void setNowNeAndPort(NEAndPort nowNeAndPort) {
        this.nowNeAndPort = nowNeAndPort;
    }

    public void setNeRoleMap(Map<String, String> neRoleMap) {
        this.neRoleMap = neRoleMap;
    }

    public void setLinkIDList(Set<String> linkIDList) {
        this.linkIDList = linkIDList;
    }

    public void setLastRole(String lastRole) {
        this.lastRole = lastRole;
    }

    public void setNowUuid(Uuid2Uuid nowUuid) {
        this.nowUuid = nowUuid;
    }

    public void setServiceEdgeRoleSet(Set<String> serviceEdgeRoleSet) {
        this.serviceEdgeRoleSet = serviceEdgeRoleSet;
    }
}
