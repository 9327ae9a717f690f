/*
 * Stand-in for the NCE analyzer inventory CBB query service. Reads the inventory service page by page
 * (pageNumber from 0, sizePerPage 1000) through the MISARA SDK inventory client, which asks
 * GET /rest/perfinvolapanlyservice/v1/invdata/solutiontype/all/resspec/{resType}.
 */
package com.huawei.nce.anly.inv.cbb.anlyinv;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.List;
import java.util.Map;

/**
 * Inventory queries.
 */
public final class PerfInvService {
    private static final int PAGE_SIZE = 1000;

    private PerfInvService() {
    }

    /**
     * Reads all resources of a type that match a filter, page by page.
     *
     * @param resType resource type
     * @param filter property to value (a list value means "one of")
     * @param properties properties to return
     * @param orderByProps properties to sort by (may be null)
     * @param order asc or desc (may be null)
     * @return the resources by instance id
     * @throws ServiceException when the inventory service fails
     */
    public static PerfInvDatas queryInventory(String resType, Map<String, Object> filter, List<String> properties,
        List<String> orderByProps, String order) throws ServiceException {
        PerfInvDatas result = new PerfInvDatas();
        for (int page = 0; ; page++) {
            Map<String, Map<String, Object>> datas = com.misara.cbb.sdk.perfinv.PerfInvService.queryInventory(
                resType, PAGE_SIZE, page, filter, properties, orderByProps, order).getDatas();
            result.getDatas().putAll(datas);
            if (datas.size() < PAGE_SIZE) {
                return result;
            }
        }
    }
}
