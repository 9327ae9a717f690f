package com.huawei.misara.srv.alarm.receiver.delayfault.dao.mapper;

import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface DelayFaultMapper {

    /**
     * batch insert fault detail
     *
     * @param detailList fault detail
     */
    void insertFaultByBatch(List<FaultDetailLJ> detailList);

    /**
     * single insert fault detail
     *
     * @param detail fault detail
     */
    void insertSingleFault(FaultDetailLJ detail);

    /**
     * update batch fault detail
     *
     * @param detailList fault detail
     */
    void updateFaultByBatch(List<FaultDetailLJ> detailList);

    /**
     * single update fault
     *
     * @param detail fault detail
     */
    void updateSingleFault(FaultDetailLJ detail);

    /**
     * delete ageing fault detail by pon fault
     */
    void deleteAgeingFaultDetailByPonFault();

    /**
     * delete ageing fault detail recovered
     */
    void deleteAgeingFaultDetailRecovered();

    /**
     * delete ageing fault detail report zero
     *
     * @param endTime end time
     */
    void deleteAgeingFaultDetailReportZero(long endTime);

    /**
     * getDetailWithObjectIdPointId
     *
     * @param detailList fault detail lj list
     * @return fault detail lj list
     */
    List<FaultDetailLJ> getDetailWithObjectIdPointId(List<FaultDetailLJ> detailList);

    /**
     * getFaultDetailByDelayStatus
     *
     * @param noDelay no delay status
     * @param recoveredDelay recovered delay status
     * @return fault detail lj list
     */
    List<FaultDetailLJ> getFaultDetailByDelayStatus(@Param("noDelay") int noDelay,
                                                    @Param("recoveredDelay") int recoveredDelay);

    /**
     *  insert delay fault by batch
     *
     * @param detailList fault detail lj list
     */
    void insertDelayFaultByBatch(List<FaultDetailLJ> detailList);

    /**
     *  insert single delay fault
     *
     * @param detail fault detail lj
     */
    void insertSingleDelayFault(FaultDetailLJ detail);

    /**
     *  update delay fault by batch
     *
     * @param detailList fault detail lj list
     */
    void updateDelayFaultByBatch(List<FaultDetailLJ> detailList);

    /**
     * update single delay fault
     *
     * @param detail fault detail lj
     */
    void updateSingleDelayFault(FaultDetailLJ detail);

    /**
     * getDetailWithTripleKey
     *
     * @param detailList fault detail lj list
     * @return fault detail lj list
     */
    List<FaultDetailLJ> getDetailWithTripleKey(List<FaultDetailLJ> detailList);

    /**
     * getUnclearedWithReportStatus1
     *
     * @return fault detail lj list
     */
    List<FaultDetailLJ> getUnclearedWithReportStatus1();

    /**
     * getClearedWithReportStatus3
     *
     * @return fault detail lj list
     */
    List<FaultDetailLJ> getClearedWithReportStatus3();

    /**
     * getWaitingProduceOrUpdate
     *
     * @param searchMap query condition
     * @return fault detail lj list
     */
    List<FaultDetailLJ> getWaitingProduceOrUpdate(Map<String, Object> searchMap);

    /**
     * countWaitingProduceOrUpdate
     *
     * @return fault count
     */
    int countWaitingProduceOrUpdate();

    /**
     * getUnrecoveredWithReportStatus
     *
     * @return fault detail lj list
     */
    List<FaultDetailLJ> getUnrecoveredWithReportStatus();

    /**
     * getUnrecoveredFaultWithTripleKey
     *
     * @param faultDetailList fault detail list
     * @return fault detail lj list
     */
    List<FaultDetailLJ> getUnrecoveredFaultWithTripleKey(List<FaultDetail> faultDetailList);

    /**
     * getUnrecoveredFaultWithOltIp
     *
     * @param faultIpList fault ip list
     * @return fault detail lj list
     */
    List<FaultDetailLJ> getUnrecoveredFaultWithOltIp(List<String> faultIpList);

    /**
     * get oltIp is not recovered fault by oltIp list
     *
     * @param ipList ip list
     * @return fault detail lj list
     */
    List<FaultDetailLJ> getUnrecoveredFaultByOltIp(List<String> ipList);

    /**
     * get already send recovered fault
     *
     * @param faultDetails fault detail list
     * @return fault detail lj list
     */
    List<FaultDetailLJ> getRecoveredReportedFault(List<FaultDetailLJ> faultDetails);

}
