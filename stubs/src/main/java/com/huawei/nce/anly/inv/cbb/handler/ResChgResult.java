/*
 * Stand-in for the NCE analyzer inventory CBB result of a resource change handler: the rows to add.
 */
package com.huawei.nce.anly.inv.cbb.handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Result of handling a change.
 */
public class ResChgResult {
    private List<Map<String, Object>> addDatas = new ArrayList<>();

    public List<Map<String, Object>> getAddDatas() {
        return addDatas;
    }

    public void setAddDatas(List<Map<String, Object>> addDatas) {
        this.addDatas = addDatas;
    }
}
