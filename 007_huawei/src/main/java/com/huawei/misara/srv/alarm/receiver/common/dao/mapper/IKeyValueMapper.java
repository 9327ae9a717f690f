package com.huawei.misara.srv.alarm.receiver.common.dao.mapper;

import com.huawei.cloudsop.proactivemaintainservice.model.KeyValueEntry;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface IKeyValueMapper {
    /**
     * Get key-value pair by key
     *
     * @param key string
     * @return entry
     */
    KeyValueEntry getKeyValue(@Param("key") String key);

    /**
     * Get all key-value pair
     *
     * @return list
     */
    List<KeyValueEntry> getAllKeyValue();

    /**
     * Update key-value pair
     *
     * @param entry entry
     */
    void updateKeyValue(KeyValueEntry entry);

    /**
     * Get value from wba by key
     *
     * @param key key
     * @return value
     */
    String getValueFromWba(@Param("key") String key);
}
