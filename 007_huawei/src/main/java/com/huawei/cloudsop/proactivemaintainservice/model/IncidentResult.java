/*
 * Holds an incident query reply: a forward action string, a list of forward field names and the
 * list of IncidentRecord entries. Jackson maps the three fields by their JsonProperty names,
 * ignores getters and setters for detection and drops unknown keys.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 事件查询结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class IncidentResult {
    /**
     * A free-form string; this class defines no set of allowed values.
     */
    @JsonProperty("forwardAction")
    private String forwardAction;

    /**
     * Both lists stay null when their keys are missing, because neither field has an initializer.
     * IncidentRecord, by contrast, starts its own lists as empty ArrayLists.
     */
    @JsonProperty("forwardFields")
    private List<String> forwardFields;

    @JsonProperty("incidents")
    private List<IncidentRecord> incidents;

    /**
     * get forwardAction
     *
     * @return forwardAction
     */
    public String getForwardAction() {
        return forwardAction;
    }

    /**
     * set forwardAction
     *
     * @param forwardAction forwardAction
     */
    public void setForwardAction(String forwardAction) {
        this.forwardAction = forwardAction;
    }

    /**
     * get forwardFields
     *
     * @return forwardFields
     */
    public List<String> getForwardFields() {
        return forwardFields;
    }

    /**
     * set forwardFields
     *
     * @param forwardFields forwardFields
     */
    public void setForwardFields(List<String> forwardFields) {
        this.forwardFields = forwardFields;
    }

    /**
     * get incidents
     *
     * @return incidents
     */
    public List<IncidentRecord> getIncidents() {
        return incidents;
    }

    /**
     * set incidents
     *
     * @param incidents incidents
     */
    public void setIncidents(List<IncidentRecord> incidents) {
        this.incidents = incidents;
    }
}
