package com.huawei.misara.mbbcbb.managementapi.threshold.model;

import lombok.Data;

/**
 * 网元亚健康配置失败信息
 *
 */
@Data
public class SubhealthErrorInfo {
    /**
     * 网元UUID
     */
    private String objUuid;

    /**
     * 设备类型
     */
    private int objId;

    /**
     * 操作信息
     */
    private String strOperDesc;

    /**
     * 错误码
     */
    private int errCode;

}
