/*
 * Pairs one statistics time identifier with a list of bandwidth and user-count entries for JSON
 * transfer. Jackson maps the annotated fields directly, skips the accessors and ignores unknown
 * keys.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.misara.srv.alarm.receiver.bandwithagg.model.BandwithAndUserNum;

import java.util.List;

/**
 * 带宽利用率与端口用户数(最近一次统计)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class BandWithAndPortUserInfoRet {
    /**
     * As a primitive long, a missing timeId is read as 0, so 0 cannot be told apart from an absent
     * value.
     */
    @JsonProperty("timeId")
    private long timeId;

    /**
     * Left null when the JSON has no such key.
     */
    @JsonProperty("bandwithAndUserNumList")
    private List<BandwithAndUserNum> bandwithAndUserNumList;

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
     * get bandwithAndUserNumList
     *
     * @return bandwithAndUserNumList
     */
    public List<BandwithAndUserNum> getBandwithAndUserNumList() {
        return bandwithAndUserNumList;
    }

    /**
     * set bandwithAndUserNumList
     *
     * @param bandwithAndUserNumList bandwithAndUserNumList
     */
    public void setBandwithAndUserNumList(List<BandwithAndUserNum> bandwithAndUserNumList) {
        // Stores the given list reference without copying it.
        this.bandwithAndUserNumList = bandwithAndUserNumList;
    }
}
