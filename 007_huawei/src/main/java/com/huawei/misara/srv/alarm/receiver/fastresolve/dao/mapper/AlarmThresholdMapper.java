package com.huawei.misara.srv.alarm.receiver.fastresolve.dao.mapper;

import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 告警阈值Mapper接口
 *
 */
public interface AlarmThresholdMapper {

    /**
     * 查询所有阈值信息
     *
     * @return 阈值List
     */
    List<ThresholdModel> getAllThreshold();

    /**
     * 根据故障类型查询阈值信息
     *
     * @param faultId 故障类型
     * @return 阈值List
     */
    List<ThresholdModel> getThresholdByType(@Param("faultId") int faultId);

    /**
     * 根据故障类型与指标参数查询阈值信息
     *
     * @param faultId 故障类型
     * @param indicatorEnum 指标参数
     * @return 阈值
     */
    ThresholdModel getThresholdByTypeEnum(@Param("faultId") int faultId,
            @Param("indicatorEnum") int indicatorEnum);

    /**
     * 根据故障类型List查询阈值
     *
     * @param typeList 故障id List
     * @return 阈值List
     */
    List<ThresholdModel> getThresholdByTypeList(@Param("typeList") List<Integer> typeList);

    /**
     * 批量更新阈值信息
     *
     * @param thresholds 阈值model list
     */
    void batchUpdateThreshold(List<ThresholdModel> thresholds);
}
