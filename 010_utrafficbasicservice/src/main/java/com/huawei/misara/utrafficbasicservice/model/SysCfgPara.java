package com.huawei.misara.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * One system configuration parameter (table sys_config).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class SysCfgPara {
    /**
     * function (parameter group), e.g. CommonParams
     */
    @Valid
    @JsonProperty("fun")
    private String fun = null;

    /**
     * parameter name
     */
    @Valid
    @JsonProperty("name")
    private String name = null;

    /**
     * parameter value; encrypted text for cipher parameters
     */
    @Valid
    @JsonProperty("value")
    private String value = null;

    /**
     * configuration section
     */
    @Valid
    @JsonProperty("section")
    private String section = null;

    /**
     * whether the value is secret (kept encrypted)
     */
    @Valid
    @JsonProperty("cipher")
    private boolean cipher = false;

    /**
     * get fun
     *
     * @return fun
     */
    @JsonProperty("fun")
    public String getFun() {
        return fun;
    }

    /**
     * set fun
     *
     * @param fun fun
     */
    public void setFun(String fun) {
        this.fun = fun;
    }

    /**
     * get name
     *
     * @return name
     */
    @JsonProperty("name")
    public String getName() {
        return name;
    }

    /**
     * set name
     *
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * get value
     *
     * @return value
     */
    @JsonProperty("value")
    public String getValue() {
        return value;
    }

    /**
     * set value
     *
     * @param value value
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * get section
     *
     * @return section
     */
    @JsonProperty("section")
    public String getSection() {
        return section;
    }

    /**
     * set section
     *
     * @param section section
     */
    public void setSection(String section) {
        this.section = section;
    }

    /**
     * get cipher
     *
     * @return cipher
     */
    @JsonProperty("cipher")
    public boolean isCipher() {
        return cipher;
    }

    /**
     * set cipher
     *
     * @param cipher cipher
     */
    public void setCipher(boolean cipher) {
        this.cipher = cipher;
    }
}
