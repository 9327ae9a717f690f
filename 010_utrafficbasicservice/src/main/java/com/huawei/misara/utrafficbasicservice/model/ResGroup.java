package com.huawei.misara.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * A resource group: named set of resource objects.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class ResGroup {
    /**
     * group id
     */
    @Valid
    @JsonProperty("groupID")
    private String groupID = null;

    /**
     * group name
     */
    @Valid
    @JsonProperty("groupName")
    private String groupName = null;

    /**
     * group (resource) type
     */
    @Valid
    @JsonProperty("groupType")
    private String groupType = null;

    /**
     * domain of the group
     */
    @Valid
    @JsonProperty("domain")
    private String domain = null;

    /**
     * ids of the resource objects in the group
     */
    @Valid
    @JsonProperty("objects")
    private List<String> objects = new ArrayList<String>();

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
     * get groupName
     *
     * @return groupName
     */
    @JsonProperty("groupName")
    public String getGroupName() {
        return groupName;
    }

    /**
     * set groupName
     *
     * @param groupName groupName
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * get groupType
     *
     * @return groupType
     */
    @JsonProperty("groupType")
    public String getGroupType() {
        return groupType;
    }

    /**
     * set groupType
     *
     * @param groupType groupType
     */
    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    /**
     * get domain
     *
     * @return domain
     */
    @JsonProperty("domain")
    public String getDomain() {
        return domain;
    }

    /**
     * set domain
     *
     * @param domain domain
     */
    public void setDomain(String domain) {
        this.domain = domain;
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
