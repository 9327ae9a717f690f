package com.huawei.misara.metro.applicationcollectorservice.common.dao.mapper;

import com.huawei.cloudsop.applicationcollectorservice.model.ApplicationCollectorKeyValueEntry;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * 关键字表查询，数据库操作
 *
 */
public interface ApplicationCollectorKeyValueMapper
{
    /**
     * 通过key，查询
     *
     * @param key 查询条件primary key
     * @return key value
     */
    ApplicationCollectorKeyValueEntry getKeyValue(@Param("key") String key);

    /**
     * 根据key的集合获取key的list
     *
     * @param keyList key的集合
     * @return 关键字实体列表
     */
    List<ApplicationCollectorKeyValueEntry> getKeyValueList(@Param("keyList") Set<String> keyList);

    /**
     * 查询所有key value
     *
     * @return 所有key value
     */
    List<ApplicationCollectorKeyValueEntry> getAllKeyValues();

    /**
     * 更新key value
     *
     * @param edgeDeviceInfo key value实体
     */
    void updateKeyValue(ApplicationCollectorKeyValueEntry edgeDeviceInfo);

}
