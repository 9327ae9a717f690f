/*
 * Stand-in for the NCE analyzer inventory CBB query request handed to the caller's sender: the path to post to
 * and the JSON body.
 */
package com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery;

import java.util.Map;

/**
 * One request of an inventory query.
 */
public class PerfInvQueryReqBody {
    private final String url;

    private final Map<String, Object> request;

    public PerfInvQueryReqBody(String url, Map<String, Object> request) {
        this.url = url;
        this.request = request;
    }

    /** @return path of the inventory service to post the request to */
    public String getUrl() {
        return url;
    }

    /** @return the body to post (as JSON) */
    public Map<String, Object> getRequest() {
        return request;
    }
}
