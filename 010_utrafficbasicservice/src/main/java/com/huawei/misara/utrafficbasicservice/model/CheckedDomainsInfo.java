package com.huawei.misara.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * Checked (decoupled) licence domains of one application.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class CheckedDomainsInfo {
    /**
     * application id, e.g. mobilecarrier
     */
    @Valid
    @JsonProperty("appId")
    private String appId = null;

    /**
     * checked domains, e.g. ip, ptn
     */
    @Valid
    @JsonProperty("checkedDomains")
    private List<String> checkedDomains = new ArrayList<String>();

    /**
     * get appId
     *
     * @return appId
     */
    @JsonProperty("appId")
    public String getAppId() {
        return appId;
    }

    /**
     * set appId
     *
     * @param appId appId
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * get checkedDomains
     *
     * @return checkedDomains
     */
    @JsonProperty("checkedDomains")
    public List<String> getCheckedDomains() {
        return checkedDomains;
    }

    /**
     * set checkedDomains
     *
     * @param checkedDomains checkedDomains
     */
    public void setCheckedDomains(List<String> checkedDomains) {
        this.checkedDomains = checkedDomains;
    }
}
