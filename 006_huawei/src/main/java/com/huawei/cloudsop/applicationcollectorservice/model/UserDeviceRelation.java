package com.huawei.cloudsop.applicationcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 用户与接入设备的关系
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class UserDeviceRelation {

    /**
     * 宽带账号
     */
    @JsonProperty("userID")
    private String userID = null;

    /**
     * 用户UUID
     */
    @JsonProperty("userUuid")
    private String userUuid = null;

    /**
     * 用户MAC
     */
    @JsonProperty("userMac")
    private String userMac = null;

    /**
     * 接入设备IP
     */
    @JsonProperty("neIp")
    private String neIp = null;

    /**
     * 接入设备名称
     */
    @JsonProperty("neName")
    private String neName = null;

    /**
     * 接入端口
     */
    @JsonProperty("accessPort")
    private String accessPort = null;

    /**
     * 接入端口类型
     */
    @JsonProperty("accessType")
    private String accessType = null;

    /**
     * PON口
     */
    @JsonProperty("ponUuid")
    private String ponUuid = null;

    /**
     * LOID
     */
    @JsonProperty("loID")
    private String loID = null;

    /**
     * ONT ID
     */
    @JsonProperty("ontID")
    private String ontID = null;

    /**
     * ONT名称
     */
    @JsonProperty("ontName")
    private String ontName = null;

    /**
     * ONT UUID
     */
    @JsonProperty("ontUuid")
    private String ontUuid = null;

    /**
     * ONT SN
     */
    @JsonProperty("sn")
    private String sn = null;

    /**
     * 更新时间
     */
    @JsonProperty("updatetime")
    private long updatetime = 0L;

    /**
     * get userID
     *
     * @return userID
     */
    @JsonProperty("userID")
    public String getUserID() {
        return userID;
    }

    /**
     * set userID
     *
     * @param userID userID
     */
    public void setUserID(String userID) {
        this.userID = userID;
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

    /**
     * set userMac
     *
     * @param userMac userMac
     */
    public void setUserMac(String userMac) {
        this.userMac = userMac;
    }

    /**
     * set neIp
     *
     * @param neIp neIp
     */
    public void setNeIp(String neIp) {
        this.neIp = neIp;
    }

    /**
     * get neName
     *
     * @return neName
     */
    @JsonProperty("neName")
    public String getNeName() {
        return neName;
    }

    /**
     * set neName
     *
     * @param neName neName
     */
    public void setNeName(String neName) {
        this.neName = neName;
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
     * set accessType
     *
     * @param accessType accessType
     */
    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    /**
     * set ponUuid
     *
     * @param ponUuid ponUuid
     */
    public void setPonUuid(String ponUuid) {
        this.ponUuid = ponUuid;
    }

    /**
     * set loID
     *
     * @param loID loID
     */
    public void setLoID(String loID) {
        this.loID = loID;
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
     * get ontName
     *
     * @return ontName
     */
    @JsonProperty("ontName")
    public String getOntName() {
        return ontName;
    }

    /**
     * set ontName
     *
     * @param ontName ontName
     */
    public void setOntName(String ontName) {
        this.ontName = ontName;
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
     * set sn
     *
     * @param sn sn
     */
    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * set updatetime
     *
     * @param updatetime updatetime
     */
    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }
}
