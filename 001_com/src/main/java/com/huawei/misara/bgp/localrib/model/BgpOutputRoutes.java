/*
 * Wraps a list of output routes under the JSON key route.
 */
package com.huawei.misara.bgp.localrib.model;

import lombok.Data;

import java.util.List;

@Data
public class BgpOutputRoutes {
    List <BgpOutputRoute> route;

}
