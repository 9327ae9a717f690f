/*
 * Looks up one optical module threshold by passing a caller-built parameter map to a MyBatis
 * mapper bound to the configured data source. The dataSource and mapper setters must run before
 * the lookup.
 */
package com.huawei.misara.srv.common.dao;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.cloudsop.videoexpanalyseservice.model.OntThreshold;
import com.huawei.misara.srv.common.dao.mapper.OpModuleThresholdMapper;

import java.util.Map;

public class OpModuleThresholdDBMgr {
    private String dataSource;
    private MapperManager mapper;

    /**
     * 获取光模块阈值
     *
     * @param params 查询参数
     * @return OntThreshold
     */
    public OntThreshold getOpthreshold(Map<String, Object> params) {
        if (mapper != null) {
            OpModuleThresholdMapper opModuleThresholdMapper = mapper.getMapper(OpModuleThresholdMapper.class, dataSource);
            return opModuleThresholdMapper.getOpthreshold(params);
        }
        // Without a manager, a fresh default OntThreshold is returned instead of querying. The
        // mapper branch above returns the query result as is.
        return new OntThreshold();
    }

    public String getDataSource() {
        return dataSource;
    }

    public MapperManager getMapper() {
        return mapper;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setMapper(MapperManager mapper) {
        this.mapper = mapper;
    }
}
