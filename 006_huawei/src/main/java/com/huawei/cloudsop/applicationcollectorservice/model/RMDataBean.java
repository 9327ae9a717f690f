package com.huawei.cloudsop.applicationcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 宽带账号与ONT的关系(RM数据)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class RMDataBean {

    /**
     * 用户UUID
     */
    @JsonProperty("userUuid")
    private String userUuid = null;

    /**
     * 宽带账号
     */
    @JsonProperty("bandAccount")
    private String bandAccount = null;

    /**
     * OLT名称
     */
    @JsonProperty("olt")
    private String olt = null;

    /**
     * OLT IP
     */
    @JsonProperty("oltNeIP")
    private String oltNeIP = null;

    /**
     * PON口名称
     */
    @JsonProperty("ponPort")
    private String ponPort = null;

    /**
     * ONT ID
     */
    @JsonProperty("ontID")
    private String ontID = null;

    /**
     * ONT MAC
     */
    @JsonProperty("ontMac")
    private String ontMac = null;

    /**
     * ONT SN
     */
    @JsonProperty("sn")
    private String sn = null;

    /**
     * ONT别名
     */
    @JsonProperty("ontAlias")
    private String ontAlias = null;

    /**
     * 故障对象: OLT IP/PON/ONT ID
     */
    @JsonProperty("faultObject")
    private String faultObject = null;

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
     * get bandAccount
     *
     * @return bandAccount
     */
    @JsonProperty("bandAccount")
    public String getBandAccount() {
        return bandAccount;
    }

    /**
     * set bandAccount
     *
     * @param bandAccount bandAccount
     */
    public void setBandAccount(String bandAccount) {
        this.bandAccount = bandAccount;
    }

    /**
     * get olt
     *
     * @return olt
     */
    @JsonProperty("olt")
    public String getOlt() {
        return olt;
    }

    /**
     * set olt
     *
     * @param olt olt
     */
    public void setOlt(String olt) {
        this.olt = olt;
    }

    /**
     * get oltNeIP
     *
     * @return oltNeIP
     */
    @JsonProperty("oltNeIP")
    public String getOltNeIP() {
        return oltNeIP;
    }

    /**
     * set oltNeIP
     *
     * @param oltNeIP oltNeIP
     */
    public void setOltNeIP(String oltNeIP) {
        this.oltNeIP = oltNeIP;
    }

    /**
     * get ponPort
     *
     * @return ponPort
     */
    @JsonProperty("ponPort")
    public String getPonPort() {
        return ponPort;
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
     * get ontMac
     *
     * @return ontMac
     */
    @JsonProperty("ontMac")
    public String getOntMac() {
        return ontMac;
    }

    /**
     * set ontMac
     *
     * @param ontMac ontMac
     */
    public void setOntMac(String ontMac) {
        this.ontMac = ontMac;
    }

    /**
     * get sn
     *
     * @return sn
     */
    @JsonProperty("sn")
    public String getSn() {
        return sn;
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
     * get ontAlias
     *
     * @return ontAlias
     */
    @JsonProperty("ontAlias")
    public String getOntAlias() {
        return ontAlias;
    }

    /**
     * set ontAlias
     *
     * @param ontAlias ontAlias
     */
    public void setOntAlias(String ontAlias) {
        this.ontAlias = ontAlias;
    }

    /**
     * get faultObject
     *
     * @return faultObject
     */
    @JsonProperty("faultObject")
    public String getFaultObject() {
        return faultObject;
    }

    /**
     * set faultObject
     *
     * @param faultObject faultObject
     */
    public void setFaultObject(String faultObject) {
        this.faultObject = faultObject;
    }
}
