/*
 * Stores, reads and deletes marked-data rows. Each method obtains a MarkedDataMapper from the
 * injected MapperManager for one fixed data source and makes a single delegating call to it. The
 * class keeps no state besides the manager, and the mapper is looked up again on every call, so
 * the methods can be called in any order. Start, end and zero times are passed through unchanged
 * as long values.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.mapper.MarkedDataMapper;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.MarkedData;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class MarkedDataDao {

    /**
     * Every mapper lookup in this class uses this data source name, so all of these operations
     * reach the same database.
     */
    private static final String DATA_SOURCE = "proactivemaintaindb";

    @Autowired
    private MapperManager mapperManager;

    /**
     * Passes startTime through unchanged; which rows count as today's depends on how the mapped
     * statement compares it.
     */
    public List<MarkedData> queryTodayMarkedData(long startTime) {
        MarkedDataMapper markedDataMapper = mapperManager.getMapper(MarkedDataMapper.class, DATA_SOURCE);

        return markedDataMapper.queryTodayMarkedData(startTime);
    }


    public List<MarkedData> queryUnUsedMarkedData() {
        MarkedDataMapper markedDataMapper = mapperManager.getMapper(MarkedDataMapper.class, DATA_SOURCE);
        return markedDataMapper.queryUnUsedMarkedData();
    }

    public void saveTodayMarkedDataByBatch(List<MarkedData> markedData) {
        // An empty list returns before any mapper lookup, so no batch insert is issued for zero
        // rows. A null list throws NullPointerException here instead.
        if (markedData.isEmpty()) {
            return;
        }
        MarkedDataMapper markedDataMapper = mapperManager.getMapper(MarkedDataMapper.class, DATA_SOURCE);
        markedDataMapper.saveTodayMarkedDataByBatch(markedData);
    }


    public void deleteOldMarkedData(long endTime) {
        MarkedDataMapper markedDataMapper = mapperManager.getMapper(MarkedDataMapper.class, DATA_SOURCE);
        markedDataMapper.deleteOldMarkedData(endTime);
    }

    /**
     * The csn, the day start time and resInsId are handed to the mapper together, so the delete is
     * limited to one record key within the current day.
     */
    public void deleteTodayPeriousData(String csn, long todayStartTime, String resInsId) {
        MarkedDataMapper markedDataMapper = mapperManager.getMapper(MarkedDataMapper.class, DATA_SOURCE);
        markedDataMapper.deleteTodayPeriousData(csn, todayStartTime, resInsId);
    }

    public void deleteOldUnMarkedData(long todayZeroTime) {
        MarkedDataMapper markedDataMapper = mapperManager.getMapper(MarkedDataMapper.class, DATA_SOURCE);
        markedDataMapper.deleteOldUnMarkedData(todayZeroTime);
    }

    public List<MarkedData> queryUnMarkedDataData(long startTime) {
        MarkedDataMapper markedDataMapper = mapperManager.getMapper(MarkedDataMapper.class, DATA_SOURCE);
        return markedDataMapper.queryUnMarkedDataData(startTime);
    }

    public void updateCollectedMarkedData(@Param("id") int id) {
        MarkedDataMapper markedDataMapper = mapperManager.getMapper(MarkedDataMapper.class, DATA_SOURCE);

        // The DAO method name differs from the mapper method it calls, updateCollectedMarkStatus,
        // so search for that name when tracing the statement.
        markedDataMapper.updateCollectedMarkStatus(id);
    }

}
