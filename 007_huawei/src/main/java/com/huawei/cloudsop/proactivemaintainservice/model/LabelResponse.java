/*
 * Carries a label query or marking reply: a numeric result code, a message and a list of
 * LabelDetail entries. Jackson reads and writes all three through the fields and ignores unknown
 * keys.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 标签查询/标记结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class LabelResponse {
    /**
     * No success value is defined here. A missing key reads as 0, so absence cannot be told apart
     * from a reply whose code is 0.
     */
    @JsonProperty("resultCode")
    private int resultCode;

    @JsonProperty("message")
    private String message;

    /**
     * Null when the reply has no data key.
     */
    @JsonProperty("data")
    private List<LabelDetail> data;

    /**
     * get resultCode
     *
     * @return resultCode
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * set resultCode
     *
     * @param resultCode resultCode
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * get message
     *
     * @return message
     */
    public String getMessage() {
        return message;
    }

    /**
     * set message
     *
     * @param message message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * get data
     *
     * @return data
     */
    public List<LabelDetail> getData() {
        return data;
    }

    /**
     * set data
     *
     * @param data data
     */
    public void setData(List<LabelDetail> data) {
        this.data = data;
    }
}
