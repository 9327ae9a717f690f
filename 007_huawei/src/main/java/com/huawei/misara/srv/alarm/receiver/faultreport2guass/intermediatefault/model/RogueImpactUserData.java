/*
 * Holds the working collections for one impact-user calculation: a list of RogueONTImpactUser
 * entries, lists of OntDataInfo and RMDataInfo records, a set of strings, and a map from string to
 * string sets. All five collections are created once and exposed only through getters that return
 * the live objects, so callers fill them in place.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.model;

import com.huawei.misara.srv.alarm.receiver.model.OntDataInfo;
import com.huawei.misara.srv.alarm.receiver.model.RMDataInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RogueImpactUserData {
    private List<RogueONTImpactUser> impactUserList;

    private List<OntDataInfo> queryInvOntList;

    private List<RMDataInfo> bandAccountList;

    private Set<String> impactAllUserPon;

    private Map<String, Set<String>> impactUserPonUuidMap;

    /**
     * Every collection is pre-sized with the same size. A negative size makes the collection
     * constructors throw IllegalArgumentException.
     */
    public RogueImpactUserData(int size) {
        this.impactUserList = new ArrayList<>(size);
        this.queryInvOntList = new ArrayList<>(size);
        this.bandAccountList = new ArrayList<>(size);
        this.impactAllUserPon = new HashSet<>(size);
        this.impactUserPonUuidMap = new HashMap<>(size);
    }

    public List<RogueONTImpactUser> getImpactUserList() {
        return impactUserList;
    }

    public List<OntDataInfo> getQueryInvOntList() {
        return queryInvOntList;
    }

    public List<RMDataInfo> getBandAccountList() {
        return bandAccountList;
    }

    public Set<String> getImpactAllUserPon() {
        return impactAllUserPon;
    }

    public Map<String, Set<String>> getImpactUserPonUuidMap() {
        return impactUserPonUuidMap;
    }
}
