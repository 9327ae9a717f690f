/*
 * Query conditions for RM data, locating an ONT by OLT IP, PON port name, ONT ID or ONT UUID.
 * Jackson binds all the private fields. Java code can set only the OLT IP and PON port, and can
 * read only the ONT UUID.
 */
package com.huawei.cloudsop.applicationcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * RM数据查询条件
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class QueryFilter {

    /**
     * OLT IP
     */
    @JsonProperty("oltNeIp")
    private String oltNeIp = null;

    /**
     * PON口名称
     */
    @JsonProperty("ponPort")
    private String ponPort = null;

    /**
     * ONT ID
     */
    @JsonProperty("ontId")
    private String ontId = null;

    /**
     * ONT UUID
     */
    @JsonProperty("ontUuid")
    private String ontUuid = null;

    /**
     * set oltNeIp
     *
     * @param oltNeIp oltNeIp
     */
    public void setOltNeIp(String oltNeIp) {
        this.oltNeIp = oltNeIp;
    }

    /**
     * set ponPort
     *
     * @param ponPort ponPort
     */
    public void setPonPort(String ponPort) {
        this.ponPort = ponPort;
    }

    /**
     * get ontUuid
     *
     * @return ontUuid
     */
    @JsonProperty("ontUuid")
    public String getOntUuid() {
        // Returns null unless ontUuid arrived in deserialized JSON, since Java code has no setter
        // for it.
        return ontUuid;
    }
}
