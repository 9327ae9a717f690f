/*
 * Wraps FaultAggMapper for an aggregated fault store: it inserts one aggregate row, deletes rows
 * by a start time, and reads two kinds of user lists for a time range. Every operation first
 * checks that mapperManager is set and fetches the mapper for dataSource. Otherwise it degrades to
 * 0, a no-op or an empty list.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.dao;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.cloudsop.proactivemaintainservice.model.OntErrorUserInfo;
import com.huawei.cloudsop.proactivemaintainservice.model.StrongWeakOptUser;
import com.huawei.misara.srv.alarm.receiver.fastresolve.dao.mapper.FaultAggMapper;
import com.huawei.misara.srv.alarm.receiver.fastresolve.model.OpticalLineFaultAgg;

import java.util.Collections;
import java.util.List;

public class FaultAggDao {
    private String dataSource;
    private MapperManager mapperManager;

    /**
     * Returns the mapper's insert count. When no mapper manager is set it returns 0, so 0 covers
     * both the case where no row was written and the case where the DAO was not configured.
     */
    public int insertOpticalLineFaultAgg(OpticalLineFaultAgg opticalLineFaultAgg) {
        int result = 0;
        if (mapperManager != null) {
            FaultAggMapper mapper = mapperManager.getMapper(FaultAggMapper.class, dataSource);
            result = mapper.insertOpticalLineFaultAgg(opticalLineFaultAgg);
        }
        return result;
    }

    /**
     * Which rows match startTime is decided by the mapper query. Without a mapper manager nothing
     * is deleted and no error is raised.
     */
    public void deleteOpticalLineFaultAgg(long startTime) {
        if (mapperManager != null) {
            FaultAggMapper mapper = mapperManager.getMapper(FaultAggMapper.class, dataSource);
            mapper.deleteOpticalLineFaultAgg(startTime);
        }
    }

    /**
     * Both bounds are passed straight through as longs with no ordering check, so an inverted
     * range is left to the query.
     */
    public List<StrongWeakOptUser> getStrongWeakOptUser(long startTime, long endTime) {
        if (mapperManager != null) {
            FaultAggMapper mapper = mapperManager.getMapper(FaultAggMapper.class, dataSource);
            return mapper.getStrongWeakOptUser(startTime, endTime);
        }
        return Collections.emptyList();
    }

    /**
     * Uses the same pass-through of the range as getStrongWeakOptUser; the parameters are named
     * dates but are still plain longs.
     */
    public List<OntErrorUserInfo> getOntErrorUser(long startDate, long endDate) {
        if (mapperManager != null) {
            FaultAggMapper mapper = mapperManager.getMapper(FaultAggMapper.class, dataSource);
            return mapper.getOntErrorUser(startDate, endDate);
        }
        return Collections.emptyList();
    }

    public String getDataSource() {
        return dataSource;
    }

    public MapperManager getMapperManager() {
        return mapperManager;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setMapperManager(MapperManager mapperManager) {
        this.mapperManager = mapperManager;
    }
}
