/*
 * Holds one parsed bandwidth-and-user-count event; key time_id maps to timeId, and Lombok equality
 * over all three fields decides duplicates.
 */
package com.huawei.misara.srv.alarm.receiver.bandwithagg.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode
public class BandwithAndUserNum {
    @JsonProperty("time_id")
    private long timeId;

    @JsonProperty("bandwithUseage")
    private int bandwithUseage;

    @JsonProperty("portUserNum")
    private long portUserNum;
}
