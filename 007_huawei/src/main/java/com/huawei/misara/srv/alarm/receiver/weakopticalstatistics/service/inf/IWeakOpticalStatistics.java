package com.huawei.misara.srv.alarm.receiver.weakopticalstatistics.service.inf;

import com.huawei.cloudsop.proactivemaintainservice.model.WeakFaultsStatisticsModel;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakOnusStatisticsModel;

import java.util.List;

public interface IWeakOpticalStatistics {

    /**
     * 进行弱光告警的统计
     */
    void doWeakOpticalStatistics();

    /**
     * 根据时间范围查询 ONU的弱光告警信息
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 弱光统计信息
     */
    List<WeakOnusStatisticsModel> queryWeakOpticalOnuStatistics(long startTime, long endTime);

    /**
     * 查询弱光障碍
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 弱光障碍
     */
    List<WeakFaultsStatisticsModel> queryWeakOpticalFaultStatistics(long startTime, long endTime);
}
