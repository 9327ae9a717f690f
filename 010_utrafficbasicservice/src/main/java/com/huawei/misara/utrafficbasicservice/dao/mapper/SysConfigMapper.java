package com.huawei.misara.utrafficbasicservice.dao.mapper;

import com.huawei.misara.utrafficbasicservice.model.KeyName;
import com.huawei.misara.utrafficbasicservice.model.SysCfgPara;
import com.huawei.misara.utrafficbasicservice.model.XmlConfigInfo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 系统参数表、周期配置表、配置项表的数据库操作
 */
public interface SysConfigMapper {
    /**
     * @param fun 功能，为空时不过滤
     * @param name 参数名，为空时不过滤
     * @return 参数
     */
    List<SysCfgPara> query(@Param("fun") String fun, @Param("name") String name);

    /**
     * 按配置组查询
     *
     * @param prefix 功能前缀，为空时不过滤
     * @param name 参数名，为空时不过滤
     * @param section 配置组，为空时不过滤
     * @param distinct 是否只返回不重复的功能和配置组
     * @return 参数
     */
    List<SysCfgPara> querySection(@Param("prefix") String prefix, @Param("name") String name,
        @Param("section") String section, @Param("distinct") boolean distinct);

    /**
     * @return 所有功能
     */
    List<String> allFunNames();

    /**
     * @return 加密参数的功能和名称
     */
    List<KeyName> secretKeys();

    /**
     * 更新参数值
     *
     * @param para 参数（fun、name、value）
     * @return 行数
     */
    int updateValue(SysCfgPara para);

    /**
     * 新增或更新参数
     *
     * @param para 参数
     * @return 行数
     */
    int save(SysCfgPara para);

    /**
     * @param type 类型，为空时查询全部
     * @return 周期配置：type、startTime、period、lastSync
     */
    List<Map<String, Object>> getPeriods(@Param("type") String type);

    /**
     * 新增或更新周期配置
     *
     * @param type 类型
     * @param startTime 开始时间HH:mm
     * @param period 周期（分钟）
     * @return 行数
     */
    int savePeriod(@Param("type") String type, @Param("startTime") String startTime, @Param("period") String period);

    /**
     * 记录同步时间
     *
     * @param type 类型
     * @param time 时间（毫秒）
     * @return 行数
     */
    int markSync(@Param("type") String type, @Param("time") long time);

    /**
     * @param value 配置值
     * @return 该值的配置项
     */
    List<XmlConfigInfo> xmlConfigByValue(@Param("value") String value);

    /**
     * @return 1
     */
    int ping();
}
