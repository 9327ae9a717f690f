package com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.mapper;

import com.huawei.cloudsop.proactivemaintainservice.model.CauseDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.OdnFaultDetail;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * QueryCauseMapper
 *
 */
public interface QueryCauseMapper {
    /**
     * 根据故障的id获取故障原因
     *
     * @param uuidList uuidList
     * @param faultId faultId
     * @return 故障原因
     */
    List<CauseDetail> getCauseDetails(@Param("uuidList") List<Long> uuidList, @Param("faultId") int faultId);

    /**
     * 根据故障的id获取故障原因
     *
     * @param faultUuid faultUuid
     * @param faultId faultId
     * @param causeTypeId causeTypeId
     * @return 故障原因
     */
    List<CauseDetail> getDetailsByFaultUuid(@Param("faultUuid") long faultUuid,
                                            @Param("faultId") int faultId,
                                            @Param("causeTypeId") int causeTypeId);

    /**
     * 根据故障的id查询受影响的用户
     *
     * @param devIp devIp
     * @param ponPortName ponPortName
     * @param faultSource faultSource
     * @param faultUuidList faultUuidList
     * @return OdnFaultDetail
     */
    List<OdnFaultDetail> getCauseDetailsByFaultUuids(@Param("ip") String devIp,
                                                     @Param("ponName") String ponPortName,
                                                     @Param("faultSource") int faultSource,
                                                     @Param("uuidList") List<Long> faultUuidList);

    /**
     * 根据故障的id查询受影响的用户
     *
     * @param faultUuidList faultUuidList
     * @param imptFaultReason imptFaultReason
     * @param imptFaultSource imptFaultSource
     * @return OdnFaultDetail
     */
    List<OdnFaultDetail> getCauseDetailsByFaultUuidsCsn(@Param("uuidList") List<Long> faultUuidList,
        @Param("imptFaultReason") int imptFaultReason, @Param("imptFaultSource") int imptFaultSource);

    /**
     * 根据CSN获取根因信息
     *
     * @param csnList 告警唯一标识列表
     * @return 根因信息
     */
    List<CauseDetail> getRootCauseByIncidentCsn(@Param("csnList") List<String> csnList);
}
