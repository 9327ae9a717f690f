package com.huawei.cloudsop.proactivemaintainservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakFaultsStatisticsModel;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakOnusStatisticsModel;

import java.util.List;

/**
 * 故障统计分析
 */
public interface StatisticsAnalysisServiceDelegate {
    /**
     * 故障数量统计查询
     *
     * @param context context
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return List<WeakFaultsStatisticsModel>
     * @throws ServiceException ServiceException
     */
    List<WeakFaultsStatisticsModel> getWeakFaultsStatistics(HttpContext context, long startTime, long endTime)
        throws ServiceException;

    /**
     * onu数量统计查询
     *
     * @param context context
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return List<WeakOnusStatisticsModel>
     * @throws ServiceException ServiceException
     */
    List<WeakOnusStatisticsModel> getWeakOnusStatistics(HttpContext context, long startTime, long endTime)
        throws ServiceException;
}
