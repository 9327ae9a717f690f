/*
 * Wraps a list of NePeerBindInfo with a version and a total for JSON output. The constructor
 * starts both counters at zero.
 */
package com.huawei.misara.bgp.ribout.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 *  国标数据模型
 */
public class NePeerBindsInfos {

    private long version;

    /**
     * Nothing here keeps total equal to the size of the list, so a caller has to set it to match.
     */
    private Integer total;

    /**
     * There is no setter for the list; entries are added through the live list returned by
     * getNePeerIpData.
     */
    private final List<NePeerBindInfo> nePeerBinds = new ArrayList<>();

    public NePeerBindsInfos() {
        this.version = 0L;
        this.total = 0;
    }

    @JsonProperty("version")
    public long getVersion() {
        return version;
    }

    @JsonProperty("total")
    public Integer getTotal() {
        return total;
    }

    /**
     * Written under the key "localNeAndPeerNeBinds" rather than a name taken from the getter.
     */
    @JsonProperty("localNeAndPeerNeBinds")
    public List<NePeerBindInfo> getNePeerIpData() {
        return nePeerBinds;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
