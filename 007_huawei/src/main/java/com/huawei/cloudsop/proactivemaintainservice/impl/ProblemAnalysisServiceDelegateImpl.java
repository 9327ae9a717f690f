/*
 * Serves fault-type and user-experience analysis requests by forwarding each one to
 * IProblemAnalysisService and returning its result unchanged. The three bandwidth methods also
 * pass the HttpContext on to the service. The other methods drop the context and pass only their
 * filter, time range or query type. The class holds no state beyond the injected service, so every
 * call depends only on the service and its arguments.
 */
package com.huawei.cloudsop.proactivemaintainservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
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
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IProblemAnalysisService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 故障类型分析
 *
 */
@Component
public class ProblemAnalysisServiceDelegateImpl implements ProblemAnalysisServiceDelegate {

    /**
     * The single collaborator, injected by Spring; every method below reads its result from here.
     */
    @Autowired
    private IProblemAnalysisService problemAnalysisService;

    @Override
    public FaultTypeInfoRet getFaultTypeAnalysis(HttpContext context, FaultTypeFilter condition)
        throws ServiceException {
        // The filter object is passed whole; any defaults or validation belong to the service.
        return problemAnalysisService.getFaultTypeAnalysis(condition);
    }

    @Override
    public List<StrongWeakOptUser> getStrongWeakOptUser(HttpContext context, long startTime, long endTime)
        throws ServiceException {
        // The start and end times go through unchanged. Their units and the rule that start comes
        // before end are not checked here.
        return problemAnalysisService.getStrongWeakOptUser(startTime, endTime);
    }

    @Override
    public List<OntErrorUserInfo> getOntErrorUserTrend(HttpContext context, long startTime, long endTime)
        throws ServiceException {
        // Uses the same unchecked time-range handling as getStrongWeakOptUser.
        return problemAnalysisService.getOntErrorUserTrend(startTime, endTime);
    }

    @Override
    public WeakOptAndOntErrorInfoRet getWeakOptAndOntError(HttpContext context, int queryType)
        throws ServiceException {
        // The query type is forwarded without a range check, so an unsupported value reaches the
        // service as is.
        return problemAnalysisService.getWeakOptAndOntError(queryType);
    }

    @Override
    public BandWithUsageInfoRet getBandwithUsageTrend(HttpContext context, long startTime, long endTime)
        throws ServiceException {
        // Unlike the earlier methods, this one passes the request context together with the time
        // range.
        return problemAnalysisService.getBandwithUsageTrend(context, startTime, endTime);
    }

    @Override
    public BandWithAndPacketInfoRet getbandwithAndPacket(HttpContext context) throws ServiceException {
        // Takes no filter, so the service works out the scope from the context alone.
        return problemAnalysisService.getbandwithAndPacket(context);
    }

    @Override
    public BandWithAndPortUserInfoRet getbandwithAndPortUserNum(HttpContext context) throws ServiceException {
        // Like getbandwithAndPacket, this forwards only the request context.
        return problemAnalysisService.getbandwithAndPortUserNum(context);
    }
}
