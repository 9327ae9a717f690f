/*
 * Wraps one statistics time identifier with its list of bandwidth and packet-loss entries for JSON
 * transfer. Jackson binds the fields directly, ignores the getters and setters, and drops unknown
 * properties.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.misara.srv.alarm.receiver.bandwithagg.model.BandwithAndPacketLoss;

import java.util.List;

/**
 * 带宽利用率与丢包(最近一次统计)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class BandWithAndPacketInfoRet {
    /**
     * This is a primitive long, so a response without timeId deserializes to 0 rather than null.
     */
    @JsonProperty("timeId")
    private long timeId;

    /**
     * This is null, not an empty list, when the key is absent from the JSON.
     */
    @JsonProperty("bandwithAndPacketList")
    private List<BandwithAndPacketLoss> bandwithAndPacketList;

    /**
     * get timeId
     *
     * @return timeId
     */
    public long getTimeId() {
        return timeId;
    }

    /**
     * set timeId
     *
     * @param timeId timeId
     */
    public void setTimeId(long timeId) {
        this.timeId = timeId;
    }

    /**
     * get bandwithAndPacketList
     *
     * @return bandwithAndPacketList
     */
    public List<BandwithAndPacketLoss> getBandwithAndPacketList() {
        // Returns the stored list itself, so changes made by a caller show in this object.
        return bandwithAndPacketList;
    }

    /**
     * set bandwithAndPacketList
     *
     * @param bandwithAndPacketList bandwithAndPacketList
     */
    public void setBandwithAndPacketList(List<BandwithAndPacketLoss> bandwithAndPacketList) {
        this.bandwithAndPacketList = bandwithAndPacketList;
    }
}
