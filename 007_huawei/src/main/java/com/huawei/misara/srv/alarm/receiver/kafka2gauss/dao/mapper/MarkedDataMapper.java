/*
 * Declares the MyBatis operations that MarkedDataDao delegates to. Each @Param name is the key the
 * mapped SQL uses to refer to that argument, so renaming one requires changing the statement as
 * well.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.mapper;

import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.MarkedData;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * MarkedDataMapper
 *
 */
public interface MarkedDataMapper {
    List<MarkedData> queryTodayMarkedData(@Param("startTime") long startTime);

    List<MarkedData> queryUnUsedMarkedData();

    void saveTodayMarkedDataByBatch(List<MarkedData> markedData);

    void deleteOldMarkedData(@Param("endTime") long endTime);

    /**
     * All three arguments are named here because a multi-argument statement can only refer to them
     * by these keys.
     */
    void deleteTodayPeriousData(@Param("csn")
                                                String csn, @Param("todayStartTime")
                                                long todayStartTime, @Param("resInsId")
                                                String resInsId);

    void deleteOldUnMarkedData(@Param("todayZeroTime") long todayZeroTime);

    List<MarkedData> queryUnMarkedDataData(@Param("startTime")long startTime);

    void updateCollectedMarkStatus(@Param("id") int id);
}
