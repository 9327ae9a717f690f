/*
 * Stand-in for the NCE analyzer inventory CBB query answer. JSON:
 * {"mark": "<query>_<next page>" or empty on the last page, "pageSize": n,
 *  "invdata": {id: {property: value}}, "relData": [{column: value}]}.
 */
package com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of an inventory query.
 */
public class PerfInvQueryResponse {
    private String mark;

    private int pageSize;

    private Map<String, Map<String, Object>> invdata = new LinkedHashMap<>();

    private List<Map<String, Object>> relData = new ArrayList<>();

    /** @return "&lt;query&gt;_&lt;next page&gt;" while more pages follow, else empty */
    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** @return resources of the page by instance id */
    public Map<String, Map<String, Object>> getInvdata() {
        return invdata;
    }

    public void setInvdata(Map<String, Map<String, Object>> invdata) {
        this.invdata = invdata;
    }

    /** @return relation rows (link queries) */
    public List<Map<String, Object>> getRelData() {
        return relData;
    }

    public void setRelData(List<Map<String, Object>> relData) {
        this.relData = relData;
    }
}
