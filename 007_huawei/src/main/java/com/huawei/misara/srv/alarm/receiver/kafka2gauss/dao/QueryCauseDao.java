/*
 * Reads fault causes, root causes and affected-user details through a QueryCauseMapper. The mapper
 * is resolved on every call from a MapperManager and a data source name, both supplied through
 * setters rather than injection. Every query method returns an empty list without touching the
 * database while mapperManager is still null. The methods that take a list do the same when that
 * list is null or empty. As a result, callers get an empty result instead of an exception until
 * setMapperManager has been called. dataSource is passed to getMapper as it is, even if it is
 * null.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.cloudsop.proactivemaintainservice.model.CauseDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.OdnFaultDetail;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.mapper.QueryCauseMapper;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * QueryCauseDao
 *
 */
public class QueryCauseDao {
    /**
     * The data source name handed to getMapper. It is only assigned through setDataSource.
     */
    private String dataSource;

    /**
     * Stays null until setMapperManager is called, and while it is null every query method returns
     * an empty list.
     */
    private MapperManager mapperManager;

    /**
     * 根据故障的id获取故障原因
     *
     * @param uuidList uuidList
     * @param faultId faultId
     * @return 故障原因
     */
    public List<CauseDetail> getCauseDetails(List<Long> uuidList, int faultId) {
        // CollectionUtils.isEmpty is true for both null and empty lists. For example, uuidList =
        // null or an empty list returns Collections.emptyList(), which is immutable, so callers
        // must not add to the result.
        if (CollectionUtils.isEmpty(uuidList) || mapperManager == null) {
            return Collections.emptyList();
        }
        QueryCauseMapper mapper = mapperManager.getMapper(QueryCauseMapper.class, dataSource);
        return mapper.getCauseDetails(uuidList, faultId);
    }

    /**
     * 根据故障的id获取故障原因
     *
     * @param uuid uuid
     * @param faultId faultId
     * @param causeTypeId causeTypeId
     * @return 故障原因
     */
    public List<CauseDetail> getDetailsByFaultUuid(long uuid, int faultId, int causeTypeId) {
        // This method has no list guard because uuid is a primitive. Only a missing manager
        // short-circuits the call.
        if (mapperManager == null) {
            return Collections.emptyList();
        }
        QueryCauseMapper mapper = mapperManager.getMapper(QueryCauseMapper.class, dataSource);
        return mapper.getDetailsByFaultUuid(uuid, faultId, causeTypeId);
    }

    /**
     * 根据故障的id查询受影响的用户
     *
     * @param devIp devIp
     * @param ponPortName ponPortName
     * @param faultSource faultSource
     * @param uuidList uuidList
     * @return OdnFaultDetail
     */
    public List<OdnFaultDetail> getCauseDetailsByFaultUuids(String devIp, String ponPortName, int faultSource,
                                                            List<Long> uuidList) {
        // Only the list and the manager are checked. A null devIp or ponPortName is passed
        // straight to the mapper.
        if (CollectionUtils.isEmpty(uuidList) || mapperManager == null) {
            return Collections.emptyList();
        }
        QueryCauseMapper mapper = mapperManager.getMapper(QueryCauseMapper.class, dataSource);
        return mapper.getCauseDetailsByFaultUuids(devIp, ponPortName, faultSource, uuidList);
    }

    /**
     * 根据故障的id查询受影响的用户
     *
     * @param uuidList uuidList
     * @param imptFaultReason imptFaultReason
     * @param imptFaultSource imptFaultSource
     * @return OdnFaultDetail
     */
    public List<OdnFaultDetail> getCauseDetailsByFaultUuidsCsn(List<Long> uuidList,
        int imptFaultReason,int imptFaultSource) {
        if (CollectionUtils.isEmpty(uuidList) || mapperManager == null) {
            return Collections.emptyList();
        }
        QueryCauseMapper mapper = mapperManager.getMapper(QueryCauseMapper.class, dataSource);
        return mapper.getCauseDetailsByFaultUuidsCsn(uuidList, imptFaultReason,imptFaultSource);
    }

    /**
     * 根据CSN获取根因信息
     *
     * @param csnList 告警唯一标识列表
     * @return 根因信息
     */
    public List<CauseDetail> getRootCauseByIncidentCsn(List<String> csnList) {
        // A null or empty CSN list skips the lookup, the same way the uuid-based queries do.
        if (CollectionUtils.isEmpty(csnList)||mapperManager == null) {
            return Collections.emptyList();
        }
        QueryCauseMapper mapper = mapperManager.getMapper(QueryCauseMapper.class, dataSource);
        return mapper.getRootCauseByIncidentCsn(csnList);
    }

    /**
     * 获取dataSource
     *
     * @return String
     */
    public String getDataSource() {
        return dataSource;
    }

    /**
     * 获取mapperManager
     *
     * @return MapperManager
     */
    public MapperManager getMapperManager() {
        return mapperManager;
    }

    /**
     * 设置dataSource
     *
     * @param dataSource dataSource
     */
    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * 设置mapperManager
     *
     * @param mapperManager mapperManager
     */
    public void setMapperManager(MapperManager mapperManager) {
        this.mapperManager = mapperManager;
    }
}
