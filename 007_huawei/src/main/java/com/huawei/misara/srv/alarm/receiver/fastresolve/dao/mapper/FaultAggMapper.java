package com.huawei.misara.srv.alarm.receiver.fastresolve.dao.mapper;

import com.huawei.cloudsop.proactivemaintainservice.model.OntErrorUserInfo;
import com.huawei.cloudsop.proactivemaintainservice.model.StrongWeakOptUser;
import com.huawei.misara.srv.alarm.receiver.fastresolve.model.OpticalLineFaultAgg;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 故障聚合Mapper接口
 *
 */
public interface FaultAggMapper {
    /**
     * 插入故障聚合数据
     *
     * @param faultCause 故障原因
     * @return 影响行数
     */
    int insertOpticalLineFaultAgg(OpticalLineFaultAgg faultCause);

    /**
     * 删除老化的故障聚合数据
     *
     * @param aging_time 删除老化时间
     */
    void deleteOpticalLineFaultAgg(long aging_time);

    /**
     * 查询一段时间内强弱光用户信息
     *
     * @param startTime 查询开始时间
     * @param endTime 查询结束时间
     * @return List<StrongWeakOptUser>
     */
    List<StrongWeakOptUser> getStrongWeakOptUser(@Param("startTime") long startTime,
                                                              @Param("endTime") long endTime);
    /**
     * 获取一段时间内所有误码用户信息
     *
     * @param startTime 查询开始时间
     * @param endTime 查询结束时间
     * @return List<OntErrorUserInfo>
     */
    List<OntErrorUserInfo> getOntErrorUser(@Param("startTime") long startTime,
                                                        @Param("endTime") long endTime);
}
