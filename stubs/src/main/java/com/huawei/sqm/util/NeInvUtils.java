/*
 * Stand-in for the SQM NE inventory utility: reads a network element (with its SNMP parameters when asked) from
 * the SQM inventory service, GET /rest/sqminventoryservice/v1/networkelements/{neId}, through the REST proxy.
 */
package com.huawei.sqm.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.sqm.network.inventory.NetworkElement;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.RestRspUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Network element inventory helpers.
 */
public final class NeInvUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(NeInvUtils.class);

    private static final String URL_NE = "/rest/sqminventoryservice/v1/networkelements/";

    private NeInvUtils() {
    }

    /**
     * @param neId network element id
     * @param withSnmpPara whether to read its SNMP parameters too
     * @return the network element, null if it can not be read
     */
    public static NetworkElement getNeAndSnmpPara(String neId, boolean withSnmpPara) {
        RestfulParametes params = new RestfulParametes();
        params.putHttpContextHeader("Accept", "application/json");
        params.put("withSnmpPara", String.valueOf(withSnmpPara));
        try {
            return RestRspUtil.getContent(RestfulProxy.get(URL_NE + neId, params), NetworkElement.class);
        } catch (ServiceException e) {
            LOGGER.error("get NE {} failed: {}", neId, e.getMessage());
            return null;
        }
    }
}
