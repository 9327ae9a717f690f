/*
 * Holds a root cause as a name, a free-text detail string and a nested ObjectModel, and is read
 * from and written to JSON by Jackson. Jackson binds the three private fields directly under their
 * @JsonProperty keys and skips unknown keys. The getters and setters therefore serve only Java
 * callers, and any logic added to them is bypassed during serialization and deserialization.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 事件根因
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class RootCause {
    @JsonProperty("name")
    private String name;

    @JsonProperty("detailInformation")
    private String detailInformation;

    /**
     * Like the two string fields, this stays null when its key is absent, so callers must check it
     * before reaching into the nested object.
     */
    @JsonProperty("rootCauseObj")
    private ObjectModel rootCauseObj;

    /**
     * get name
     *
     * @return name
     */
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
     * get detailInformation
     *
     * @return detailInformation
     */
    public String getDetailInformation() {
        return detailInformation;
    }

    /**
     * set detailInformation
     *
     * @param detailInformation detailInformation
     */
    public void setDetailInformation(String detailInformation) {
        this.detailInformation = detailInformation;
    }

    /**
     * get rootCauseObj
     *
     * @return rootCauseObj
     */
    public ObjectModel getRootCauseObj() {
        return rootCauseObj;
    }

    /**
     * set rootCauseObj
     *
     * @param rootCauseObj rootCauseObj
     */
    public void setRootCauseObj(ObjectModel rootCauseObj) {
        this.rootCauseObj = rootCauseObj;
    }
}
