/*
 * Reads every device type name and ID through a MyBatis mapper that the injected MapperManager
 * binds to the configured data source. Both setters must run before the query, and if no manager
 * is set the method returns an empty list without querying.
 */
package com.huawei.misara.srv.common.dao;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.cloudsop.videoexpanalyseservice.model.DeviceTypeNameId;
import com.huawei.misara.srv.common.dao.mapper.DeviceTypeNameIdMapper;

import java.util.Collections;
import java.util.List;

/**
 * 维度sql实现
 *
 */
public class DeviceTypeNameIdDBMgr {
    /**
     * Key passed to MapperManager.getMapper to select which data source the mapper queries.
     */
    private String dataSource;
    private MapperManager mapper;

    /**
     * 获取所有设备类型名称与ID
     *
     * @return List<DeviceTypeNameId>
     */
    public List<DeviceTypeNameId> getAllDeviceTypeNameId() {
        if (mapper != null) {
            DeviceTypeNameIdMapper deviceTypeNameIdMapper = mapper.getMapper(DeviceTypeNameIdMapper.class, dataSource);
            return deviceTypeNameIdMapper.getAllDeviceTypeNameId();
        }
        // Callers get an immutable empty list rather than null when no manager was injected.
        return Collections.emptyList();
    }

    public String getDataSource() {
        return dataSource;
    }

    public MapperManager getMapper() {
        return mapper;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setMapper(MapperManager mapper) {
        this.mapper = mapper;
    }
}
