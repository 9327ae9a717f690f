package com.huawei.misara.srv.common.dao.mapper;

import com.huawei.cloudsop.videoexpanalyseservice.model.OntThreshold;

import java.util.Map;

/**
 * 获取阈值配置sql实现
 *
 */
public interface OpModuleThresholdMapper {
    /**
     * 获取阈值配置
     *
     * @param params 查询参数
     * @return 阈值配置
     */
    OntThreshold getOpthreshold(Map<String, Object> params);
}
