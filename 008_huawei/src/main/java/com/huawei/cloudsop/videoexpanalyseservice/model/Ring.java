package com.huawei.cloudsop.videoexpanalyseservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A ring of NEs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class Ring {
    /**
     * ring id
     */
    @JsonProperty("ringID")
    private String ringID;

    /**
     * comma separated uuids of the ring's NEs
     */
    @JsonProperty("neUuidList")
    private String neUuidList;

    /**
     * set ringID
     *
     * @param ringID ring id
     */
    public void setRingID(String ringID) {
        this.ringID = ringID;
    }

    /**
     * get neUuidList
     *
     * @return comma separated uuids of the ring's NEs
     */
    @JsonProperty("neUuidList")
    public String getNeUuidList() {
        return neUuidList;
    }

    /**
     * set neUuidList
     *
     * @param neUuidList comma separated uuids of the ring's NEs
     */
    public void setNeUuidList(String neUuidList) {
        this.neUuidList = neUuidList;
    }
}
