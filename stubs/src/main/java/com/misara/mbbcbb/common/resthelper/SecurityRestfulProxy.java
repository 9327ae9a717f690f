/*
 * Stand-in for the MBB CBB secure REST proxy: calls to other services through the platform gateway (the stand-in
 * gateway is loopback, so there is no extra transport security to add).
 */
package com.misara.mbbcbb.common.resthelper;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.resthelper.RestfulProxy;

/**
 * REST calls.
 */
public final class SecurityRestfulProxy {
    private SecurityRestfulProxy() {
    }

    public static RestfulResponse get(String url, RestfulParametes params) throws ServiceException {
        return RestfulProxy.get(url, params);
    }

    public static RestfulResponse get(String url, RestfulParametes params, RestfulOptions options)
        throws ServiceException {
        return RestfulProxy.get(url, params, options);
    }

    public static RestfulResponse post(String url, RestfulParametes params) throws ServiceException {
        return RestfulProxy.post(url, params);
    }
}
