/*
 * Spring repository that looks up label details through LabelMapper on a fixed data source name,
 * by type and status, by parent id, or by label id. The MapperManager is field-injected, and no
 * method checks it or the mapper for null, so results and failures come straight from the mapper.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.dao;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.cloudsop.proactivemaintainservice.model.LabelDetail;
import com.huawei.misara.srv.alarm.receiver.fastresolve.dao.mapper.LabelMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class LabelDao {
    /**
     * Constant data source name, unlike the other DAOs in this package, whose name is set through
     * a setter.
     */
    private static final String DATA_SOURCE = "proactivemaintaindb";

    @Autowired
    private MapperManager mapperManager;

    /**
     * 根据标签类型和状态查询标签
     *
     * @param type   类型
     * @param status 标签状态
     * @return 标签列表
     */
    public List<LabelDetail> getLabelByTypeAndStatus(Integer type, Integer status) {
        LabelMapper mapper = mapperManager.getMapper(LabelMapper.class, DATA_SOURCE);
        return mapper.getLabelByTypeAndStatus(type, status);
    }

    /**
     * 根据上级节点id查询符合条件的标签信息
     *
     * @param info     上级节点id
     * @param elemType 类型
     * @param status   标签状态
     * @return 标签列表
     */
    public List<LabelDetail> getLabelByUpperId(Long info, Integer elemType, Integer status) {
        LabelMapper mapper = mapperManager.getMapper(LabelMapper.class, DATA_SOURCE);
        return mapper.getLabelByUpperId(info, elemType, status);
    }

    /**
     * Takes a primitive long, so a null id cannot be passed, unlike the boxed parameters of the
     * other two queries.
     */
    public LabelDetail getLabelById(long labelId) {
        LabelMapper mapper = mapperManager.getMapper(LabelMapper.class, DATA_SOURCE);
        return mapper.getLabelById(labelId);
    }
}
