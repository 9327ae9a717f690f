package com.huawei.misara.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * Answer of the resource specification query: result code, message and the specifications.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class Response {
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
     * resource specifications
     */
    @Valid
    @JsonProperty("data")
    private List<ResourceSpecification> data = new ArrayList<ResourceSpecification>();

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

    /**
     * get data
     *
     * @return data
     */
    @JsonProperty("data")
    public List<ResourceSpecification> getData() {
        return data;
    }

    /**
     * set data
     *
     * @param data data
     */
    public void setData(List<ResourceSpecification> data) {
        this.data = data;
    }
}
