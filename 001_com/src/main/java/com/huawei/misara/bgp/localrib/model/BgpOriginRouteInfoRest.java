/*
 * Lombok-built holder mapping the JSON output key to a BgpInfoOutputRest.
 */
package com.huawei.misara.bgp.localrib.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class BgpOriginRouteInfoRest {

    @JsonProperty("output")
    BgpInfoOutputRest output;
}
