/*
 * Persists and queries PON fault records, their links to cable faults, and cable faults by CSN,
 * through MyBatis-style mappers taken from a MapperManager for one named data source. Every method
 * asks mapperManager for a mapper with the dataSource name on each call, so both setters must run
 * before any other method. List-based methods return early on a null or empty input. Most list
 * methods then send the input in sublists, and most queries merge the per-sublist results and drop
 * duplicates by the model's equals.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg.dao;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetail;
import com.huawei.utraffic.cbb.alarm.util.CommUtil;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.mapper.QueryFaultMapper;
import com.huawei.misara.srv.alarm.receiver.ponagg.dao.mapper.PonFaultMapper;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.CableQueryModel;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.CauseRelFault;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonOpticalModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Holds no state beyond the two injected settings, so one instance can serve any caller once it is
 * configured.
 */
public class PonFaultDao {
    // PAAS数据库源名字
    private String dataSource;

    /**
     * Source of the mappers; until setMapperManager is called, every data method throws
     * NullPointerException on its first mapper lookup.
     */
    private MapperManager mapperManager;

    /**
     * 批量保存未消除的pon告警
     * @param unclearedPonFault  未消除的pon告警
     * @throws ServiceException
     */
    public void saveUnclearedFault(List<PonOpticalModel> unclearedPonFault) throws ServiceException {
        // With a null or empty list the method returns before any mapper lookup, so no database
        // call is made.
        if (CollectionUtils.isEmpty(unclearedPonFault)) {
            return;
        }
        PonFaultMapper ponFaultMapper = mapperManager.getMapper(PonFaultMapper.class, dataSource);

        // The list goes to CommUtil.splitList with 300, and each returned sublist is saved in its
        // own mapper call; if one call throws, the loop stops and later sublists are not sent.
        List<List<PonOpticalModel>> dataList = CommUtil.splitList(unclearedPonFault, 300);
        for (List<PonOpticalModel> subIdList : dataList) {
            ponFaultMapper.saveUnclearedFault(subIdList);
        }
    }

    /**
     * 单个保存未消除的pon告警
     * @param ponOpticalModel
     */
    public void insertSingleFault(PonOpticalModel ponOpticalModel) {
        // Passes the model straight to the mapper with no null or field check here.
        PonFaultMapper ponFaultMapper = mapperManager.getMapper(PonFaultMapper.class, dataSource);
        ponFaultMapper.insertSingleFault(ponOpticalModel);
    }
    /**
     * 修改pon告警
     * @param relationPonFault 需要修改的pon告警
     */
    public void updatePonFault(List<PonOpticalModel> relationPonFault) throws ServiceException {
        if (CollectionUtils.isEmpty(relationPonFault)) {
            return;
        }
        PonFaultMapper ponFaultMapper = mapperManager.getMapper(PonFaultMapper.class, dataSource);

        // Uses the same 300 split and per-sublist calls as saveUnclearedFault, so an exception
        // part-way through leaves later sublists unsent.
        List<List<PonOpticalModel>> dataList = CommUtil.splitList(relationPonFault, 300);
        for (List<PonOpticalModel> subIdList : dataList) {
            ponFaultMapper.updatePonFault(subIdList);
        }
    }

    /**
     * 单个修改Pon告警数据
     * @param ponOpticalModel pon告警
     */
    public void updateSingleFault(PonOpticalModel ponOpticalModel) {
        PonFaultMapper ponFaultMapper = mapperManager.getMapper(PonFaultMapper.class, dataSource);
        ponFaultMapper.updateSingleFault(ponOpticalModel);
    }

    /**
     * 删除老化的pon相关的告警
     * @param deleteCsnList pon对应的cable的集合
     */
    public void deleteRelationAgeingPonFaultByCsns(List<String> deleteCsnList) {
        if (CollectionUtils.isEmpty(deleteCsnList)) {
            return;
        }
        // The whole CSN list goes to the mapper in one call, with no splitting, unlike the batched
        // save and update methods.
        PonFaultMapper ponFaultMapper = mapperManager.getMapper(PonFaultMapper.class, dataSource);
        ponFaultMapper.deleteRelationAgeingPonFaultByCsns(deleteCsnList);
    }

    /**
     * 删除老化的不相关的pon已消除的告警
     * @param currentTime 当前时间
     */
    public void deleteNoRelationRecoveredAgeingPonFault(long currentTime) {
        // The time argument is handed through unchanged; how it selects old records is decided by
        // the mapper's statement.
        PonFaultMapper ponFaultMapper = mapperManager.getMapper(PonFaultMapper.class, dataSource);
        ponFaultMapper.deleteNoRelationRecoveredAgeingPonFault(currentTime);
    }

    /**
     * 删除老化的不相关的pon未消除的告警
     * @param currentTimeProcess
     */
    public void deleteNoRelationProcessAgeingPonFault(long currentTimeProcess) {
        // Same pass-through as the recovered-fault delete, but it calls the mapper statement for
        // faults that are still being processed.
        PonFaultMapper ponFaultMapper = mapperManager.getMapper(PonFaultMapper.class, dataSource);
        ponFaultMapper.deleteNoRelationProcessAgeingPonFault(currentTimeProcess);
    }

    /**
     * 批量插入pon和cable告警关联关系
     * @param causeRelFaultList
     */
    public void insertBatchRelation(List<CauseRelFault> causeRelFaultList) throws ServiceException {
        if (CollectionUtils.isEmpty(causeRelFaultList)) {
            return;
        }
        PonFaultMapper ponFaultMapper = mapperManager.getMapper(PonFaultMapper.class, dataSource);

        // Relation rows are inserted in calls of one sublist each, split with 300.
        List<List<CauseRelFault>> dataList = CommUtil.splitList(causeRelFaultList, 300);
        for (List<CauseRelFault> subList : dataList) {
            ponFaultMapper.insertBatchRelation(subList);
        }
    }

    /**
     * 单个插入告警关联数据（pon告警时）
     * @param causeRelFault
     */
    public void insertSingleRelation(CauseRelFault causeRelFault) {
        PonFaultMapper ponFaultMapper = mapperManager.getMapper(PonFaultMapper.class, dataSource);
        ponFaultMapper.insertSingleRelation(causeRelFault);
    }

    /***
     * 删除PON告警的relation表
     * @param relationFaultUuidList
     */
    public void deleteAgeingRelationData(List<Long> relationFaultUuidList) {
        // An empty id list returns early, so no delete statement is issued for an empty list of
        // fault UUIDs.
        if (CollectionUtils.isEmpty(relationFaultUuidList)) {
            return;
        }
        PonFaultMapper ponFaultMapper = mapperManager.getMapper(PonFaultMapper.class, dataSource);

        // Ids go to splitList with 300, and each sublist gets its own delete call.
        List<List<Long>> dataList = CommUtil.splitList(relationFaultUuidList, 300);
        for (List<Long> subIdList : dataList) {
            ponFaultMapper.deleteAgeingRelationData(subIdList);
        }
    }

    /**
     * 根据传入的告警分批查找所需的pon告警数据
     * @param lastGaussTimes
     */
    public List<PonOpticalModel> getPonFaultWithFaults(List<PonOpticalModel> lastGaussTimes) {
        // Collections.emptyList() is immutable, so a caller must not add to the list returned for
        // empty input or for no matches.
        if (CollectionUtils.isEmpty(lastGaussTimes)) {
            return Collections.emptyList();
        }
        List<PonOpticalModel> resultItems = new ArrayList<>();
        PonFaultMapper ponFaultMapper = mapperManager.getMapper(PonFaultMapper.class, dataSource);

        // This query splits with 100 rather than the 300 used elsewhere, so 250 input models give
        // three mapper calls if splitList cuts sublists to that size.
        List<List<PonOpticalModel>> dataList = CommUtil.splitList(lastGaussTimes, 100);
        for (List<PonOpticalModel> subIdList : dataList) {
            List<PonOpticalModel> items = ponFaultMapper.getPonFaultWithFaults(subIdList);
            resultItems.addAll(items);
        }

        if (CollectionUtils.isNotEmpty(resultItems)) {
            // Rows that come back from more than one sublist are kept once; distinct compares with
            // PonOpticalModel.equals and keeps first-seen order.
            return resultItems.stream().distinct().collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * 通过老化时间查找pon和cable相关的告警
     * @param currentTime
     * @return
     */
    public List<PonOpticalModel> getRelationAgeingPonFaultByCsns(long currentTime) {
        PonFaultMapper ponFaultMapper = mapperManager.getMapper(PonFaultMapper.class, dataSource);
        // Only this query takes a time value, and it returns the mapper's list as is, with no
        // splitting or duplicate removal.
        return ponFaultMapper.getRelationAgeingPonFaultByCsns(currentTime);
    }

    /**
     * 批量查询需要进行告警关联的关系表
     * @param relations
     * @return
     */
    public List<CauseRelFault> getRelationByKey(List<CauseRelFault> relations) {
        if (CollectionUtils.isEmpty(relations)) {
            return Collections.emptyList();
        }
        List<CauseRelFault> resultItems = new ArrayList<>();
        PonFaultMapper ponFaultMapper = mapperManager.getMapper(PonFaultMapper.class, dataSource);

        // Each sublist of relation keys is queried on its own, and the results are gathered in
        // resultItems.
        List<List<CauseRelFault>> dataList = CommUtil.splitList(relations, 300);
        for (List<CauseRelFault> subIdList : dataList) {
            List<CauseRelFault> items = ponFaultMapper.getRelationByKey(subIdList);
            resultItems.addAll(items);
        }

        if (CollectionUtils.isNotEmpty(resultItems)) {
            // Merged results are made distinct by CauseRelFault.equals, so one relation matched by
            // two sublists appears once.
            return resultItems.stream().distinct().collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * 通过FaultUuids查询关系表
     * @param faultUuid
     * @return
     */
    public List<CauseRelFault> getRelationByFaultUuids(List<Long> faultUuid) {
        if (CollectionUtils.isEmpty(faultUuid)) {
            return Collections.emptyList();
        }
        List<CauseRelFault> resultItems = new ArrayList<>();
        PonFaultMapper ponFaultMapper = mapperManager.getMapper(PonFaultMapper.class, dataSource);

        // Fault UUIDs are queried with the same 300 split, and results from each call are appended
        // in order.
        List<List<Long>> dataList = CommUtil.splitList(faultUuid, 300);
        for (List<Long> subIdList : dataList) {
            List<CauseRelFault> items = ponFaultMapper.getRelationByFaultUuids(subIdList);
            resultItems.addAll(items);
        }

        if (CollectionUtils.isNotEmpty(resultItems)) {
            return resultItems.stream().distinct().collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * 查找单个通路上所有的pon端告警
     * @return
     */
    public List<String> getRelationCsnByCsns(List<String> csnWithoutFault) {
        if (CollectionUtils.isEmpty(csnWithoutFault)) {
            return Collections.emptyList();
        }
        List<String> resultItems = new ArrayList<>();
        PonFaultMapper ponFaultMapper = mapperManager.getMapper(PonFaultMapper.class, dataSource);

        // CSN strings are queried per sublist of the 300 split; distinct on strings removes
        // repeated CSNs that different sublists return.
        List<List<String>> dataList = CommUtil.splitList(csnWithoutFault, 300);
        for (List<String> subIdList : dataList) {
            List<String> items = ponFaultMapper.getRelationCsnByCsns(subIdList);
            resultItems.addAll(items);
        }

        if (CollectionUtils.isNotEmpty(resultItems)) {
            // For example, if the sublists return [a, b] and [b, c], the result is [a, b, c].
            return resultItems.stream().distinct().collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * 根据通路id获取当前未消除告警
     * @param needEmptyCableCsn
     * @return
     */
    public List<PonOpticalModel> getPonFaultByCsnList(List<String> needEmptyCableCsn) {
        if (CollectionUtils.isEmpty(needEmptyCableCsn)) {
            return Collections.emptyList();
        }

        List<PonOpticalModel> resultItems = new ArrayList<>();
        PonFaultMapper ponFaultMapper = mapperManager.getMapper(PonFaultMapper.class, dataSource);

        // CSNs are queried in sublists of the 300 split, and rows are merged and made distinct as
        // in the other list queries.
        List<List<String>> dataList = CommUtil.splitList(needEmptyCableCsn, 300);
        for (List<String> subList : dataList) {
            List<PonOpticalModel> items = ponFaultMapper.getPonFaultByCsnList(subList);
            resultItems.addAll(items);
        }

        if (CollectionUtils.isNotEmpty(resultItems)) {
            return resultItems.stream().distinct().collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * 查询未经过滤的全量关联关系数据总数
     */
    public Integer getAllRelaionCountWithNOFilter() {
        PonFaultMapper ponFaultMapper = mapperManager.getMapper(PonFaultMapper.class, dataSource);
        // The mapper may return null instead of a count, for example when no row is found.
        Integer totalCountPonDetails = ponFaultMapper.getAllRelaionCountWithNOFilter();
        if (Objects.isNull(totalCountPonDetails)) {
            // A null count is turned into 0, so callers can unbox the result without a null check.
            totalCountPonDetails = 0;
        }
        return totalCountPonDetails;
    }

    /**
     * <p> 根据pon下关联的所有cable的csn来查询出所有cable的告警</p>
     * <p> 根据cable的csn查询出所有cable的告警</p>
     *
     * @param cableCsnWithPon
     * @return
     */
    public List<FaultDetail> getFaultByCsn(List<String> cableCsnWithPon) {
        if (CollectionUtils.isEmpty(cableCsnWithPon)) {
            return Collections.emptyList();
        }
        // This query uses QueryFaultMapper instead of PonFaultMapper, on the same dataSource name,
        // and returns FaultDetail rows for the cable CSNs.
        QueryFaultMapper queryFaultMapper = mapperManager.getMapper(QueryFaultMapper.class, dataSource);
        // The whole CSN list is sent in one call, with no splitting and no duplicate removal.
        return queryFaultMapper.getFaultByCsn(cableCsnWithPon);
    }

    /**
     * pon单关联被挤掉的cable的查询的pon的数据
     * @param queryFaultDetailList
     * @return
     */
    public List<PonOpticalModel> getPonFaultWithCableIds( List<CableQueryModel> queryFaultDetailList) {
        if (CollectionUtils.isEmpty(queryFaultDetailList)) {
            return Collections.emptyList();
        }
        List<PonOpticalModel> resultItems = new ArrayList<>();
        PonFaultMapper ponFaultMapper = mapperManager.getMapper(PonFaultMapper.class, dataSource);

        // Cable query models go in sublists of the 100 split, the same size as
        // getPonFaultWithFaults.
        List<List<CableQueryModel>> dataList = CommUtil.splitList(queryFaultDetailList, 100);
        for (List<CableQueryModel> subIdList : dataList) {
            List<PonOpticalModel> items = ponFaultMapper.getPonFaultWithCableIds(subIdList);
            resultItems.addAll(items);
        }

        if (CollectionUtils.isNotEmpty(resultItems)) {
            // PON rows matched through different cable sublists are made distinct by
            // PonOpticalModel.equals before they are returned.
            return resultItems.stream().distinct().collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    public String getDataSource() {
        return dataSource;
    }

    public MapperManager getMapperManager() {
        return mapperManager;
    }

    /**
     * The name set here is passed to every getMapper call, so changing it later sends later calls
     * to a different source.
     */
    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Must be set before any data method runs; the instance keeps this reference and asks it for
     * mappers on each call.
     */
    public void setMapperManager(MapperManager mapperManager) {
        this.mapperManager = mapperManager;
    }
}
