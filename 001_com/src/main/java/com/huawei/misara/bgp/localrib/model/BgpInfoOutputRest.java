/*
 * Jackson-bound data holder in which hyphenated JSON keys map onto these fields, while routes
 * keeps its own name; Lombok generates the accessors.
 */
package com.huawei.misara.bgp.localrib.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class BgpInfoOutputRest {

    @JsonProperty("user-handle")
    String userHandle;

    @JsonProperty("series-number")
    int seriesNumber;

    @JsonProperty("batch-data-type")
    String batchDataType;

    BgpOutputRoutes routes;


}
