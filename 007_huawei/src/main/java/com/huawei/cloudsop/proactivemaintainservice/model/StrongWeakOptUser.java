/*
 * Carries a timeId together with three user counts (strong, weak and normal) as a Jackson model.
 * Jackson binds the fields directly, does not use the getters and setters, and ignores unknown
 * keys.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 强弱光用户数(按天)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class StrongWeakOptUser {
    /**
     * This is a primitive long, so a missing "timeId" key deserializes to 0 rather than null, and
     * callers cannot tell an absent value from a real zero.
     */
    @JsonProperty("timeId")
    private long timeId;

    /**
     * The three counts are independent longs. The class does not check that they are non-negative
     * or that they add up to any total, so values such as 3, 5 and 92 are stored exactly as given.
     */
    @JsonProperty("strongOptUserNum")
    private long strongOptUserNum;

    @JsonProperty("weakOptUserNum")
    private long weakOptUserNum;

    @JsonProperty("normalUserNum")
    private long normalUserNum;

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
     * get strongOptUserNum
     *
     * @return strongOptUserNum
     */
    public long getStrongOptUserNum() {
        return strongOptUserNum;
    }

    /**
     * set strongOptUserNum
     *
     * @param strongOptUserNum strongOptUserNum
     */
    public void setStrongOptUserNum(long strongOptUserNum) {
        this.strongOptUserNum = strongOptUserNum;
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
     * get normalUserNum
     *
     * @return normalUserNum
     */
    public long getNormalUserNum() {
        return normalUserNum;
    }

    /**
     * set normalUserNum
     *
     * @param normalUserNum normalUserNum
     */
    public void setNormalUserNum(long normalUserNum) {
        this.normalUserNum = normalUserNum;
    }
}
