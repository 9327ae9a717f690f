/*
 * Loads a fixed list of JSON header and mapping files from the classpath once and keeps them as
 * Resource lists keyed by each file's top-level keys. getInstance builds the singleton and fills
 * the static map before publishing it. The lookups read that map: getResourceWithRole gives the
 * first Resource for a key, queryResColList gives its property names, and getResIdIndex finds the
 * position of "resId" among them.
 */
package com.huawei.misara.srv.collect2rss.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.srv.collect2rss.model.Resource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.BeanUtils;

/**
 * 视图属性管理类
 *
 */
public final class ConfigMgr {

    private static final OssLog LOGGER = OssLogFactory.getLogger(ConfigMgr.class);

    /**
     * Used squared as the read buffer size, so each read takes up to 1024 * 1024 = 1,048,576
     * bytes.
     */
    private static final int MAX_BUFFER_SIZE = 1024;

    private static final String NAME = "name";

    /**
     * Filled only inside configInit, which runs once under the getInstance lock; after that it is
     * only read.
     */
    private static Map<String, List<Resource>> resourceMap = new ConcurrentHashMap<>();

    /**
     * When several files define the same top-level key, their resources are appended in this
     * order, so the earliest file's entry is the one getResourceWithRole returns.
     */
    private static final List<String> FILE_PATH_LIST =
            Arrays.asList("ne_file_header.json",
                    "interface_file_header.json",
                    "ont_file_header.json",
                    "collect_rssi_mapping_ne.json",
                    "collect_rssi_mapping_interface.json",
                    "collect_rssi_mapping_onu.json");

    private static volatile ConfigMgr instance;

    private ConfigMgr() {
        super();
    }

    /**
     * The role must have been loaded; Collections.unmodifiableCollection rejects a null
     * collection. The result is a read-only view of the shared list.
     */
    public Collection<Resource> getNeResourceMap(String role) {
        return Collections.unmodifiableCollection(resourceMap.get(role));
    }

    public Resource getResourceWithRole(String role) {
        Resource resource = new Resource();
        // With no resource for the role, the blank Resource is copied onto itself, so callers get
        // a default object rather than null.
        BeanUtils.copyProperties(CollectionUtils.isEmpty(resourceMap.get(role)) ? resource : resourceMap.get(role).get(0),
                resource);
        return resource;
    }

    /**
     * Returns an empty list when the role is unknown or has no properties; otherwise the property
     * names in the map's iteration order.
     */
    public List<String> queryResColList(String resType) {
        List<String> colList = new ArrayList<>();
        Resource resource = getResourceWithRole(resType);
        if (MapUtils.isEmpty(resource.getProperties())) {
            return colList;
        }
        Map<String, String> properties = resource.getProperties();
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            colList.add(entry.getKey());
        }
        return colList;
    }

    /**
     * Example: columns [name, resId, type] give 1. Both an empty column list and a list without
     * "resId" return -1, but only the empty case is logged.
     */
    public int getResIdIndex(String resType) {
        List<String> resColList = ConfigMgr.getInstance().queryResColList(resType);
        if (resColList.isEmpty()) {
            LOGGER.error("[RSSCollector] resType {} : can not get resid index. resource properties of baseline are empty.", resType);
            return -1;
        }
        for (int i = 0; i < resColList.size(); i++) {
            if ("resId".equals(resColList.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Double-checked locking: the volatile field guarantees that a thread seeing a non-null
     * instance also sees the map filled by configInit.
     */
    public static ConfigMgr getInstance() {
        if (null == instance) {
            synchronized (ConfigMgr.class) {
                if (null == instance) {
                    ConfigMgr mgr = new ConfigMgr();
                    ClassLoader classLoader = mgr.getClass().getClassLoader();
                    // Loading runs before the assignment below, so no caller can get an instance
                    // whose map is still empty.
                    ConfigMgr.configInit(classLoader);
                    instance = mgr;
                }
            }
        }
        return instance;
    }

    private static void configInit(
            final ClassLoader classLoader) {

        for (String filePath : FILE_PATH_LIST) {
            try (
                    InputStream inputStream = classLoader.getResourceAsStream(filePath);
                    ByteArrayOutputStream byteOut = new ByteArrayOutputStream()) {
                byte[] content = new byte[MAX_BUFFER_SIZE * MAX_BUFFER_SIZE];
                int len;
                // A file missing from the classpath is skipped and the remaining files still load.
                if (null != inputStream) {
                    len = inputStream.read(content);
                    // read returns -1 at end of stream, which ends the loop; the chunks gathered
                    // in byteOut make up the whole file.
                    while (0 < len) {
                        byteOut.write(content, 0, len);
                        len = inputStream.read(content);
                    }
                } else {
                    continue;
                }

                Map<?, ?> resMaps = JSON.parseObject(byteOut.toString("UTF-8"), Map.class);
                Map<String, JSONObject> resMap = new HashMap<>();
                for (Map.Entry<?, ?> entry : resMaps.entrySet()) {
                    Object objKey = entry.getKey();
                    Object objValue = entry.getValue();
                    // Top-level entries whose value is not a JSON object, such as plain strings or
                    // arrays, are dropped.
                    if (objKey instanceof String && objValue instanceof JSONObject) {
                        resMap.put((String) objKey, (JSONObject) objValue);
                    }
                }

                LOGGER.error("resMap size is {}", resMap.size());
                resMap.forEach((name, value) -> {
                    // The key is written into each object as its "name" field before conversion,
                    // so every Resource carries the key it is stored under.
                    value.fluentPut(NAME, name);
                    Resource resource = value.toJavaObject(Resource.class);
                    resourceMap.computeIfAbsent(name,
                            key -> new ArrayList<>()).add(resource);
                });
            } catch (Throwable e) {
                LOGGER.error("Fail to parse depends.json");
            }
        }
    }
}
