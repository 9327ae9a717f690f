package com.huawei.misara.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * New password of one EMS service account.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class UserInfo {
    /**
     * EMS id
     */
    @Valid
    @JsonProperty("emsID")
    private int emsID = 0;

    /**
     * service id
     */
    @Valid
    @JsonProperty("srvId")
    private int srvId = 0;

    /**
     * new password
     */
    @Valid
    @JsonProperty("pwd")
    private String pwd = null;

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
     * @param emsID emsID
     */
    public void setEmsID(int emsID) {
        this.emsID = emsID;
    }

    /**
     * get srvId
     *
     * @return srvId
     */
    @JsonProperty("srvId")
    public int getSrvId() {
        return srvId;
    }

    /**
     * set srvId
     *
     * @param srvId srvId
     */
    public void setSrvId(int srvId) {
        this.srvId = srvId;
    }

    /**
     * get pwd
     *
     * @return pwd
     */
    @JsonProperty("pwd")
    public String getPwd() {
        return pwd;
    }

    /**
     * set pwd
     *
     * @param pwd pwd
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
