package com.huawei.misara.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * Ems实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class Ems {

    /**
     * emsID
     */
    @Valid
    @JsonProperty("emsID")
    private int emsID = 0;

    /**
     * emsIPList
     */
    @Valid
    @JsonProperty("emsIPList")
    private List<String> emsIPList = new ArrayList<String>();

    /**
     * port
     */
    @Valid
    @JsonProperty("port")
    private int port = 0;

    /**
     * sslMode
     */
    @Valid
    @JsonProperty("sslMode")
    private String sslMode = null;

    /**
     * emsType
     */
    @Valid
    @JsonProperty("emsType")
    private String emsType = null;

    /**
     * emsName
     */
    @Valid
    @JsonProperty("emsName")
    private String emsName = null;

    /**
     * emsVersion
     */
    @Valid
    @JsonProperty("emsVersion")
    private String emsVersion = null;

    /**
     * get emsID
     * 
     * @return emsID
     */
    @JsonProperty("emsID")
    public int getEmsID() {
        return emsID;
    }

    /**
     * set emsID
     * 
     * @param emsID
     *            emsID
     */
    public void setEmsID(int emsID) {
        this.emsID = emsID;
    }

    /**
     * get emsIPList
     * 
     * @return emsIPList
     */
    @JsonProperty("emsIPList")
    public List<String> getEmsIPList() {
        return emsIPList;
    }

    /**
     * set emsIPList
     * 
     * @param emsIPList
     *            emsIPList
     */
    public void setEmsIPList(List<String> emsIPList) {
        this.emsIPList = emsIPList;
    }

    /**
     * get port
     * 
     * @return port
     */
    @JsonProperty("port")
    public int getPort() {
        return port;
    }

    /**
     * set port
     * 
     * @param port
     *            port
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * get sslMode
     * 
     * @return sslMode
     */
    @JsonProperty("sslMode")
    public String getSslMode() {
        return sslMode;
    }

    /**
     * set sslMode
     * 
     * @param sslMode
     *            sslMode
     */
    public void setSslMode(String sslMode) {
        this.sslMode = sslMode;
    }

    /**
     * get emsType
     * 
     * @return emsType
     */
    @JsonProperty("emsType")
    public String getEmsType() {
        return emsType;
    }

    /**
     * set emsType
     * 
     * @param emsType
     *            emsType
     */
    public void setEmsType(String emsType) {
        this.emsType = emsType;
    }

    /**
     * get emsName
     * 
     * @return emsName
     */
    @JsonProperty("emsName")
    public String getEmsName() {
        return emsName;
    }

    /**
     * set emsName
     * 
     * @param emsName
     *            emsName
     */
    public void setEmsName(String emsName) {
        this.emsName = emsName;
    }

    /**
     * get emsVersion
     * 
     * @return emsVersion
     */
    @JsonProperty("emsVersion")
    public String getEmsVersion() {
        return emsVersion;
    }

    /**
     * set emsVersion
     * 
     * @param emsVersion
     *            emsVersion
     */
    public void setEmsVersion(String emsVersion) {
        this.emsVersion = emsVersion;
    }

    /**
     * constructor
     */
    public Ems() {
        super();
        this.emsIPList = new ArrayList<String>();
        this.port = 13161;
        this.sslMode = "https";
    }
}
