/*
 * Stand-in for the CloudSOP REST adapter (com.huawei.bsp.biz.rest): forwards calls to a REST client.
 */
package com.huawei.bsp.biz.rest;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

/**
 * Calls paths through the given REST client.
 */
public class RestAdapter {
    private final Restful restful;

    public RestAdapter(Restful restful) {
        this.restful = restful;
    }

    public RestfulResponse get(String url, RestfulParametes params) throws ServiceException {
        return restful.get(url, params);
    }

    public RestfulResponse post(String url, RestfulParametes params) throws ServiceException {
        return restful.post(url, params);
    }

    public RestfulResponse get(String url, RestfulParametes params, RestfulOptions options) throws ServiceException {
        return restful.get(url, params, options);
    }

    public RestfulResponse post(String url, RestfulParametes params, RestfulOptions options) throws ServiceException {
        return restful.post(url, params, options);
    }

    public RestfulResponse put(String url, RestfulParametes params, RestfulOptions options) throws ServiceException {
        return restful.put(url, params, options);
    }
}
