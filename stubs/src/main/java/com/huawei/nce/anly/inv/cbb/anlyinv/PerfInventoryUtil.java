/*
 * Stand-in for the NCE analyzer inventory CBB helper that reads the analyzer (GP) inventory as a list of rows,
 * through PerfInvService (REST to the inventory service).
 */
package com.huawei.nce.anly.inv.cbb.anlyinv;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Inventory rows.
 */
public final class PerfInventoryUtil {
    private PerfInventoryUtil() {
    }

    /**
     * Reads all resources of a type that match a filter.
     *
     * @param resType resource type
     * @param properties properties to return
     * @param filter property to value (a list value means "one of")
     * @return one map of properties per resource
     * @throws ServiceException when the inventory service fails
     */
    public static List<Map<String, Object>> queryGPInventory(String resType, List<String> properties,
        Map<String, Object> filter) throws ServiceException {
        return new ArrayList<>(PerfInvService.queryInventory(resType, filter, properties, null, null)
            .getDatas().values());
    }
}
