/*
 * Holds a driver callback reply for JSON binding: a return code, an error message and a nested
 * StatusInfo. Jackson binds the fields directly and skips unknown keys; the getters carry
 * @JsonProperty so output names match the fields, and @Valid on data cascades bean validation into
 * StatusInfo.
 */
package com.huawei.cloudsop.trafficoptimaservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 驱动回调响应
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class ResponseInfo {

    /**
     * retCode
     */
    @JsonProperty("retCode")
    private String retCode = null;

    /**
     * errorMsg
     */
    @JsonProperty("errorMsg")
    private String errorMsg = null;

    /**
     * data
     */
    @Valid
    @JsonProperty("data")
    private StatusInfo data = null;

    /**
     * get retCode
     *
     * @return retCode
     */
    @JsonProperty("retCode")
    public String getRetCode() {
        // Null until set or read from JSON; the code is kept as text, so comparisons must be
        // string-based.
        return retCode;
    }

    /**
     * set retCode
     *
     * @param retCode retCode
     */
    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    /**
     * get errorMsg
     *
     * @return errorMsg
     */
    @JsonProperty("errorMsg")
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * set errorMsg
     *
     * @param errorMsg errorMsg
     */
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * get data
     *
     * @return data
     */
    @JsonProperty("data")
    public StatusInfo getData() {
        // Null when the reply has no data object, in which case getData().getStatus() throws
        // NullPointerException.
        return data;
    }

    /**
     * set data
     *
     * @param data data
     */
    public void setData(StatusInfo data) {
        this.data = data;
    }
}
