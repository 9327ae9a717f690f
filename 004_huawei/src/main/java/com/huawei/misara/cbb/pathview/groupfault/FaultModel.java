/*
 * Pairs a list of PathLink with a reason string. links starts as an empty ArrayList, so getLinks
 * returns non-null unless setLinks is passed null; reason stays null until set.
 */
package com.huawei.misara.cbb.pathview.groupfault;

import java.util.ArrayList;
import java.util.List;

public class FaultModel {
    private List<PathLink> links = new ArrayList<>();
    private String reason;

    public List<PathLink> getLinks() {
        return this.links;
    }

    public String getReason() {
        return this.reason;
    }

    public void setLinks(List<PathLink> links) {
        this.links = links;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
