package com.huawei.misara.utrafficbasicservice.dao.mapper;

import com.huawei.misara.utrafficbasicservice.model.PmsLjInfo;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 指标报表配置表和PMS映射表的数据库操作
 */
public interface IndicatorMapper {
    /**
     * 新增或更新指标报表配置
     *
     * @param user 用户
     * @param type 类型
     * @param timeLevel 时间粒度
     * @param indicators 指标
     * @return 行数
     */
    int saveIndiConfig(@Param("user") String user, @Param("type") String type, @Param("timeLevel") int timeLevel,
        @Param("indicators") String indicators);

    /**
     * @param user 用户
     * @param type 类型
     * @param timeLevel 时间粒度
     * @return 指标，无记录时为null
     */
    String getIndiConfig(@Param("user") String user, @Param("type") String type, @Param("timeLevel") int timeLevel);

    /**
     * @param pmsIndIds PMS指标ID
     * @return 这些指标的映射
     */
    List<PmsLjInfo> ljByIndicator(@Param("ids") Collection<String> pmsIndIds);

    /**
     * @param pmsResTypeIds PMS资源类型ID
     * @return 这些资源类型的映射（不含指标）
     */
    List<PmsLjInfo> ljByResType(@Param("ids") Collection<String> pmsResTypeIds);
}
