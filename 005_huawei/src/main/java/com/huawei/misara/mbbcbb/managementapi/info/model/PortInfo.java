/*
 * Holds one entry of a protocol query response for a network element. All four values are kept as
 * strings exactly as they arrive in JSON, and unknown keys are ignored.
 */
package com.huawei.misara.mbbcbb.managementapi.info.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class PortInfo {
    @JsonProperty("objneID")
    private String objneID;

    /**
     * The Java name differs from the wire name: the JSON key isSupport is read into
     * supportSubhealth and written back from it. Renaming the field alone keeps the key unchanged,
     * because the key is fixed by the annotation.
     */
    @JsonProperty("isSupport")
    private String supportSubhealth;

    @JsonProperty("subscribeProtocol")
    private String subscribeProtocol;


    @JsonProperty("sendProtocol")
    private String sendProtocol;


    public String getObjneID() {
        return objneID;
    }

    public String getSupportSubhealth() {
        return supportSubhealth;
    }

    public String getSubscribeProtocol() {
        return subscribeProtocol;
    }

    public String getSendProtocol() {
        return sendProtocol;
    }

    @JsonProperty("objneID")
    public void setObjneID(String objneID) {
        this.objneID = objneID;
    }

    @JsonProperty("isSupport")
    public void setSupportSubhealth(String supportSubhealth) {
        this.supportSubhealth = supportSubhealth;
    }

    @JsonProperty("subscribeProtocol")
    public void setSubscribeProtocol(String subscribeProtocol) {
        this.subscribeProtocol = subscribeProtocol;
    }

    @JsonProperty("sendProtocol")
    public void setSendProtocol(String sendProtocol) {
        this.sendProtocol = sendProtocol;
    }

}
