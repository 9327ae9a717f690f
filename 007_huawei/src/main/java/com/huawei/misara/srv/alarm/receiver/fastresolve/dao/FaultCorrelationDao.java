/*
 * Reads and updates fault correlation rules through FaultCorrelationMapper. getNeedUpdateList
 * turns FaultCorrelationRule inputs into FaultSuppressedRule rows, the type that
 * updateFaultCorrelationRules accepts and writes in sublists. mapperManager must be set before any
 * call, because the methods check only the returned mapper for null, not the manager itself.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.dao;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultCorrelationRule;
import com.huawei.utraffic.cbb.alarm.util.CommUtil;
import com.huawei.misara.srv.alarm.receiver.fastresolve.dao.mapper.FaultCorrelationMapper;
import com.huawei.misara.srv.alarm.receiver.fastresolve.model.FaultSuppressedRule;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class FaultCorrelationDao {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(FaultCorrelationDao.class);
    /**
     * Size passed to CommUtil.splitList when chunking rule updates, so each mapper update call
     * carries one sublist.
     */
    private static final int PACKAGE_SIZE = 200;

    private String dataSource;

    private MapperManager mapperManager;


    /**
     * 查询全量同因关联的数据
     *
     * @return 告警同因关联配置规则列表
     */
    public List<FaultCorrelationRule> getFaultCorrelationRules() {
        // mapperManager is dereferenced without a null check, so setMapperManager must already
        // have run. Only a null mapper leads to the logged empty result.
        FaultCorrelationMapper mapper =
            mapperManager.getMapper(FaultCorrelationMapper.class, dataSource);
        if (mapper != null) {
            return mapper.getFaultCorrelationRules();
        }
        LOGGER.error("[getFaultCorrelationRules] mapper is null.");
        return Collections.emptyList();
    }

    /**
     * 更新同因关联的数据
     *
     * @param faultCorrelationRule 需要更新的抑制关系数据
     */
    public void updateFaultCorrelationRules(List<FaultSuppressedRule> faultCorrelationRule) {
        // Null or empty input returns before a mapper is even fetched.
        if (CollectionUtils.isEmpty(faultCorrelationRule)) {
            return;
        }
        FaultCorrelationMapper mapper =
            mapperManager.getMapper(FaultCorrelationMapper.class, dataSource);
        // Each sublist produced by splitList for PACKAGE_SIZE (200) becomes one mapper update, so
        // a single statement never has to carry every rule.
        for (List<FaultSuppressedRule> faultCorrelationRuleList : CommUtil
            .splitList(faultCorrelationRule, PACKAGE_SIZE)) {
            mapper.updateFaultCorrelationRules(faultCorrelationRuleList);
        }
    }

    /**
     * 查询需要更新的抑制关系数据
     *
     * @param faultCorrelationRuleList 页面传来的所有数据
     * @return 需要更新的数据
     */
    public List<FaultSuppressedRule> getNeedUpdateList(
        List<FaultCorrelationRule> faultCorrelationRuleList) {
        FaultCorrelationMapper mapper =
            mapperManager.getMapper(FaultCorrelationMapper.class, dataSource);
        if (mapper != null) {
            // Which rows count as needing an update is decided inside the mapper query from the
            // submitted rules; this method only routes them.
            return mapper.getNeedUpdateList(faultCorrelationRuleList);
        }
        LOGGER.error("[getFaultCorrelationRules] mapper is null.");
        return Collections.emptyList();
    }

    /**
     * Returns the rules that the mapper's getIsOpenRules query selects, or an empty list after
     * logging when no mapper is returned.
     */
    public List<FaultSuppressedRule> getIsOpenRules() {
        FaultCorrelationMapper mapper =
            mapperManager.getMapper(FaultCorrelationMapper.class, dataSource);
        if (mapper != null) {
            return mapper.getIsOpenRules();
        }
        LOGGER.error("[getFaultCorrelationRules] mapper is null.");
        return Collections.emptyList();
    }

    public String getDataSource() {
        return dataSource;
    }

    public MapperManager getMapperManager() {
        return mapperManager;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setMapperManager(MapperManager mapperManager) {
        this.mapperManager = mapperManager;
    }

}
