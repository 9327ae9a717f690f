package com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.model.BandWithAndPacketInfoRet;
import com.huawei.cloudsop.proactivemaintainservice.model.BandWithAndPortUserInfoRet;
import com.huawei.cloudsop.proactivemaintainservice.model.BandWithUsageInfoRet;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultTypeFilter;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultTypeInfoRet;
import com.huawei.cloudsop.proactivemaintainservice.model.OntErrorUserInfo;
import com.huawei.cloudsop.proactivemaintainservice.model.StrongWeakOptUser;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakOptAndOntErrorInfoRet;

import java.util.List;

public interface IProblemAnalysisService {

    /**
     * get problem analysis type.
     *
     * @return FaultTypeInfoRet
     * @throws ServiceException ServiceException
     */
    FaultTypeInfoRet getFaultTypeAnalysis(FaultTypeFilter faultTypeFilter) throws ServiceException;

    /**
     * get strong weak opt user num
     *
     * @param start start
     * @param end   end
     * @return StrongWeakOptUser
     * @throws ServiceException ServiceException
     */
    List<StrongWeakOptUser> getStrongWeakOptUser(long start, long end) throws ServiceException;

    /**
     * get ont error user trend
     *
     * @param start start
     * @param end   end
     * @return OntErrorUserInfo
     * @throws ServiceException ServiceException
     */
    List<OntErrorUserInfo> getOntErrorUserTrend(long start, long end) throws ServiceException;

    /**
     * get weak opt and ont error info
     * @param count
     */
    WeakOptAndOntErrorInfoRet getWeakOptAndOntError(int count) throws ServiceException;

    /**
     * get bandwith usage trends
     * @param ctx
     * @param startTime
     * @param endTime
     * @return
     */
    BandWithUsageInfoRet getBandwithUsageTrend(HttpContext ctx, long startTime, long endTime);

    /**
     * get bandwith and packet info details
     * @param ctx
     * @return
     */
    BandWithAndPacketInfoRet getbandwithAndPacket(HttpContext ctx);

    /**
     * get bandwidth and port users number
     * @param ctx
     * @return
     */
    BandWithAndPortUserInfoRet getbandwithAndPortUserNum(HttpContext ctx);

    /**
     * age problem analysis data
     * @throws ServiceException
     */
    void ageingProblemAnalysisData() throws ServiceException;
}
