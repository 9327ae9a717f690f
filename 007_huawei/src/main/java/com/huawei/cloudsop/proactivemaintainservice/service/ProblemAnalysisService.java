/*
 * Groups seven read endpoints under /proactivemaintainservice/v1/problemanalysis, each a one-line
 * pass-through to the injected delegate. Fault-type analysis is the only POST and takes a
 * FaultTypeFilter object. Of the six GETs, three take a startTime/endTime pair from the query
 * string, one takes an int queryType, and two take only the context. No method keeps state or
 * transforms its input or output, so behaviour, validation and errors all come from the delegate.
 */
package com.huawei.cloudsop.proactivemaintainservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.delegate.ProblemAnalysisServiceDelegate;
import com.huawei.cloudsop.proactivemaintainservice.model.BandWithAndPacketInfoRet;
import com.huawei.cloudsop.proactivemaintainservice.model.BandWithAndPortUserInfoRet;
import com.huawei.cloudsop.proactivemaintainservice.model.BandWithUsageInfoRet;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultTypeFilter;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultTypeInfoRet;
import com.huawei.cloudsop.proactivemaintainservice.model.OntErrorUserInfo;
import com.huawei.cloudsop.proactivemaintainservice.model.StrongWeakOptUser;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakOptAndOntErrorInfoRet;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ROA resource: 问题分析
 */
@Service
@Path("/proactivemaintainservice/v1/problemanalysis")
@Target("ProblemAnalysisService")
public class ProblemAnalysisService {
    /**
     * Spring-injected and the only field, so every request in this resource shares this delegate.
     */
    @Autowired
    private ProblemAnalysisServiceDelegate delegate;

    /**
     * 故障类型分析
     *
     * @param context context
     * @param condition 查询条件
     * @return FaultTypeInfoRet
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/faulttype")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public FaultTypeInfoRet getFaultTypeAnalysis(HttpContext context, FaultTypeFilter condition)
        throws ServiceException {
        // Unlike the GET methods, the filter arrives as an object rather than as query parameters,
        // and it is handed over without null or range checks.
        return delegate.getFaultTypeAnalysis(context, condition);
    }

    /**
     * 查询强弱光用户
     *
     * @param context context
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return List<StrongWeakOptUser>
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/strongweakoptuser")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<StrongWeakOptUser> getStrongWeakOptUser(HttpContext context, @QueryParam("startTime") long startTime,
        @QueryParam("endTime") long endTime) throws ServiceException {
        // startTime and endTime are primitive longs and their order is not checked here, so a
        // reversed or empty window reaches the delegate exactly as given.
        return delegate.getStrongWeakOptUser(context, startTime, endTime);
    }

    /**
     * 查询ONT误码用户趋势
     *
     * @param context context
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return List<OntErrorUserInfo>
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/onterroruser/trend")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<OntErrorUserInfo> getOntErrorUserTrend(HttpContext context, @QueryParam("startTime") long startTime,
        @QueryParam("endTime") long endTime) throws ServiceException {
        // Uses the same time-window contract as the strong/weak optical user query; the delegate
        // builds the trend list.
        return delegate.getOntErrorUserTrend(context, startTime, endTime);
    }

    /**
     * 查询弱光和误码
     *
     * @param context context
     * @param queryType 查询类型
     * @return WeakOptAndOntErrorInfoRet
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/weakoptandonterror")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public WeakOptAndOntErrorInfoRet getWeakOptAndOntError(HttpContext context, @QueryParam("queryType") int queryType)
        throws ServiceException {
        // queryType is a primitive int taken from the query string; which values are meaningful is
        // decided only in the delegate.
        return delegate.getWeakOptAndOntError(context, queryType);
    }

    /**
     * 查询带宽利用率趋势
     *
     * @param context context
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return BandWithUsageInfoRet
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/bandwidthusage/trend")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public BandWithUsageInfoRet getBandwithUsageTrend(HttpContext context, @QueryParam("startTime") long startTime,
        @QueryParam("endTime") long endTime) throws ServiceException {
        // Returns a single result object, not a list like the other trend query; handling of the
        // window lies with the delegate.
        return delegate.getBandwithUsageTrend(context, startTime, endTime);
    }

    /**
     * 查询带宽和丢包
     *
     * @param context context
     * @return BandWithAndPacketInfoRet
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/bandwidthandpacket")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public BandWithAndPacketInfoRet getbandwithAndPacket(HttpContext context) throws ServiceException {
        // Takes no query parameters, so any scope or time window the result covers is fixed inside
        // the delegate.
        return delegate.getbandwithAndPacket(context);
    }

    /**
     * 查询带宽和端口用户数
     *
     * @param context context
     * @return BandWithAndPortUserInfoRet
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/bandwidthandportuser")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public BandWithAndPortUserInfoRet getbandwithAndPortUserNum(HttpContext context) throws ServiceException {
        // Has the same parameterless shape as the bandwidth-and-packet query and differs only in
        // path and result type.
        return delegate.getbandwithAndPortUserNum(context);
    }
}
