/*
 * Holds one parsed OLT upper peak bandwidth event; Jackson maps key time_id to timeId, and Lombok
 * equality compares all four fields when duplicates are removed.
 */
package com.huawei.misara.srv.alarm.receiver.bandwithagg.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode
public class OltUpperPeakBandwith {

    @JsonProperty("time_id")
    private long timeId;

    @JsonProperty("avgBandwith")
    private double avgBandwith;

    @JsonProperty("upperPortNumber")
    private long upperPortNumber;

    @JsonProperty("belowPortNumber")
    private long belowPortNumber;

}
