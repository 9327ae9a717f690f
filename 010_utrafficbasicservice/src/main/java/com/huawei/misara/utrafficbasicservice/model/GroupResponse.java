package com.huawei.misara.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * Answer of a resource group operation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class GroupResponse {
    /**
     * result code, 0 on success
     */
    @Valid
    @JsonProperty("code")
    private int code = 0;

    /**
     * result message
     */
    @Valid
    @JsonProperty("message")
    private String message = null;

    /**
     * id of the saved or deleted group
     */
    @Valid
    @JsonProperty("groupID")
    private String groupID = null;

    /**
     * groups with their objects
     */
    @Valid
    @JsonProperty("groups")
    private List<ResGroup> groups = new ArrayList<ResGroup>();

    /**
     * aggregated (distinct) objects of the groups
     */
    @Valid
    @JsonProperty("objects")
    private List<String> objects = new ArrayList<String>();

    /**
     * get code
     *
     * @return code
     */
    @JsonProperty("code")
    public int getCode() {
        return code;
    }

    /**
     * set code
     *
     * @param code code
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * get message
     *
     * @return message
     */
    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    /**
     * set message
     *
     * @param message message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * get groupID
     *
     * @return groupID
     */
    @JsonProperty("groupID")
    public String getGroupID() {
        return groupID;
    }

    /**
     * set groupID
     *
     * @param groupID groupID
     */
    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    /**
     * get groups
     *
     * @return groups
     */
    @JsonProperty("groups")
    public List<ResGroup> getGroups() {
        return groups;
    }

    /**
     * set groups
     *
     * @param groups groups
     */
    public void setGroups(List<ResGroup> groups) {
        this.groups = groups;
    }

    /**
     * get objects
     *
     * @return objects
     */
    @JsonProperty("objects")
    public List<String> getObjects() {
        return objects;
    }

    /**
     * set objects
     *
     * @param objects objects
     */
    public void setObjects(List<String> objects) {
        this.objects = objects;
    }
}
