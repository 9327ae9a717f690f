/*
 * Exposes configuration entries over ROA at /applicationcollectorservice/v1/config. GET reads
 * entries by key or key list, and PUT changes them. Both methods only forward the HTTP context and
 * parameters to the injected delegate and return its result, so all handling of the values happens
 * there.
 */
package com.huawei.cloudsop.applicationcollectorservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.applicationcollectorservice.delegate.ConfigResourceDelegate;
import com.huawei.cloudsop.applicationcollectorservice.model.ApplicationCollectorKeyValueEntry;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ROA resource: 配置项
 */
@Service
@Path("/applicationcollectorservice/v1/config")
@Target("ConfigResource")
public class ConfigResource {
    @Autowired
    private ConfigResourceDelegate delegate;

    /**
     * 按名称查询配置
     *
     * @param context context
     * @param key key
     * @param keyList keyList
     * @return List<ApplicationCollectorKeyValueEntry>
     * @throws ServiceException ServiceException
     */
    @GET
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<ApplicationCollectorKeyValueEntry> getConfigByKey(HttpContext context,
        @QueryParam("key") String key, @QueryParam("keyList") String keyList) throws ServiceException {
        // key and keyList are both optional query parameters, and either may arrive as null. They
        // are passed on unchanged, leaving the delegate to decide how they combine.
        return this.delegate.getConfigByKey(context, key, keyList);
    }

    /**
     * 修改配置
     *
     * @param context context
     * @param keyValueEntry keyValueEntry
     * @return Integer
     * @throws ServiceException ServiceException
     */
    @PUT
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public Integer modifyConfig(HttpContext context, List<ApplicationCollectorKeyValueEntry> keyValueEntry)
        throws ServiceException {
        // The request body is bound to the list of entries and passed on as is. The Integer
        // returned comes straight from the delegate.
        return this.delegate.modifyConfig(context, keyValueEntry);
    }
}
