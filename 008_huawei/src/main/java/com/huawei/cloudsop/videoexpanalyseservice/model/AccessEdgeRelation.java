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

    /**
     * get aEndNeUuid
     *
     * @return access NE uuid
     */
    @JsonProperty("aEndNeUuid")
    public String getAEndNeUuid() {
        return aEndNeUuid;
    }

    /**
     * set aEndNeUuid
     *
     * @param aEndNeUuid access NE uuid
     */
    public void setAEndNeUuid(String aEndNeUuid) {
        this.aEndNeUuid = aEndNeUuid;
    }

    /**
     * get aEndPortUuid
     *
     * @return access NE port uuid
     */
    @JsonProperty("aEndPortUuid")
    public String getAEndPortUuid() {
        return aEndPortUuid;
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
     * get aEndNeName
     *
     * @return access NE name
     */
    @JsonProperty("aEndNeName")
    public String getAEndNeName() {
        return aEndNeName;
    }

    /**
     * set aEndNeName
     *
     * @param aEndNeName access NE name
     */
    public void setAEndNeName(String aEndNeName) {
        this.aEndNeName = aEndNeName;
    }

    /**
     * get aEndIp
     *
     * @return access NE IP
     */
    @JsonProperty("aEndIp")
    public String getAEndIp() {
        return aEndIp;
    }

    /**
     * set aEndIp
     *
     * @param aEndIp access NE IP
     */
    public void setAEndIp(String aEndIp) {
        this.aEndIp = aEndIp;
    }

    /**
     * get zEndNeUuid
     *
     * @return edge NE uuid
     */
    @JsonProperty("zEndNeUuid")
    public String getZEndNeUuid() {
        return zEndNeUuid;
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
     * get zEndPortUuid
     *
     * @return edge NE port uuid
     */
    @JsonProperty("zEndPortUuid")
    public String getZEndPortUuid() {
        return zEndPortUuid;
    }

    /**
     * set zEndPortUuid
     *
     * @param zEndPortUuid edge NE port uuid
     */
    public void setZEndPortUuid(String zEndPortUuid) {
        this.zEndPortUuid = zEndPortUuid;
    }
}
