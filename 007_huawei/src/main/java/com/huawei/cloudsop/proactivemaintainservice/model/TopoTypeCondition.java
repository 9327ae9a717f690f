package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 拓扑类型查询条件
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class TopoTypeCondition {
    @JsonProperty("time")
    private long time;

    @JsonProperty("oltIp")
    private String oltIp;

    @JsonProperty("ponId")
    private String ponId;

    /**
     * get time
     *
     * @return time
     */
    public long getTime() {
        return time;
    }

    /**
     * set time
     *
     * @param time time
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * get oltIp
     *
     * @return oltIp
     */
    public String getOltIp() {
        return oltIp;
    }

    /**
     * set oltIp
     *
     * @param oltIp oltIp
     */
    public void setOltIp(String oltIp) {
        this.oltIp = oltIp;
    }

    /**
     * get ponId
     *
     * @return ponId
     */
    public String getPonId() {
        return ponId;
    }

    /**
     * set ponId
     *
     * @param ponId ponId
     */
    public void setPonId(String ponId) {
        this.ponId = ponId;
    }
}
