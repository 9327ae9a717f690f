package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class IncidentRecord {
    @JsonProperty("csn")
    private long csn;

    @JsonProperty("name")
    private String name;

    @JsonProperty("domain")
    private String domain;

    @JsonProperty("occurTime")
    private long occurTime;

    @JsonProperty("clearTime")
    private long clearTime;

    @JsonProperty("impact")
    private int impact;

    @JsonProperty("urgency")
    private int urgency;

    @JsonProperty("priority")
    private Integer priority;

    @JsonProperty("category")
    private String category;

    @JsonProperty("status")
    private Integer status;

    @JsonProperty("description")
    private String description;

    @JsonProperty("repairAdvice")
    private String repairAdvice;

    @JsonProperty("sourceObjects")
    private List<SourceObjectModel> sourceObjects = new ArrayList<>();

    @JsonProperty("rootCauses")
    private List<RootCause> rootCauses = new ArrayList<>();

    @JsonProperty("affects")
    private List<Affect> affects = new ArrayList<>();

    @JsonProperty("additionalInfos")
    private List<AttributeModel> additionalInfos = new ArrayList<>();

    /**
     * get csn
     *
     * @return csn
     */
    public long getCsn() {
        return csn;
    }

    /**
     * set csn
     *
     * @param csn csn
     */
    public void setCsn(long csn) {
        this.csn = csn;
    }

    /**
     * get name
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * set name
     *
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * get domain
     *
     * @return domain
     */
    public String getDomain() {
        return domain;
    }

    /**
     * set domain
     *
     * @param domain domain
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * get occurTime
     *
     * @return occurTime
     */
    public long getOccurTime() {
        return occurTime;
    }

    /**
     * set occurTime
     *
     * @param occurTime occurTime
     */
    public void setOccurTime(long occurTime) {
        this.occurTime = occurTime;
    }

    /**
     * get clearTime
     *
     * @return clearTime
     */
    public long getClearTime() {
        return clearTime;
    }

    /**
     * set clearTime
     *
     * @param clearTime clearTime
     */
    public void setClearTime(long clearTime) {
        this.clearTime = clearTime;
    }

    /**
     * get impact
     *
     * @return impact
     */
    public int getImpact() {
        return impact;
    }

    /**
     * set impact
     *
     * @param impact impact
     */
    public void setImpact(int impact) {
        this.impact = impact;
    }

    /**
     * get urgency
     *
     * @return urgency
     */
    public int getUrgency() {
        return urgency;
    }

    /**
     * set urgency
     *
     * @param urgency urgency
     */
    public void setUrgency(int urgency) {
        this.urgency = urgency;
    }

    /**
     * get priority
     *
     * @return priority
     */
    public Integer getPriority() {
        return priority;
    }

    /**
     * set priority
     *
     * @param priority priority
     */
    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    /**
     * get category
     *
     * @return category
     */
    public String getCategory() {
        return category;
    }

    /**
     * set category
     *
     * @param category category
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * get status
     *
     * @return status
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * set status
     *
     * @param status status
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * get description
     *
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * set description
     *
     * @param description description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * get repairAdvice
     *
     * @return repairAdvice
     */
    public String getRepairAdvice() {
        return repairAdvice;
    }

    /**
     * set repairAdvice
     *
     * @param repairAdvice repairAdvice
     */
    public void setRepairAdvice(String repairAdvice) {
        this.repairAdvice = repairAdvice;
    }

    /**
     * get sourceObjects
     *
     * @return sourceObjects
     */
    public List<SourceObjectModel> getSourceObjects() {
        return sourceObjects;
    }

    /**
     * set sourceObjects
     *
     * @param sourceObjects sourceObjects
     */
    public void setSourceObjects(List<SourceObjectModel> sourceObjects) {
        this.sourceObjects = sourceObjects;
    }

    /**
     * get rootCauses
     *
     * @return rootCauses
     */
    public List<RootCause> getRootCauses() {
        return rootCauses;
    }

    /**
     * set rootCauses
     *
     * @param rootCauses rootCauses
     */
    public void setRootCauses(List<RootCause> rootCauses) {
        this.rootCauses = rootCauses;
    }

    /**
     * get affects
     *
     * @return affects
     */
    public List<Affect> getAffects() {
        return affects;
    }

    /**
     * set affects
     *
     * @param affects affects
     */
    public void setAffects(List<Affect> affects) {
        this.affects = affects;
    }

    /**
     * get additionalInfos
     *
     * @return additionalInfos
     */
    public List<AttributeModel> getAdditionalInfos() {
        return additionalInfos;
    }

    /**
     * set additionalInfos
     *
     * @param additionalInfos additionalInfos
     */
    public void setAdditionalInfos(List<AttributeModel> additionalInfos) {
        this.additionalInfos = additionalInfos;
    }
}
