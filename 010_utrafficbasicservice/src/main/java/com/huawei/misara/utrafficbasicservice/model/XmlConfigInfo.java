package com.huawei.misara.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * One configuration item: key, value and description.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class XmlConfigInfo {
    /**
     * configuration key
     */
    @Valid
    @JsonProperty("key")
    private String key = null;

    /**
     * configuration value
     */
    @Valid
    @JsonProperty("value")
    private String value = null;

    /**
     * description
     */
    @Valid
    @JsonProperty("description")
    private String description = null;

    /**
     * get key
     *
     * @return key
     */
    @JsonProperty("key")
    public String getKey() {
        return key;
    }

    /**
     * set key
     *
     * @param key key
     */
    public void setKey(String key) {
        this.key = key;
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
     * get description
     *
     * @return description
     */
    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    /**
     * set description
     *
     * @param description description
     */
    public void setDescription(String description) {
        this.description = description;
    }
}
