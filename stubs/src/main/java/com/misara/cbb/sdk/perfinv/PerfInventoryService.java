/*
 * Stand-in for the MISARA SDK inventory query client: POSTs an inventory query to the performance-inventory
 * service (/rest/perfinvolapanlyservice/v1/inventory) through the REST proxy.
 */
package com.misara.cbb.sdk.perfinv;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.RestRspUtil;
import com.misara.cbb.data.inventory.InvQueryData;
import com.misara.cbb.data.inventory.InvQueryRequest;

/**
 * Inventory queries.
 */
public final class PerfInventoryService {
    private static final String URL_INVENTORY = "/rest/perfinvolapanlyservice/v1/inventory";

    private PerfInventoryService() {
    }

    /**
     * Runs one inventory query.
     *
     * @param request the query
     * @return the answer
     * @throws ServiceException if the call fails, the reply is not 2xx or its error code is not 0
     */
    public static InvQueryData qryInventory(InvQueryRequest request) throws ServiceException {
        RestfulParametes params = new RestfulParametes();
        params.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        params.setRawData(JsonUtil.toJson(request));
        InvQueryData data = RestRspUtil.getContent(RestfulProxy.post(URL_INVENTORY, params), InvQueryData.class);
        if (data.getErrorCode() != 0) {
            throw new ServiceException("query inventory failed, error code " + data.getErrorCode() + ": "
                + data.getErrorMsg());
        }
        return data;
    }
}
