/*
 * Error details, a numeric code and an argument string, mapped to and from JSON. Jackson reads the
 * fields directly and ignores any accessor that has no JsonProperty mark, and it skips unknown
 * JSON properties instead of failing. The JSON names must match the payload exactly as spelled.
 */
package com.huawei.misara.bgp.ribout.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * RiboutSubcribeError流量注册，更新，取消错误信息类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class RiboutSubcribeError {
    /**
     * The field is a primitive long, so a missing errorCode in the JSON leaves it at 0.
     */
    @Valid
    @JsonProperty("errorCode")
    private long errorCode;

    /**
     * The property name errorAgrs is used as spelled; a payload key spelled differently would be
     * skipped as unknown.
     */
    @Valid
    @JsonProperty("errorAgrs")
    private String errorAgrs;

    @JsonProperty("errorCode")
    public long getErrorCode() {
        return errorCode;
    }

    @JsonProperty("errorAgrs")
    public String getErrorAgrs() {
        return errorAgrs;
    }


    @JsonProperty("errorCode")
    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    @JsonProperty("errorAgrs")
    public void setErrorAgrs(String errorAgrs) {
        this.errorAgrs = errorAgrs;
    }

}
