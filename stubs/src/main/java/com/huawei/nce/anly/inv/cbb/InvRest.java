/*
 * Stand-in for the REST access of the NCE analyzer inventory CBB: JSON calls to the inventory services through
 * the platform gateway (stubs.Settings.gateway()), over the ROA REST client stand-in.
 */
package com.huawei.nce.anly.inv.cbb;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.util.JsonUtil;

import java.io.IOException;

/**
 * JSON over REST for the inventory CBB stand-ins.
 */
public final class InvRest {
    private static final int HTTP_OK = 200;

    private static final int HTTP_ACCEPTED = 202;

    private InvRest() {
    }

    /**
     * Calls one path and maps the JSON answer.
     *
     * @param method GET or POST
     * @param url path under the gateway
     * @param body request body, written as JSON (may be null)
     * @param type type of the answer
     * @param <T> answer type
     * @return the answer
     * @throws ServiceException when the call fails, the status is not 200/202 or the answer is not JSON
     */
    public static <T> T call(String method, String url, Object body, TypeReference<T> type)
        throws ServiceException {
        RestfulParametes params = new RestfulParametes();
        params.putHttpContextHeader("Content-Type", "application/json");
        try {
            if (body != null) {
                params.setRawData(JsonUtil.getMapper().writeValueAsString(body));
            }
            RestfulResponse response = "GET".equals(method)
                ? RestfulFactory.getRestInstance().get(url, params)
                : RestfulFactory.getRestInstance().post(url, params);
            if (response.getStatus() != HTTP_OK && response.getStatus() != HTTP_ACCEPTED) {
                throw new ServiceException(method + " " + url + " answered " + response.getStatus());
            }
            return JsonUtil.getMapper().readValue(response.getResponseContent(), type);
        } catch (IOException e) {
            throw new ServiceException("bad JSON from " + url, e);
        }
    }
}
