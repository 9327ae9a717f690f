package com.huawei.misara.srv.alarm.receiver.predict.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 *  Ethernet prediction source
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class EthernetPredictionSource {
    /** resource instance id */
    @JsonProperty("res_ins_id")
    private Long resInsId;

    /** time id */
    @JsonProperty("time_id")
    private Long timeId;

    /** resource instance name */
    @JsonProperty("show_name")
    private String showName;

    /** resource instance device name */
    @JsonProperty("dev_show_name")
    private String devShowName;

    /** device ip address */
    @JsonProperty("dev_ip")
    private String devIp;

    /** resource device id */
    @JsonProperty("dev_id")
    private Long devId;

    /** port actual up rate */
    @JsonProperty("if_speed")
    private Double ifSpeed;

    /** port actual down rate */
    @JsonProperty("down_if_speed")
    private Double downIfSpeed;

    /** resource instance position */
    @JsonProperty("res_position")
    private String resPosition;

    /** predict suggestion for ethernet */
    @JsonProperty("predict_suggestion")
    private String predictSuggestion;

    /** port predict threshold */
    @JsonProperty("predict_threshold")
    private Double predictThreshold;

    /** port busy receive utilization */
    @JsonProperty("busy_bandwidth_utilization_receive")
    private Double busyReceive;

    /** port busy sent utilization */
    @JsonProperty("busy_bandwidth_utilization_sent")
    private Double busySent;

    /** predict port busy receive utilization t+1 */
    @JsonProperty("busy_bandwidth_utilization_receive_1")
    private Double predictReceiveNext1;

    /** predict port busy sent utilization t+1 */
    @JsonProperty("busy_bandwidth_utilization_sent_1")
    private Double predictSentNext1;

    /** predict port busy receive utilization t+2 */
    @JsonProperty("busy_bandwidth_utilization_receive_2")
    private Double predictReceiveNext2;

    /** predict port busy send utilization t+2 */
    @JsonProperty("busy_bandwidth_utilization_sent_2")
    private Double predictSentNext2;

    /** predict port busy receive utilization t+3 */
    @JsonProperty("busy_bandwidth_utilization_receive_3")
    private Double predictReceiveNext3;

    /** predict port busy send utilization t+3 */
    @JsonProperty("busy_bandwidth_utilization_sent_3")
    private Double predictSentNext3;
}
