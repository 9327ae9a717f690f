package com.huawei.misara.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * Result of an operation: code and message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class Result {
    /**
     * result code, 0 on success
     */
    @Valid
    @JsonProperty("code")
    private int code = 0;

    /**
     * result message
     */
    @Valid
    @JsonProperty("message")
    private String message = null;

    /**
     * get code
     *
     * @return code
     */
    @JsonProperty("code")
    public int getCode() {
        return code;
    }

    /**
     * set code
     *
     * @param code code
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * get message
     *
     * @return message
     */
    @JsonProperty("message")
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
}
