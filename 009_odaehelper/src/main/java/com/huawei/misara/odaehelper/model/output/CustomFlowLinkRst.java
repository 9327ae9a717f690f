/*
 * Holds one custom-flow result for a device interface and BGP peer, written to JSON by Jackson
 * under snake_case names. Setters return this for chaining, and equality and hashing use only
 * flowId, devIp, mibIndex and peerIp, so records differing in time or pkts count as equal.
 */
package com.huawei.misara.odaehelper.model.output;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Getter
@Setter
@EqualsAndHashCode(of = {"flowId", "devIp", "mibIndex", "peerIp"})
@Accessors(chain = true)
public class CustomFlowLinkRst {

    // 5 * 60 = 300, the value period holds unless a setter changes it.
    private static final int DEAULT_PERIOD = 5 * 60;

    @JsonProperty("time_id")
    private long timeId;

    @JsonProperty("flow_id")
    private String flowId;

    private int period = DEAULT_PERIOD;

    @JsonProperty("dev_ip")
    private String devIp;

    // Serialized as inf_index even though the field is mibIndex.
    @JsonProperty("inf_index")
    private long mibIndex;

    @JsonProperty("src_dev_ip")
    private String srcDevIp;

    @JsonProperty("peer_dev_bgp_peer_ip")
    private String peerIp;

    private long pkts;
}
