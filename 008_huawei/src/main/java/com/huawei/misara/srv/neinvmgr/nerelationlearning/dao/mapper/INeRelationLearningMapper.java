/*
 * Declares the MyBatis mapper operations that NeRelationLearningDBMgr calls on two kinds of
 * relation: NeRelation rows and access-edge rows. MyBatis generates the implementation at runtime
 * and binds each method to a mapped statement of the same name. Each @Param value is the name that
 * statement uses for the argument.
 */
package com.huawei.misara.srv.neinvmgr.nerelationlearning.dao.mapper;

import com.huawei.cloudsop.videoexpanalyseservice.model.AccessAndEdgeRelation;
import com.huawei.cloudsop.videoexpanalyseservice.model.AccessEdgeRelation;
import com.huawei.cloudsop.videoexpanalyseservice.model.NeRelation;

import java.util.Set;

import org.apache.ibatis.annotations.Param;

public interface INeRelationLearningMapper {
    /**
     * Takes a whole set in one call; during a refresh the caller limits each set to 500.
     */
    void insertNeRelation(@Param("neRelationList") Set<NeRelation> neRelationList);
    /**
     * The refresh path limits each set to 50, while the public deleteNeRelation passes any size.
     */
    void deleteNeRelation(@Param("neRelationList") Set<NeRelation> neRelationList);
    Set<NeRelation> getAllNeRelation();
    void deleteAllNeRelation();
    Set<NeRelation> getNeRelationByUuid(@Param("uuidSet") Set<String> uuidSet);
    Set<NeRelation> getNeRelationByZEndNeUuid(@Param("uuidSet") Set<String> uuidSet);
    /**
     * The write methods take AccessAndEdgeRelation, while some of the reads return
     * AccessEdgeRelation.
     */
    void insertAccessEdgeRelation(@Param("neRelationList") Set<AccessAndEdgeRelation> neRelationList);
    void deleteAccessEdgeRelation(@Param("neRelationList") Set<AccessAndEdgeRelation> neRelationList);
    void deleteAllAccessEdgeRelation();
    Set<AccessAndEdgeRelation> getAllAccessAndEdgeRelation();
    Set<AccessEdgeRelation> getAllAccessEdgeRelation();
    Set<AccessEdgeRelation> getAccessEdgeRelationByUuid(@Param("uuidSet") Set<String> uuidSet);
    Set<AccessEdgeRelation> getAccessEdgeRelationByNePortUuid(@Param("neUuid") String neUuid,
                                                              @Param("portUuid") String portUuid);
}
