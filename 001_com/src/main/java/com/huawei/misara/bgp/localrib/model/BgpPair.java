/*
 * Immutable pairing of an integer type tag with an untyped payload, read through getters.
 */
package com.huawei.misara.bgp.localrib.model;

import lombok.Getter;

@Getter
public class BgpPair {
    public BgpPair(int dataType, Object data) {
        this.dataType = dataType;
        this.data = data;
    }

    private final int dataType;
    private final Object data;
}
