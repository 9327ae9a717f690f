package com.huawei.cloudsop.videoexpanalyseservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Inventory information of an NE.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class NeNodeInfo {
    /**
     * NE uuid
     */
    @JsonProperty("uuid")
    private String uuid;

    /**
     * NE IP
     */
    @JsonProperty("ip")
    private String ip;

    /**
     * display name
     */
    @JsonProperty("showname")
    private String showname;

    /**
     * device role
     */
    @JsonProperty("role")
    private String role;

    /**
     * device name
     */
    @JsonProperty("deviceName")
    private String deviceName;

    /**
     * device type name
     */
    @JsonProperty("deviceTypeName")
    private String deviceTypeName;

    /**
     * manufacturer
     */
    @JsonProperty("manufacturer")
    private String manufacturer;

    /**
     * 1 for a common (third-party) NE, else 0
     */
    @JsonProperty("isCommonNE")
    private int isCommonNE;

    /**
     * get uuid
     *
     * @return NE uuid
     */
    @JsonProperty("uuid")
    public String getUuid() {
        return uuid;
    }

    /**
     * set uuid
     *
     * @param uuid NE uuid
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * get ip
     *
     * @return NE IP
     */
    @JsonProperty("ip")
    public String getIp() {
        return ip;
    }

    /**
     * set ip
     *
     * @param ip NE IP
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * set showname
     *
     * @param showname display name
     */
    public void setShowname(String showname) {
        this.showname = showname;
    }

    /**
     * get role
     *
     * @return device role
     */
    @JsonProperty("role")
    public String getRole() {
        return role;
    }

    /**
     * set role
     *
     * @param role device role
     */
    public void setRole(String role) {
        this.role = role;
    }

    /**
     * get deviceName
     *
     * @return device name
     */
    @JsonProperty("deviceName")
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * set deviceName
     *
     * @param deviceName device name
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * set deviceTypeName
     *
     * @param deviceTypeName device type name
     */
    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    /**
     * set manufacturer
     *
     * @param manufacturer manufacturer
     */
    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    /**
     * get isCommonNE
     *
     * @return 1 for a common (third-party) NE, else 0
     */
    @JsonProperty("isCommonNE")
    public int getIsCommonNE() {
        return isCommonNE;
    }

    /**
     * set isCommonNE
     *
     * @param isCommonNE 1 for a common (third-party) NE, else 0
     */
    public void setIsCommonNE(int isCommonNE) {
        this.isCommonNE = isCommonNE;
    }
}
