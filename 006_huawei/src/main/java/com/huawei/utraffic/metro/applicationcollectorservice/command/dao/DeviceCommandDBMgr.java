/*
 * Reads the device command whitelist from the database through a mapper that is looked up on every
 * call from the injected MapperManager and data source name. Both fields come from the setters,
 * which must run before any query.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.command.dao;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.utraffic.metro.applicationcollectorservice.command.dao.mapper.DeviceCommandMapper;

import java.util.List;

public class DeviceCommandDBMgr {
    private String dataSource;
    private MapperManager mapper;

    /**
     * 查询白名单
     *
     * @param type type
     * @param hide hide
     * @return java.util.List<java.lang.String>
     */
    public List<String> queryCommandWhiteList(String type, String hide) {
        // Without a MapperManager the method returns null rather than an empty list, so callers
        // must check for null.
        if (mapper != null) {
            DeviceCommandMapper deviceCommandMapper = mapper.getMapper(DeviceCommandMapper.class, dataSource);
            return deviceCommandMapper.queryCommandWhiteList(type, hide);
        }
        return null;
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
