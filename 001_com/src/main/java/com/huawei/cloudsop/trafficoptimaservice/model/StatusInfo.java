/*
 * Wraps the single integer status inside a driver reply, bound by Jackson through its field with
 * unknown keys ignored.
 */
package com.huawei.cloudsop.trafficoptimaservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 驱动状态信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class StatusInfo {

    /**
     * status
     */
    @JsonProperty("status")
    private int status = 0;

    /**
     * get status
     *
     * @return status
     */
    @JsonProperty("status")
    public int getStatus() {
        // A primitive int, so a reply without a status key reads as 0 rather than null,
        // indistinguishable from an explicit 0.
        return status;
    }

    /**
     * set status
     *
     * @param status status
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
