/*
 * Stand-in for the SQM CBB REST sender: GET / POST to another service through the platform gateway (REST client
 * factory) and the JSON reply read into a given type.
 */
package com.sqm.cbb.common.api;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.RestRspUtil;

import java.util.Map;

/**
 * REST calls with typed replies.
 */
public final class RestSender {
    private static final String JSON = "application/json";

    private RestSender() {
    }

    /**
     * GET with query parameters.
     *
     * @param url path (or full URL)
     * @param params query parameters, may be null
     * @param clazz reply type (String gives the raw text)
     * @param <T> reply type
     * @return the reply
     * @throws ServiceException if the call fails or the reply is not 2xx or not of that type
     */
    public static <T> T get(String url, Map<String, Object> params, Class<T> clazz) throws ServiceException {
        return get(url, params, 0, clazz, 0);
    }

    /**
     * GET with query parameters, a reply size limit and a timeout.
     *
     * @param url path (or full URL)
     * @param params query parameters, may be null
     * @param maxBodySize largest reply body in bytes
     * @param clazz reply type (String gives the raw text)
     * @param timeout timeout in milliseconds
     * @param <T> reply type
     * @return the reply
     * @throws ServiceException if the call fails or the reply is not 2xx or not of that type
     */
    public static <T> T get(String url, Map<String, Object> params, int maxBodySize, Class<T> clazz, int timeout)
        throws ServiceException {
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Accept", JSON);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    parametes.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return RestRspUtil.getContent(RestfulFactory.getRestInstance().get(url, parametes,
            options(maxBodySize, timeout)), clazz);
    }

    /**
     * POST with a JSON body.
     *
     * @param url path (or full URL)
     * @param body JSON text, or an object written as JSON
     * @param clazz reply type (String gives the raw text)
     * @param <T> reply type
     * @return the reply
     * @throws ServiceException if the call fails or the reply is not 2xx or not of that type
     */
    public static <T> T postParamWithBody(String url, Object body, Class<T> clazz) throws ServiceException {
        return postParamWithBody(url, body, clazz, 0);
    }

    /**
     * POST with a JSON body and a timeout.
     *
     * @param url path (or full URL)
     * @param body JSON text, or an object written as JSON
     * @param clazz reply type (String gives the raw text)
     * @param timeout timeout in milliseconds
     * @param <T> reply type
     * @return the reply
     * @throws ServiceException if the call fails or the reply is not 2xx or not of that type
     */
    public static <T> T postParamWithBody(String url, Object body, Class<T> clazz, int timeout)
        throws ServiceException {
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Content-Type", JSON);
        parametes.putHttpContextHeader("Accept", JSON);
        parametes.setRawData(body instanceof String ? (String) body : JsonUtil.toJson(body));
        return RestRspUtil.getContent(RestfulFactory.getRestInstance().post(url, parametes, options(0, timeout)),
            clazz);
    }

    private static RestfulOptions options(int maxBodySize, int timeout) {
        RestfulOptions options = new RestfulOptions();
        if (timeout > 0) {
            options.setRestTimeout(timeout);
        }
        if (maxBodySize > 0) {
            options.setBodySize(maxBodySize);
        }
        return options;
    }
}
