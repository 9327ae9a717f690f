/*
 * Declares the MyBatis mapper that WeakOpticalStatisticsDao fetches to store, read and purge ONU
 * and fault statistics records.
 */
package com.huawei.misara.srv.alarm.receiver.weakopticalstatistics.dao.mapper;

import com.huawei.cloudsop.proactivemaintainservice.model.WeakFaultsStatisticsModel;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakOnusStatisticsModel;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface IWeakOpticalStatisticsMapper {

    void insertWeakOpticalOnusStatistics(WeakOnusStatisticsModel weakOnusStatisticsModel);

    void insertWeakOpticalFaultsStatistics(List<WeakFaultsStatisticsModel> weakFaultsStatisticsModels);

    List<WeakOnusStatisticsModel> queryWeakOpticalOnuStatistics(@Param("startTime")long startTime,@Param("endTime")long endTime);

    List<WeakFaultsStatisticsModel> queryWeakOpticalFaultStatistics(@Param("startTime")long startTime,@Param("endTime")long endTime);

    void deleteWeakOpticalOnuStatistics(long currentTime);

    void deleteWeakOpticalFaultStatistics(long currentTime);
}
