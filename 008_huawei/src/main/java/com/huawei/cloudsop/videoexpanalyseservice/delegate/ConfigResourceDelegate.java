package com.huawei.cloudsop.videoexpanalyseservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.videoexpanalyseservice.model.VideoKeyValueEntry;

import java.util.List;

public interface ConfigResourceDelegate {
    /**
     * 查询配置：单个key，或分组名 faultThresholds / rogueOntConfigs
     *
     * @param httpContext context
     * @param key key or group name
     * @return List<VideoKeyValueEntry>
     * @throws ServiceException ServiceException
     */
    List<VideoKeyValueEntry> getConfigByKey(HttpContext httpContext, String key) throws ServiceException;

    /**
     * 修改配置并同步到ODAE
     *
     * @param httpContext context
     * @param keyValueEntry JSON list of VideoKeyValueEntry
     * @return Boolean
     * @throws ServiceException ServiceException
     */
    Boolean modifyConfig(HttpContext httpContext, String keyValueEntry) throws ServiceException;
}
