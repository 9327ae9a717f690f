/*
 * MyBatis mapper for PON fault and weak-power data: filtered lists and their counts, lookups by a
 * list of CSNs, and weak-fault and weak-ONU statistics over a time window. Callers pass a filter
 * object, a CSN list, or long time bounds, and each method returns the mapped rows or a single
 * Integer count.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg.dao.mapper;

import com.huawei.cloudsop.proactivemaintainservice.model.PonFaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.PonFaultFilter;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakFaultsStatisticsModel;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakPowerDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakPowerFilter;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface QueryPonFaultMapper
{
    List<PonFaultDetail> getPonList(PonFaultFilter ponFaultFilter);

    List<WeakPowerDetail> getWeakPowerList(WeakPowerFilter weakPowerFilter);

    Integer getAllCount(PonFaultFilter ponFaultFilter);

    Integer getAllCountByWeakPowerFilter(WeakPowerFilter weakPowerFilter);

    /**
     * Takes no arguments, so this count cannot be narrowed by any filter.
     */
    Integer getAllCountWithNOFilter();

    List<PonFaultDetail> getPonCsnStatusByCsn(List<String> faultLightPonCsnList);

    List<WeakFaultsStatisticsModel> getWeakFaults(long baseTime);

    List<WeakFaultsStatisticsModel> getDetaWeakFaults(@Param("startTime") long yesterdayTime, @Param("endTime") long baseTime);

    List<WeakFaultsStatisticsModel> getAddedFaults(@Param("startTime") long yesterdayTime, @Param("endTime") long baseTime);

    List<WeakFaultsStatisticsModel> getRecoveredFaults(@Param("startTime") long yesterdayTime, @Param("endTime") long baseTime);

    List<PonFaultDetail> getRootCauseByCsn(List<String> lastFaultCsnList);

    List<PonFaultDetail> getAddedWeakOnus(@Param("startTime") long yesterdayTime, @Param("endTime") long baseTime);

    List<PonFaultDetail> getDetaWeakOnus(@Param("startTime") long yesterdayTime, @Param("endTime") long baseTime);

    List<PonFaultDetail> getRecoveredWeakOnus(@Param("startTime") long yesterdayTime, @Param("endTime") long baseTime);

    /**
     * Only the upper bound is passed here, under the name endTime, unlike the two-bound methods
     * above.
     */
    List<PonFaultDetail> getWeakOnus(@Param("endTime") long baseTime);
}
