package com.huawei.cloudsop.videoexpanalyseservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request of a group-fault path canvas.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class CanvasReq {
    /**
     * OLT IP
     */
    @JsonProperty("oltIp")
    private String oltIp;

    /**
     * role of the start NE
     */
    @JsonProperty("role")
    private String role;

    /**
     * check time
     */
    @JsonProperty("timeID")
    private long timeID;

    /**
     * user data (JSON of the user's access node)
     */
    @JsonProperty("userData")
    private String userData;

    /**
     * region
     */
    @JsonProperty("region")
    private String region;

    /**
     * get oltIp
     *
     * @return OLT IP
     */
    @JsonProperty("oltIp")
    public String getOltIp() {
        return oltIp;
    }

    /**
     * set oltIp
     *
     * @param oltIp OLT IP
     */
    public void setOltIp(String oltIp) {
        this.oltIp = oltIp;
    }

    /**
     * get role
     *
     * @return role of the start NE
     */
    @JsonProperty("role")
    public String getRole() {
        return role;
    }

    /**
     * get timeID
     *
     * @return check time
     */
    @JsonProperty("timeID")
    public long getTimeID() {
        return timeID;
    }

    /**
     * get userData
     *
     * @return user data (JSON of the user's access node)
     */
    @JsonProperty("userData")
    public String getUserData() {
        return userData;
    }

    /**
     * set region
     *
     * @param region region
     */
    public void setRegion(String region) {
        this.region = region;
    }
}
