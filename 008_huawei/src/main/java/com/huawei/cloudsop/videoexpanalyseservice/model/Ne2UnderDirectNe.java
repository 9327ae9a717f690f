package com.huawei.cloudsop.videoexpanalyseservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * An NE and the NEs directly connected under it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class Ne2UnderDirectNe {
    /**
     * NE uuid
     */
    @JsonProperty("neUuid")
    private String neUuid;

    /**
     * uuids of the NEs directly under it
     */
    @JsonProperty("underDirectNes")
    private List<String> underDirectNes;

    /**
     * get neUuid
     *
     * @return NE uuid
     */
    @JsonProperty("neUuid")
    public String getNeUuid() {
        return neUuid;
    }

    /**
     * set neUuid
     *
     * @param neUuid NE uuid
     */
    public void setNeUuid(String neUuid) {
        this.neUuid = neUuid;
    }

    /**
     * get underDirectNes
     *
     * @return uuids of the NEs directly under it
     */
    @JsonProperty("underDirectNes")
    public List<String> getUnderDirectNes() {
        return underDirectNes;
    }

    /**
     * set underDirectNes
     *
     * @param underDirectNes uuids of the NEs directly under it
     */
    public void setUnderDirectNes(List<String> underDirectNes) {
        this.underDirectNes = underDirectNes;
    }
}
