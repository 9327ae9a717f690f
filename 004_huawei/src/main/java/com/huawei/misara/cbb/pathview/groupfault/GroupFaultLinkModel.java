/*
 * Wraps a list of PathLink together with a GroupFaultErrorResponse. Both start as new objects, so
 * the getters return non-null unless a setter is passed null.
 */
package com.huawei.misara.cbb.pathview.groupfault;

import java.util.ArrayList;
import java.util.List;

public class GroupFaultLinkModel {
    private GroupFaultErrorResponse errorResponse = new GroupFaultErrorResponse();
    private List<PathLink> allLinks = new ArrayList<>();

    public GroupFaultErrorResponse getErrorResponse() { return this.errorResponse; }

    public List<PathLink> getAllLinks() {
        return this.allLinks;
    }

    public void setErrorResponse(GroupFaultErrorResponse errorResponse) {
        this.errorResponse = errorResponse;
    }

    public void setAllLinks(List<PathLink> allLinks) {
        this.allLinks = allLinks;
    }
}
