package com.huawei.cloudsop.videoexpanalyseservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Uplink (z end) and downlink (a end) relation of two NEs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class NeRelation {
    /**
     * downlink NE uuid
     */
    @JsonProperty("aEndNeUuid")
    private String aEndNeUuid;

    /**
     * uplink NE uuid
     */
    @JsonProperty("zEndNeUuid")
    private String zEndNeUuid;

    /**
     * service type of the relation
     */
    @JsonProperty("relationType")
    private Integer relationType;

    /**
     * set aEndNeUuid
     *
     * @param aEndNeUuid downlink NE uuid
     */
    public void setAEndNeUuid(String aEndNeUuid) {
        this.aEndNeUuid = aEndNeUuid;
    }

    /**
     * set zEndNeUuid
     *
     * @param zEndNeUuid uplink NE uuid
     */
    public void setZEndNeUuid(String zEndNeUuid) {
        this.zEndNeUuid = zEndNeUuid;
    }

    /**
     * set relationType
     *
     * @param relationType service type of the relation
     */
    public void setRelationType(Integer relationType) {
        this.relationType = relationType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        NeRelation other = (NeRelation) obj;
        return Objects.equals(aEndNeUuid, other.aEndNeUuid)
            && Objects.equals(zEndNeUuid, other.zEndNeUuid)
            && Objects.equals(relationType, other.relationType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(aEndNeUuid, zEndNeUuid, relationType);
    }
}
