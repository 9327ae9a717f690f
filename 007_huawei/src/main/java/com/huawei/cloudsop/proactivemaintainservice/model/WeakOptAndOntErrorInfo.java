package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 弱光与误码
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class WeakOptAndOntErrorInfo {
    @JsonProperty("weakOptical")
    private double weakOptical;

    @JsonProperty("weakOptUserNum")
    private long weakOptUserNum;

    @JsonProperty("bipUp")
    private double bipUp;

    @JsonProperty("bipDown")
    private double bipDown;

    @JsonProperty("fecUp")
    private double fecUp;

    @JsonProperty("fecDown")
    private double fecDown;

    @JsonProperty("fecFixedUp")
    private double fecFixedUp;

    @JsonProperty("fecFixedDown")
    private double fecFixedDown;

    /**
     * get weakOptical
     *
     * @return weakOptical
     */
    public double getWeakOptical() {
        return weakOptical;
    }

    /**
     * set weakOptical
     *
     * @param weakOptical weakOptical
     */
    public void setWeakOptical(double weakOptical) {
        this.weakOptical = weakOptical;
    }

    /**
     * get weakOptUserNum
     *
     * @return weakOptUserNum
     */
    public long getWeakOptUserNum() {
        return weakOptUserNum;
    }

    /**
     * set weakOptUserNum
     *
     * @param weakOptUserNum weakOptUserNum
     */
    public void setWeakOptUserNum(long weakOptUserNum) {
        this.weakOptUserNum = weakOptUserNum;
    }

    /**
     * get bipUp
     *
     * @return bipUp
     */
    public double getBipUp() {
        return bipUp;
    }

    /**
     * set bipUp
     *
     * @param bipUp bipUp
     */
    public void setBipUp(double bipUp) {
        this.bipUp = bipUp;
    }

    /**
     * get bipDown
     *
     * @return bipDown
     */
    public double getBipDown() {
        return bipDown;
    }

    /**
     * set bipDown
     *
     * @param bipDown bipDown
     */
    public void setBipDown(double bipDown) {
        this.bipDown = bipDown;
    }

    /**
     * get fecUp
     *
     * @return fecUp
     */
    public double getFecUp() {
        return fecUp;
    }

    /**
     * set fecUp
     *
     * @param fecUp fecUp
     */
    public void setFecUp(double fecUp) {
        this.fecUp = fecUp;
    }

    /**
     * get fecDown
     *
     * @return fecDown
     */
    public double getFecDown() {
        return fecDown;
    }

    /**
     * set fecDown
     *
     * @param fecDown fecDown
     */
    public void setFecDown(double fecDown) {
        this.fecDown = fecDown;
    }

    /**
     * get fecFixedUp
     *
     * @return fecFixedUp
     */
    public double getFecFixedUp() {
        return fecFixedUp;
    }

    /**
     * set fecFixedUp
     *
     * @param fecFixedUp fecFixedUp
     */
    public void setFecFixedUp(double fecFixedUp) {
        this.fecFixedUp = fecFixedUp;
    }

    /**
     * get fecFixedDown
     *
     * @return fecFixedDown
     */
    public double getFecFixedDown() {
        return fecFixedDown;
    }

    /**
     * set fecFixedDown
     *
     * @param fecFixedDown fecFixedDown
     */
    public void setFecFixedDown(double fecFixedDown) {
        this.fecFixedDown = fecFixedDown;
    }
}
