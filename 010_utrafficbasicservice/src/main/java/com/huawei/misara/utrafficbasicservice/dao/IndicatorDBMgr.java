package com.huawei.misara.utrafficbasicservice.dao;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.misara.utrafficbasicservice.dao.mapper.IndicatorMapper;
import com.huawei.misara.utrafficbasicservice.model.PmsLjInfo;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 指标报表配置和PMS映射的数据库操作manager类
 */
public class IndicatorDBMgr {
    /**
     * 数据源
     */
    private static final String DATASOURCE = "utrafficbasicdb";

    /**
     * mybatis指定mapper文件用的中间类
     */
    private MapperManager mapper;

    private IndicatorMapper indicator() {
        return mapper.getMapper(IndicatorMapper.class, DATASOURCE);
    }

    /**
     * @param user 用户
     * @param type 类型
     * @param timeLevel 时间粒度
     * @param indicators 指标
     */
    public void saveIndiConfig(String user, String type, int timeLevel, String indicators) {
        indicator().saveIndiConfig(user, type, timeLevel, indicators);
    }

    /**
     * @param user 用户
     * @param type 类型
     * @param timeLevel 时间粒度
     * @return 指标，无记录时为null
     */
    public String getIndiConfig(String user, String type, int timeLevel) {
        return indicator().getIndiConfig(user, type, timeLevel);
    }

    /**
     * @param pmsIndIds PMS指标ID
     * @return 这些指标的映射
     */
    public List<PmsLjInfo> ljByIndicator(Collection<String> pmsIndIds) {
        return pmsIndIds.isEmpty() ? Collections.emptyList() : indicator().ljByIndicator(pmsIndIds);
    }

    /**
     * @param pmsResTypeIds PMS资源类型ID
     * @return 这些资源类型的映射（不含指标）
     */
    public List<PmsLjInfo> ljByResType(Collection<String> pmsResTypeIds) {
        return pmsResTypeIds.isEmpty() ? Collections.emptyList() : indicator().ljByResType(pmsResTypeIds);
    }

    public void setMapper(MapperManager mapper) {
        this.mapper = mapper;
    }
}
