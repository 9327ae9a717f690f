/*
 * Pushes resource records to a REST inventory service in batches: additions go out as POST,
 * updates as PUT and deletions as DELETE. Every request targets one URI template, with the
 * resource type substituted in. Each public method splits the caller's list into fixed-size
 * batches and passes each batch to a private sender, which serializes it to JSON and accepts only
 * HTTP 200. A failing batch is logged and triggers a key-value write of RssPersistStatus = "1"
 * instead of propagating, and later batches are still sent. Callers therefore get no failure
 * signal back from these methods.
 */
package com.huawei.misara.srv.rssinvutil;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.videoexpanalyseservice.model.VideoKeyValueEntry;
import com.huawei.misara.cbb.alarm.util.ServiceExceptionUtil;
import com.huawei.misara.srv.common.dao.VideoKeyValueDBMgr;
import com.huawei.misara.srv.pathview.VideoExpAnalyseServiceActivator;
import com.huawei.misara.srv.util.CommonUtil;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * rss资源的新增、更新、删除工具类
 */
public final class ResChangeNotifyUtil
{
    
    private static final OssLog LOGGER = OssLogFactory.getLogger(ResChangeNotifyUtil.class);
    
    private static final String CONTENT_TYPE_KEY = "Content-Type";
    
    private static final String CONTENT_TYPE_VALUE = "application/json";
    
    private static final String ACCEPT_KEY = "Content-Type";
    
    private static final String ACCEPT_VALUE = "application/json";
    
    /**
     * Every request replaces the {className} segment with the resType argument, so resType "X"
     * gives /rest/resource/v3/instances/objects/X.
     */
    private static final String RSS_URI = "/rest/resource/v3/instances/objects/{className}";
    
    private static final String CLASS_NAME = "{className}";
    
    private static final String RES_ID = "resId";
    
    private static final String RSS_PERSIST_STATUS = "RssPersistStatus";
    
    private static final String VALUE_ONE = "1";

    /**
     * Batch size used only for deletions; additions and updates flush at THOUSAND_PACKAGE.
     */
    private static final int PACKAGE = 100;

    private static final int THOUSAND_PACKAGE = 1000;

    private static final int HTTP_STATUS_OK = 200;
    
    /**
     * Static-only utility, so instantiation is blocked.
     */
    private ResChangeNotifyUtil()
    {
        
    }
    
    /**
     * 分批新增RSS资源
     * @param dataMaps MAP数组
     * @param resType 资源类型
     */
    public static void addResToRSS(List<Map<String, Object>> dataMaps, String resType)
    {
        if (CollectionUtils.isEmpty(dataMaps))
        {
            return;
        }
        // Each record is wrapped as {"object": record} before sending.
        List<Map<String, Object>> addInvReqs = new ArrayList<>();
        // The timestamp is taken once before the loop, so every record in one call gets the same
        // createTime, and the put writes it into the caller's own maps.
        long currentTime = System.currentTimeMillis();
        for (Map<String, Object> data : dataMaps)
        {
            data.put("createTime", currentTime);
            Map<String, Object> reqBody = new HashMap<>();
            reqBody.put("object", data);
            addInvReqs.add(reqBody);
            // Flushing at 1000 keeps each POST bounded: 2500 records go out as 1000, 1000, then
            // 500 in the trailing block below. Clearing and reusing the list works because addRes
            // serializes it to a string before returning.
            if (addInvReqs.size() >= THOUSAND_PACKAGE)
            {
                addRes(resType, addInvReqs);
                addInvReqs.clear();
            }
        }
        // Sends the leftover records that did not fill a whole batch.
        if (!addInvReqs.isEmpty())
        {
            addRes(resType, addInvReqs);
            addInvReqs.clear();
        }
    }
    
    private static void addRes(String resType, List<Map<String, Object>> addInvReqs)
    {
        try
        {
            String url = RSS_URI.replace(CLASS_NAME, resType);
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.putHttpContextHeader(CONTENT_TYPE_KEY, CONTENT_TYPE_VALUE);
            restfulParametes.putHttpContextHeader(CONTENT_TYPE_KEY, CONTENT_TYPE_VALUE);
            final String jsonStr = JsonUtil.toJson(addInvReqs);
            restfulParametes.setRawData(jsonStr);
            RestfulResponse response = RestfulProxy.post(url, restfulParametes);
            if (response.getStatus() == HTTP_STATUS_OK)
            {
                LOGGER.warn("add inv to rss succeed.resType：{},dataSize={}", resType, addInvReqs.size());
                return;
            }
            // A non-200 status is raised here so it reaches the same catch as a failed call.
            throw ServiceExceptionUtil.generateSvcException("add inv to rss failed", response.getStatus());

        }
        catch (ServiceException e)
        {
            // The failure is swallowed after the status marker is written, so the caller's loop
            // goes on to the remaining batches.
            LOGGER.error("add inv to rss failed.resType：{},dataSize={},{}", resType, addInvReqs.size(), e);
            recordPersistStatus();
        }
    }
    
    /**
     * 分批更新RSS数据
     * @param dataMaps MAP数组
     * @param resType 资源类型
     */
    public static void updateResToRSS(List<Map<String, Object>> dataMaps, String resType)
    {
        if (CollectionUtils.isEmpty(dataMaps))
        {
            return;
        }
        
        // The list passes through CommonUtil.filterData before batching. Unlike additions, records
        // are sent as-is, without the object wrapper.
        CommonUtil.filterData(dataMaps);
        List<Map<String, Object>> updateData = new ArrayList<>();
        for (Map<String, Object> data : dataMaps)
        {
            updateData.add(data);
            // Same 1000-record flushing as in addResToRSS, with the remainder sent after the loop.
            if (updateData.size() >= THOUSAND_PACKAGE)
            {
                updateRes(updateData, resType);
                updateData.clear();
            }
        }
        if (!updateData.isEmpty())
        {
            updateRes(updateData, resType);
            updateData.clear();
        }
    }
    
    private static void updateRes(List<Map<String, Object>> dataMaps, String resType)
    {
        try
        {
            String url = RSS_URI.replace(CLASS_NAME, resType);
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.putHttpContextHeader(CONTENT_TYPE_KEY, CONTENT_TYPE_VALUE);
            restfulParametes.putHttpContextHeader(CONTENT_TYPE_KEY, CONTENT_TYPE_VALUE);
            String jsonStr = JsonUtil.toJson(dataMaps);
            restfulParametes.setRawData(jsonStr);
            // The body is the raw JSON array of the batch's records.
            RestfulResponse response = RestfulProxy.put(url, restfulParametes);
            
            if (response.getStatus() == HTTP_STATUS_OK)
            {
                LOGGER.warn("update inv to rss succeed.resType：{},dataSize={}",resType,dataMaps.size());
                return;
            }

            // A non-200 status is raised so the catch below records the failure.
            throw ServiceExceptionUtil.generateSvcException("update inv to rss failed", response.getStatus());
        }
        catch (ServiceException e)
        {
            LOGGER.error("update inv to rss failed.resType: {},dataSize={},{}",resType,dataMaps.size(),e);
            recordPersistStatus();
        }
    }
    
    /**
     * 分批删除RSS资源
     * @param dataMaps MAP数组
     * @param resType 资源类型
     */
    public static void deleteResToRSS(List<Map<String, Object>> dataMaps, String resType)
    {
        if (CollectionUtils.isEmpty(dataMaps))
        {
            return;
        }
        
        // Deletions go in batches of 100 ids, so 250 records produce calls of 100, 100 and 50.
        final int size = PACKAGE;
        List<String> body = new ArrayList<>();
        for (Map<String, Object> data : dataMaps)
        {
            // Only each record's resId is sent. The cast needs that value to be a String or null;
            // any other type throws ClassCastException here, outside any try, so it reaches the
            // caller.
            body.add((String)data.get(RES_ID));
            if (body.size() == size)
            {
                deleteRes(resType, body);
                body.clear();
            }
        }
        if (!body.isEmpty())
        {
            deleteRes(resType, body);
        }
    }
    
    private static void deleteRes(String resType, List<String> body)
    {
        try
        {
            String url = RSS_URI.replace(CLASS_NAME, resType);
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.putHttpContextHeader(CONTENT_TYPE_KEY, CONTENT_TYPE_VALUE);
            restfulParametes.putHttpContextHeader(ACCEPT_KEY, ACCEPT_VALUE);
            // The ids travel as a JSON array string in the "ids" request parameter, not as a raw
            // body.
            restfulParametes.put("ids", JsonUtil.toJson(body));
            RestfulResponse response = RestfulProxy.delete(url, restfulParametes);
            if (response.getStatus() == HTTP_STATUS_OK)
            {
                LOGGER.warn("delete inv to rss succeed.resType：{},dataSize={}",resType,body.size());
                return;
            }
            throw ServiceExceptionUtil.generateSvcException("delete rss inv failed", response.getStatus());
        }
        catch (ServiceException e)
        {
            LOGGER.error("delete rss inv failed.resType: {},dataSize={},{}",resType,body.size(),e);
            // As with the other senders, the error ends here, so the remaining id batches are
            // still attempted.
            recordPersistStatus();
        }
    }
    
    /**
     * Writes the attribute RssPersistStatus with value "1" and the current time as a persistent
     * marker that some write to the service failed. Each failing batch in any of the three senders
     * calls this, fetching the DAO from the activator every time.
     */
    private static void recordPersistStatus()
    {
        VideoKeyValueEntry keyValue = new VideoKeyValueEntry();
        keyValue.setAttrName(RSS_PERSIST_STATUS);
        keyValue.setAttrValue(VALUE_ONE);
        keyValue.setUpdateTime(System.currentTimeMillis());
        VideoKeyValueDBMgr keyValueDBMgr = VideoExpAnalyseServiceActivator.getBean(VideoKeyValueDBMgr.class);
        keyValueDBMgr.updateKeyValue(keyValue);
    }
    
}
