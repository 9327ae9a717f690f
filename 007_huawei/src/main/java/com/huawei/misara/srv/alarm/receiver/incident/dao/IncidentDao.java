/*
 * Writes and reads incident records through an IncidentMapper, which MapperManager supplies for
 * the configured data source. Both setMapperManager and setDataSource must be called before any
 * other method, because each method fetches the mapper anew on every call. The batch methods split
 * their list into chunks of PER_PACKAGE_SIZE (300) and make one mapper call per chunk, in list
 * order. A list of 650 items therefore becomes chunks of 300, 300 and 50, and three calls. An
 * empty batch returns before a mapper is fetched.
 */
package com.huawei.misara.srv.alarm.receiver.incident.dao;

import static com.huawei.misara.srv.alarm.receiver.incident.common.IncidentConstant.PER_PACKAGE_SIZE;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.utraffic.cbb.alarm.util.CommUtil;
import com.huawei.misara.srv.alarm.receiver.incident.dao.mapper.IncidentMapper;
import com.huawei.misara.srv.alarm.receiver.incident.model.IncidentModel;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 发起告警收敛 事件入库dao
 *
 */
public class IncidentDao {

    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(IncidentDao.class);

    /**
     * 数据源
     */
    private String dataSource;

    /**
     * 数据库连接管理
     */
    private MapperManager mapperManager;

    /**
     * @param incidentList 插入聚合故障列表
     */
    public void insertIncidentByBatch(List<IncidentModel> incidentList) {
    	// Only an empty list is short-circuited; a null list throws a NullPointerException at
    	// isEmpty().
    	if(incidentList.isEmpty()) {
    		return;
    	}
        // Fetched after the empty check, so an empty input never touches the mapper manager.
        IncidentMapper mapper = mapperManager.getMapper(IncidentMapper.class, dataSource);
        // 分批插入聚合故障列表
        for (List<IncidentModel> subIdList : CommUtil.splitList(incidentList, PER_PACKAGE_SIZE)) {
            mapper.insertIncidentByBatch(subIdList);
        }
    }

    /**
     * @param incidentModel 插入聚合故障
     */
    public void insertSingleIncident(IncidentModel incidentModel) {
        IncidentMapper mapper = mapperManager.getMapper(IncidentMapper.class, dataSource);
        mapper.insertSingleIncident(incidentModel);
    }

    /**
     * @param incidentList 批量更新的聚合故障列表
     */

    public void updateIncidentByBatch(List<IncidentModel> incidentList) {
    	// Same empty and null behaviour as the batch insert.
    	if(incidentList.isEmpty()) {
    		return;
    	}
        IncidentMapper mapper = mapperManager.getMapper(IncidentMapper.class, dataSource);
        // 分批更新聚合故障列表
        for (List<IncidentModel> subIdList : CommUtil.splitList(incidentList, PER_PACKAGE_SIZE)) {
            mapper.updateIncidentByBatch(subIdList);
        }
    }

    /**
     * @param incidentModel 更新的聚合故障
     */
    public void updateSingleIncident(IncidentModel incidentModel) {
        IncidentMapper mapper = mapperManager.getMapper(IncidentMapper.class, dataSource);
        mapper.updateSingleIncident(incidentModel);
    }

    /**
     * @param incidentList 批量更新影响范围的聚合故障列表
     */
    public void updateIncidentAffectByBatch(List<IncidentModel> incidentList) {
    	// Same empty and null behaviour as the batch insert.
    	if(incidentList.isEmpty()) {
    		return;
    	}
        IncidentMapper mapper = mapperManager.getMapper(IncidentMapper.class, dataSource);
        // 分批更新聚合故障影响范围
        for (List<IncidentModel> subIdList : CommUtil.splitList(incidentList, PER_PACKAGE_SIZE)) {
            mapper.updateIncidentAffectByBatch(subIdList);
        }
    }

    /**
     * @param incidentModel 更新影响范围的聚合故障
     */
    public void updateSingleIncidentAffect(IncidentModel incidentModel) {
        IncidentMapper mapper = mapperManager.getMapper(IncidentMapper.class, dataSource);
        mapper.updateSingleIncidentAffect(incidentModel);
    }

    /**
     *
     * @param incidentList 批量清除的聚合故障列表
     */
    public void clearIncidentByBatch(List<IncidentModel> incidentList) {
    	// Same empty and null behaviour as the batch insert.
    	if(incidentList.isEmpty()) {
    		return;
    	}
        IncidentMapper mapper = mapperManager.getMapper(IncidentMapper.class, dataSource);
        // 分批清除聚合故障列表
        for (List<IncidentModel> subIdList : CommUtil.splitList(incidentList, PER_PACKAGE_SIZE)) {
            mapper.clearIncidentByBatch(subIdList);
        }
    }

    /**
     * @param incidentModel 清除的聚合故障
     */
    public void clearSingleIncident(IncidentModel incidentModel) {
        IncidentMapper mapper = mapperManager.getMapper(IncidentMapper.class, dataSource);
        mapper.clearSingleIncident(incidentModel);
    }

    /**
     * @param currentTime 时间节点
     */
    public void deleteIncidentData(Long currentTime) {
        IncidentMapper mapper = mapperManager.getMapper(IncidentMapper.class, dataSource);
        // currentTime is passed to the mapper unchanged; which rows are removed depends on the
        // mapper's statement.
        mapper.deleteIncidentData(currentTime);
    }

    /**
     * @param incidentModelList 待查询的聚合故障列表
     * @return 聚合告警有效信息 集合
     */
    public List<IncidentModel> getIncidentDetailWithCsns(List<IncidentModel> incidentModelList) {
        // Unlike the other batch methods, this one accepts null as well as empty, and returns an
        // immutable empty list that callers cannot add to.
        if (CollectionUtils.isEmpty(incidentModelList)) {
            return Collections.emptyList();
        }
        // Results from each chunk's query are appended in chunk order, so a 650-item input runs
        // three queries and merges their rows.
        List<IncidentModel> result = new ArrayList<>();
        IncidentMapper mapper = mapperManager.getMapper(IncidentMapper.class, dataSource);
        for (List<IncidentModel> subIdList : CommUtil.splitList(incidentModelList, PER_PACKAGE_SIZE)) {
            result.addAll(mapper.getIncidentDetailWithCsns(subIdList));
        }
        return result;
    }

    /**
     * @param csn 聚合故障的csn
     * @return 聚合故障详情
     */
    public IncidentModel getIncidentDetailByCsn(long csn) {
        IncidentMapper mapper = mapperManager.getMapper(IncidentMapper.class, dataSource);
        return mapper.getIncidentDetailByCsn(csn);
    }

    /**
     * @return 聚合故障总数，查询结果为空时返回0
     */
    public Integer getAllInicidentCount() {
        IncidentMapper mapper = mapperManager.getMapper(IncidentMapper.class, dataSource);
        Integer totalCount = mapper.getAllInicidentCount();
        // A null count from the mapper becomes 0, so callers can unbox the result without checking
        // for null.
        return Objects.isNull(totalCount) ? 0 : totalCount;
    }

    /**
     * Gets the value of dataSource.
     */
    public String getDataSource() {
        return dataSource;
    }

    /**
     * Sets value for dataSource.
     */
    public void setDataSource(String dataSource) {
        // Set by the owner before use; it selects which data source each method's mapper works
        // against.
        this.dataSource = dataSource;
    }

    /**
     * Gets the value of mapperManager.
     */
    public MapperManager getMapperManager() {
        return mapperManager;
    }

    /**
     * Sets value for mapperManager.
     */
    public void setMapperManager(MapperManager mapperManager) {
        // Must be set before any data method is called, or every call fails when it fetches the
        // mapper.
        this.mapperManager = mapperManager;
    }
}
