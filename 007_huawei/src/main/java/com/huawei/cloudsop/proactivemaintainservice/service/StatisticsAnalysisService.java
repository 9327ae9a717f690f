/*
 * Serves two GET statistics queries under /proactivemaintainservice/v1/statistics: one counts weak
 * faults and one counts ONUs, each over a startTime/endTime window. Both take the window as
 * primitive long query parameters and return the delegate's list directly, with no checks or
 * conversion here.
 */
package com.huawei.cloudsop.proactivemaintainservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.delegate.StatisticsAnalysisServiceDelegate;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakFaultsStatisticsModel;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakOnusStatisticsModel;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ROA resource: 故障统计分析
 */
@Service
@Path("/proactivemaintainservice/v1/statistics")
@Target("StatisticsAnalysisService")
public class StatisticsAnalysisService {
    /**
     * Spring-injected; the resource holds no other state.
     */
    @Autowired
    private StatisticsAnalysisServiceDelegate delegate;

    /**
     * 故障数量统计查询
     *
     * @param context context
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return List<WeakFaultsStatisticsModel>
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/weakfaults")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<WeakFaultsStatisticsModel> getWeakFaultsStatistics(HttpContext context,
        @QueryParam("startTime") long startTime, @QueryParam("endTime") long endTime) throws ServiceException {
        // No check that startTime precedes endTime is made here; the delegate receives the window
        // exactly as parsed.
        return delegate.getWeakFaultsStatistics(context, startTime, endTime);
    }

    /**
     * onu数量统计查询
     *
     * @param context context
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return List<WeakOnusStatisticsModel>
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/weakonus")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<WeakOnusStatisticsModel> getWeakOnusStatistics(HttpContext context,
        @QueryParam("startTime") long startTime, @QueryParam("endTime") long endTime) throws ServiceException {
        // Identical pass-through to the fault count query, differing only in path and list element
        // type.
        return delegate.getWeakOnusStatistics(context, startTime, endTime);
    }
}
