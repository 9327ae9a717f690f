package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 弱光故障数量统计
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class WeakFaultsStatisticsModel {
    @JsonProperty("rootCauseType")
    private int rootCauseType;

    @JsonProperty("statisticType")
    private int statisticType;

    @JsonProperty("importTime")
    private long importTime;

    @JsonProperty("total")
    private int total;

    /**
     * get rootCauseType
     *
     * @return rootCauseType
     */
    public int getRootCauseType() {
        return rootCauseType;
    }

    /**
     * set rootCauseType
     *
     * @param rootCauseType rootCauseType
     */
    public void setRootCauseType(int rootCauseType) {
        this.rootCauseType = rootCauseType;
    }

    /**
     * get statisticType
     *
     * @return statisticType
     */
    public int getStatisticType() {
        return statisticType;
    }

    /**
     * set statisticType
     *
     * @param statisticType statisticType
     */
    public void setStatisticType(int statisticType) {
        this.statisticType = statisticType;
    }

    /**
     * get importTime
     *
     * @return importTime
     */
    public long getImportTime() {
        return importTime;
    }

    /**
     * set importTime
     *
     * @param importTime importTime
     */
    public void setImportTime(long importTime) {
        this.importTime = importTime;
    }

    /**
     * get total
     *
     * @return total
     */
    public int getTotal() {
        return total;
    }

    /**
     * set total
     *
     * @param total total
     */
    public void setTotal(int total) {
        this.total = total;
    }
}
