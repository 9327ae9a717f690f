/*
 * Declares MyBatis data-access calls for PON fault records and the cause-to-fault relations that
 * link them. Faults and relations can be saved or updated in batches or one at a time. Faults can
 * be looked up by CSN, by fault list or by cable query, and aged faults and relations can be
 * removed. Each @Param name is the key the mapping statement uses to reach that list argument.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg.dao.mapper;

import com.huawei.misara.srv.alarm.receiver.ponagg.model.CableQueryModel;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.CauseRelFault;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonOpticalModel;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface PonFaultMapper
{
    void saveUnclearedFault(List<PonOpticalModel> saveFaultList);
    void insertSingleFault(PonOpticalModel insertItem);
    void updatePonFault(List<PonOpticalModel> updateFaultList);

    void updateSingleFault(PonOpticalModel updateItem);

    /**
     * The list is bound as csnList, while the two deletes below each take a single long time value
     * instead.
     */
    void deleteRelationAgeingPonFaultByCsns(@Param("csnList") List<String> deleteCsnList);

    void deleteNoRelationRecoveredAgeingPonFault(long deleteTime);

    void deleteNoRelationProcessAgeingPonFault(long deleteTime);

    void insertBatchRelation(@Param("relationList") List<CauseRelFault> saveRelationList);

    void insertSingleRelation(CauseRelFault causeRelFault);

    void deleteAgeingRelationData(@Param("faultUuidList") List<Long> faultUuidList);

    List<PonOpticalModel> getPonFaultWithFaults(@Param("faultList") List<PonOpticalModel> ageingFaultList);

    List<PonOpticalModel> getPonFaultByCsnList(@Param("csnList") List<String> recoveredAlarmList);

    List<PonOpticalModel> getRelationAgeingPonFaultByCsns(long queryTime);

    List<CauseRelFault> getRelationByKey(@Param("relationList") List<CauseRelFault> saveRelationList);

    /**
     * Looks up relations by fault UUID, the same Long keys that deleteAgeingRelationData deletes
     * by.
     */
    List<CauseRelFault> getRelationByFaultUuids(@Param("faultUuids") List<Long> faultUuidList);

    List<String> getRelationCsnByCsns(@Param("csns") List<String> csnList);

    Integer getAllRelaionCountWithNOFilter();

    List<PonOpticalModel> getPonFaultWithCableIds(@Param("cableQueryModelList") List<CableQueryModel> tempList);
}
