/*
 * Wraps ring persistence. Each method looks up an IRingDiscoveryMapper from the MapperManager for
 * the configured data source and forwards to the matching mapper call. The mapper is fetched again
 * on every call rather than cached. Both setters must run before any read or write, since every
 * method uses mapper and passes dataSource.
 */
package com.huawei.misara.srv.neinvmgr.ring.dao;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.misara.srv.neinvmgr.ring.dao.mapper.IRingDiscoveryMapper;
import com.huawei.misara.srv.neinvmgr.ring.model.RingDB;

import java.util.List;
import java.util.Set;

import org.springframework.util.CollectionUtils;

/**
 *
 * 环管理
 *
 **/
public class RingDiscoveryDBMgr {

    /**
     * Data source name passed to MapperManager.getMapper on every call, so changing it redirects
     * all later reads and writes.
     */
    private String dataSource;

    private MapperManager mapper;

    /**
     * insert ring list
     *
     */
    public void insertRingList(List<RingDB> ringDBList){
        // Spring's isEmpty is true for null or empty, so an empty list returns before any mapper
        // lookup or insert statement.
        if (CollectionUtils.isEmpty(ringDBList)) {
            return;
        }
        IRingDiscoveryMapper ringDiscoveryMapper = mapper.getMapper(IRingDiscoveryMapper.class, dataSource);
        ringDiscoveryMapper.insertRingList(ringDBList);
    }

    /**
     * batch delete ring
     *
     */
    public void deleteRingIDList(Set<String> ringIDList) {
        // The same guard as the insert: a null or empty id set issues no delete at all.
        if (CollectionUtils.isEmpty(ringIDList)) {
            return;
        }
        IRingDiscoveryMapper ringDiscoveryMapper = mapper.getMapper(IRingDiscoveryMapper.class, dataSource);
        ringDiscoveryMapper.deleteRingIDList(ringIDList);
    }

    /**
     * select all ring
     *
     * @return java.util.List<com.huawei.misara.srv.neinvmgr.ring.model.RingDB>
     */
    public List<RingDB> getAllRing(){
        // Reads have no guard, so the result is whatever the mapper query returns for the data
        // source.
        IRingDiscoveryMapper ringDiscoveryMapper = mapper.getMapper(IRingDiscoveryMapper.class, dataSource);
        return ringDiscoveryMapper.getAllRing();
    }

    /**
     * query rings according to uuid
     *
     * @return java.util.List<com.huawei.misara.srv.neinvmgr.ring.model.RingDB>
     */
    public List<RingDB> getRingByUuid(String uuid){
        // The uuid is forwarded unchanged with no null or blank check here.
        IRingDiscoveryMapper ringDiscoveryMapper = mapper.getMapper(IRingDiscoveryMapper.class, dataSource);
        return ringDiscoveryMapper.getRingByUuid(uuid);
    }

    /**
     * query RingID
     *
     */
    public Set<String> getAllRingID(){
        IRingDiscoveryMapper ringDiscoveryMapper = mapper.getMapper(IRingDiscoveryMapper.class, dataSource);
        return ringDiscoveryMapper.getAllRingID();
    }

    /**
     * Query all the Uuid's in the ring that have been detected
     *
     * @return java.util.List<java.lang.String>
     */
    public List<String> getAllNeUuidList() {
        IRingDiscoveryMapper ringDiscoveryMapper = mapper.getMapper(IRingDiscoveryMapper.class, dataSource);
        return ringDiscoveryMapper.getAllNeUuidList();
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setMapper(MapperManager mapper) {
        this.mapper = mapper;
    }
}
