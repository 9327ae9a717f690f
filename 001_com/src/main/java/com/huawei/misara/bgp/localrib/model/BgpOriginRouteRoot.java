/*
 * Holds the route-info object bound by Jackson from the namespaced subscribe-bgp-origin-route-info
 * key.
 */
package com.huawei.misara.bgp.localrib.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class BgpOriginRouteRoot {
    @JsonProperty("huawei-ac-ne-ipte-service: subscribe-bgp-origin-route-info")
    private  BgpOriginRouteInfoRest routeInfo;
}
