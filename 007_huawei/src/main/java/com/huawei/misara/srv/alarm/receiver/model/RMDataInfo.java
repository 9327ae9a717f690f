/*
 * Maps a JSON object to five string fields for Jackson, and unknown JSON keys are ignored.
 * Auto-detection sees fields of any visibility but no getters or setters. The setters take part
 * only through their own JsonProperty annotations, which repeat the field names, so renaming a key
 * means changing both places.
 */
package com.huawei.misara.srv.alarm.receiver.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.ANY, getterVisibility=JsonAutoDetect.Visibility.NONE, setterVisibility=JsonAutoDetect.Visibility.NONE)
public class RMDataInfo {

    /**
     * Defaults to null, so a payload without this key leaves it null.
     */
    @JsonProperty("bandAccount")
    @Valid
    private String bandAccount = null;

    @JsonProperty("faultObjectId")
    @Valid
    private String faultObjectId = null;

    /**
     * The JSON key is pon_port in snake case while the Java field is ponPort. A payload key
     * spelled ponPort would be dropped as unknown.
     */
    @JsonProperty("pon_port")
    private String ponPort = null;

    @JsonProperty("oltNeIP")
    @Valid
    private String oltNeIP = null;

    @JsonProperty("ontID")
    private String ontID = null;

    public String getBandAccount() {
        return bandAccount;
    }

    @JsonProperty("bandAccount")
    public void setBandAccount(String bandAccount) {
        this.bandAccount = bandAccount;
    }

    @JsonProperty("faultObjectId")
    public void setFaultObjectId(String faultObjectId) {
        this.faultObjectId = faultObjectId;
    }

    @JsonProperty("pon_port")
    public void setPonPort(String ponPort) {
        this.ponPort = ponPort;
    }

    @JsonProperty("oltNeIP")
    public void setOltNeIP(String oltNeIP) {
        this.oltNeIP = oltNeIP;
    }

    @JsonProperty("ontID")
    public void setOntID(String ontID) {
        this.ontID = ontID;
    }

    public String getFaultObjectId() {
        return faultObjectId;
    }

    public String getPonPort() {
        return ponPort;
    }

    public String getOltNeIP() {
        return oltNeIP;
    }

    public String getOntID() {
        return ontID;
    }
}
