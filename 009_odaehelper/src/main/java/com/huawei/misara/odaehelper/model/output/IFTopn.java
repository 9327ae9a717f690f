/*
 * Holds one per-interface traffic row with device and interface identity, source and destination
 * addresses, prefixes and AS numbers, peer addresses, packet count and time, serialized by
 * Jackson. Lombok generates chained accessors, and equality and hashing span every field.
 */
package com.huawei.misara.odaehelper.model.output;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
public class IFTopn {

    @JsonProperty("res_ins_id")
    private String resInsId;

    @JsonProperty("dev_name")
    private String devName;

    @JsonProperty("dev_ip")
    private String devIp;

    @JsonProperty("dev_commonUUID")
    private String devCommonUUID;

    private long mibIndex;

    @JsonProperty("if_name")
    private String ifName;

    @JsonProperty("if_commonUUID")
    private String ifCommonUUID;

    @JsonProperty("src_ip")
    private String srcIp;

    @JsonProperty("dst_ip")
    private String dstIp;

    private long pkts;

    @JsonProperty("time_id")
    private long timeId;

    @JsonProperty("src_prefix")
    private String srcPrefix;

    /**
     * srcAs and dstAs are boxed Long, so they can be null when unknown, while the primitive long
     * fields default to 0.
     */
    @JsonProperty("src_as")
    private Long srcAs;

    @JsonProperty("dst_prefix")
    private String dstPrefix;

    @JsonProperty("dst_as")
    private Long dstAs;

    @JsonProperty("peer_dev_ip")
    private String peerDevIp;

    @JsonProperty("peer_dev_bgp_peer_ip")
    private String peerIp;
}
