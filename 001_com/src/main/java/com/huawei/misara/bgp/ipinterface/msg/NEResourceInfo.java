/*
 * Holds one NE ID with its list of port resource entries; @Data adds equals, hashCode and toString
 * around the hand-written accessors.
 */
package com.huawei.misara.bgp.ipinterface.msg;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class NEResourceInfo {

    private String neID;

    /**
     * Starts empty, and the getter returns the live list, so callers can append to it directly.
     */
    private List<ResourceAttributeInfo> resourceList = new ArrayList<>();

    public String getNeID() {
        return neID;
    }

    public List<ResourceAttributeInfo> getResourceList() {
        return resourceList;
    }

    public void setNeID(String neID) {
        this.neID = neID;
    }

    public void setResourceList(List<ResourceAttributeInfo> resourceList) {
        this.resourceList = resourceList;
    }
}
