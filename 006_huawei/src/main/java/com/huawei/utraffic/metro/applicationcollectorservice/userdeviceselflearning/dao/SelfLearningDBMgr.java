package com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.dao;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean;

import java.util.List;
import java.util.Set;

/**
 * self learning db mgr
 *
 */
public class SelfLearningDBMgr {
    private MapperManager mapper;

    private String dataSource;

    /**
     * query user by oltid
     *
     * @param neUUidList  list
     * @return list
     */
    public List<RMDataBean> queryUserByOltId(List<String> neUUidList) {
        SelfLearningMapper selfLearningMapper = mapper.getMapper(SelfLearningMapper.class, dataSource);
        return selfLearningMapper.queryUserByOltId(neUUidList);
    }

    /**
     * get ont by pon
     * @param oltIp ip
     * @param ponId pon
     * @return set
     */
    public Set<String> getOntListByPon(String oltIp, String ponId) {
        SelfLearningMapper selfLearningMapper = mapper.getMapper(SelfLearningMapper.class, dataSource);
        return selfLearningMapper.getOntListByPon(oltIp, ponId);
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setMapper(MapperManager mapper) {
        this.mapper = mapper;
    }
}
