/*
 * Serves weak-optical fault statistics and ONU statistics for a requested time window. Each call
 * is forwarded to the injected IWeakOpticalStatistics service, and its list is returned as is.
 * Neither method reads its HttpContext argument, so results depend only on startTime and endTime.
 */
package com.huawei.cloudsop.proactivemaintainservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.delegate.StatisticsAnalysisServiceDelegate;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakFaultsStatisticsModel;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakOnusStatisticsModel;
import com.huawei.misara.srv.alarm.receiver.weakopticalstatistics.service.inf.IWeakOpticalStatistics;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 故障统计分析Delegate
 */

@Component
public class StatisticsAnalysisServiceDelegateImpl implements StatisticsAnalysisServiceDelegate {

    /**
     * Spring injects this service, and both query methods share it. Because field injection is
     * required by default, a missing bean fails at context startup rather than on the first
     * request.
     */
    @Autowired
    private IWeakOpticalStatistics weakOpticalStatistics;

    /**
     * 故障数量统计查询
     *
     * @param context   HttpContext
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return List List<WeakFaultsStatisticsModel>
     * @throws ServiceException ServiceException
     */
    @Override
    public List<WeakFaultsStatisticsModel> getWeakFaultsStatistics(HttpContext context, long startTime, long endTime)
            throws ServiceException {

        // The bounds are passed on unchanged and are not checked here. Their ordering and units
        // are whatever the statistics service expects, and the same holds for the ONU query below.
        return weakOpticalStatistics.queryWeakOpticalFaultStatistics(startTime, endTime);
    }

    /**
     * onu数量统计查询
     *
     * @param context   HttpContext
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return List List<WeakOnusStatisticsModel>
     * @throws ServiceException ServiceException
     */
    @Override
    public List<WeakOnusStatisticsModel> getWeakOnusStatistics(HttpContext context, long startTime, long endTime)
            throws ServiceException {
        return weakOpticalStatistics.queryWeakOpticalOnuStatistics(startTime, endTime);
    }

}
