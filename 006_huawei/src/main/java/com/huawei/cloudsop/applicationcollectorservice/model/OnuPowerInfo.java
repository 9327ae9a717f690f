/*
 * Result of an ONU optical power query: a result code plus transmit and receive power, all as
 * strings. Java code fills it through the setters, and Jackson serializes the private fields. The
 * annotated queryCode getter maps to the same key as its field.
 */
package com.huawei.cloudsop.applicationcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ONU光功率
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class OnuPowerInfo {

    /**
     * 查询结果码, 0为成功
     */
    @JsonProperty("queryCode")
    private String queryCode = null;

    /**
     * 发送光功率
     */
    @JsonProperty("txPower")
    private String txPower = null;

    /**
     * 接收光功率
     */
    @JsonProperty("rxPower")
    private String rxPower = null;

    /**
     * get queryCode
     *
     * @return queryCode
     */
    @JsonProperty("queryCode")
    public String getQueryCode() {
        // A value of "0" marks success. Because the code is a string, checking it needs a string
        // comparison, and it stays null until set.
        return queryCode;
    }

    /**
     * set queryCode
     *
     * @param queryCode queryCode
     */
    public void setQueryCode(String queryCode) {
        this.queryCode = queryCode;
    }

    /**
     * set txPower
     *
     * @param txPower txPower
     */
    public void setTxPower(String txPower) {
        this.txPower = txPower;
    }

    /**
     * set rxPower
     *
     * @param rxPower rxPower
     */
    public void setRxPower(String rxPower) {
        this.rxPower = rxPower;
    }
}
