/*
 * Declares the query that DeviceTypeNameIdDBMgr calls through MapperManager to fetch all device
 * type names and IDs.
 */
package com.huawei.misara.srv.common.dao.mapper;

import com.huawei.cloudsop.videoexpanalyseservice.model.DeviceTypeNameId;

import java.util.List;

public interface DeviceTypeNameIdMapper {
    /**
     * 获取所有设备类型名称与ID
     *
     * @return 所有设备类型名称与ID
     */
    List<DeviceTypeNameId> getAllDeviceTypeNameId();
}
