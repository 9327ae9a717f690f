package com.huawei.misara.mbbcbb.managementapi.threshold.model;

import lombok.Data;

import java.util.List;

/**
 * 批量设置网元抖动阈值请求
 *
 */
@Data
public class PowershakeThresholdReq {
    /**
     * 网元UUID列表
     */
    private List<String> uuidList;

    /**
     * 抖动阈值
     */
    private String powershakeThreshold;
}
