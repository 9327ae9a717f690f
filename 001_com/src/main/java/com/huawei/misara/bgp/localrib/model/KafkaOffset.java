/*
 * Reads a single integer offset field from JSON via Jackson.
 */
package com.huawei.misara.bgp.localrib.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

@Getter
public class KafkaOffset {

    @JsonProperty("offset")
    int offset;
}
