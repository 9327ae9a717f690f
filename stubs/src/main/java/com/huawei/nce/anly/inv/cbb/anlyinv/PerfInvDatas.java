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
    private final Map<String, Map<String, Object>> datas = new LinkedHashMap<>();

    /** @return resource instance id to its properties */
    public Map<String, Map<String, Object>> getDatas() {
        return datas;
    }
}
