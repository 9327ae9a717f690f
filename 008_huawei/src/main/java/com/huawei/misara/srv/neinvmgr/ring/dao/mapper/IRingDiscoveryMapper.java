package com.huawei.misara.srv.neinvmgr.ring.dao.mapper;

import com.huawei.misara.srv.neinvmgr.ring.model.RingDB;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 *
 * 环发现数据库接口
 *
 **/
public interface IRingDiscoveryMapper {

    /**
     * insert ring list
     *
     */
    void insertRingList(@Param("ringList")List<RingDB> ringDBList);

    /**
     * query all rings
     *
     * @return java.util.List<com.huawei.misara.srv.neinvmgr.ring.model.RingDB>
     */
    List<RingDB> getAllRing();

    /**
     * query all RingID
     *
     * @return java.util.Set<java.lang.String>
     */
    Set<String> getAllRingID();

    /**
     * delete ring
     *
     */
    void deleteRingIDList(@Param("ringIdList") Set<String> ringIDList);

    /**
     * find ring according to uuid
     *
     * @return java.util.List<com.huawei.misara.srv.neinvmgr.ring.model.RingDB>
     */
    List<RingDB> getRingByUuid(@Param("uuid") String uuid);

    /**
     * query all Uuid in the ring
     *
     * @return java.util.List<java.lang.String>
     */
    List<String> getAllNeUuidList();
}
