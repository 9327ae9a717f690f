/*
 * Stand-in for the NCE analyzer inventory CBB query result: resources by instance id.
 */
package com.huawei.nce.anly.inv.cbb.anlyinv;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Inventory data of one query.
 */
public class PerfInvDatas {
    private Map<String, Map<String, Object>> datas = new LinkedHashMap<>();

    private long totalCount;

    /** @return resource instance id to its properties */
    public Map<String, Map<String, Object>> getDatas() {
        return datas;
    }

    public void setDatas(Map<String, Map<String, Object>> datas) {
        this.datas = datas;
    }

    /** @return number of resources that match the query */
    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }
}
