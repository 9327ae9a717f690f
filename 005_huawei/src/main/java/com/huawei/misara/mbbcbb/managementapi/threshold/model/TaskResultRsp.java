package com.huawei.misara.mbbcbb.managementapi.threshold.model;

import lombok.Data;

import java.util.List;

/**
 * 下发任务结果信息
 *
 */
@Data
public class TaskResultRsp {
    /**
     * 整批设置的错误码
     */
    private int result;

    /**
     * 网元亚健康设置错误列表
     */
    private List<SubhealthErrorInfo> errList;
}
