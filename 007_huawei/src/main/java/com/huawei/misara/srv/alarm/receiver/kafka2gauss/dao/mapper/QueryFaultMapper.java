package com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.mapper;

import com.huawei.cloudsop.proactivemaintainservice.model.CauseFrequencyFiter;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultCauseFilter;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultTrend;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultTypeFilter;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultTypeInfo;
import com.huawei.cloudsop.proactivemaintainservice.model.PMSFaultFilter;
import com.huawei.cloudsop.proactivemaintainservice.model.PonFaultFilter;
import com.huawei.cloudsop.proactivemaintainservice.model.SummaryInfo;
import com.huawei.misara.srv.alarm.receiver.fastresolve.model.WeakOptAndOntErrors;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 故障查询mapper
 *
 */
public interface QueryFaultMapper {
    /**
     * 获取单板未修复告警数量
     *
     * @param type type
     * @param endTime endTime
     * @return SummaryInfo
     */
    List<SummaryInfo> getUnfixedFaultNumByCard(@Param("type") Integer type, @Param("endTime") long endTime);

    /**
     * 获取已修复告警次数
     *
     * @param type type
     * @param startTime startTime
     * @param endTime endTime
     * @return SummaryInfo
     */
    List<SummaryInfo> getFixedNumAndDurationByCard(@Param("type") Integer type, @Param("startTime") long startTime,
                                                   @Param("endTime") long endTime);

    /**
     * getTrendPoint
     *
     * @param faultFilter faultFilter
     * @return FaultTrend
     */
    List<FaultTrend> getTrendPoint(PMSFaultFilter faultFilter);

    /**
     * getHistoricalProcessing
     *
     * @param faultFilter faultFilter
     * @return Long
     */
    Long getHistoricalProcessing(PMSFaultFilter faultFilter);

    /**
     * getTotalDetails
     *
     * @param faultFilter faultFilter
     * @return Integer
     */
    Integer getTotalDetails(PMSFaultFilter faultFilter);

    /**
     * getDetails
     *
     * @param faultFilter faultFilter
     * @return FaultDetail
     */
    List<FaultDetail> getDetails(PMSFaultFilter faultFilter);

    /**
     * getTotalFrequencyDetails
     *
     * @param faultFilter faultFilter
     * @return Integer
     */
    Integer getTotalFrequencyDetails(PMSFaultFilter faultFilter);

    /**
     * getFrequencyDetails
     *
     * @param faultFilter faultFilter
     * @return FaultDetail
     */
    List<FaultDetail> getFrequencyDetails(PMSFaultFilter faultFilter);

    /**
     * getFaultDetailForExport
     *
     * @param faultFilter faultFilter
     * @return FaultDetail
     */
    List<FaultDetail> getFaultDetailForExport(PMSFaultFilter faultFilter);

    /**
     * getAllDetailsCount
     *
     * @param faultFilter faultFilter
     * @return Integer
     */
    Integer getAllDetailsCount(PMSFaultFilter faultFilter);

    /**
     * getFaultUuids
     *
     * @param faultCauseFilter faultCauseFilter
     * @return getFaultUuids
     */
    List<FaultDetail> getFaultUuids(FaultCauseFilter faultCauseFilter);

    /**
     * getDetailsByCauseFrequency
     *
     * @param causeFrequencyFilter causeFrequencyFilter
     * @return getDetailsByCauseFrequency
     */
    List<FaultDetail> getDetailsByCauseFrequency(CauseFrequencyFiter causeFrequencyFilter);

    /**
     * getFaultNumber
     *
     * @param startDate startDate
     * @param endDate   endDate
     * @param faultId   faultId
     * @return int
     */
    Integer getFaultNumber(@Param("startTime") long startDate, @Param("endTime") long endDate,
                           @Param("faultId") int faultId);

    /**
     * getTotalNumber
     *
     * @param faultTypeFilter faultTypeFilter
     * @return Integer
     */
    Integer getTotalNumber(FaultTypeFilter faultTypeFilter);

    /**
     * getFaultTypeInfo
     *
     * @param faultTypeFilter faultTypeFilter
     * @return List<FaultTypeInfo>
     */
    List<FaultTypeInfo> getFaultTypeInfo(FaultTypeFilter faultTypeFilter);

    /**
     * getWeakOptAndOntError
     *
     * @param startTime startTime
     * @param endTime   endTime
     * @param faultId   faultId
     * @return WeakOptAndOntErrors
     */
    List<WeakOptAndOntErrors> getWeakOptAndOntError(@Param("startTime") long startTime, @Param("endTime") long endTime,
        @Param("faultId") int faultId);

    /**
     * 查询PON故障详情列表
     *
     * @param pmsFaultFilter 搜索条件
     * @return  故障详情列表
     */
    List<FaultDetail> getPonDetails(PMSFaultFilter pmsFaultFilter);

    /**
     * 查询多用户共纤列表
     *
     * @param pmsFaultFilter 搜索条件
     * @return  故障详情列表
     */
    List<FaultDetail> getFiberOfMultiOnts(PMSFaultFilter pmsFaultFilter);

    /**
     * 查询单用户共纤列表
     *
     * @param pmsFaultFilter 搜索条件
     * @return  故障详情列表
     */
    List<FaultDetail> getFiberFaultOfSingleOnt(PMSFaultFilter pmsFaultFilter);

    /**
     * 查询无拓扑的光纤故障列表
     *
     * @param pmsFaultFilter 搜索条件
     * @return  故障详情列表
     */
    List<FaultDetail> getFiberFaultNoTopo(PMSFaultFilter pmsFaultFilter);

    /**
     * 查询ONT故障列表
     *
     * @param pmsFaultFilter 搜索条件
     * @return  故障详情列表
     */
    List<FaultDetail> getOntDetails(PMSFaultFilter pmsFaultFilter);

    /**
     * 根据alarmSN查找故障对象
     *
     * @param alarmSn alarmSn
     * @return  故障对象
     */
    FaultDetail getDetailByAlarmSn(String alarmSn);

    /**
     * 查询波动次数
     *
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 波动次数
     */
    Integer getUnstableCount(@Param("startTime") long startTime, @Param("endTime") long endTime);

    /**
     * 查询波动详细列表
     *
     * @param ponFaultFilter 搜索条件
     * @return 波动详情列表
     */
    List<FaultDetail> getUnstableDetails(PonFaultFilter ponFaultFilter);

    /**
     * 根据CSN查询故障
     *
     * @param csnList 告警唯一标识列表
     * @return 故障
     */
    List<FaultDetail> getFaultByCsn(List<String> csnList);

    /**
     * 根据id查询故障话单
     *
     * @param faultDetailId 故障id
     * @return 故障话单
     */
    FaultDetail getFaultById(@Param("faultDetailId") long faultDetailId);

    /**
     * 根据id查询故障话单
     *
     * @param faultDetailIds 故障id
     * @return 故障话单
     */
    List<FaultDetail> getFaultByIds(@Param("faultDetailId") List<Long> faultDetailIds);

    /**
     * 查询已清除的老化数据数量
     *
     * @param ageingTime 故障恢复最大保存时长
     * @return 老化数据数量
     */
    Integer getClearedAgeingDataCount(long ageingTime);

    /**
     * 分页查询指定过滤条件的告警
     *
     * @param params 参数
     * @return 告警
     */
    List<FaultDetail> queryUnClearFaults(Map<String, Object> params);

    /**
     * 根据PON查询故障
     *
     * @param faultObjectId 故障objId
     * @param faultPointId 故障pointId
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 数据库已有的故障
     */
    List<FaultDetail> queryFaultbyPon(@Param("faultObjectId") String faultObjectId,
                                      @Param("faultPointId") String faultPointId,
                                      @Param("startTime") long startTime,
                                      @Param("endTime") long endTime);

    /**
     * 根据轮询组查询故障
     *
     * @param cableIdList 轮询组listId
     * @param faultIds 故障ids
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return List
     */
    List<FaultDetail> getCableFault(@Param("cableIdList") List<String> cableIdList,
                                    @Param("faultIds") List<Integer> faultIds,
                                    @Param("startTime") long startTime,
                                    @Param("endTime") long endTime);

    /**
     * 根据ONT查询故障
     *
     * @param faultPointId 故障pointId
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 数据库已有的故障
     */
    List<FaultDetail> queryFaultbyOnt(@Param("faultPointId") String faultPointId,
                                      @Param("startTime") long startTime,
                                      @Param("endTime") long endTime);

    /**
     * 根据ids 查询csn 告警标识
     *
     * @param uuidList 告警ids
     * @return csn 告警标识
     */
    List<String> getCsnByIdList(@Param("uuidList") List<Long> uuidList);

    /**
     * 根据insertTime & endTime 查询当前所有故障
     *
     * @param faultIds 故障ids
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return List<FaultDetail>
     */
    List<FaultDetail> queryFaultByInsertTimeAndFaultId(@Param("faultIds") List<Integer> faultIds,
                                                       @Param("startTime")  long startTime,
                                                       @Param("endTime")  long endTime);
}
