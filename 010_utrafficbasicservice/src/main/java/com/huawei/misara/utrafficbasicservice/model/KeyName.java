package com.huawei.misara.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * Function and name of one secret system parameter.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class KeyName {
    /**
     * function (parameter group)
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
}
