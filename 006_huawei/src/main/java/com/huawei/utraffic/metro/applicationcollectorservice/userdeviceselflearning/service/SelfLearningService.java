package com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.service;

import com.huawei.cloudsop.applicationcollectorservice.model.OntInfo;
import com.huawei.cloudsop.applicationcollectorservice.model.OntRelationUserFilter;
import com.huawei.cloudsop.applicationcollectorservice.model.UserDeviceRelation;

import java.util.List;

/**
 * This service is for user device self-learning.
 *
 */
public interface SelfLearningService {
    /**
     * user device self learning, saves recently learned user device relation
     */
    void saveUserDeviceSelfLearning();

    /**
     * query user access device relation
     *
     * @param userUuid     userUuid
     * @param neededRawdata neededRawdata
     * @return List of UserDeviceRelation
     */
     List<UserDeviceRelation> getUserAccessDeviceRelation(String userUuid, boolean neededRawdata);

    /**
     * getOntUseAccessDeviceRelation
     *
     * @param relationUserFilter
     * @return List<UserDeviceRelation>
     */
     List<UserDeviceRelation> getOntUseAccessDeviceRelation(OntRelationUserFilter relationUserFilter);

    /**
     * get user account and ont mac by olt and ont
     *
     * @param oltIp
     * @param ponId
     * @param ontId
     * @return List<OntInfo>
     */
    List<OntInfo> getUseAccountAndOntMacByOnts(String oltIp, String ponId, String ontId);
}
