package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 弱光ONU数量统计
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class WeakOnusStatisticsModel {
    @JsonProperty("importTime")
    private long importTime;

    @JsonProperty("weakOpticalOnus")
    private int weakOpticalOnus;

    @JsonProperty("fullOnus")
    private int fullOnus;

    @JsonProperty("addedWeakOnus")
    private int addedWeakOnus;

    @JsonProperty("recoveredWeakOnus")
    private int recoveredWeakOnus;

    @JsonProperty("weakOnusRatio")
    private float weakOnusRatio;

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
     * get weakOpticalOnus
     *
     * @return weakOpticalOnus
     */
    public int getWeakOpticalOnus() {
        return weakOpticalOnus;
    }

    /**
     * set weakOpticalOnus
     *
     * @param weakOpticalOnus weakOpticalOnus
     */
    public void setWeakOpticalOnus(int weakOpticalOnus) {
        this.weakOpticalOnus = weakOpticalOnus;
    }

    /**
     * get fullOnus
     *
     * @return fullOnus
     */
    public int getFullOnus() {
        return fullOnus;
    }

    /**
     * set fullOnus
     *
     * @param fullOnus fullOnus
     */
    public void setFullOnus(int fullOnus) {
        this.fullOnus = fullOnus;
    }

    /**
     * get addedWeakOnus
     *
     * @return addedWeakOnus
     */
    public int getAddedWeakOnus() {
        return addedWeakOnus;
    }

    /**
     * set addedWeakOnus
     *
     * @param addedWeakOnus addedWeakOnus
     */
    public void setAddedWeakOnus(int addedWeakOnus) {
        this.addedWeakOnus = addedWeakOnus;
    }

    /**
     * get recoveredWeakOnus
     *
     * @return recoveredWeakOnus
     */
    public int getRecoveredWeakOnus() {
        return recoveredWeakOnus;
    }

    /**
     * set recoveredWeakOnus
     *
     * @param recoveredWeakOnus recoveredWeakOnus
     */
    public void setRecoveredWeakOnus(int recoveredWeakOnus) {
        this.recoveredWeakOnus = recoveredWeakOnus;
    }

    /**
     * get weakOnusRatio
     *
     * @return weakOnusRatio
     */
    public float getWeakOnusRatio() {
        return weakOnusRatio;
    }

    /**
     * set weakOnusRatio
     *
     * @param weakOnusRatio weakOnusRatio
     */
    public void setWeakOnusRatio(float weakOnusRatio) {
        this.weakOnusRatio = weakOnusRatio;
    }
}
