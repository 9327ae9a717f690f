/*
 * Holds one parsed bandwidth-and-packet-loss event; Jackson maps the JSON keys onto the fields,
 * and the Lombok equals over all four fields drives deduplication.
 */
package com.huawei.misara.srv.alarm.receiver.bandwithagg.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode
public class BandwithAndPacketLoss {
    @JsonProperty("time_id")
    private long timeId;

    @JsonProperty("portNum")
    private long portNum;

    @JsonProperty("packetRate")
    private double packetRate;

    @JsonProperty("bandwithUseage")
    private int bandwithUseage;
}
