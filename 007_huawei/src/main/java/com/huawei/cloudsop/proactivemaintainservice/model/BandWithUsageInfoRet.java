/*
 * Bundles one threshold value with a list of BandWithUsageInfo points for JSON exchange. Binding
 * goes through the fields only and skips unknown keys, as in BandWithUsageInfo.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 带宽利用率趋势
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class BandWithUsageInfoRet {
    /**
     * A missing key leaves the threshold at 0.0.
     */
    @JsonProperty("bandwithThreshold")
    private double bandwithThreshold;

    /**
     * The list stays null when the key is absent, so callers need a null check as well as an empty
     * check.
     */
    @JsonProperty("bandWithUsageList")
    private List<BandWithUsageInfo> bandWithUsageList;

    /**
     * get bandwithThreshold
     *
     * @return bandwithThreshold
     */
    public double getBandwithThreshold() {
        return bandwithThreshold;
    }

    /**
     * set bandwithThreshold
     *
     * @param bandwithThreshold bandwithThreshold
     */
    public void setBandwithThreshold(double bandwithThreshold) {
        this.bandwithThreshold = bandwithThreshold;
    }

    /**
     * get bandWithUsageList
     *
     * @return bandWithUsageList
     */
    public List<BandWithUsageInfo> getBandWithUsageList() {
        return bandWithUsageList;
    }

    /**
     * set bandWithUsageList
     *
     * @param bandWithUsageList bandWithUsageList
     */
    public void setBandWithUsageList(List<BandWithUsageInfo> bandWithUsageList) {
        // The given list is stored by reference, so edits made through the caller's list and
        // through the getter reach the same object.
        this.bandWithUsageList = bandWithUsageList;
    }
}
