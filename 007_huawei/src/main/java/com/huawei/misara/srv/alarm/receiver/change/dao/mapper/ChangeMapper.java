/*
 * Declares MyBatis data access operations for change records: batch and single insert or update,
 * deletion and lookup by a time string, lookup by a list of records, and a total count.
 */
package com.huawei.misara.srv.alarm.receiver.change.dao.mapper;

import com.huawei.cloudsop.proactivemaintainservice.model.ChangeRecord;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ChangeMapper {

    void insertChangeByBatch(List<ChangeRecord> changeList);

    void insertSingleChange(ChangeRecord changeData);

    void updateChangeByBatch(List<ChangeRecord> changeList);

    void updateSingleChange(ChangeRecord changeData);

    void deleteChangeData(@Param("currentTime") String currentTime);

    /**
     * The list is bound under the name changIdList, so the mapped statement must refer to it with
     * exactly that spelling.
     */
    List<ChangeRecord> getChangeDetailWithChangeIds(@Param("changIdList") List<ChangeRecord> changeIds);

    Integer getAllChangeCount();

    List<ChangeRecord> getChangeDetailByTime(@Param("currentTime") String currentTime);

}
