package com.huawei.cloudsop.videoexpanalyseservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Learned relation between an access NE port and its edge NE port (one table row).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class AccessAndEdgeRelation {
    /**
     * access NE uuid
     */
    @JsonProperty("aEndNeUuid")
    private String aEndNeUuid;

    /**
     * access NE port uuid
     */
    @JsonProperty("aEndPortUuid")
    private String aEndPortUuid;

    /**
     * edge NE uuid
     */
    @JsonProperty("zEndNeUuid")
    private String zEndNeUuid;

    /**
     * edge NE port uuid
     */
    @JsonProperty("zEndPortUuid")
    private String zEndPortUuid;

    /**
     * set aEndNeUuid
     *
     * @param aEndNeUuid access NE uuid
     */
    public void setAEndNeUuid(String aEndNeUuid) {
        this.aEndNeUuid = aEndNeUuid;
    }

    /**
     * set aEndPortUuid
     *
     * @param aEndPortUuid access NE port uuid
     */
    public void setAEndPortUuid(String aEndPortUuid) {
        this.aEndPortUuid = aEndPortUuid;
    }

    /**
     * set zEndNeUuid
     *
     * @param zEndNeUuid edge NE uuid
     */
    public void setZEndNeUuid(String zEndNeUuid) {
        this.zEndNeUuid = zEndNeUuid;
    }

    /**
     * set zEndPortUuid
     *
     * @param zEndPortUuid edge NE port uuid
     */
    public void setZEndPortUuid(String zEndPortUuid) {
        this.zEndPortUuid = zEndPortUuid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AccessAndEdgeRelation other = (AccessAndEdgeRelation) obj;
        return Objects.equals(aEndNeUuid, other.aEndNeUuid)
            && Objects.equals(aEndPortUuid, other.aEndPortUuid)
            && Objects.equals(zEndNeUuid, other.zEndNeUuid)
            && Objects.equals(zEndPortUuid, other.zEndPortUuid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(aEndNeUuid, aEndPortUuid, zEndNeUuid, zEndPortUuid);
    }
}
