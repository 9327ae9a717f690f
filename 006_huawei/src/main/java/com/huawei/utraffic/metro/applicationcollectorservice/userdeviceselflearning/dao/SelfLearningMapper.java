package com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.dao;

import com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * self learning mapper
 *
 */
public interface SelfLearningMapper {

    /**
     * query user by oltid
     *
     * @param neUuidList  list
     * @return list
     */
    List<RMDataBean> queryUserByOltId(@Param("list") List<String> neUuidList);

    /**
     * get ont by pon
     *
     * @param oltIp ip
     * @param ponId pon
     * @return set
     */
    Set<String> getOntListByPon(@Param("neIp") String oltIp, @Param("ponId") String ponId);
}
