package com.huawei.cloudsop.applicationcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 用户与网元信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class UserAndNeInfo {

    /**
     * 网元UUID
     */
    @JsonProperty("neUuid")
    private String neUuid = null;

    /**
     * 网元IP
     */
    @JsonProperty("neIP")
    private String neIP = null;

    /**
     * 网元角色
     */
    @JsonProperty("neRole")
    private String neRole = null;

    /**
     * 显示名称
     */
    @JsonProperty("showName")
    private String showName = null;

    /**
     * 接入端口
     */
    @JsonProperty("accessPort")
    private String accessPort = null;

    /**
     * ONT ID
     */
    @JsonProperty("ontID")
    private String ontID = null;

    /**
     * ONT UUID
     */
    @JsonProperty("ontUuid")
    private String ontUuid = null;

    /**
     * 用户业务ID
     */
    @JsonProperty("USID")
    private String USID = null;

    /**
     * 用户UUID
     */
    @JsonProperty("userUuid")
    private String userUuid = null;

    /**
     * get neUuid
     *
     * @return neUuid
     */
    @JsonProperty("neUuid")
    public String getNeUuid() {
        return neUuid;
    }

    /**
     * set neUuid
     *
     * @param neUuid neUuid
     */
    public void setNeUuid(String neUuid) {
        this.neUuid = neUuid;
    }

    /**
     * set neIP
     *
     * @param neIP neIP
     */
    public void setNeIP(String neIP) {
        this.neIP = neIP;
    }

    /**
     * set neRole
     *
     * @param neRole neRole
     */
    public void setNeRole(String neRole) {
        this.neRole = neRole;
    }

    /**
     * get showName
     *
     * @return showName
     */
    @JsonProperty("showName")
    public String getShowName() {
        return showName;
    }

    /**
     * set showName
     *
     * @param showName showName
     */
    public void setShowName(String showName) {
        this.showName = showName;
    }

    /**
     * get accessPort
     *
     * @return accessPort
     */
    @JsonProperty("accessPort")
    public String getAccessPort() {
        return accessPort;
    }

    /**
     * set accessPort
     *
     * @param accessPort accessPort
     */
    public void setAccessPort(String accessPort) {
        this.accessPort = accessPort;
    }

    /**
     * get ontID
     *
     * @return ontID
     */
    @JsonProperty("ontID")
    public String getOntID() {
        return ontID;
    }

    /**
     * set ontID
     *
     * @param ontID ontID
     */
    public void setOntID(String ontID) {
        this.ontID = ontID;
    }

    /**
     * set ontUuid
     *
     * @param ontUuid ontUuid
     */
    public void setOntUuid(String ontUuid) {
        this.ontUuid = ontUuid;
    }

    /**
     * set USID
     *
     * @param USID USID
     */
    public void setUSID(String USID) {
        this.USID = USID;
    }

    /**
     * get userUuid
     *
     * @return userUuid
     */
    @JsonProperty("userUuid")
    public String getUserUuid() {
        return userUuid;
    }

    /**
     * set userUuid
     *
     * @param userUuid userUuid
     */
    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
