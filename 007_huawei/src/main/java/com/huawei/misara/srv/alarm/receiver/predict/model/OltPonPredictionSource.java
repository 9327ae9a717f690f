/*
 * Holds one record read from JSON, with each snake_case key bound to a camel-case field by its
 * annotation, and Lombok generating accessors, equals, hashCode and toString. Every field is a
 * boxed type, so a key missing from the input leaves its field null rather than zero.
 */
package com.huawei.misara.srv.alarm.receiver.predict.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * Keys in the input that no field declares are skipped instead of failing the whole read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class OltPonPredictionSource {

    @JsonProperty("res_ins_id")
    private Long resInsId;

    @JsonProperty("time_id")
    private Long timeId;

    @JsonProperty("show_name")
    private String showName;

    @JsonProperty("dev_show_name")
    private String devShowName;

    @JsonProperty("dev_ip")
    private String devIp;

    @JsonProperty("dev_id")
    private Long devId;

    @JsonProperty("if_speed")
    private Double ifSpeed;

    @JsonProperty("down_if_speed")
    private Double downIfSpeed;

    @JsonProperty("up_if_speed")
    private Double upIfSpeed;

    @JsonProperty("res_position")
    private String resPosition;

    @JsonProperty("predict_suggestion")
    private String predictSuggestion;

    @JsonProperty("predict_threshold")
    private Double predictThreshold;

    /**
     * The JSON name is fixed here, so renaming the field leaves the wire key unchanged.
     */
    @JsonProperty("busy_bandwidth_utilization_receive")
    private Double busyReceive;

    @JsonProperty("busy_bandwidth_utilization_sent")
    private Double busySent;

    /**
     * The keys ending in _1, _2 and _3 fill the matching Next1, Next2 and Next3 fields.
     */
    @JsonProperty("busy_bandwidth_utilization_receive_1")
    private Double predictReceiveNext1;

    @JsonProperty("busy_bandwidth_utilization_sent_1")
    private Double predictSentNext1;

    @JsonProperty("busy_bandwidth_utilization_receive_2")
    private Double predictReceiveNext2;

    @JsonProperty("busy_bandwidth_utilization_sent_2")
    private Double predictSentNext2;

    @JsonProperty("busy_bandwidth_utilization_receive_3")
    private Double predictReceiveNext3;

    @JsonProperty("busy_bandwidth_utilization_sent_3")
    private Double predictSentNext3;


}
