package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 故障查询条件
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class PMSFaultFilter {
    @JsonProperty("type")
    private int type;

    @JsonProperty("faultId")
    private int faultId;

    @JsonProperty("status")
    private int status;

    @JsonProperty("startTime")
    private long startTime;

    @JsonProperty("endTime")
    private long endTime;

    @JsonProperty("faultObjectId")
    private String faultObjectId;

    @JsonProperty("faultObjectName")
    private String faultObjectName;

    @JsonProperty("faultPoint")
    private String faultPoint;

    @JsonProperty("faultPointId")
    private String faultPointId;

    @JsonProperty("objName")
    private String objName;

    @JsonProperty("pppoe")
    private String pppoe;

    @JsonProperty("USID")
    private String USID;

    @JsonProperty("sn")
    private String sn;

    @JsonProperty("alias")
    private String alias;

    @JsonProperty("password")
    private String password;

    @JsonProperty("loid")
    private String loid;

    @JsonProperty("linkUuidList")
    private List<String> linkUuidList;

    @JsonProperty("orderBy")
    private String orderBy;

    @JsonProperty("offset")
    private int offset;

    @JsonProperty("limit")
    private int limit;

    /**
     * get type
     *
     * @return type
     */
    public int getType() {
        return type;
    }

    /**
     * set type
     *
     * @param type type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * get faultId
     *
     * @return faultId
     */
    public int getFaultId() {
        return faultId;
    }

    /**
     * set faultId
     *
     * @param faultId faultId
     */
    public void setFaultId(int faultId) {
        this.faultId = faultId;
    }

    /**
     * get status
     *
     * @return status
     */
    public int getStatus() {
        return status;
    }

    /**
     * set status
     *
     * @param status status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * get startTime
     *
     * @return startTime
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * set startTime
     *
     * @param startTime startTime
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * get endTime
     *
     * @return endTime
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * set endTime
     *
     * @param endTime endTime
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * get faultObjectId
     *
     * @return faultObjectId
     */
    public String getFaultObjectId() {
        return faultObjectId;
    }

    /**
     * set faultObjectId
     *
     * @param faultObjectId faultObjectId
     */
    public void setFaultObjectId(String faultObjectId) {
        this.faultObjectId = faultObjectId;
    }

    /**
     * get faultObjectName
     *
     * @return faultObjectName
     */
    public String getFaultObjectName() {
        return faultObjectName;
    }

    /**
     * set faultObjectName
     *
     * @param faultObjectName faultObjectName
     */
    public void setFaultObjectName(String faultObjectName) {
        this.faultObjectName = faultObjectName;
    }

    /**
     * get faultPoint
     *
     * @return faultPoint
     */
    public String getFaultPoint() {
        return faultPoint;
    }

    /**
     * set faultPoint
     *
     * @param faultPoint faultPoint
     */
    public void setFaultPoint(String faultPoint) {
        this.faultPoint = faultPoint;
    }

    /**
     * get faultPointId
     *
     * @return faultPointId
     */
    public String getFaultPointId() {
        return faultPointId;
    }

    /**
     * set faultPointId
     *
     * @param faultPointId faultPointId
     */
    public void setFaultPointId(String faultPointId) {
        this.faultPointId = faultPointId;
    }

    /**
     * get objName
     *
     * @return objName
     */
    public String getObjName() {
        return objName;
    }

    /**
     * set objName
     *
     * @param objName objName
     */
    public void setObjName(String objName) {
        this.objName = objName;
    }

    /**
     * get pppoe
     *
     * @return pppoe
     */
    public String getPppoe() {
        return pppoe;
    }

    /**
     * set pppoe
     *
     * @param pppoe pppoe
     */
    public void setPppoe(String pppoe) {
        this.pppoe = pppoe;
    }

    /**
     * get USID
     *
     * @return USID
     */
    public String getUSID() {
        return USID;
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
     * get sn
     *
     * @return sn
     */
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
     * get alias
     *
     * @return alias
     */
    public String getAlias() {
        return alias;
    }

    /**
     * set alias
     *
     * @param alias alias
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * get password
     *
     * @return password
     */
    public String getPassword() {
        return password;
    }

    /**
     * set password
     *
     * @param password password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * get loid
     *
     * @return loid
     */
    public String getLoid() {
        return loid;
    }

    /**
     * set loid
     *
     * @param loid loid
     */
    public void setLoid(String loid) {
        this.loid = loid;
    }

    /**
     * get linkUuidList
     *
     * @return linkUuidList
     */
    public List<String> getLinkUuidList() {
        return linkUuidList;
    }

    /**
     * set linkUuidList
     *
     * @param linkUuidList linkUuidList
     */
    public void setLinkUuidList(List<String> linkUuidList) {
        this.linkUuidList = linkUuidList;
    }

    /**
     * get orderBy
     *
     * @return orderBy
     */
    public String getOrderBy() {
        return orderBy;
    }

    /**
     * set orderBy
     *
     * @param orderBy orderBy
     */
    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * get offset
     *
     * @return offset
     */
    public int getOffset() {
        return offset;
    }

    /**
     * set offset
     *
     * @param offset offset
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * get limit
     *
     * @return limit
     */
    public int getLimit() {
        return limit;
    }

    /**
     * set limit
     *
     * @param limit limit
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }
}
