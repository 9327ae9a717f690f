package com.huawei.cloudsop.proactivemaintainservice.delegate;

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

/**
 * 问题分析
 */
public interface ProblemAnalysisServiceDelegate {
    /**
     * 故障类型分析
     *
     * @param context context
     * @param condition 查询条件
     * @return FaultTypeInfoRet
     * @throws ServiceException ServiceException
     */
    FaultTypeInfoRet getFaultTypeAnalysis(HttpContext context, FaultTypeFilter condition) throws ServiceException;

    /**
     * 查询强弱光用户
     *
     * @param context context
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return List<StrongWeakOptUser>
     * @throws ServiceException ServiceException
     */
    List<StrongWeakOptUser> getStrongWeakOptUser(HttpContext context, long startTime, long endTime)
        throws ServiceException;

    /**
     * 查询ONT误码用户趋势
     *
     * @param context context
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return List<OntErrorUserInfo>
     * @throws ServiceException ServiceException
     */
    List<OntErrorUserInfo> getOntErrorUserTrend(HttpContext context, long startTime, long endTime)
        throws ServiceException;

    /**
     * 查询弱光和误码
     *
     * @param context context
     * @param queryType 查询类型
     * @return WeakOptAndOntErrorInfoRet
     * @throws ServiceException ServiceException
     */
    WeakOptAndOntErrorInfoRet getWeakOptAndOntError(HttpContext context, int queryType) throws ServiceException;

    /**
     * 查询带宽利用率趋势
     *
     * @param context context
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return BandWithUsageInfoRet
     * @throws ServiceException ServiceException
     */
    BandWithUsageInfoRet getBandwithUsageTrend(HttpContext context, long startTime, long endTime)
        throws ServiceException;

    /**
     * 查询带宽和丢包
     *
     * @param context context
     * @return BandWithAndPacketInfoRet
     * @throws ServiceException ServiceException
     */
    BandWithAndPacketInfoRet getbandwithAndPacket(HttpContext context) throws ServiceException;

    /**
     * 查询带宽和端口用户数
     *
     * @param context context
     * @return BandWithAndPortUserInfoRet
     * @throws ServiceException ServiceException
     */
    BandWithAndPortUserInfoRet getbandwithAndPortUserNum(HttpContext context) throws ServiceException;
}
