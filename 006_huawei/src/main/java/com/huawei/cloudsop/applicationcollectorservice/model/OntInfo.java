/*
 * Pairs an ONT's alias and numeric ID with its broadband account for JSON exchange. Jackson binds
 * the private fields directly and ignores unknown keys.
 */
package com.huawei.cloudsop.applicationcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ONT及其宽带账号
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class OntInfo {

    /**
     * ONT别名
     */
    @JsonProperty("alias")
    private String alias = null;

    /**
     * ONT ID
     */
    @JsonProperty("onuId")
    private int onuId = 0;

    /**
     * 宽带账号
     */
    @JsonProperty("pppoe")
    private String pppoe = null;

    /**
     * set alias
     *
     * @param alias alias
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * set onuId
     *
     * @param onuId onuId
     */
    public void setOnuId(int onuId) {
        // onuId is a primitive int that starts at 0, so an unset ID cannot be told apart from a
        // real ID of 0. The string fields differ here, because they start as null.
        this.onuId = onuId;
    }

    /**
     * set pppoe
     *
     * @param pppoe pppoe
     */
    public void setPppoe(String pppoe) {
        this.pppoe = pppoe;
    }
}
