/*
 * Holds one prediction record decoded from JSON by Jackson, binding each snake_case key to a
 * field, while Lombok generates the accessors, equals, hashCode and toString. Keys the class does
 * not declare are skipped rather than failing the read.
 */
package com.huawei.misara.srv.alarm.receiver.predict.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@JsonIgnoreProperties(ignoreUnknown = true)
@EqualsAndHashCode
public class OltUserAmountPredictionSource {
    /**
     * Boxed Long fields stay null when a key is absent, so callers must tell a missing value from
     * zero.
     */
    @JsonProperty("res_ins_id")
    private Long resInsId;

    @JsonProperty("time_id")
    private Long timeId;

    @JsonProperty("show_name")
    private String showName;

    @JsonProperty("dev_ip")
    private String devIp;

    @JsonProperty("dev_type")
    private String devType;

    /**
     * Jackson matches these key strings literally, so they must keep the exact spelling sent by
     * the source.
     */
    @JsonProperty("user_amout")
    private Long userAmount;

    /**
     * Keys with the suffixes _1 to _3 fill the Next1 to Next3 fields in the same order.
     */
    @JsonProperty("user_amout_1")
    private Long userAmountNext1;

    @JsonProperty("user_amout_2")
    private Long userAmountNext2;

    @JsonProperty("user_amout_3")
    private Long userAmountNext3;

    @JsonProperty("predict_suggestion")
    private String predictSuggestion;

    @JsonProperty("predict_threshold")
    private Long predictThreshold;

    /**
     * The JSON key differs from the field name, so serialized output uses the key, not maxAmount.
     */
    @JsonProperty("max_access_user_amout")
    private Long maxAmount;

    @JsonProperty("optical_module_amount_1")
    private Long opticalModuleAmount1;

    @JsonProperty("optical_module_amount_2")
    private Long opticalModuleAmount2;

    @JsonProperty("optical_module_amount_3")
    private Long opticalModuleAmount3;

    @JsonProperty("pon_card_amount_1")
    private Long ponCardAmount1;

    @JsonProperty("pon_card_amount_2")
    private Long ponCardAmount2;

    @JsonProperty("pon_card_amount_3")
    private Long ponCardAmount3;

    @JsonProperty("idle_port_amount")
    private Long idlePortAmount;

    @JsonProperty("pon_port_amount")
    private Long ponPortAmount;
}
