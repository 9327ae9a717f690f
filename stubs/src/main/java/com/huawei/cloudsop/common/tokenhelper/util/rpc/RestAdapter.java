/*
 * Stand-in for the CloudSOP REST adapter (com.huawei.cloudsop.common.tokenhelper.util.rpc): forwards calls to a REST client.
 */
package com.huawei.cloudsop.common.tokenhelper.util.rpc;

import com.huawei.bsp.roa.util.restclient.Restful;

/**
 * Calls paths through the given REST client (the same calls as the BSP REST adapter).
 */
public class RestAdapter extends com.huawei.bsp.biz.rest.RestAdapter {
    public RestAdapter(Restful restful) {
        super(restful);
    }
}
