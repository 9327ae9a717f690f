/*
 * Serves weak-optical statistics for PON faults and ONUs from two sources. The weak ONU and weak
 * fault lookups pass their time bounds straight to the injected QueryPonFaultDao. The insert,
 * query and delete methods for stored statistics instead fetch an IWeakOpticalStatisticsMapper
 * from mapperManager for the dataSource name, a fresh one on every call. The DAOs are autowired,
 * but dataSource and mapperManager must be set through their setters first. Until then, statistics
 * writes and deletes are silently skipped and statistics queries return null.
 */
package com.huawei.misara.srv.alarm.receiver.weakopticalstatistics.dao;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.cloudsop.proactivemaintainservice.model.PonFaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakFaultsStatisticsModel;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakOnusStatisticsModel;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.QueryFaultDao;
import com.huawei.misara.srv.alarm.receiver.ponagg.dao.QueryPonFaultDao;
import com.huawei.misara.srv.alarm.receiver.weakopticalstatistics.dao.mapper.IWeakOpticalStatisticsMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class WeakOpticalStatisticsDao {

    @Autowired
    private QueryFaultDao queryFaultDao;

    @Autowired
    private QueryPonFaultDao queryPonFaultDao;

    /**
     * Name passed to getMapper with the mapper type to choose where statistics are stored; it
     * stays null until setDataSource is called.
     */
    private String dataSource;

    /**
     * Source of the statistics mapper; while it is null, the six mapper-backed methods below do
     * nothing or return null.
     */
    private MapperManager mapperManager;

    /**
     * 查询上个整点下发这个小时内的弱光故障onu
     *
     * @param endTime 告警上报时间
     * @return 查询结果
     */
    public List<PonFaultDetail> getWeakOnus(long endTime){
        return queryPonFaultDao.getWeakOnus(endTime);
    }

    /**
     * 查询告警上报时间段弱光故障
     *
     * @param startTime 上次告警上报时间
     * @param current 本次告警上报时间
     * @return 查询结果
     */
    public List<PonFaultDetail> getDetaWeakOnus(long startTime,long current){
        return queryPonFaultDao.getDetaWeakOnus(startTime,current);
    }

    /**
     * 查询告警上报时间段新开始的弱光故障
     *
     * @param startTime 上次告警上报时间
     * @param endTime 本次告警上报时间
     * @return 查询结果
     */
    public List<PonFaultDetail> getAddedWeakOnus(long startTime,long endTime){
        return queryPonFaultDao.getAddedWeakOnus(startTime,endTime);
    }

    /**
     * 查询告警上报时间段之前不再弱光级别的弱光故障（消失的弱光故障)
     *
     * @param startTime 上次告警上报时间
     * @param endTime 本次告警上报时间
     * @return 查询结果
     */
    public List<PonFaultDetail> getRecoveredWeakOnus(long startTime,long endTime){
        return queryPonFaultDao.getRecoveredWeakOnus(startTime,endTime);
    }

    /**
     * Writes one ONU statistics record; when mapperManager is unset, nothing is written and no
     * error is raised, so a lost write is not visible to the caller.
     */
    public void insertWeakOpticalOnusStatistics(WeakOnusStatisticsModel weakOnusStatisticsModel){
        if(mapperManager != null){
            IWeakOpticalStatisticsMapper iWeakOpticalStatisticsMapper = mapperManager.getMapper(IWeakOpticalStatisticsMapper.class,
                dataSource);
            iWeakOpticalStatisticsMapper.insertWeakOpticalOnusStatistics(weakOnusStatisticsModel);
        }
    }

    /**
     * The whole list goes to the mapper in a single call, and an empty or null list is handed on
     * without any check here.
     */
    public void insertWeakOpticalFaultsStatistics(List<WeakFaultsStatisticsModel> weakFaultsStatisticsModels){
        if(mapperManager != null){
            IWeakOpticalStatisticsMapper iWeakOpticalStatisticsMapper = mapperManager.getMapper(IWeakOpticalStatisticsMapper.class,
                dataSource);
            iWeakOpticalStatisticsMapper.insertWeakOpticalFaultsStatistics(weakFaultsStatisticsModels);
        }
    }

    public List<WeakOnusStatisticsModel> queryWeakOpticalOnuStatistics(long startTime,long endTime){
        if(mapperManager != null){
            IWeakOpticalStatisticsMapper iWeakOpticalStatisticsMapper = mapperManager.getMapper(IWeakOpticalStatisticsMapper.class,
                dataSource);
            return iWeakOpticalStatisticsMapper.queryWeakOpticalOnuStatistics(startTime,endTime);
        }
        // A null result here means mapperManager was never set, so callers must check for null
        // before iterating.
        return null;
    }

    public List<WeakFaultsStatisticsModel> queryWeakOpticalFaultStatistics(long startTime,long endTime){
        if(mapperManager != null){
            IWeakOpticalStatisticsMapper iWeakOpticalStatisticsMapper = mapperManager.getMapper(IWeakOpticalStatisticsMapper.class,
                dataSource);
            return iWeakOpticalStatisticsMapper.queryWeakOpticalFaultStatistics(startTime,endTime);
        }
        // As with the ONU query, null means no mapper was available.
        return null;
    }

    /**
     * Removes stored ONU statistics keyed on currentTime; which rows go is decided by the mapped
     * statement, not here.
     */
    public void deleteWeakOpticalOnuStatistics(long currentTime){
        if(mapperManager != null){
            IWeakOpticalStatisticsMapper iWeakOpticalStatisticsMapper = mapperManager.getMapper(IWeakOpticalStatisticsMapper.class,
                dataSource);
            iWeakOpticalStatisticsMapper.deleteWeakOpticalOnuStatistics(currentTime);
        }
    }

    public void deleteWeakOpticalFaultStatistics(long currentTime){
        if(mapperManager != null){
            IWeakOpticalStatisticsMapper iWeakOpticalStatisticsMapper = mapperManager.getMapper(IWeakOpticalStatisticsMapper.class,
                dataSource);
            iWeakOpticalStatisticsMapper.deleteWeakOpticalFaultStatistics(currentTime);
        }
    }

    /**
     * Unlike the statistics methods, these fault lookups do not depend on mapperManager; they use
     * queryPonFaultDao directly and throw NullPointerException if it was never injected.
     */
    public List<WeakFaultsStatisticsModel> getWeakFaults(long endTime) {
        return queryPonFaultDao.getWeakFaults(endTime);
    }

    public List<WeakFaultsStatisticsModel> getDetaWeakFaults(long endTime, long current) {
        return queryPonFaultDao.getDetaWeakFaults(endTime,current);
    }

    public List<WeakFaultsStatisticsModel> getAddedFaults(long startTime, long endTime) {
        return queryPonFaultDao.getAddedFaults(startTime,endTime);
    }

    public List<WeakFaultsStatisticsModel> getRecoveredFaults(long startTime, long endTime) {
        return queryPonFaultDao.getRecoveredFaults(startTime,endTime);
    }

    public String getDataSource(){
        return dataSource;
    }

    /**
     * Must be called together with setMapperManager before the statistics methods are used; the
     * field is read on each call, so a later change redirects all following calls.
     */
    public void setDataSource(String dataSource){
        this.dataSource = dataSource;
    }

    public MapperManager getMapperManager(){
        return mapperManager;
    }

    public void setMapperManager(MapperManager mapperManager){
        this.mapperManager = mapperManager;
    }
}
