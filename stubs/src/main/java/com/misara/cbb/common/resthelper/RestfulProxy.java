/*
 * Stand-in for the MISARA CBB REST proxy: static calls to other services through the platform gateway.
 */
package com.misara.cbb.common.resthelper;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

/**
 * REST calls.
 */
public final class RestfulProxy {
    private RestfulProxy() {
    }

    public static RestfulResponse get(String url, RestfulParametes params) throws ServiceException {
        return RestfulFactory.getRestInstance().get(url, params);
    }

    public static RestfulResponse get(String url, RestfulParametes params, RestfulOptions options)
        throws ServiceException {
        return RestfulFactory.getRestInstance().get(url, params, options);
    }

    public static RestfulResponse post(String url, RestfulParametes params) throws ServiceException {
        return RestfulFactory.getRestInstance().post(url, params);
    }

    public static RestfulResponse post(String url, RestfulParametes params, RestfulOptions options)
        throws ServiceException {
        return RestfulFactory.getRestInstance().post(url, params, options);
    }

    public static RestfulResponse put(String url, RestfulParametes params) throws ServiceException {
        return RestfulFactory.getRestInstance().put(url, params, null);
    }

    public static RestfulResponse delete(String url, RestfulParametes params) throws ServiceException {
        return RestfulFactory.getRestInstance().delete(url, params);
    }
}
