package com.huawei.misara.srv.alarm.receiver.fastresolve.dao.mapper;

import com.huawei.cloudsop.proactivemaintainservice.model.BandWithAndPacketInfoRet;
import com.huawei.cloudsop.proactivemaintainservice.model.BandWithAndPortUserInfoRet;
import com.huawei.cloudsop.proactivemaintainservice.model.BandWithUsageInfo;
import com.huawei.misara.srv.alarm.receiver.bandwithagg.model.BandwithAndPacketLoss;
import com.huawei.misara.srv.alarm.receiver.bandwithagg.model.BandwithAndUserNum;
import com.huawei.misara.srv.alarm.receiver.bandwithagg.model.OltUpperPeakBandwith;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 问题分析需要的mapper接口
 *
 */
public interface ProblemAnalysisMapper {

    /**
     * 根据时间段查询带宽使用趋势与峰值
     *
     * @param startTime 查询开始时间
     * @param endTime 查询结束时间
     * @return List<BandWithUsageInfo>
     */
    List<BandWithUsageInfo> getBandwithUsageTrend(@Param("startTime") long startTime,
                                                               @Param("endTime") long endTime);


    /**
     * 获取数据库中所有用户带宽和丢包信息
     *
     * @return BandWithAndPacketInfoRet
     */
    BandWithAndPacketInfoRet getbandwithAndPacket();

    /**
     * 获取数据库中所有用户带宽使用率（用量）和上网用户数
     *
     * @return BandWithAndPortUserInfoRet
     */
    BandWithAndPortUserInfoRet getbandwithAndPortUserNum();

    /**
     * 批量插入oltUpperPeak数据
     *
     * @param oltUpperPeakBandwiths list
     */
    void insertOltUpperPeak(List<OltUpperPeakBandwith> oltUpperPeakBandwiths);

    /**
     * 批量插入bandwithAndPacketLoss数据
     *
     * @param bandwithAndPacketLoss bandwithAndPacketLoss
     */
    void insertBandwithPacketLoss(List<BandwithAndPacketLoss> bandwithAndPacketLoss);

    /**
     * 批量插入bandwithAndUserNum数据
     *
     * @param bandwithAndUserNum bandwithAndUserNum
     */
    void insertBandwithAndUserNum(List<BandwithAndUserNum> bandwithAndUserNum);

    /**
     * 删除老化的oltUpperPeak数据
     *
     * @param agingTime agingTime
     */
    void deleteOltUpperPeakAgeinData(@Param("agingTime") long agingTime);

    /**
     * 删除老化的bandwithAndPacketLoss数据
     *
     * @param agingTime agingTime
     */
    void deleteBandwithAndpacketlossAgeinData(@Param("agingTime") long agingTime);

    /**
     * 删除老化的bandwithAndUserNum数据
     *
     * @param agingTime agingTime
     */
    void deleteBandwithAndUsernum(@Param("agingTime") long agingTime);
}
