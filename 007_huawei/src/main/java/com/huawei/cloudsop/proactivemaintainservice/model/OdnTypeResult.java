package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ODN类型查询结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class OdnTypeResult {
    @JsonProperty("oltIp")
    private String oltIp;

    @JsonProperty("oltPort")
    private String oltPort;

    @JsonProperty("ondType")
    private String ondType;

    /**
     * get oltIp
     *
     * @return oltIp
     */
    public String getOltIp() {
        return oltIp;
    }

    /**
     * set oltIp
     *
     * @param oltIp oltIp
     */
    public void setOltIp(String oltIp) {
        this.oltIp = oltIp;
    }

    /**
     * get oltPort
     *
     * @return oltPort
     */
    public String getOltPort() {
        return oltPort;
    }

    /**
     * set oltPort
     *
     * @param oltPort oltPort
     */
    public void setOltPort(String oltPort) {
        this.oltPort = oltPort;
    }

    /**
     * get ondType
     *
     * @return ondType
     */
    public String getOndType() {
        return ondType;
    }

    /**
     * set ondType
     *
     * @param ondType ondType
     */
    public void setOndType(String ondType) {
        this.ondType = ondType;
    }
}
