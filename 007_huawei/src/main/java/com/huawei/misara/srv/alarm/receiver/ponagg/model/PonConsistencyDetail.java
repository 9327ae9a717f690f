/*
 * Lombok generates the getters, setters and toString for this PON consistency record, and Jackson
 * maps its fields to snake_case JSON keys such as analysis_type, onu_id and broken_onu.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class PonConsistencyDetail
{
    @JsonProperty("csn")
    private String csn;

    @JsonProperty("rowkey")
    private String rowkey;

    @JsonProperty("status")
    private int status;

    @JsonProperty("analysis_type")
    private int analysisType;

    @JsonProperty("onu_id")
    private String onuId;

    @JsonProperty("broken_onu")
    private String brokenOnu;
}
