/*
 * Loads all severity mapping rows through a SeverityMappingMapper. The mapper is looked up from a
 * MapperManager and a data source name that are both set through setters. Until the manager is
 * set, the query returns an empty list.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.mapper.SeverityMappingMapper;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.SeverityMappingModel;

import java.util.Collections;
import java.util.List;

public class SeverityMappingDao {
    /**
     * Passed unchanged to getMapper; assigned only through setDataSource.
     */
    private String dataSource;
    private MapperManager mapperManager;

    /**
     * 获取所有告警等级映射对象
     * @return 告警等级映射对象集合
     */
    public List<SeverityMappingModel> getAllMapping(){
        if(mapperManager == null){
            // Collections.EMPTY_LIST is immutable and shared, so a caller that adds to the result
            // gets UnsupportedOperationException.
            return Collections.EMPTY_LIST;
        }
        SeverityMappingMapper mapper = mapperManager.getMapper(SeverityMappingMapper.class, dataSource);
        return mapper.getAllMapping();
    }

    /**
     * 获取 dataSource
     *
     * @return 返回 dataSource
     */
    public String getDataSource() {
        return dataSource;
    }

    /**
     * 获取 mapperManager
     *
     * @return 返回 mapperManager
     */
    public MapperManager getMapperManager() {
        return mapperManager;
    }

    /**
     * 设置 dataSource
     *
     * @param dataSource 参数dataSource
     */
    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * 设置 mapperManager
     *
     * @param mapperManager 参数mapperManager
     */
    public void setMapperManager(MapperManager mapperManager) {
        this.mapperManager = mapperManager;
    }
}
