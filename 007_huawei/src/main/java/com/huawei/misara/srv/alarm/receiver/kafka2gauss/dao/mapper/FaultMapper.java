package com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.mapper;

import com.huawei.misara.srv.alarm.receiver.fastresolve.model.FaultQueryModel;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultTrend;
import com.huawei.misara.srv.alarm.receiver.model.OntDataInfo;
import com.huawei.misara.srv.alarm.receiver.model.PonDataInfo;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.CableQueryModel;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * 故障数据mapper
 *
 */
public interface FaultMapper {
    /**
     * 批量保存故障
     *
     * @param faultDetailList 故障信息列表
     */
    void saveFaultByBatch(List<FaultDetail> faultDetailList);

    /**
     * 保存故障
     *
     * @param faultDetailList 故障信息列表
     */
    void saveFault(List<FaultDetail> faultDetailList);

    /**
     * 更新上次处理人和处理时间
     *
     * @param faultList faultList
     */
    void updateUserData(List<FaultDetail> faultList);

    /**
     * 更新故障当前值，插入时间和告警csn
     *
     * @param faultList faultList
     */
    void updateCurrentValueInsertTimeById(List<FaultDetail> faultList);

    /**
     * 批量更新故障
     *
     * @param faults faults
     */
    void saveBatchFaultById(List<FaultDetail> faults);

    /**
     * 单条更新
     *
     * @param faults faults
     * @return int
     */
    int saveSingleFaultById(FaultDetail faults);

    /**
     * 根据故障id查询故障
     *
     * @param uuidList uuidList
     * @return 故障列表
     */
    List<FaultDetail> getFaultByUuids(@Param("uuidList") List<Long> uuidList);

    /**
     * 单条插入
     *
     * @param faults faults
     * @return int
     */
    int insertSingleFault(FaultDetail faults);

    /**
     * 单条更新
     *
     * @param faults faults
     * @return int
     */
    int updateSingleFault(FaultDetail faults);

    /**
     * 保存故障趋势
     *
     * @param faultTrendList 故障趋势列表
     * @return 数量
     */
    int saveFaultTrend(List<FaultTrend> faultTrendList);

    /**
     * 删除处理中老化数据
     *
     * @param agingTime 老化时间
     */
    void deleteProcessingAgeingDataFromFaultDetail(long agingTime);

    /**
     * 删除恢复数据
     *
     * @param agingTime 老化时间
     */
    void deleteRecoveredAgeingDataFromFaultDetail(long agingTime);

    /**
     * 中清空故障发生趋势数据
     *
     * @param agingTime 老化时间
     */
    void deleteTrendDataFromFaultTrend(long agingTime);

    /**
     * 根据时间点获取故障列表
     *
     * @param timePoint 时间点
     * @return 故障信息列表
     */
    List<FaultDetail> getFaultListByTimepoint(long timePoint);

    /**
     * 根据状态计算故障数
     *
     * @param status 状态
     * @return 故障数
     */
    long getFaultCountByStatus(int status);

    /**
     * 清除故障趋势表
     *
     */
    void truncateTrendTable();

    /**
     * 按状态分页获取故障信息
     *
     * @param status 故障状态
     * @param pageSize 页数量
     * @param pageNumber 第几页
     * @param orderBy 排序字段
     * @return 故障列表
     */
    List<FaultDetail> getFaultByDividePackage(@Param("status") int status, @Param("pageSize") int pageSize,
                                              @Param("pageNumber") long pageNumber, @Param("orderBy") String orderBy);

    /**
     * 从faultTrend表中获取数据数量
     *
     * @return 数量
     */
    long getCountFromFaultTrend();

    /**
     * 补充告警网元类型和网元件类型查询
     *
     * @param faultList 故障列表
     * @return 故障列表
     */
    List<FaultDetail> getFaultDetailWithFaultObjPointId(List<FaultDetail> faultList);

    /**
     * 补充告警网元类型和网元件类型查询
     *
     * @param idList        告警id
     * @param insertTime 告警结束时间
     * @return 故障列表
     */
    List<FaultDetail> getFaultDetailWithInsertTime(@Param("faultIdList") List<Integer> idList,
                                                   @Param("insertTime") long insertTime);

    /**
     * 获取对应时间前，数据库中从未被清除过的告警
     *
     * @param faultList 告警对象列表
     * @return 告警对象列表（包含故障statusTime字段）
     */
    List<FaultDetail> getClearedFaultByEventtime(List<FaultDetail> faultList);

    /**
     * 获取符合支持聚合故障原因的故障对象列表
     *
     * @param causeList 故障类型id集合
     * @param supportFaultIdSet 符合条件的上报故障定义id集合
     * @return 故障对象列表
     */
    List<FaultDetail> getFaultDetailWithCauses(@Param("causeList") List<FaultDetail> causeList,
                                               @Param("supportFaultIdSet") Set<Integer> supportFaultIdSet);

    /**
     * 获取符合支持聚合故障原因的故障对象列表
     *
     * @param faultList 故障列表
     * @return 故障对象列表
     */
    List<FaultDetail> getFaultDetailWithFaultCauseKey(@Param("faultList") List<FaultDetail> faultList);

    /**
     * 根据故障id获取故障数量
     *
     * @param faultId faultId
     * @return long
     */
    long getFaultCountByFaultId(@Param("faultId") long faultId);

    /**
     * 根据故障id获取故障列表
     *
     * @param params params
     * @return List
     */
    List<FaultDetail> getFaultDetailByFaultId(Map<String, Object> params);

    /**
     * 获取数据库中最近恢复的故障
     *
     * @param faultObjectId 网元id
     * @param faultPointId 网元部件id
     * @param faultId  faultId
     * @return 故障数据
     */
    FaultDetail getLatestFaultRecovered(@Param("faultObjectId") String faultObjectId,
                                        @Param("faultPointId") String faultPointId, @Param("faultId") int faultId);

    /**
     * 获取故障
     *
     * @param faultList faultList
     * @return List
     */
    List<FaultDetail> getFaultDetailWithFaultCsn(@Param("faultList") List<FaultDetail> faultList);

    /**
     * 保存故障列表
     *
     * @param faultDetailList faultDetailList
     */
    void saveFaultByPon(List<FaultDetail> faultDetailList);

    /**
     * 更新一条告警
     *
     * @param fault fault
     */
    void updateSingleFaultByPon(FaultDetail fault);

    /**
     * 更新故障
     *
     * @param faultList faultList
     */
    void updateFaultByAlarmSn(List<FaultDetail> faultList);

    /**
     * 更新一条故障
     *
     * @param fault fault
     */
    void updateSingleFaultByAlarmSn(FaultDetail fault);

    /**
     * 根据老化时间获取已经恢复的故障信息列表
     *
     * @param agingTime agingTime
     * @return 故障信息列表
     */
    List<FaultDetail> getClearFaultListByAgingTime(@Param("agingTime") long agingTime);

    /**
     * 根据老化时间获取未恢复的故障信息列表
     *
     * @param agingTime agingTime
     * @return 故障信息列表
     */
    List<FaultDetail> getUnClearFaultListByAgingTime(@Param("agingTime") long agingTime);

    /**
     * 根据ONT的id，更新故障，状态为已清除
     *
     * @param faults  告警列表
     * @return  更新的告警数量
     */
    int recoverU2kFaultByInvRemove(List<FaultDetail> faults);

    /**
     * 根据ONT的id，更新故障，状态为已清除
     *
     * @param faults 告警列表
     * @return  更新的告警数量
     */
    int recoverFaultByInvRemove(List<FaultDetail> faults);

    /**
     * 根据ID查询告警
     *
     * @param ids  id列表
     * @return 该ID对应的ONT的告警
     */
    List<FaultDetail> queryU2kFaultByInvRemove(@Param("oltIPs") List<String> ids);

    /**
     * 根据id，查询故障信息
     *
     * @param ids id
     * @param faultId 故障id
     * @return 故障信息列表
     */
    List<FaultDetail> queryFaultByInvRemove(@Param("oltIPs") List<String> ids, @Param("faultId") int faultId);

    /**
     * 清除旧的恢复数据
     *
     * @param recoveredAgeingTime 被老化的时间
     * @param pkgNumAgeing 一次循环老化的数量
     */
    void deleteRecoveredAgeingDataByPkg(@Param("recoveredAgeingTime") long recoveredAgeingTime,
                                        @Param("pkgNumAgeing") int pkgNumAgeing);

    /**
     * 根据老化时间获取故障信息列表
     *
     * @param recoveredAgeingTime 被老化的时间
     * @param currentPage         当前页
     * @param pkgNumAgeing        一次循环老化的数量
     * @return 故障信息列表
     */
    List<FaultDetail> getFaultListByAgingTimePkg(@Param("recoveredAgeingTime") long recoveredAgeingTime,
                                                 @Param("currentPage") int currentPage,
                                                 @Param("pkgNumAgeing") int pkgNumAgeing);

    /**
     * 分页查询指定过滤条件的ONT告警
     *
     * @param faultIds   故障id列表
     * @param currentPage 当前页
     * @param pageSize    页大小
     * @return 指定过滤条件的ONT告警
     */
    List<FaultDetail> queryFaultObject(@Param("faultIdSet") Set<Integer> faultIds,
                                       @Param("offset") int currentPage, @Param("pageSize") int pageSize);

    /**
     * 批量更新ONU单故障信息
     *
     * @param faultList faultList
     */
    void updateBatchOnuSingleFaultInfo(@Param("list") List<FaultDetail> faultList);

    /**
     * 根据pon告警的id获取未清除的告警
     *
     * @param faultIds faultIds
     * @return 告警列表
     */
    List<FaultDetail> queryUnClearFaultByPonUuid(@Param("list") List<String> faultIds);

    /**
     * 批量更新影响范围
     *
     * @param faultList 故障列表
     */
    void updateFaultImpact(List<FaultDetail> faultList);

    /**
     * 更新单条故障影响范围
     *
     * @param fault 故障
     * @return 是否更新成功 0：未更新 1：更新成功
     */
    int updateSingleFaultImpact(FaultDetail fault);

    /**
     * 查询指定故障id的故障对象数量
     *
     * @param faultIds faultIds
     * @return 数量
     */
    long queryFaultObjectSize(@Param("faultIdSet")Set<Integer> faultIds);

    /**
     * 更新单条ONU单故障信息
     *
     * @param fault fault
     */
    void updateSingleOnuSingleFaultInfo(FaultDetail fault);

    /**
     * 根据ONT的动态部件名获取对应的ONT名
     *
     * @param ontDataInfo 需要的粒度信息
     * @return ONT识别信息
     */
    List<OntDataInfo> queryOntInfoByDevInfo(@Param("ont") OntDataInfo ontDataInfo);

    /**
     * 查询关联的ontInfo
     *
     * @param detailLJList detailLJList
     * @return ontInfo
     */
    List<PonDataInfo> queryPonInfo(List<FaultDetailLJ> detailLJList);

    /**
     * 查询关联的onuNum
     *
     * @param detailLJList detailLJList
     * @return onuNums
     */
    List<PonDataInfo> queryOnuNums(List<FaultDetailLJ> detailLJList);

    /**
     * 查询未恢复的故障数量
     *
     * @return 条数
     */
    int getUnRecoveredFaultCount();

    /**
     * 分批查询未恢复的故障
     *
     * @param packageSize packageSize
     * @param startLimit startLimit
     * @param orderBy orderBy
     * @return 故障
     */
    List<FaultDetail> getUnRecoveredFaultByPackage(@Param("pageSize") int packageSize,
        @Param("pageNumber") long startLimit, @Param("orderBy") String orderBy);

    /**
     * 根据定义ID获取所有故障尚未恢复的故障对象集合
     *
     * @param cableQueryModelList cableQueryModelList
     * @param supportFaultIds supportFaultIds
     * @return 故障集合
     */
    List<FaultDetail> getFaultDetailWithCableIds(
                                       @Param("cableQueryModelList") List<CableQueryModel> cableQueryModelList,
                                       @Param("supportFaultIds") List<Integer> supportFaultIds);

    /**
     * 根据资源实例id查询网元的ip
     *
     * @param resInsId resInsId
     * @return 网元ip
     */
    String getDevIpByResInsId(@Param("resInsId") long resInsId);

    /**
     * 根据根因故障查询衍生为PON口/PON板粒度的故障清单
     *
     * @param rootFaultList rootFaultList
     * @param ponDerivedFaultIds ponDerivedFaultIds
     * @param configTime configTime
     * @return faultList
     */
    List<FaultDetail> getDerivedPonFault(@Param("rootFaultList") List<FaultDetail> rootFaultList,
        @Param("ponDerivedFaultIds") List<Integer> ponDerivedFaultIds, @Param("configTime") long configTime);

    /**
     * 根据根因故障查询衍生为ONT粒度的故障清单
     *
     * @param rootFaultList rootFaultList
     * @param ontDerivedFaultIds ontDerivedFaultIds
     * @param configTime configTime
     * @return faultList
     */
    List<FaultDetail> getDerivedOntFault(@Param("rootFaultList") List<FaultDetail> rootFaultList,
        @Param("ontDerivedFaultIds") List<Integer> ontDerivedFaultIds, @Param("configTime") long configTime);

    /**
     * 根据根因故障查询衍生为轮询组/杆塔粒度的故障清单
     *
     * @param rootFaultList rootFaultList
     * @param cableDerivedFaultIds cableDerivedFaultIds
     * @param configTime configTime
     * @return faultList
     */
    List<FaultDetail> getDerivedCableFault(@Param("rootFaultList") List<FaultDetail> rootFaultList,
        @Param("cableDerivedFaultIds") List<Integer> cableDerivedFaultIds, @Param("configTime") long configTime);

    /**
     * rootFaultQuery
     *
     * @param faultList faultList
     * @param rootPonFaultIds rootPonFaultIds
     * @param configTime configTime
     * @return List
     */
    List<FaultDetail> getRootPonFault(@Param("faultList") List<FaultQueryModel> faultList,
        @Param("rootPonFaultIds") Set<Integer> rootPonFaultIds, @Param("configTime") long configTime);
}
