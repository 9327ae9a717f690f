package com.huawei.misara.utrafficbasicservice.dao;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.misara.utrafficbasicservice.dao.mapper.SysConfigMapper;
import com.huawei.misara.utrafficbasicservice.model.KeyName;
import com.huawei.misara.utrafficbasicservice.model.SysCfgPara;
import com.huawei.misara.utrafficbasicservice.model.XmlConfigInfo;

import java.util.List;
import java.util.Map;

/**
 * 系统参数、周期配置、配置项的数据库操作manager类
 */
public class SysConfigDBMgr {
    /**
     * 数据源
     */
    private static final String DATASOURCE = "utrafficbasicdb";

    /**
     * mybatis指定mapper文件用的中间类
     */
    private MapperManager mapper;

    private SysConfigMapper config() {
        return mapper.getMapper(SysConfigMapper.class, DATASOURCE);
    }

    /**
     * @param fun 功能，为空时不过滤
     * @param name 参数名，为空时不过滤
     * @return 参数
     */
    public List<SysCfgPara> query(String fun, String name) {
        return config().query(fun, name);
    }

    /**
     * @param prefix 功能前缀
     * @param name 参数名
     * @param section 配置组
     * @param distinct 是否只返回不重复的功能和配置组
     * @return 参数
     */
    public List<SysCfgPara> querySection(String prefix, String name, String section, boolean distinct) {
        return config().querySection(prefix, name, section, distinct);
    }

    /**
     * @return 所有功能
     */
    public List<String> allFunNames() {
        return config().allFunNames();
    }

    /**
     * @return 加密参数的功能和名称
     */
    public List<KeyName> secretKeys() {
        return config().secretKeys();
    }

    /**
     * @param para 参数（fun、name、value）
     * @return 是否更新了参数
     */
    public boolean updateValue(SysCfgPara para) {
        return config().updateValue(para) > 0;
    }

    /**
     * @param para 新增或更新的参数
     */
    public void save(SysCfgPara para) {
        config().save(para);
    }

    /**
     * @param type 类型，为空时查询全部
     * @return 周期配置
     */
    public List<Map<String, Object>> getPeriods(String type) {
        return config().getPeriods(type);
    }

    /**
     * @param type 类型
     * @param startTime 开始时间HH:mm
     * @param period 周期（分钟）
     */
    public void savePeriod(String type, String startTime, String period) {
        config().savePeriod(type, startTime, period);
    }

    /**
     * @param type 类型
     * @param time 同步时间（毫秒）
     * @return 是否有该类型
     */
    public boolean markSync(String type, long time) {
        return config().markSync(type, time) > 0;
    }

    /**
     * @param value 配置值
     * @return 该值的配置项
     */
    public List<XmlConfigInfo> xmlConfigByValue(String value) {
        return config().xmlConfigByValue(value);
    }

    /**
     * 检查数据库可用
     */
    public void ping() {
        config().ping();
    }

    public void setMapper(MapperManager mapper) {
        this.mapper = mapper;
    }
}
