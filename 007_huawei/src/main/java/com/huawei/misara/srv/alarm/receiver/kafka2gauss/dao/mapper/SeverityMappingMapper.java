package com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.mapper;

import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.SeverityMappingModel;

import java.util.List;

/**
 * 重要级别映射mapper
 *
 */
public interface SeverityMappingMapper {
    /**
     * 获取全部的映射关系
     *
     * @return list
     */
    List<SeverityMappingModel> getAllMapping();
}
