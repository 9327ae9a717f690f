package com.huawei.utraffic.mbbcbb.managementapi.threshold.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * 批量设置网元亚健康阈值响应：受理结果与待二次确认的任务ID
 *
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class NESubhealthThresholdRsp {
    /**
     * 整批受理的错误码，0为成功
     */
    @JsonProperty("result")
    private int result;

    /**
     * 任务ID，二次确认时使用
     */
    @JsonProperty("taskId")
    private String taskId;
}
