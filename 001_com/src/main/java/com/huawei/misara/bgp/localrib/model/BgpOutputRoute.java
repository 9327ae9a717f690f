/*
 * One Jackson-bound route entry; only originAsNumber gets an explicit hyphenated JSON name.
 */
package com.huawei.misara.bgp.localrib.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

import java.util.List;

@Data
public class BgpOutputRoute {
    String operation;
    String prefix;
    @JsonProperty("origin-as-number")
    long originAsNumber;
    List <Long> community;
}
