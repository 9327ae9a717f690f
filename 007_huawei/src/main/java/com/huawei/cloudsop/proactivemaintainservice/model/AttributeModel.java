/*
 * Carries one name and value pair as strings. Jackson reads and writes the fields directly, so the
 * JSON keys come from the field annotations and the accessors play no part in mapping.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 事件附加属性
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class AttributeModel {
    /**
     * Unknown JSON properties are ignored, so a misspelled key leaves this null instead of causing
     * an error.
     */
    @JsonProperty("attributeName")
    private String attributeName;

    @JsonProperty("attributeValue")
    private String attributeValue;

    /**
     * get attributeName
     *
     * @return attributeName
     */
    public String getAttributeName() {
        // Renaming this getter does not change the JSON output, because getter detection is turned
        // off.
        return attributeName;
    }

    /**
     * set attributeName
     *
     * @param attributeName attributeName
     */
    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    /**
     * get attributeValue
     *
     * @return attributeValue
     */
    public String getAttributeValue() {
        return attributeValue;
    }

    /**
     * set attributeValue
     *
     * @param attributeValue attributeValue
     */
    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }
}
