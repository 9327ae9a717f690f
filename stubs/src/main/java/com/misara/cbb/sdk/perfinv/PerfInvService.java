/*
 * Stand-in for the MISARA SDK inventory data service client: queries resources of one type from the
 * performance-inventory service (GET /rest/perfinvolapanlyservice/v1/invdata/solutiontype/{s}/resspec/{resType})
 * through the REST proxy.
 */
package com.misara.cbb.sdk.perfinv;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.RestRspUtil;

import java.util.List;
import java.util.Map;

/**
 * Inventory data queries.
 */
public final class PerfInvService {
    private static final String URL_INV_DATA = "/rest/perfinvolapanlyservice/v1/invdata/solutiontype/%s/resspec/%s";

    private static final String ALL_SOLUTIONS = "all";

    private PerfInvService() {
    }

    /**
     * Queries all matching resources.
     *
     * @param resType resource type, e.g. "NE"
     * @param filterMap property to wanted value (or list of values)
     * @param propertyList properties to return
     * @param orderByProps properties to sort by
     * @param order "asc" or "desc"
     * @return the resources
     * @throws ServiceException if the query fails
     */
    public static PerfInvDatas queryInventory(String resType, Map<String, Object> filterMap,
        List<String> propertyList, List<String> orderByProps, String order) throws ServiceException {
        return query(resType, 0, 0, filterMap, propertyList, orderByProps, order, null, null);
    }

    /**
     * Queries one page of matching resources.
     *
     * @param resType resource type
     * @param sizePerPage page size
     * @param pageNumber page number, from 1
     * @param filterMap property to wanted value (or list of values)
     * @param propertyList properties to return
     * @param orderByProps properties to sort by
     * @param order "asc" or "desc"
     * @return the page
     * @throws ServiceException if the query fails
     */
    public static PerfInvDatas queryInventory(String resType, int sizePerPage, int pageNumber,
        Map<String, Object> filterMap, List<String> propertyList, List<String> orderByProps, String order)
        throws ServiceException {
        return query(resType, sizePerPage, pageNumber, filterMap, propertyList, orderByProps, order, null, null);
    }

    /**
     * Queries one page of matching resources of some data sources.
     *
     * @param resType resource type
     * @param sizePerPage page size
     * @param pageNumber page number, from 1
     * @param filterMap property to wanted value (or list of values)
     * @param propertyList properties to return
     * @param orderByProps properties to sort by, may be null
     * @param order "asc" or "desc", may be null
     * @param dsrcIDList data source ids, may be null
     * @param solutionType solution type, null for all
     * @return the page
     * @throws ServiceException if the query fails
     */
    public static PerfInvDatas queryInventory(String resType, int sizePerPage, int pageNumber,
        Map<String, Object> filterMap, List<String> propertyList, List<String> orderByProps, String order,
        List<String> dsrcIDList, String solutionType) throws ServiceException {
        return query(resType, sizePerPage, pageNumber, filterMap, propertyList, orderByProps, order, dsrcIDList,
            solutionType);
    }

    private static PerfInvDatas query(String resType, int sizePerPage, int pageNumber, Map<String, Object> filterMap,
        List<String> propertyList, List<String> orderByProps, String order, List<String> dsrcIDList,
        String solutionType) throws ServiceException {
        RestfulParametes params = new RestfulParametes();
        params.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        if (propertyList != null) {
            params.put("propertyList", JsonUtil.toJson(propertyList));
        }
        if (filterMap != null) {
            params.put("filterMap", JsonUtil.toJson(filterMap));
        }
        if (sizePerPage > 0) {
            params.put("pageNumber", Integer.toString(pageNumber));
            params.put("sizePerPage", Integer.toString(sizePerPage));
        }
        if (orderByProps != null) {
            params.put("orderByProps", JsonUtil.toJson(orderByProps));
            params.put("order", order == null ? "asc" : order);
        }
        if (dsrcIDList != null) {
            params.put("dsrcIDList", JsonUtil.toJson(dsrcIDList));
        }
        String url = String.format(URL_INV_DATA, solutionType == null ? ALL_SOLUTIONS : solutionType, resType);
        PerfInvDatas datas = RestRspUtil.getContent(RestfulProxy.get(url, params), PerfInvDatas.class);
        if (datas.getErrorCode() != 0) {
            throw new ServiceException("query inventory " + resType + " failed, error code " + datas.getErrorCode());
        }
        return datas;
    }
}
