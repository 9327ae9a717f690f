/*
 * Wraps a MyBatis mapper for a key-value table. Each method asks the injected MapperManager for an
 * ApplicationCollectorKeyValueMapper bound to the configured data source, then hands the read or
 * update to it. Both dataSource and mapper must be set through the setters before any query method
 * runs, because the methods read them without checks.
 */
package com.huawei.misara.metro.applicationcollectorservice.common.dao;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.cloudsop.applicationcollectorservice.model.ApplicationCollectorKeyValueEntry;
import com.huawei.misara.metro.applicationcollectorservice.common.dao.mapper.ApplicationCollectorKeyValueMapper;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * 关键字数据库操作manager类
 */
public class ApplicationCollectorKeyValueDBMgr
{
    /**
     * 更新时，默认的时间戳
     */
    public static final long UPDATE_TIME_DEFAULT_VALUE = 0;

    /**
     * run 日志
     */
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(ApplicationCollectorKeyValueDBMgr.class);

    /**
     * null字符串
     */
    private static final String NULL = "null";

    /**
     * 数据源
     */
    private String dataSource;

    /**
     * mybatis指定mapper文件用的中间类
     */
    private MapperManager mapper;

    /**
     * 通过key值，在关键字表中查询对应的关键字实体
     *
     * @param key key值
     * @return 关键字实体
     */
    public ApplicationCollectorKeyValueEntry getKeyValue(String key)
    {
        // The mapper is looked up again on every call, so a change made through setDataSource or
        // setMapper takes effect on the next call.
        ApplicationCollectorKeyValueMapper keyValueMapper = mapper.getMapper(ApplicationCollectorKeyValueMapper.class, dataSource);
        return keyValueMapper.getKeyValue(key);
    }

    /**
     * 根据key的集合获取key的list
     *
     * @param keyList key的集合
     * @return 关键字实体列表
     */
    public List<ApplicationCollectorKeyValueEntry> getKeyValueList(Set<String> keyList)
    {
        ApplicationCollectorKeyValueMapper keyValueMapper = mapper.getMapper(ApplicationCollectorKeyValueMapper.class, dataSource);
        // The whole key set goes to the mapper in one call, so there is no separate query per key.
        return keyValueMapper.getKeyValueList(keyList);
    }

    /**
     * 查询所有key value
     *
     * @return 所有key value，查询异常时返回空list
     */
    public List<ApplicationCollectorKeyValueEntry> getAllKeyValues()
    {
        ApplicationCollectorKeyValueMapper keyValueMapper = mapper.getMapper(ApplicationCollectorKeyValueMapper.class, dataSource);
        try
        {
            return keyValueMapper.getAllKeyValues();
        }
        catch (SecurityException e)
        {
            // Only SecurityException is caught here; any other runtime exception from the mapper
            // reaches the caller.
            RUN_LOGGER.error("sql error is : {}", e.getMessage());
            return Collections.emptyList();
        }
    }

    /**
     * 更新key value，未设置更新时间时使用当前时间
     *
     * @param keyValueEntry key value实体
     */
    public void updateKeyValue(ApplicationCollectorKeyValueEntry keyValueEntry)
    {
        // Zero means "not set": an entry whose updateTime is 0 gets the current epoch
        // milliseconds, and any non-zero time is kept as given. The entry is changed in place, so
        // the caller sees the stamped time after the call.
        if (keyValueEntry.getUpdateTime() == UPDATE_TIME_DEFAULT_VALUE)
        {
            keyValueEntry.setUpdateTime(System.currentTimeMillis());
        }
        ApplicationCollectorKeyValueMapper edgeDeviceMapper = mapper.getMapper(ApplicationCollectorKeyValueMapper.class, dataSource);
        edgeDeviceMapper.updateKeyValue(keyValueEntry);
    }

    public String getDataSource()
    {
        return dataSource;
    }

    public MapperManager getMapper()
    {
        return mapper;
    }

    public void setDataSource(String dataSource)
    {
        this.dataSource = dataSource;
    }

    public void setMapper(MapperManager mapper)
    {
        this.mapper = mapper;
    }
}
