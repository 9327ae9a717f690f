/*
 * Wraps a MapperManager to read and write key-value entries in one configured data source. Each
 * call looks up the IKeyValueMapper for dataSource and delegates to it. The manager and the data
 * source name come in through the setters and must be set before calls do anything. With no
 * manager set, reads return null and updates write nothing.
 */
package com.huawei.misara.srv.alarm.receiver.common.dao;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.cloudsop.proactivemaintainservice.model.KeyValueEntry;
import com.huawei.misara.srv.alarm.receiver.common.dao.mapper.IKeyValueMapper;

import java.util.List;

/**
 * key value data base manager
 *
 */
public class KeyValueDBMgr {

    /**
     * An update time equal to this value means unset, and updateKeyValue replaces it with the
     * current time.
     */
    public static final long UPDATE_TIME_DEFAULT_VALUE = 0L;

    private String dataSource;

    private MapperManager mapper;

    public KeyValueEntry getKeyValue(String key) {
        if (mapper != null) {
            IKeyValueMapper keyvalueMapper = mapper.getMapper(IKeyValueMapper.class, dataSource);
            return keyvalueMapper.getKeyValue(key);
        }
        return null;
    }

    public List<KeyValueEntry> getAllKeyValue() {
        if (mapper != null) {
            IKeyValueMapper keyvalueMapper = mapper.getMapper(IKeyValueMapper.class, dataSource);

            return keyvalueMapper.getAllKeyValue();
        }
        return null;
    }

    public void updateKeyValue(KeyValueEntry keyValueEntry) {
        // The timestamp is applied before the mapper check, so the passed entry is changed even
        // when nothing is written. An entry with updateTime 0 ends with the current millisecond
        // time, while an entry with an explicit time such as 5 keeps it.
        if (keyValueEntry.getUpdateTime() == UPDATE_TIME_DEFAULT_VALUE) {
            keyValueEntry.setUpdateTime(System.currentTimeMillis());
        }

        if (mapper != null) {
            IKeyValueMapper edgeDeviceMapper = mapper.getMapper(IKeyValueMapper.class, dataSource);
            edgeDeviceMapper.updateKeyValue(keyValueEntry);
        }
    }

    /**
     * Returns the stored string for the given type key from the mapper's query, or null when no
     * manager is set.
     */
    public String getValueFromWba(String nqaType) {
        if (null != mapper) {
            IKeyValueMapper edgeDeviceMapper = mapper.getMapper(IKeyValueMapper.class, dataSource);
            return edgeDeviceMapper.getValueFromWba(nqaType);
        }
        return null;
    }

    /**
     * Getter method
     *
     * @return the dataSource
     */
    public String getDataSource() {
        return dataSource;
    }

    /**
     * Getter method
     *
     * @return the mapper
     */
    public MapperManager getMapper() {
        return mapper;
    }

    /**
     * Setter method
     *
     * @param dataSource the dataSource to set
     */
    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Setter method
     *
     * @param mapper the mapper to set
     */
    public void setMapper(MapperManager mapper) {
        this.mapper = mapper;
    }
}
