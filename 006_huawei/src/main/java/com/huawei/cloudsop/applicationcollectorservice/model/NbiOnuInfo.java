/*
 * Northbound ONU lookup condition bound from JSON, holding an SN and a MAC that Jackson writes
 * into the private fields and callers read through getters.
 */
package com.huawei.cloudsop.applicationcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 北向ONU查询条件
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class NbiOnuInfo {

    /**
     * ONU SN
     */
    @JsonProperty("sn")
    private String sn = null;

    /**
     * ONU MAC
     */
    @JsonProperty("mac")
    private String mac = null;

    /**
     * get sn
     *
     * @return sn
     */
    @JsonProperty("sn")
    public String getSn() {
        // Either value is null when the request leaves it out; the class does not require at least
        // one.
        return sn;
    }

    /**
     * get mac
     *
     * @return mac
     */
    @JsonProperty("mac")
    public String getMac() {
        return mac;
    }
}
