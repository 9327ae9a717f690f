/*
 * Bundles two UUID sets, one for OLTs and one for ONTs, fixed at construction because there are no
 * setters.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model;

import java.util.Set;

public class OntIncrSelfLearningInfo {
    Set<String> oltUuidList;
    Set<String> ontUuidList;

    /**
     * Stores the given sets themselves, not copies, so later changes by the caller show through
     * the getters.
     */
    public OntIncrSelfLearningInfo(Set<String> list, Set<String> ontUuidList) {
        this.oltUuidList = list;
        this.ontUuidList = ontUuidList;
    }

    public Set<String> getOltUuidList() {
        return oltUuidList;
    }

    public Set<String> getOntUuidList() {
        return ontUuidList;
    }
}
