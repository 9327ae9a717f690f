package com.huawei.misara.mbbcbb.managementapi.threshold.model;

import lombok.Data;

import java.util.List;

/**
 * 批量设置网元亚健康和紧急告警阈值请求
 *
 */
@Data
public class NESubhealthThresholdReq {
    /**
     * 网元UUID列表
     */
    private List<String> neUuidList;

    /**
     * 要修改的阈值类型
     */
    private int type;

    /**
     * 亚健康阈值
     */
    private String subhealthThreshold;

    /**
     * 紧急告警阈值
     */
    private String emergencyThreshold;
}
