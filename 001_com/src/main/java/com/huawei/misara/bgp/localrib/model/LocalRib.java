/*
 * Holds a prefix with its AS number and community list.
 */
package com.huawei.misara.bgp.localrib.model;

import lombok.Data;

import java.util.List;

@Data
public class LocalRib {
    private List<Long> comms;
    private String prefix;
    private long as;
}
