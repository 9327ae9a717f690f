/*
 * Stand-in for the CloudSOP BSP backend REST proxy: hands out the REST client that calls other services.
 */
package com.huawei.bsp.biz.rest;

import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;

/**
 * Backend REST client.
 */
public final class RestfulBackendProxy {
    private RestfulBackendProxy() {
    }

    public static Restful getRestful() {
        return RestfulFactory.getRestInstance();
    }
}
