package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 事件影响: 影响动作、程度和受影响对象
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class Affect {
    @JsonProperty("action")
    private int action;

    @JsonProperty("degree")
    private int degree;

    @JsonProperty("affectObj")
    private ObjectModel affectObj;

    /**
     * get action
     *
     * @return action
     */
    public int getAction() {
        return action;
    }

    /**
     * set action
     *
     * @param action action
     */
    public void setAction(int action) {
        this.action = action;
    }

    /**
     * get degree
     *
     * @return degree
     */
    public int getDegree() {
        return degree;
    }

    /**
     * set degree
     *
     * @param degree degree
     */
    public void setDegree(int degree) {
        this.degree = degree;
    }

    /**
     * get affectObj
     *
     * @return affectObj
     */
    public ObjectModel getAffectObj() {
        return affectObj;
    }

    /**
     * set affectObj
     *
     * @param affectObj affectObj
     */
    public void setAffectObj(ObjectModel affectObj) {
        this.affectObj = affectObj;
    }
}
