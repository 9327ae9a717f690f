/*
 * Holds the user ID attached to a northbound ONU record for JSON exchange. Jackson reads and
 * writes the private field directly under the key userId and ignores unknown keys. It does not use
 * the setter, which serves only Java callers.
 */
package com.huawei.cloudsop.applicationcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 北向ONU下挂用户
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class NbiOnuUserInfo {

    /**
     * 用户ID
     */
    @JsonProperty("userId")
    private String userId = null;

    /**
     * set userId
     *
     * @param userId userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
