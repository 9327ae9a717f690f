package com.huawei.cloudsop.applicationcollectorservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.applicationcollectorservice.model.ApplicationCollectorKeyValueEntry;

import java.util.List;

public interface ConfigResourceDelegate {
    /**
     * 按配置项名称查询配置
     *
     * @param httpContext context
     * @param key 单个配置项名称
     * @param keyList 逗号分隔的配置项名称
     * @return List<ApplicationCollectorKeyValueEntry>
     * @throws ServiceException ServiceException
     */
    List<ApplicationCollectorKeyValueEntry> getConfigByKey(HttpContext httpContext, String key, String keyList)
        throws ServiceException;

    /**
     * 修改配置
     *
     * @param httpContext context
     * @param keyValueEntry 配置项
     * @return 1成功, 2失败
     * @throws ServiceException ServiceException
     */
    Integer modifyConfig(HttpContext httpContext, List<ApplicationCollectorKeyValueEntry> keyValueEntry)
        throws ServiceException;
}
