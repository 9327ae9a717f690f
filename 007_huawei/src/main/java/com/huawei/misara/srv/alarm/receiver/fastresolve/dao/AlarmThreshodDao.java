/*
 * Reads and batch-updates alarm threshold rows through an AlarmThresholdMapper obtained from the
 * injected MapperManager for the configured data source name. Both dataSource and mapperManager
 * come from setters and must be set before any query. Every method checks mapperManager for null
 * and then falls back to an empty result, an empty Optional or a no-op instead of throwing. Each
 * call fetches a fresh mapper rather than keeping one, so a later setter call takes effect on the
 * next query.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.dao;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.misara.srv.alarm.receiver.fastresolve.dao.mapper.AlarmThresholdMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;

public class AlarmThreshodDao {
    private static final OssLog LOGGER = OssLogFactory.getLogger(AlarmThreshodDao.class);

    /**
     * 光模块发射光功率过高故障Id
     */
    private static final int OLT_TX_FAULT_ID = 1048;

    /**
     * 光模块接收光功率过低故障Id
     */
    private static final int OLT_RX_FAULT_ID = 1034;

    /**
     * PON端口使用率过高
     */
    private static final int PON_FAULT_ID = 1047;

    /**
     * ONU光功率过高
     */

    private static final int ONU_MAX_FAULT_ID = 1005;


    /**
     * ONU光功率过低
     */
    private static final int ONU_MIN_FAULT_ID = 1006;

    /**
     * Initial capacity of FAULT_INDICATOR_ID_MAP; the static block adds two entries, well under
     * this size.
     */
    private static final int MAP_LENGTH = 5;


    /**
     * Data source name handed to MapperManager.getMapper on every call; it is null until
     * setDataSource runs.
     */
    private String dataSource;
    private MapperManager mapperManager;
    // key 迁移的故障id, value 新故障id
    private static final Map<String, Integer> FAULT_INDICATOR_ID_MAP = new HashMap<>(MAP_LENGTH);

    static {
        // Keys are strings and values are the int ids above, so a lookup must use the string form:
        // "10020" yields OLT_RX_FAULT_ID, which is 1034.
        FAULT_INDICATOR_ID_MAP.put("10020", OLT_RX_FAULT_ID);
        FAULT_INDICATOR_ID_MAP.put("10021", OLT_TX_FAULT_ID);
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public MapperManager getMapperManager() {
        return mapperManager;
    }

    public void setMapperManager(MapperManager mapperManager) {
        this.mapperManager = mapperManager;
    }

    /**
     * Without a mapper manager this logs an error and returns a new mutable ArrayList, unlike the
     * other list methods here, which return the immutable Collections.emptyList().
     */
    public List<ThresholdModel> getThresholdByType(int type) {
        LOGGER.warn("--------getThresholdByType -----");
        if (mapperManager != null) {
            AlarmThresholdMapper sqlMapper =
                    mapperManager.getMapper(AlarmThresholdMapper.class, dataSource);
            return sqlMapper.getThresholdByType(type);
        }
        LOGGER.error("--------mapperManager is null -----");
        return new ArrayList<>();
    }

    /**
     * 根据根据阈值类型和等级获取阈值
     *
     * @param indicatorId   阈值id
     * @param indicatorName 阈值名称
     * @return 阈值
     */
    public Optional<ThresholdModel> getThresholdByTypeEnum(int indicatorId, int indicatorName) {
        Optional<ThresholdModel> threshold = Optional.empty();
        if (mapperManager != null) {
            AlarmThresholdMapper sqlMapper =
                    mapperManager.getMapper(AlarmThresholdMapper.class, dataSource);
            // ofNullable turns a missing row into an empty Optional, the same result as a null
            // mapperManager, so callers cannot tell the two cases apart.
            threshold =
                    Optional.ofNullable(sqlMapper.getThresholdByTypeEnum(indicatorId, indicatorName));

        }

        return threshold;
    }

    /**
     * 根据阈值类型批量获取阈值
     *
     * @param types 阈值类型列表
     * @return 阈值列表
     */
    public List<ThresholdModel> getThresholdByTypelist(List<Integer> types) {
        // A null or empty type list is refused before any mapper lookup, so no query runs without
        // types.
        if (CollectionUtils.isEmpty(types)) {
            LOGGER.error("getThresholdByType: the type about thresholdModel is empty");
            return Collections.emptyList();
        }
        LOGGER.info("--------getThresholdByTypelist -----");
        if (mapperManager != null) {
            AlarmThresholdMapper sqlMapper =
                    mapperManager.getMapper(AlarmThresholdMapper.class, dataSource);
            return sqlMapper.getThresholdByTypeList(types);
        }
        return Collections.emptyList();
    }

    /**
     * 获取所有阈值
     *
     * @return 阈值列表
     */
    public List<ThresholdModel> getAllThreshold() {
        LOGGER.info("--------getAll Threshold -----");
        if (mapperManager != null) {
            AlarmThresholdMapper sqlMapper =
                    mapperManager.getMapper(AlarmThresholdMapper.class, dataSource);
            // An empty result may also mean the DAO was never given a mapper manager, since that
            // case returns the empty list without logging.
            return sqlMapper.getAllThreshold();
        }
        return Collections.emptyList();
    }

    /**
     * 批量更新阈值
     *
     * @param thresholdModelList 阈值列表
     */
    public void batchUpdateThreshold(List<ThresholdModel> thresholdModelList) {
        // Null or empty input is logged and ignored, while a null mapperManager skips the update
        // silently with no log.
        if (CollectionUtils.isEmpty(thresholdModelList)) {
            LOGGER.error("batchUpdateThreshold: the List about thresholdModelList is empty");
            return;
        }
        LOGGER.info("--------bathch update thereshold");
        if (mapperManager != null) {
            AlarmThresholdMapper sqlMapper =
                    mapperManager.getMapper(AlarmThresholdMapper.class, dataSource);
            sqlMapper.batchUpdateThreshold(thresholdModelList);
        }
    }

}
