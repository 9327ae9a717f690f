/*
 * MyBatis mapper whose single query returns marked performance data for the given resource
 * instance IDs between a start and end time, with each argument bound by name through @Param.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.dao.mapper;

import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.MarkedPerformanceData;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface OntPerfMapper {

    List<MarkedPerformanceData> queryOntPerfDataByTime(@Param("resInsIdList") List<String> resInsIdList,
                                                       @Param("startTime") long startTime,
                                                       @Param("endTime") long endTime);
}
