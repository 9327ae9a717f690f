/*
 * Reads and writes key-value configuration entries through a MyBatis mapper fetched on each call
 * from the injected MapperManager for the configured data source. Both dataSource and mapper must
 * be set through their setters before any query or update runs. Updates stamp the current time on
 * entries whose update time is zero. The access network element role list is parsed from one
 * stored comma-separated value, with a fixed two-role default.
 */
package com.huawei.misara.srv.common.dao;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.cloudsop.videoexpanalyseservice.model.VideoKeyValueEntry;
import com.huawei.misara.srv.common.dao.mapper.IVideoKeyValueMapper;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.util.StringUtils;

/**
 * 键值配置读写实现
 *
 */
public class VideoKeyValueDBMgr {

    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(VideoKeyValueDBMgr.class);

    /**
     * A zero update time marks an entry whose time was never set, so updateKeyValue replaces it
     * before writing.
     */
    private static final long UPDATE_TIME_DEFAULT_VALUE = 0L;

    private static final String SERVICE_EDGE_DEVICE_SEPRATE_SYMBOL = ",";

    private String dataSource;

    private MapperManager mapper;

    /**
     * Returns null after a warning when no entry matches; an entry whose value is null also yields
     * null, but without the warning.
     */
    public String getConfigValueByKey(String key) {
        VideoKeyValueEntry entry = getKeyValue(key);
        if (entry == null) {
            RUN_LOGGER.warn("no matching value of key [{}]", key);
            return null;
        }
        return entry.getAttrValue();
    }


    public VideoKeyValueEntry getKeyValue(String key) {
        // Each call asks the manager for a fresh mapper bound to dataSource, so changing
        // dataSource through its setter affects every later call.
        IVideoKeyValueMapper keyValueMapper = mapper.getMapper(IVideoKeyValueMapper.class, dataSource);
        return keyValueMapper.getKeyValue(key);
    }

    /**
     * get Key List
     *
     * @param keyList
     * @return List<VideoKeyValueEntry>
     */
    public List<VideoKeyValueEntry> getKeyValueList(List<String> keyList) {
        IVideoKeyValueMapper keyValueMapper = mapper.getMapper(IVideoKeyValueMapper.class, dataSource);
        return keyValueMapper.getKeyValueList(keyList);
    }

    /**
     * get All Key Value
     *
     * @return List<VideoKeyValueEntry>
     */
    public List<VideoKeyValueEntry> getAllKeyValue() {
        IVideoKeyValueMapper keyValueMapper = mapper.getMapper(IVideoKeyValueMapper.class, dataSource);
        return keyValueMapper.getAllKeyValue();
    }

    /**
     * 更新配置
     *
     * @param keyValueEntry
     */
    public void updateKeyValue(VideoKeyValueEntry keyValueEntry) {
        // The caller's entry is changed in place: an update time of 0 becomes the current epoch
        // milliseconds, while any nonzero time is written as given.
        if (keyValueEntry.getUpdateTime() == UPDATE_TIME_DEFAULT_VALUE) {
            keyValueEntry.setUpdateTime(System.currentTimeMillis());
        }
        IVideoKeyValueMapper keyValueMapper = mapper.getMapper(IVideoKeyValueMapper.class, dataSource);
        keyValueMapper.updateKeyValue(keyValueEntry);
    }

    /**
     * 更新配置
     */
    public void batchUpdateConfig(List<VideoKeyValueEntry> keyValueList) {
        IVideoKeyValueMapper keyValueMapper = mapper.getMapper(IVideoKeyValueMapper.class, dataSource);
        keyValueMapper.batchUpdateConfig(keyValueList);
    }

    /**
     * 获取接入网元白名单。
     *
     * @return List<String> 接入网元白名单。
     */
    public List<String> getAccessNeRole() {
        IVideoKeyValueMapper keyValueMapper = mapper.getMapper(IVideoKeyValueMapper.class, dataSource);
        VideoKeyValueEntry keyValue = keyValueMapper.getKeyValue("AccessNeRole");
        List<String> accessNeRoleList = new ArrayList<>();
        // A missing entry, or a null or empty value, gives the default list [OLT, AccessLSW].
        if (keyValue == null || StringUtils.isEmpty(keyValue.getAttrValue())) {
            accessNeRoleList.add("OLT");
            accessNeRoleList.add("AccessLSW");
            return accessNeRoleList;
        }
        // Items are not trimmed and trailing empty items are dropped, so "OLT, AccessLSW," yields
        // "OLT" and " AccessLSW".
        String[] arrayStr = keyValue.getAttrValue().split(SERVICE_EDGE_DEVICE_SEPRATE_SYMBOL);
        Collections.addAll(accessNeRoleList, arrayStr);
        return accessNeRoleList;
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
