package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 标签(故障位置或根因)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class LabelDetail {
    @JsonProperty("labelId")
    private long labelId;

    @JsonProperty("labelName")
    private String labelName;

    @JsonProperty("labelI18n")
    private String labelI18n;

    @JsonProperty("labelType")
    private int labelType;

    @JsonProperty("upperId")
    private long upperId;

    @JsonProperty("status")
    private int status;

    /**
     * get labelId
     *
     * @return labelId
     */
    public long getLabelId() {
        return labelId;
    }

    /**
     * set labelId
     *
     * @param labelId labelId
     */
    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    /**
     * get labelName
     *
     * @return labelName
     */
    public String getLabelName() {
        return labelName;
    }

    /**
     * set labelName
     *
     * @param labelName labelName
     */
    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    /**
     * get labelI18n
     *
     * @return labelI18n
     */
    public String getLabelI18n() {
        return labelI18n;
    }

    /**
     * set labelI18n
     *
     * @param labelI18n labelI18n
     */
    public void setLabelI18n(String labelI18n) {
        this.labelI18n = labelI18n;
    }

    /**
     * get labelType
     *
     * @return labelType
     */
    public int getLabelType() {
        return labelType;
    }

    /**
     * set labelType
     *
     * @param labelType labelType
     */
    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    /**
     * get upperId
     *
     * @return upperId
     */
    public long getUpperId() {
        return upperId;
    }

    /**
     * set upperId
     *
     * @param upperId upperId
     */
    public void setUpperId(long upperId) {
        this.upperId = upperId;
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
}
