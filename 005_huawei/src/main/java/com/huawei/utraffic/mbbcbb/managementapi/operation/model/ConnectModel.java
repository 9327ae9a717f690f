/*
 * Holds connection settings that Jackson reads straight into the fields, with Lombok supplying the
 * other accessors. Validation limits the port and username, and the explicit key accessors copy
 * the byte array on the way in and on the way out.
 */
package com.huawei.utraffic.mbbcbb.managementapi.operation.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

import javax.validation.Valid;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import lombok.Data;

/**
 * ConnectModel.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@Data
public class ConnectModel {
    /**
     * The pattern accepts digits only but also allows an empty string. A value such as "80a" fails
     * validation.
     */
    @Valid
    @JsonProperty("port")
    @Pattern(regexp = "^[0-9]*$")
    private String port;
    /**
     * Together with the pattern, a username must be 1 to 16 ASCII letters or digits, so "admin01"
     * passes and "" fails the size check.
     */
    @Valid
    @JsonProperty("username")
    @Size(max = 16, min = 1)
    @Pattern(regexp = "^[0-9a-zA-Z]*$")
    private String username;
    @Valid
    @JsonProperty("psKey")
    private byte[] psKey;
    @Valid
    @JsonProperty("sslSwitch")
    private Boolean sslSwitch;

    /**
     * If no key is set, this returns an empty array instead of null, so callers can read its
     * length without a null check.
     */
    public byte[] getPsKey() {
        if (psKey != null) {
            return psKey.clone();
        } else {
            return new byte[0];
        }
    }

    /**
     * The array is cloned so that later changes to the caller's array do not reach the model. This
     * requires a non-null argument.
     */
    public void setPsKey(byte[] psKey) {
        this.psKey = psKey.clone();
    }
}
