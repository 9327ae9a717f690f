/*
 * Exposes the video configuration table over HTTP under /videoexpanalyseservice/v1/config. A GET
 * reads the entries for a key, and a PUT writes entries. Each method passes its arguments
 * unchanged to the Spring-injected ConfigResourceDelegate and returns its answer, so validation,
 * parsing and storage all happen there.
 */
package com.huawei.cloudsop.videoexpanalyseservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.videoexpanalyseservice.delegate.ConfigResourceDelegate;
import com.huawei.cloudsop.videoexpanalyseservice.model.VideoKeyValueEntry;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ROA resource: 视频配置项
 */
@Service
@Path("/videoexpanalyseservice/v1/config")
@Target("ConfigResource")
public class ConfigResource {
    /**
     * Spring fills this field when the bean is created; until then it is null and any call would
     * fail.
     */
    @Autowired
    private ConfigResourceDelegate delegate;

    /**
     * 查询配置
     *
     * @param context context
     * @param key key or group name
     * @return List<VideoKeyValueEntry>
     * @throws ServiceException ServiceException
     */
    @GET
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<VideoKeyValueEntry> getConfigByKey(HttpContext context, @QueryParam("key") String key)
        throws ServiceException {
        // The key query parameter is passed as given, and is null when the request omits it.
        return delegate.getConfigByKey(context, key);
    }

    /**
     * 修改配置
     *
     * @param context context
     * @param keyValueEntry JSON list of VideoKeyValueEntry
     * @return Boolean
     * @throws ServiceException ServiceException
     */
    @PUT
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public Boolean modifyConfig(HttpContext context, String keyValueEntry) throws ServiceException {
        // The body arrives as raw text rather than as VideoKeyValueEntry objects, so turning the
        // JSON into entries is left to the delegate.
        return delegate.modifyConfig(context, keyValueEntry);
    }
}
