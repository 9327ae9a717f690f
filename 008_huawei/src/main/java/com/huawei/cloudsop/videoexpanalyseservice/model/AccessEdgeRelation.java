package com.huawei.cloudsop.videoexpanalyseservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Relation between an access NE and its edge NE, with the access NE name and IP.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class AccessEdgeRelation {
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
     * access NE name
     */
    @JsonProperty("aEndNeName")
    private String aEndNeName;

    /**
     * access NE IP
     */
    @JsonProperty("aEndIp")
    private String aEndIp;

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
}
