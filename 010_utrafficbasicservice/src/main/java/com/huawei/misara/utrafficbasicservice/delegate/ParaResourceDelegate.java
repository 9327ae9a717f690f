package com.huawei.misara.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.model.KeyName;
import com.huawei.misara.utrafficbasicservice.model.SysCfgPara;

import java.util.List;

public interface ParaResourceDelegate {
    /**
     * querySysConfig
     *
     * @param context HttpContext
     * @param ngisId ngisId
     * @param funId funId
     * @return list list
     * @throws ServiceException not support this operation
     */
    List<SysCfgPara> querySysConfig(HttpContext context, String ngisId, String funId)
        throws ServiceException;

    /**
     * updateSysConfig
     *
     * @param context HttpContext
     * @param sysCfgPara sysCfgPara
     * @throws ServiceException not support this operation
     */
    void updateSysConfig(HttpContext context, List<SysCfgPara> sysCfgPara) throws ServiceException;

    /**
     * 返回sys_config表中所有的功能
     *
     * @param context HttpContext
     * @return 功能列表
     * @throws ServiceException ServiceException
     */
    List<String> queryAllFunName(HttpContext context) throws ServiceException;


    /**
     * 查询sys_config表中的配置项信息
     *
     * @param context 上下文
     * @param ngisId 功能前缀
     * @param value 功能
     * @param section 配置组
     * @param distinct 是否去重
     * @return List<SysCfgPara>   配置信息
     * @throws ServiceException ServiceException
     */
    List<SysCfgPara> querySysConfigSec(HttpContext context,
                                       String ngisId,
                                       String value,
                                       String section,
                                       boolean distinct)
        throws ServiceException;

    /**
     * 查询sys_config表中的键信息
     *
     * @param context 上下文
     * @return List<KeyName> 键信息
     * @throws ServiceException ServiceException
     */
    List<KeyName> querySecKey(HttpContext context) throws ServiceException;

    /**
     * 更新地图区域显示的经纬度
     * @param context HttpContext
     * @param sysCfgPara sysCfgPara
     * @throws ServiceException not support this operation
     */
    void updateMapRegionConfig(HttpContext context, List<SysCfgPara> sysCfgPara)
        throws ServiceException;
}
